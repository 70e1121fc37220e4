/* Stand-in for the host framework's RPC error: an unchecked failure of a remote call, with a code and a message. */
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    /** Code of a call that failed inside the server. */
    public static final int SERVER_ERROR = 5000;

    private final int code;
    private final String msg;

    public RpcException(int code, String msg, Throwable cause) {
        super("RpcException: [" + code + "] " + msg, cause);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
