/* Replacement of the async-task library's job handle: passed to a background job; it has no members the code uses. */
package com.alipay.m.framework.common.asynctask;

public interface IJob {
}
