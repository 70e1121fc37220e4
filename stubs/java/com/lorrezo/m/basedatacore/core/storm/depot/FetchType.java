/* Replacement of the data library's fetch type: where a DataRepository request takes its data from. */
package com.lorrezo.m.basedatacore.core.storm.depot;

public enum FetchType {
    /** The container's cache first (when it has one), then the network. */
    CacheNetwork,
    NetworkOnly
}
