/*
 * TextView that turns on end truncation in both constructors. Any line limit then cuts the text
 * with a trailing ellipsis instead of clipping it.
 */
package com.lorrezo.m.storenews.widget.ellipsisMultiLineTextView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Feed text that ends with an ellipsis when it runs past its maximum number of lines (the
 * layout's maxLines).
 */
public class EllipsisMultiLineTextView extends TextView {

    public EllipsisMultiLineTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public EllipsisMultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has applied the layout attributes, so it overrides any ellipsize
        // value set in XML.
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
