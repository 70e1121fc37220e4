/*
 * Builds the editing toolbar from its own layout and passes taps on the emotion panel to a single
 * registered listener. All three constructors inflate the layout into this view and wire the click
 * handler. setSelectText updates the text view found under the store-list id.
 */
package com.lorrezo.m.storenews.widget.PublishmentView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.app.storenews.R;

public class EditBottomView extends APRelativeLayout implements View.OnClickListener {

	/**
	 * Only TYPE_EMOTION is ever reported by this class; the other type codes are never sent from
	 * here.
	 */
	public static final int TYPE_EMOTION = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_LOCATION = 3;
    public static final int TYPE_HINT = 4;
    
	private EditBottomViewClickListener mEditBottomViewClickListener;
	
	public APRelativeLayout emotion_button_pannel;
	public APImageView emotion_button;
	APTextView select_text;


	public EditBottomView(Context context) {
		super(context);
		this.inflateLayout(context);
	}

	public EditBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflateLayout(context);

	}

	public EditBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.inflateLayout(context);

	}
	
	protected void inflateLayout(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates with attachToRoot true, so the layout's views become children of this view and
		// findViewById can find them right afterwards.
		inflater.inflate(R.layout.edit_bottom_view, this, true);
		emotion_button_pannel = (APRelativeLayout) findViewById(R.id.emotion_button_pannel);
		select_text = (APTextView)findViewById(R.id.tv_store_list);
		
		initOnClickListener();

	}
	

	protected void initOnClickListener(){
		emotion_button_pannel.setOnClickListener(this);
	}

	
	public interface EditBottomViewClickListener{
		public void onClickOperation(int type);
	}
	
	/**
	 * Replaces any earlier listener; passing null makes taps do nothing.
	 */
	public void setOnTouchIconListener(EditBottomViewClickListener listener){
		mEditBottomViewClickListener= listener;
	}

	@Override
	public void onClick(View v) {
		// Every click reports TYPE_EMOTION whichever view was tapped, since the emotion panel is
		// the only view wired to this handler.
		if(mEditBottomViewClickListener != null){
			mEditBottomViewClickListener.onClickOperation(TYPE_EMOTION);
		}
	}
	
	
	public void setSelectText(String text){
		select_text.setText(text);
	}
	
}
