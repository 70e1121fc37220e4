/*
 * Draws a TextView's content rotated by an angle read from XML, with the rotation pivoting on the
 * view's centre.
 */
package com.lorrezo.m.storenews.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.m.infrastructure.log.LogCatLog;
import com.lorrezo.android.app.storenews.R;

/**
 * TextView drawn rotated by its degree attribute, 45 when unset, about its measured centre.
 */
public class RotateTextView extends TextView {

	/**
	 * The TypedArray indices used in the constructor (0, 1, 2) follow the order of this array.
	 */
	private static final int[] textDegree = new int[] { R.attr.degree,
		R.attr.transX, R.attr.transY };
	private int degree;
	private int transX;
	private int transY;

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray array = context.obtainStyledAttributes(attrs,
				textDegree);
		degree = array.getInteger(0, 45);
		// Offsets default to 0 when not set.
		transX = array.getDimensionPixelSize(1, 0);
		transY = array.getDimensionPixelSize(2, 0);
		LogCatLog.e("test", degree + ";" + transX + ";" + transY);

		// Frees the TypedArray; its values have already been copied into fields.
		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring the canvas limits the rotation to this text. For example, a 200x80
		// view rotates about the point (100, 40).
		canvas.save();
		canvas.rotate(degree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
		canvas.restore();
	}

}
