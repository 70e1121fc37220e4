/* Replacement of the data library's RPC manager: holds the listener type that RpcWorker answers. */
package com.lorrezo.m.basedatacore.core.schedule;

import com.alipay.mobile.common.rpc.RpcException;

public class RpcManager {

    /** Told on the main thread how an RPC ended. */
    public interface RpcResponseListener<T> {
        void onSuccess(T result);

        void onFail(RpcException exception);

        void onFatal(Throwable throwable);
    }
}
