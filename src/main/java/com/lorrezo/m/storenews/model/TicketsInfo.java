/*
 * Serializable holder for a voucher's name, issuable count, validity period and usage notes; both
 * counts start at zero, and toString joins all four fields into one string.
 */
package com.lorrezo.m.storenews.model;

import java.io.Serializable;

public class TicketsInfo implements Serializable {
    public String       title;       // 代金券名称
    public int          maxNumber;  /* 总共可发行张数 */
    public int          validate;    // 代金券有效期时间
    public String       extInfo;     // 使用须知
    public TicketsInfo() {
        this.maxNumber = 0;
        this.validate = 0;
    }
    @Override
    public String toString() {
        return "title=" + title + ";maxNumber=" + maxNumber + ";validate:" + validate + ";extInfo=" + extInfo;
    }
}
