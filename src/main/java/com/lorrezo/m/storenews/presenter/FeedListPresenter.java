package com.lorrezo.m.storenews.presenter;

/**
 * Empty interface: it declares no methods and does not extend BasePresenter.
 */
public interface FeedListPresenter {
}
