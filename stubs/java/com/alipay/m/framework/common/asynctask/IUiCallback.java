/* Replacement of the async-task library's UI callback: told on the main thread before and after a background job. */
package com.alipay.m.framework.common.asynctask;

public interface IUiCallback {
    void onPreExecute();

    void onProgressUpdate(int rate);

    void onPostExecute(Object result);

    void onCancelled();
}
