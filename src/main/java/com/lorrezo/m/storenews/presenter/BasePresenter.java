/*
 * Contract whose only member is a start hook for implementers.
 */
package com.lorrezo.m.storenews.presenter;

public interface BasePresenter {
    void start();
}
