/*
 * Rejects pasted or otherwise multi-character insertions that hold any character outside a fixed
 * set of ranges. A text watcher snapshots the text before every user change. When an insertion of
 * two or more chars contains a rejected char, the whole text reverts to that snapshot and the
 * cursor moves to the end. The resetText flag, shared by the watcher's callbacks, marks that
 * revert so the change it causes is neither snapshotted nor checked.
 */
package com.lorrezo.m.storenews.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alipay.m.infrastructure.log.LogCatLog;

/**
 * 类介绍：不能输入emoji表情的EditText
 */
public class ContainsEmojiEditText extends EditText {
    private Context mContext;
    /**
     * True only between the reverting setText and the onTextChanged call that this setText
     * triggers.
     */
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
        if (mContext != null)
            LogCatLog.e("test", mContext.toString());
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initEditText();
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!resetText) {
                        /***判断表情***/
                        if (count >= 2) {
                            // Only insertions of two or more chars get here, so a single typed
                            // char is never checked. The inserted range starts at start.
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                // Set before setText because setText runs this watcher again at
                                // once; the nested onTextChanged then takes the else branch and
                                // clears the flag instead of checking again.
                                resetText = true;
                                // The whole change is undone, not only the rejected chars, by
                                // going back to the snapshot taken in beforeTextChanged.
                                ContainsEmojiEditText.this.setText(inputAfterText);
                                CharSequence text = ContainsEmojiEditText.this.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } else {
                        // Reached by the change the revert itself caused; clearing the flag here
                        // means the next user edit is checked again.
                        resetText = false;
                    }
                } catch (Exception e) {
                    // A failure is only logged, so that edit stays as typed.
                    LogCatLog.e("ContainsEmojiEditText", e.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    if (!resetText) {
                        cursorPos = ContainsEmojiEditText.this.getSelectionEnd();
                        // 这里用s.toString()而不直接用s是因为如果用s，
                        // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                        // inputAfterText也就改变了，那么表情过滤就失败了
                        inputAfterText = s.toString();
                    }
                } catch (Exception e) {
                    LogCatLog.e("ContainsEmojiEditText", e.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char that isEmojiCharacter rejects, and false when every char
        // passes or the string is empty. Chars are read one at a time, so a character above 0xFFFF
        // is seen as its two surrogate halves.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint))
                return true;
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, line feed, carriage return and the char ranges 0x20–0xD7FF and
        // 0xE000–0xFFFD. Rejected values include 0x01–0x08 and 0xD800–0xDFFF, where every
        // surrogate half lies, so any character outside the basic plane makes containsEmoji true.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
