/*
 * Drives the publish area of an activity's page. The constructor looks up the button, hint texts,
 * image and nearby container in the activity's layout, so the activity must have set its content
 * view first. handlePublishArea then picks a display state from the error code, the feed config
 * and the customer-discovery response. setTextAnim shows the customer count, animating it through
 * NumberAnim. Exceptions in both are caught and logged rather than thrown.
 */
package com.lorrezo.m.storenews.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.m.common.monitor.MonitorFactory;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.CustomerDiscoverResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;

public class PublishViewHandlerUtils {

	private static final String TAG = "PublishViewHandlerUtils";
	private static final int NO_VALIDE_SHOP = 29;
	private Activity activity;
	
	private APButton btPublish = null;
	private APTextView dateHint = null;
	private APTextView peopleNumber = null;
	private APTextView peopleHint = null;
	private ImageView imageview = null;
	private APFlowTipView mSubErrorView = null;
	private APRelativeLayout nearbyContainer = null;

	public PublishViewHandlerUtils(Activity activity, APFlowTipView mSubErrorView){
		this.activity = activity;
		this.mSubErrorView = mSubErrorView;

		initPublishView();
	}

	private void initPublishView() {
		btPublish = (APButton) activity.findViewById(R.id.bt_publish);
		btPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Starts another app through the micro application context with an empty bundle,
				// then records the click for monitoring.
				AlipayMerchantApplication.getInstance().getMicroApplicationContext().startApp("30000029", "40000998", bundle);
				MonitorFactory.behaviorClick(activity, StoreNewsSpmID.STORENEWS_LIST_PAGE_SEND_BUTTON);
			}
		});
		imageview = (ImageView) activity.findViewById(R.id.imageview1);
		dateHint = (APTextView) activity.findViewById(R.id.date_hint);
		peopleNumber = (APTextView) activity.findViewById(R.id.people_number);
		peopleHint = (APTextView) activity.findViewById(R.id.peoplehint);
		nearbyContainer = (APRelativeLayout) activity.findViewById(R.id.nearbyContainer);
	}


	/**
	 * 处理中间的文案区域
	 * feedConfigResponse 获取是否可以发布的判断
     */
	public void handlePublishArea(CustomerDiscoverResponse customerDiscoverResponse, FeedConfigResponse feedConfigResponse, int errorCode, Boolean needAnim) {
		try {
			// Re-enabled on every call because the no-valid-shop branch below disables it; without
			// this the button would stay unclickable once publishing is allowed again.
			btPublish.setClickable(true);
			//通过 errorCode 判断是否没有可用门店
			if (mSubErrorView.isShown() && (errorCode == 17 || errorCode == NO_VALIDE_SHOP)) {
				nearbyContainer.setVisibility(View.GONE);
				
				if (errorCode == 17) {
					// Without a distance, or with a customerNum that is blank or "0", the generic
					// nearby-customers tip is shown instead of a count.
					if (customerDiscoverResponse == null || !StringUtils.isNotBlank(customerDiscoverResponse.distance)) {// 未设置地址
						mSubErrorView.setSubTips("附近有大批潜在顾客，快召唤他们来店");
					} else {
						String distance = customerDiscoverResponse.distance;
						if (StringUtils.isNotBlank(customerDiscoverResponse.customerNum) && !StringUtils.equalsIgnoreCase(customerDiscoverResponse.customerNum, "0")) {
							mSubErrorView.setSubTips(distance + "公里范围内潜在顾客" + customerDiscoverResponse.customerNum + "人");
						} else {
							mSubErrorView.setSubTips("附近有大批潜在顾客，快召唤他们来店");
						}
					}
				}
			} else {
				nearbyContainer.setVisibility(View.VISIBLE);
				// A null config is treated as a valid shop, so the normal customer display still
				// appears.
				boolean validFeedShop =      (feedConfigResponse != null ? feedConfigResponse.validFeedShop : true);//feedConfigResponse==null代表错误，处理错误文案，按正常处理
				if(feedConfigResponse != null && validFeedShop==false){
					dateHint.setText("今天所有门店已发布过，请明天再来");
					// Server text under PUB_TXT, when non-blank, replaces the default
					// already-published message.
					if(feedConfigResponse.extInfos != null && StringUtils.isNotBlank(feedConfigResponse.extInfos.get("PUB_TXT"))){
						dateHint.setText((feedConfigResponse.extInfos.get("PUB_TXT")));
					}

					peopleNumber.setVisibility(View.GONE);
					peopleHint.setVisibility(View.GONE);
					imageview.setVisibility(View.GONE);
					btPublish.setClickable(false);
					// Gray and unclickable marks publishing as unavailable; the red background in
					// the other branch restores the normal look.
					btPublish.setBackgroundColor(Color.GRAY);
				} else {
					btPublish.setBackgroundColor(Color.RED);
					if (customerDiscoverResponse == null || !StringUtils.isNotBlank(customerDiscoverResponse.distance)) {// 未设置地址,控件全部显示默认值
						dateHint.setText("附近有大批潜在顾客，快召唤他们来店");
						peopleNumber.setVisibility(View.GONE);
						imageview.setVisibility(View.GONE);
						peopleHint.setVisibility(View.GONE);
					} else {
						String distance = customerDiscoverResponse.distance;
						//customerNum字段不对的情况
						if (!StringUtils.isNotBlank(customerDiscoverResponse.customerNum) || StringUtils.equalsIgnoreCase(customerDiscoverResponse.customerNum, "0")) {
							dateHint.setText("附近有大批潜在顾客，快召唤他们来店");
							imageview.setVisibility(View.GONE);
							peopleNumber.setVisibility(View.GONE);
							peopleHint.setVisibility(View.GONE);
						} else {
							peopleNumber.setVisibility(View.VISIBLE);
							peopleHint.setVisibility(View.VISIBLE);
							imageview.setVisibility(View.VISIBLE);
							dateHint.setText(distance + "公里范围内潜在顾客");

							// Without animation the peopleNumber text keeps whatever it showed
							// before.
							if(needAnim){
								setTextAnim(peopleNumber, customerDiscoverResponse.customerNum);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogCatLog.e(TAG, e.toString());
		}
	}
	
	
	@SuppressLint("NewApi")
	void setTextAnim(TextView mTextView, String customerNum) {
		try {
			// customerNum must be numeric; a parse failure lands in the catch, which shows "-" in
			// the hint color.
			float customerCount = Float.parseFloat(customerNum);
			// Counts above 99999 are shown in units of ten thousand with one decimal, e.g. 150000
			// becomes "15.0万"; smaller counts animate as integers over 300 ms.
			if (customerCount > 99999) {
				float f = customerCount/10000.0f;
				mTextView.setText(String.format("%.1f", f)+"万");

			} else {
				
				NumberAnim.startAnim(mTextView, (int)customerCount, 300);
			}
		} catch (Exception e) {
			mTextView.setText("-");
			mTextView.setTextColor(activity.getResources().getColor(
					R.color.hint_text_color));
			LoggerFactory.getTraceLogger().error("PublishViewHandlerUtils", "right Float.valueOf" + e);
		}
	}
}
