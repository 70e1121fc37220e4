/*
 * TextView subclass whose only added behaviour is setProgress, which replaces the whole text. It
 * has only the attribute constructor, so it can be created only with attributes, as inflation
 * does.
 */
package com.lorrezo.m.storenews.widget.PublishmentView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Upload progress overlay of a picture. It is a TextView because the same view is also used as
 * plain text, and it shows the progress as a percentage, e.g. 42 gives "42%".
 */
public class RoundProgressBar extends TextView {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress upload percent, 0 to 100
     */
    public void setProgress(int progress) {
        // The value is not clamped: 150 gives "150%" and -1 gives "-1%".
        setText(progress + "%");
    }
}
