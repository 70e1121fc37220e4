/*
 * Lets a view in the MVP split be handed the presenter of type T that drives it.
 */
package com.lorrezo.m.storenews.contact;

/**
 * <p>MVP架构中view相关的基础接口</p>
 *
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
