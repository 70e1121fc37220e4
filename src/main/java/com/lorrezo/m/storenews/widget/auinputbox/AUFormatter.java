/*
 * Single-method callback that changes the Editable itself. It returns nothing, so every change
 * must be made through that object.
 */
package com.lorrezo.m.storenews.widget.auinputbox;

import android.text.Editable;

/**
 * Formats the text of an AUInputBox in place after each change. format must leave text that is
 * already formatted unchanged, because each edit it makes triggers it again. AUInputBox writes its
 * length limit into the first InputFilter[] field an implementation declares.
 */
public interface AUFormatter {

    void format(Editable text);
}
