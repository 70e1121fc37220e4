/* Replacement of the async-task library's background job: the work run off the main thread; its result goes to the UI callback. */
package com.alipay.m.framework.common.asynctask;

public interface IAsyncBizJob {
    Object doAsyncBizJob(IJob job);
}
