/* Stand-in for the host image service's result message: a result code and a text. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageRetMsg {
    public enum RETCODE {
        SUC, FAIL, REUSE, CANCEL
    }

    private final RETCODE code;
    private final String msg;

    public APImageRetMsg(RETCODE code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public RETCODE getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "APImageRetMsg{code=" + code + ", msg=" + msg + "}";
    }
}
