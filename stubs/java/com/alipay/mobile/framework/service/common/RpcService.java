/*
 * Stand-in for the host framework's RPC service: instead of sending calls over the network it hands
 * each call of an RPC interface to an in-process server object implementing that interface.
 * Anything the server throws reaches the caller as RpcException.
 */
package com.alipay.mobile.framework.service.common;

import android.util.Log;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RpcService {
    private static final String TAG = "RpcService";

    private final Object[] servers;

    public RpcService(Object... servers) {
        this.servers = servers;
    }

    /** A proxy onto the server implementing {@code clazz}, or null when no server does. */
    public <T> T getRpcProxy(Class<T> clazz) {
        for (final Object server : servers) {
            if (clazz.isInstance(server)) {
                Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object p, Method method, Object[] args) {
                                return call(server, method, args);
                            }
                        });
                return clazz.cast(proxy);
            }
        }
        return null;
    }

    private static Object call(Object server, Method method, Object[] args) {
        OperationType operation = method.getAnnotation(OperationType.class);
        if (operation != null) {
            Log.d(TAG, operation.value());
        }
        try {
            return method.invoke(server, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RpcException) {
                throw (RpcException) cause;
            }
            throw new RpcException(RpcException.SERVER_ERROR, String.valueOf(cause), cause);
        } catch (IllegalAccessException e) {
            throw new RpcException(RpcException.SERVER_ERROR, String.valueOf(e), e);
        }
    }
}
