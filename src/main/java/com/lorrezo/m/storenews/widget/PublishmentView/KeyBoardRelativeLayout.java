/*
 * Passes the code and inflation constructors through to RelativeLayout. The two-argument form is
 * the one layout inflation calls.
 */
package com.lorrezo.m.storenews.widget.PublishmentView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout of the publish page's edit area; it adds no behaviour of its own.
 */
public class KeyBoardRelativeLayout extends RelativeLayout {

    public KeyBoardRelativeLayout(Context context) {
        super(context);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
