package com.lorrezo.m.storenews.widget.auinputbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;
import com.alipay.mobile.commonui.widget.keyboard.APSafeTextWatcher;
import com.lorrezo.android.app.storenews.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A combination of TextView and EditText. This InputBox can set the style of text and hint to be bold or not.
 */
public class AUInputBox extends RelativeLayout implements View.OnFocusChangeListener, AULineGroupItemInterface {
    /**
     * NORMAL, DARK and NONE are values for bgGroup only. The style codes 17, 18 and 19 given to
     * setItemPositionStyle are a separate set, even though DARK shares the value 17.
     */
    public static final int NORMAL = 16;

    public static final int DARK = 17;

    public static final int NONE = 18;

    /**
     * The TextView of the InputBox
     */
    private TextView mInputName;
    /**
     * The EditText of the InputBox
     */
    private EditText mInputContent;

    /**
     * The name image of the InputBox
     */
    private ImageView mInputNameImage;

    /**
     * The rightImage of the InputBox
     */
    private ImageButton mSpecialFuncImgButton;

    /**
     * The image of the right button of the InputBox
     */
    private Drawable mSpecialFuncImg;
    /**
     * Constructor
     */
    public AUInputBox(final Context context) {
        // With null attrs no styled attributes are read; only the layout defaults apply.
        this(context, null);
    }

    /**
     * The initializer of an AUInputBox, which sets input name, input name text size, input text size and input text color
     *
     * @param context
     * @param attrs
     * @see AttributeSet
     */
    public AUInputBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflate the layout and find the views
        inflateLayout(context);
        // Must run before initViewAttr, because defaultSize is the fallback there for both text
        // sizes. inflateLayout must come first of all, since every setter below uses the inflated
        // views.
        findViewsFromThis(context);
        expandEditTextScope();
        // Without attrs none of these setters run, so the layout's own values stay and maxlength
        // -1 is never applied.
        if (attrs != null) {
            // Read the attributes and set the parameters to display
            final TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
            initViewAttr(typeArray);
            setInputNameImage(inputNameImage);
            setInputName(inputName);
            setInputNameTextSize(inputNameTextSize);
            setInputTextSize(inputTextSize);
            setInputTextColor(inputTextColor);
            setInputType(inputType);
            setLength(maxlength);
            setHint(hintString);
            setHintTextColor(hintTextColor);
            setApprerance(isBold);
            setSepciaFunBtn();
            typeArray.recycle();
        }
        // Runs with or without attrs. With no attrs bgType stays 0, and with attrs its default is
        // 4; neither matches a case below, so no background is set.
        afterInflate();
    }

    /**
     * Init attributes
     */
    private void initViewAttr(TypedArray tarray) {
        inputNameImage = tarray.getDrawable(R.styleable.genericInputBox_inputNameImage);
        inputName = tarray.getString(R.styleable.genericInputBox_inputName);
        inputNameTextSize = tarray.getDimension(R.styleable.genericInputBox_inputNameTextSize, defaultSize);
        inputTextSize = tarray.getDimension(R.styleable.genericInputBox_inputTextSize, defaultSize);
        inputTextColor = tarray.getColor(R.styleable.genericInputBox_inputTextColor, Color.BLACK);
        inputType = tarray.getInt(R.styleable.genericInputBox_inputType, InputType.TYPE_CLASS_TEXT);
        // -1 means no length limit; see setLength.
        maxlength = tarray.getInt(R.styleable.genericInputBox_maxLength, -1);
        hintString = tarray.getString(R.styleable.genericInputBox_inputHint);

        // Hint color falls back to the same color that findViewsFromThis sets.
        hintTextColor = tarray.getColor(R.styleable.genericInputBox_inputHintTextColor,getResources().getColor(R.color.colorccc));
        isBold = tarray.getBoolean(R.styleable.genericInputBox_isBold, false);

        bgType = tarray.getInt(R.styleable.genericInputBox_bgType, 4);
        bgGroup = tarray.getInt(R.styleable.genericInputBox_bgGroup,NORMAL);
        mSpecialFuncImg = tarray.getDrawable(R.styleable.genericInputBox_specialFuncImg);

    }

    /**
     * Runs only when attrs are present; otherwise the button keeps its visibility from the layout.
     */
    private void setSepciaFunBtn(){
        //判断是否有图片
        boolean hasSpecialImg = mSpecialFuncImg != null;
        if (hasSpecialImg){
            mSpecialFuncImgButton.setImageDrawable(mSpecialFuncImg);
        }
        mSpecialFuncImgButton.setVisibility(hasSpecialImg?View.VISIBLE:View.GONE);
    }

    public void setSepciaFunBtn(int resId){
        // Does not change visibility, so the button stays GONE when no specialFuncImg was given in
        // attrs.
        mSpecialFuncImgButton.setImageResource(resId);
    }

    public void setSepciaFunBtn(Drawable icon){
        // Does not change visibility, just like the resource overload.
        mSpecialFuncImgButton.setImageDrawable(icon);
    }

    private void expandEditTextScope() {
        if (mInputContent != null && View.class.isInstance(mInputContent.getParent())) {
            final View parent = (View)mInputContent.getParent();
            // Posted so the hit rect is read after layout, when the EditText has real bounds. The
            // values are raw pixels: 100 above and below, 200 to the left and 100 to the right.
            // For example, a hit rect of (300, 20, 700, 80) becomes (100, -80, 800, 180). The
            // parent holds a single TouchDelegate, so this replaces any delegate already set on
            // it.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    final Rect r = new Rect();
                    // Enables the EditText each time this runs, before the delegate is built.
                    mInputContent.setEnabled(true);
                    mInputContent.getHitRect(r);
                    int offsetX = 100;
                    int offsetY = 100;
                    r.top -= offsetY;
                    r.bottom += offsetY;
                    r.left -= 2 * offsetX;
                    r.right += offsetX;
                    final TouchDelegate touchDelegate = new TouchDelegate(r, mInputContent);
                    parent.setTouchDelegate(touchDelegate);
                }
            });
        }
    }

    /**
     * Find views from this
     *
     * @param context
     */
    private void findViewsFromThis(final Context context) {
        defaultSize = context.getResources().getDimension(R.dimen.defaultFontSize);
        inputNameTextSize = defaultSize;
        inputTextSize = defaultSize;

        hintTextColor = getResources().getColor(R.color.colorccc);
    }

    /**
     * Inflate layout from xml
     *
     * @param context
     */
    protected void inflateLayout(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.au_inputbox, this, true);
        mInputContent = (EditText)findViewById(R.id.content);
        mInputNameImage = (ImageView)findViewById(R.id.contentImage);
        mInputName = (TextView)findViewById(R.id.contentName);
        mClearButton = (ImageButton)findViewById(R.id.clearButton);
        mSpecialFuncImgButton = (ImageButton)findViewById(R.id.specialFuncImgButton);
    }

    /**
     * Set the error state of the inputBox, update the input name color, cause that requires error sign.
     */
    public void setInputErrorState(boolean state) {
        if (state) {
            mInputName.setTextColor(getResources().getColor(R.color.colorRed));
        }else {
            mInputName.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * After the Edittext view inflated, this method will be called. We bind some listeners here. Set the clear listener,
     * text change listener and the focus change listener, then set the position style.
     *
     */
    private void afterInflate() {
        // Refresh the clear button and formator after the text changed
        addTextChangedListener(new APSafeTextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The clear button is refreshed on every text change, but it shows only while the
                // EditText has focus.
                onInputTextStatusChanged(s.length() == 0, mInputContent.hasFocus());
                if (mTextFormatter != null) {
                    // Every LengthFilter on the text is written into the formatter's first
                    // declared field whose type name starts with "InputFilter", so the formatter
                    // can still apply the limit while the box's filters are off. With several
                    // LengthFilters the last one stays, because the break only leaves the field
                    // loop. A reflection failure is only logged, and formatting still runs.
                    final InputFilter[] filters = s.getFilters();
                    if (filters != null && filters.length > 0) {
                        for (final InputFilter filter : filters) {
                            if (filter instanceof InputFilter.LengthFilter) {
                                try {
                                    final Field[] fields = mTextFormatter.getClass().getDeclaredFields();
                                    for (final Field field : fields) {
                                        if (field.getType().getSimpleName().startsWith("InputFilter")) {
                                            field.setAccessible(true);
                                            field.set(mTextFormatter, new InputFilter[] {filter});
                                            break;
                                        }
                                    }

                                } catch (final Exception e) {
                                    LogCatLog.d("AUInputBox", "exception:" + e.getMessage());
                                }
                            }
                        }
                    }
                    // The length filters come off while the formatter runs so its own inserted
                    // characters are not cut or rejected, and the same array goes back afterwards.
                    // Any edit that format makes to s calls this watcher again, so format must
                    // leave already formatted text unchanged or the calls never end.
                    s.setFilters(new InputFilter[0]);
                    mTextFormatter.format(s);
                    s.setFilters(filters);
                }
            }
        });

        // Set clear button listener
        addClearListener();

        // Set the background
        switch (bgType) {
            // bgType 1 maps to the top style 17, 2 to the center style 19, and 3 to the bottom
            // style 18.
            case 1:
                setItemPositionStyle(17);
                break;
            case 2:
                setItemPositionStyle(19);
                break;
            case 3:
                setItemPositionStyle(18);
                break;
        }

        mInputContent.setOnFocusChangeListener(this);
        // Request focus of input content EditText when click on this view
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (!mInputContent.hasFocus()) {
                    mInputContent.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     *
     * Set the formater, 1.prevent from unavailable input content. 2. convert the input content
     *
     */
    public void setTextFormatter(final AUFormatter textFormatter) {
        mTextFormatter = textFormatter;
    }

    /**
     * Add a clear listener to the input box. Cause the input box has a clear button when it is onfocus and not empty. So we
     * clear the no-empty of the inputbox a clear button click. And the clear button turns to gone.
     *
     * @see AUInputBox#mClearButton
     */
    private void addClearListener() {
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // setText("") also fires the text watcher, which hides the button. The listener
                // receives the clear button as its view.
                mInputContent.setText("");
                mClearButton.setVisibility(View.GONE);
                if (mCleanButtonListener != null) {
                    mCleanButtonListener.onClick(mClearButton);
                }
            }
        });
    }

    /**
     * Set the apprerance of the InputBox. Makes the input content text bold or normal.
     *
     * @param bold
     * @see Typeface#NORMAL
     */
    public void setApprerance(final boolean bold) {
        // The current typeface is kept as the base and only the style changes.
        final Typeface tf = mInputContent.getTypeface();
        if (bold) {
            mInputContent.setTypeface(tf, Typeface.BOLD);
        } else {
            mInputContent.setTypeface(tf, Typeface.NORMAL);
        }
    }

    /**
     * Set the an editor action listener that happened when the “done” key is pressed.
     *
     * @param l
     */
    public void setOnEditorActionListener(final TextView.OnEditorActionListener l) {
        if (mInputContent != null) {
            mInputContent.setOnEditorActionListener(l);
        }
    }

    /**
     * Add a watcher to the input content that is called when the text changes.
     *
     * @param watcher
     */
    public void addTextChangedListener(final TextWatcher watcher) {
        if (mInputContent != null) {
            mInputContent.addTextChangedListener(watcher);
        }
    }

    /**
     * Set on focuses change listener for the input box. We need to add the function to the input box that turn clear button
     * to invisible when nothing has been inputed and inputbox lose focus.
     *
     * @param l
     */
    @Override
    public void setOnFocusChangeListener(final View.OnFocusChangeListener l) {
        // The listener is only stored, not registered on this view. onFocusChange calls it for the
        // EditText's focus changes, after the clear button has been updated. It is dropped when
        // there is no EditText.
        if (mInputContent != null) {
            this.mFouchesChangeListener = l;
        }
    }

    /**
     * Set clean button listener. Cause we need to allow user to add their cleaning logic to the input box.
     *
     * @param l
     */
    public void setCleanButtonListener(final View.OnClickListener l) {
        this.mCleanButtonListener = l;
    }

    /**
     * Get right image view.
     *
     * @return
     */
    public ImageButton getSpecialFuncImg() {
        return mSpecialFuncImgButton;
    }

    /**
     * Set text.
     *
     * @param text text to input.
     */
    public void setText(final CharSequence text) {
        mInputContent.setText(text);
        // APSafeEditText keeps its content apart from getText, so the cursor is placed using
        // getSafeText.
        final CharSequence charSequence = mInputContent instanceof APSafeEditText ? ((APSafeEditText)mInputContent)
            .getSafeText() : mInputContent.getText();
        //防止光标跳动
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable)charSequence;
            // Puts the cursor after the last character.
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * Get input content is  InputBox.
     *
     * @return input content
     */
    public String getInputedText() {
        // Both this method and the focus check read from getSafeText for APSafeEditText, so the
        // two agree on what the content is.
        if (mInputContent instanceof APSafeEditText) {
            final APSafeEditText superEditText = (APSafeEditText)mInputContent;
            return superEditText.getSafeText().toString();
        }
        return mInputContent.getText().toString();
    }

    /**
     * Get input content EditText.
     *
     * @return EditText
     */
    public EditText getEtContent() {
        return mInputContent;
    }

    /**
     * Set input name with the max text length.
     *
     * @param name
     * @param maxTextLength
     */
    public void setInputName(final String name, final int maxTextLength) {
        // The check runs before trim, so a name of only spaces still makes the label visible with
        // empty text.
        if (name != null && !"".equals(name)) {
            String showingStr = name.trim();
            if (showingStr.length() > maxTextLength) {
                showingStr = showingStr.substring(0, maxTextLength);
            }
            mInputName.setText(showingStr);
            mInputName.setVisibility(View.VISIBLE);
        } else {
            mInputName.setText("");
            mInputName.setVisibility(View.GONE);
        }
    }

    public void setInputNameImage(Drawable image){
        if (image != null){
            mInputNameImage.setImageDrawable(image);
            mInputNameImage.setVisibility(VISIBLE);
        }else {
            mInputNameImage.setVisibility(View.GONE);
        }
    }

    /**
     * Set input name.
     *
     * @param name
     */
    public void setInputName(final String name) {
        setInputName(name, DEFUALT_TITLE_CHAR_NUM);
    }

    public TextView getInputName() {
        return mInputName;
    }

    /**
     * Set input name text size.
     *
     * @param size
     */
    public void setInputNameTextSize(final float size) {
        // Sizes are in pixels, as getDimension returns. Zero or negative values are ignored, so
        // the current size stays.
        if (size > 0) {
            mInputName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Set input text size.
     *
     * @param size
     */
    public void setInputTextSize(final float size) {
        if (size > 0) {
            mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Set input text color.
     *
     * @param color
     */
    public void setInputTextColor(final int color) {
        mInputContent.setTextColor(color);
    }

    /**
     * Set input text inputType.
     *
     * @param type
     */
    public void setInputType(final int type) {
        mInputContent.setInputType(type);
    }

    /**
     * Set hint text.
     *
     * @param hintText
     */
    public void setHint(final String hintText) {
        // A null or empty hint keeps whatever hint is already set.
        if (hintText != null && !"".equals(hintText)) {
            mInputContent.setHint(hintText);
        }
    }

    /**
     * Set hint text color.
     *
     * @param hintColor
     */
    public void setHintTextColor(final int hintColor) {
        mInputContent.setHintTextColor(hintColor);
    }

    /**
     * Set the max input length; a negative length removes the limit.
     *
     * @param length
     */
    public void setLength(final int length) {
        // setFilters replaces the whole filter array, so any other filters on the EditText are
        // dropped here as well.
        if (length < 0) {
            mInputContent.setFilters(new InputFilter[0]);
        } else {
            mInputContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
        }
    }

    /**
     * The uniform interface for setting and resetting clear button.display clear button if text is not empty.
     *
     * @param isEmpty true if the content of the inputbox is empty
     * @param focusStatus true if the inputBox is focused
     */
    protected void onInputTextStatusChanged(final boolean isEmpty, final boolean focusStatus) {
        // Without focus the button is always hidden, whatever the text.
        if (focusStatus) {
            setClearButtonVisiable(!isEmpty);
        } else {
            setClearButtonVisiable(false);
        }
    }

    /**
     * Methord for Setting clear button visible.
     *
     * @param isVisiable
     */
    protected void setClearButtonVisiable(final boolean isVisiable) {
        // The button shows only when both the caller and the focus and text state ask for it.
        if (isVisiable && isNeedShowClearButton) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }
    }

    public ImageButton getClearButton() {
        return mClearButton;
    }

    public boolean isNeedShowClearButton() {
        return isNeedShowClearButton;
    }

    public void setNeedShowClearButton(boolean isNeedShowClearButton) {
        this.isNeedShowClearButton = isNeedShowClearButton;
    }

    /**
     * Override the method in inteface View.OnFocusChangeListener to add extra function for the inputbox.
     *
     * @see AUInputBox#setOnFocusChangeListener(View.OnFocusChangeListener)
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (mInputContent instanceof APSafeEditText) {
            final APSafeEditText superEditText = (APSafeEditText)mInputContent;
            onInputTextStatusChanged(0 == superEditText.getSafeText().length(), hasFocus);
        } else {
            onInputTextStatusChanged(0 == mInputContent.getText().length(), hasFocus);
        }
        // The external listener runs after the clear button state is set, so it sees the updated
        // button.
        if (mFouchesChangeListener != null) {
            mFouchesChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Override the method in the interface AULineGroupItemInterface to support the background style.
     *
     * @see AULineGroupItemInterface
     * @see AUInputBox#bgType
     */
    @Override
    public void setItemPositionStyle(final int style) {
        // For NONE or any other bgGroup the background is left as it is.
        if (NORMAL == bgGroup) {
            switch (style) {
                case 17:
                    this.setBackgroundResource(R.drawable.aliuser_input_top_normal);
                    break;
                case 18:
                    this.setBackgroundResource(R.drawable.aliuser_input_bottom_normal);
                    break;
                case 19:
                    this.setBackgroundResource(R.drawable.aliuser_input_center_normal);
                    break;
            }
        } else if (DARK == bgGroup) {
            switch (style) {
                case 17:
                    this.setBackgroundResource(R.drawable.aliuser_input_top_dark);
                    break;
                case 18:
                    this.setBackgroundResource(R.drawable.aliuser_input_bottom_dark);
                    break;
                case 19:
                    this.setBackgroundResource(R.drawable.aliuser_input_center_dark);
                    break;
            }
        }else if (NONE == bgGroup){

        }
    }

    /**
     * Add a validator for the input content.
     *
     * @param validator
     */
    public void addValidator(final AUValidator validator) {
        mValidators.add(validator);
    }

    /**
     * Remove all validators.
     */
    public void clearValidator() {
        mValidators.clear();
    }

    /**
     * Validate the input content with all validators.
     *
     * @return true if every validator accepts the input content
     */
    public boolean validate() {
        // Stops at the first validator that fails. With no validators the content always counts as
        // valid.
        for (final AUValidator validator : mValidators) {
            if (!validator.validate(getInputedText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Override the method in the interface AULineGroupItemInterface. Does nothing.
     *
     * @param style
     * @see AULineGroupItemInterface
     */
    @Override
    public void setVisualStyle(final int style) {

    }

    /**
     * @see AUValidator
     */
    private ArrayList<AUValidator> mValidators = new ArrayList<AUValidator>();

    /**
     * The clear button to clear input content. @see {@link AUInputBox#getClearButton()} @see {@link
     * AUInputBox#setNeedShowClearButton(boolean)}
     */
    private ImageButton mClearButton;

    /**
     * Set whether we need the clear button or not.
     */
    private boolean isNeedShowClearButton = true;

    /**
     * Enable the background color of inputBox
     */
    private int bgGroup = NORMAL;

    /**
     * The listener of InputContent EditText focus change.
     */
    private OnFocusChangeListener mFouchesChangeListener;

    /**
     * The max length of inputName.
     */
    private static final int DEFUALT_TITLE_CHAR_NUM = 4;

    /**
     * The default font size.
     */
    private float defaultSize;

    /**
     * The inputBox inputName text size
     */
    private float inputNameTextSize;

    /**
     * The input content text size.
     */
    private float inputTextSize;

    /**
     * The hint text color.
     */
    private int hintTextColor;

    /**
     * The input content text color.
     */
    private int inputTextColor = Color.BLACK;

    /**
     * The text formatter.
     */
    private AUFormatter mTextFormatter = null;

    /**
     * The clear button click listener
     */
    private OnClickListener mCleanButtonListener;

    /**
     * The hint string.
     */
    private String hintString = null;

    /**
     * The max input length of input content.
     */
    private int maxlength = -1;

    /**
     * The inputBox background type
     */
    private int bgType;

    /**
     * The InputBox name image
     */
    private Drawable inputNameImage = null;

    /**
     * The InputBox name.
     */
    private String inputName = null;

    /**
     * The InputBox type.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;

    /**
     * Does the input content text need to be bold.
     */
    private boolean isBold = false;
}
