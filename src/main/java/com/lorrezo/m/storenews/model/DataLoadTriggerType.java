/*
 * Enum of four constants with no fields or methods, compared by identity.
 */
package com.lorrezo.m.storenews.model;

/**
 * How a list load was started: opening the page, switching the shop, pulling to refresh or
 * loading the next page.
 */
public enum DataLoadTriggerType {
    PAGE_OPEN,
    SHOP_SWITCH,
    PULL_REFRESH,
    LOAD_MORE
}
