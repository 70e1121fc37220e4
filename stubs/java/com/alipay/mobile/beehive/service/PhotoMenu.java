/* Stand-in for the host photo viewer's menu entry (only passed to viewer callbacks). */
package com.alipay.mobile.beehive.service;

public class PhotoMenu {
}
