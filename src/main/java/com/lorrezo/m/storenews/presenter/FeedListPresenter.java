/*
 * Declares an empty interface with no methods for implementers to carry.
 */
package com.lorrezo.m.storenews.presenter;

public interface FeedListPresenter {
}
