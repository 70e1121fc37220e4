/* Replacement of the data library's container error: why a container request failed, with the failed call's response if there was one. */
package com.lorrezo.m.basedatacore.core.storm.exception;

public class ContainerException extends Exception {
    private final Object rpcResponse;

    public ContainerException(String message, Throwable cause, Object rpcResponse) {
        super(message, cause);
        this.rpcResponse = rpcResponse;
    }

    /** The response of a call the server refused, or null when the call brought none. */
    public Object getRpcResponse() {
        return rpcResponse;
    }
}
