/*
 * Replacement for the host's click-span helper: the patterns that find web addresses and e-mail
 * addresses in text. ASCII only, so a match stops before Chinese text that follows it.
 */
package com.alipay.mobile.common.clickspan;

import java.util.regex.Pattern;

public class SpanUtil {

    /** A web address; the scheme is optional ("m.example.com/a?b=1" matches). */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "(?:(?:https?|ftp)://)?"
                    + "(?:(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}|(?:\\d{1,3}\\.){3}\\d{1,3})"
                    + "(?::\\d{1,5})?"
                    + "(?:[/?#][a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)?");

    public static final Pattern MAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9._%+-]+@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}");
}
