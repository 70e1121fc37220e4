/*
 * Replacement of the data library's RPC container: a request for DataRepository, made of hooks
 * (S = RPC interface, R = response, C = cargo handed to the Promise). fetch runs the flow, every
 * step on the main thread: the cache (CacheNetwork only; a null cache is skipped), then the
 * network call, then either the network cargo or the error. A null response, a response whose
 * status is not 1, an RpcException or any other failure goes to the error handler; a hook that
 * returns true consumes the result.
 */
package com.lorrezo.m.basedatacore.core.storm.container;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.rpc.RpcException;
import com.lorrezo.m.basedatacore.core.schedule.RpcManager;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;
import com.lorrezo.m.basedatacore.core.storm.Promise;
import com.lorrezo.m.basedatacore.core.storm.depot.FetchType;
import com.lorrezo.m.basedatacore.core.storm.exception.ContainerException;

public abstract class AbsRpcContainer<S, R, C> {

    protected abstract RpcWorker<S, R> createRequestWrapper();

    protected abstract C convertCargo(R response);

    protected abstract C doInternalCache();

    protected abstract boolean onInterceptCacheResponse(C cargo);

    protected abstract boolean onInterceptNetworkResponse(R response);

    protected abstract boolean onInterceptError(ContainerException e);

    /** Called by DataRepository.get. */
    public final void fetch(final Promise promise, final FetchType type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (type == FetchType.CacheNetwork) {
                    C cargo = doInternalCache();
                    if (cargo != null && !onInterceptCacheResponse(cargo)) {
                        promise.resolveCache(cargo);
                    }
                }
                createRequestWrapper().execute(new RpcManager.RpcResponseListener<R>() {
                    @Override
                    public void onSuccess(R response) {
                        if (response == null) {
                            fail(promise, new ContainerException("no response", null, null));
                        } else if (!isSuccess(response)) {
                            fail(promise, new ContainerException("refused by the server", null, response));
                        } else if (!onInterceptNetworkResponse(response)) {
                            C cargo = convertCargo(response);
                            if (cargo == null) {
                                fail(promise, new ContainerException("no cargo", null, response));
                            } else {
                                promise.resolveNetwork(cargo);
                            }
                        }
                    }

                    @Override
                    public void onFail(RpcException exception) {
                        fail(promise, new ContainerException(exception.getMsg(), exception, null));
                    }

                    @Override
                    public void onFatal(Throwable throwable) {
                        fail(promise, new ContainerException(String.valueOf(throwable), throwable, null));
                    }
                });
            }
        });
    }

    private void fail(Promise promise, ContainerException e) {
        if (!onInterceptError(e)) {
            promise.reject(e);
        }
    }

    /** A response with a public int {@code status} succeeded when it is 1; one without succeeded. */
    private static boolean isSuccess(Object response) {
        try {
            return response.getClass().getField("status").getInt(response) == 1;
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }
}
