package com.lorrezo.m.storenews.util;

/**
 * Declares no members, so it carries no state or behavior.
 */
public class RxJavaUtils {
}
