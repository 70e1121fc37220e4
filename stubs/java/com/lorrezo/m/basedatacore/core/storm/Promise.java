/*
 * Replacement of the data library's promise: the handlers a DataRepository request answers to
 * (cached data, network data, error). Each handler is optional.
 */
package com.lorrezo.m.basedatacore.core.storm;

import com.lorrezo.m.basedatacore.core.storm.exception.ContainerException;

public class Promise {

    public interface OnResponse<T> {
        void onResponseSuccess(T data);
    }

    public interface OnError {
        void onResponseError(ContainerException exception);
    }

    private OnResponse<Object> cacheHandler;
    private OnResponse<Object> networkHandler;
    private OnError errorHandler;

    @SuppressWarnings("unchecked")
    public <T> Promise doCache(OnResponse<T> handler) {
        cacheHandler = (OnResponse<Object>) handler;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Promise doNetwork(OnResponse<T> handler) {
        networkHandler = (OnResponse<Object>) handler;
        return this;
    }

    public Promise doError(OnError handler) {
        errorHandler = handler;
        return this;
    }

    /** Delivery, called by the library on the main thread. */
    public void resolveCache(Object data) {
        if (cacheHandler != null) {
            cacheHandler.onResponseSuccess(data);
        }
    }

    public void resolveNetwork(Object data) {
        if (networkHandler != null) {
            networkHandler.onResponseSuccess(data);
        }
    }

    public void reject(ContainerException exception) {
        if (errorHandler != null) {
            errorHandler.onResponseError(exception);
        }
    }
}
