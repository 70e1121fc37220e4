/*
 * Declares an empty class with no fields or methods.
 */
package com.lorrezo.m.storenews.util;

public class RxJavaUtils {
}
