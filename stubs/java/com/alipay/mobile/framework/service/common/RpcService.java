/*
 * Stand-in for the host framework's RPC service: instead of sending calls over the network it hands
 * each call of an RPC interface to an in-process server object implementing that interface.
 * Anything the server throws reaches the caller as RpcException.
 */
package com.alipay.mobile.framework.service.common;

import android.util.Log;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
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

    /**
     * A proxy onto the server implementing {@code clazz}, or null when no server does. Like calls
     * sent over the network, each call goes to the server of the host that is running then.
     */
    public <T> T getRpcProxy(final Class<T> clazz) {
        if (server(clazz) == null) {
            return null;
        }
        Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method method, Object[] args) {
                        RpcService running = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(RpcService.class.getName());
                        return call((running != null ? running : RpcService.this).server(clazz), method, args);
                    }
                });
        return clazz.cast(proxy);
    }

    private Object server(Class<?> clazz) {
        for (Object server : servers) {
            if (clazz.isInstance(server)) {
                return server;
            }
        }
        return null;
    }

    private static Object call(Object server, Method method, Object[] args) {
        // Only OperationType is read here, and only to log its name. SignCheck and CheckLogin on
        // the method have no effect in this stub, unlike the host framework's RPC service, which
        // signs such requests and needs a signed-in user before sending them.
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
