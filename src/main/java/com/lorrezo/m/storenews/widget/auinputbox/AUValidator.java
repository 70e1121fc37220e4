/*
 * One-method predicate over a String, so a lambda can implement it.
 */
package com.lorrezo.m.storenews.widget.auinputbox;

/**
 * Checks the text of an AUInputBox.
 */
public interface AUValidator {

    boolean validate(String text);
}
