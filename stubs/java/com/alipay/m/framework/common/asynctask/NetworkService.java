/*
 * Replacement of the async-task library's runner: onPreExecute on the main thread, the job on a
 * worker thread, then onPostExecute(result) on the main thread.
 */
package com.alipay.m.framework.common.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class NetworkService {

    /** {@code network}: the job uses the network; every job runs the same way. */
    public static void doAsyncJob(boolean network, final IAsyncBizJob job, final IUiCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreExecute();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Object result = job.doAsyncBizJob(null);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPostExecute(result);
                            }
                        });
                    }
                });
            }
        });
    }
}
