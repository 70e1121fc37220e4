/*
 * Stand-in for the host's hint edit text: an EditText whose text may start with a highlighted
 * (coloured) prefix set by setHighLightText; getWithoutHighLightText leaves that prefix out.
 * The OnTextChangeListener hears the text after each change.
 */
package com.lorrezo.m.ui.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class KBHintEditText extends EditText {

    public interface OnTextChangeListener {
        void afterTextChange(String newText);
    }

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF6010");

    private String mHighLightText = "";
    private OnTextChangeListener mListener;

    public KBHintEditText(Context context) {
        super(context);
        watchText();
    }

    public KBHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchText();
    }

    private void watchText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.afterTextChange(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    /** Puts the text at the start as the highlighted prefix, replacing the previous prefix. */
    public void setHighLightText(String text) {
        String rest = getWithoutHighLightText();
        mHighLightText = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder(mHighLightText + rest);
        if (mHighLightText.length() > 0) {
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), 0, mHighLightText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
        setSelection(builder.length());
    }

    public String getWithoutHighLightText() {
        String text = getText() == null ? "" : getText().toString();
        if (text.startsWith(mHighLightText)) {
            return text.substring(mHighLightText.length());
        }
        return text;
    }

    public void setHintText(String hint) {
        setHint(hint);
    }
}
