/*
 * Plain View subclass with only the two framework constructors: one for creation in code and one
 * for inflation with attributes.
 */
package com.lorrezo.m.storenews.widget.PublishmentView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Badge view that a page may add over its layout and removes again when paused.
 */
public class BadgeView extends View {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
