/*
 * Replacement of the data library's RPC worker: gets the host RpcService's proxy for
 * getGwManager(), runs doRequest on a worker thread, then tells the listener on the main thread.
 */
package com.lorrezo.m.basedatacore.core.schedule;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

public abstract class RpcWorker<S, R> {

    public abstract Class<S> getGwManager();

    public abstract R doRequest(S service);

    public void execute(final RpcManager.RpcResponseListener<R> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    final R result = doRequest(rpcService.getRpcProxy(getGwManager()));
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    };
                } catch (final RpcException e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(e);
                        }
                    };
                } catch (final Throwable t) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            listener.onFatal(t);
                        }
                    };
                }
                main.post(answer);
            }
        });
    }
}
