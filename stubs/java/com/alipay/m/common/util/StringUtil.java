/* Replacement for the host's string helper (com.alipay.m.common.util): null-safe string checks. */
package com.alipay.m.common.util;

import com.alipay.mobile.common.utils.StringUtils;

public class StringUtil {

    public static boolean isNotBlank(String str) {
        return StringUtils.isNotBlank(str);
    }

    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }
}
