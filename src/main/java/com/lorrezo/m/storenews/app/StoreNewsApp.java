/*
 * Acts as the micro-application entry that opens a page chosen from the launch bundle. onCreate
 * only stores the bundle; onStart dispatches it, and onRestart replaces it with the new bundle
 * first. dispatch reads the scene and template keys to pick a page. It opens the publish,
 * goods-list, ticket-creation or feed-list activity from the current top activity, copying the
 * bundle's extras and setting FLAG_ACTIVITY_SINGLE_TOP.
 */
package com.lorrezo.m.storenews.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.lorrezo.m.storenews.ui.CreateTicketsActivity;
import com.lorrezo.m.storenews.ui.FeedListActivity;
import com.lorrezo.m.storenews.ui.GoodsListActivity;
import com.lorrezo.m.storenews.ui.PublishmentActivity;
import com.lorrezo.m.storenews.util.FeedListHandleUtils;

/**
 * EntryApp
 */
public class StoreNewsApp extends ActivityApplication {
	protected static final String TAG = "StoreNewsApp";
	private Bundle mParams;

	/**
	 * Fetched lazily on the first dispatch and kept for later calls.
	 */
	private MicroApplicationContext mContext = null;


	@Override
	public String getEntryClassName() {
		// Returns null; the page to open is chosen in dispatch.
		return null;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		mParams = bundle;
	}

	@Override
	protected void onRestart(Bundle bundle) {
		mParams = bundle;
		dispatch(mParams);
	}

	@Override
	protected void onStart() {
		dispatch(mParams);
	}

	@Override
	protected void onStop() {
	}

	@Override
	protected void onDestroy(Bundle bundle) {
	}


	/**
	 * The context is fetched before the null check, so a null bundle still sets mContext but
	 * starts nothing.
	 */
	private void dispatch(Bundle bundle) {
		if (mContext == null) {
			mContext = AlipayMerchantApplication.getInstance().getMicroApplicationContext();
		}

		if (bundle == null) {
			return;
		}

		{
			LoggerFactory.getTraceLogger().info(TAG, "StoreNewsApp dispatch page");
			String scene = bundle.getString(FeedListHandleUtils.SCENE);
			Intent newIntent = new Intent();
			// Only the create scene reads the template; a missing or different scene goes to the
			// feed list.
			if (StringUtils.isNotEmpty(scene) && StringUtils.equals(scene, FeedListHandleUtils.SCENE_OF_CREATE)) {
				String templateId = bundle.getString(FeedListHandleUtils.TEMPLATE);
				// A create scene without a template opens the publish page with the bundle
				// unchanged.
				if (StringUtils.isEmpty(templateId)) {
					newIntent = new Intent(mContext.getTopActivity().get(), PublishmentActivity.class);
					newIntent.putExtras(bundle);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(this, newIntent);
					return ;
				}
				// templateId is non-empty here, since the empty case returned above.
				switch (templateId) {
					case FeedListHandleUtils.TEMPLATE_OF_TRADE_ITEM: {
						// The caller's bundle gets source set to "entry" before its extras are
						// copied, so the goods list receives it too.
						bundle.putString("source", "entry");
						newIntent.putExtras(bundle);
						newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						newIntent.setClass(mContext.getTopActivity().get(), GoodsListActivity.class);
						newIntent.putExtras(bundle);
						mContext.startActivity(this, newIntent);
						return ;
					}
					case FeedListHandleUtils.TEMPLATE_OF_DISCOUNT:
					case FeedListHandleUtils.TEMPLATE_OF_PREHOT_1212:
					case FeedListHandleUtils.TEMPLATE_OF_HOT_1212:{
						String ticketId = bundle.getString(FeedListHandleUtils.TICKETID);
						// With a ticket id the publish page opens directly; without one, ticket
						// creation opens with source "entry".
						if (StringUtils.isNotEmpty(ticketId)) {//优惠券
							newIntent = new Intent(mContext.getTopActivity().get(), PublishmentActivity.class);
							newIntent.putExtras(bundle);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							mContext.startActivity(this, newIntent);
							return ;
						}
						bundle.putString("source", "entry");
						newIntent.putExtras(bundle);
						newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						newIntent.setClass(mContext.getTopActivity().get(), CreateTicketsActivity.class);
						mContext.startActivity(this, newIntent);
						return ;
					}
					// These templates and any unrecognized value all open the publish page.
					case FeedListHandleUtils.TEMPLATE_OF_OTHER:
					case FeedListHandleUtils.TEMPLATE_OF_NEW_PRODUCT:
					case FeedListHandleUtils.TEMPLATE_OF_MSG_1212:
					case FeedListHandleUtils.TEMPLATE_OF_PRENOTICE_1212:
					default: {
						newIntent = new Intent(mContext.getTopActivity().get(), PublishmentActivity.class);
						newIntent.putExtras(bundle);
						newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						mContext.startActivity(this, newIntent);
						return ;
					}
				}

			} else {
				// Every scene other than the create scene opens the feed list with the bundle's
				// extras.
				newIntent = new Intent(mContext.getTopActivity().get(), FeedListActivity.class);
				newIntent.putExtras(bundle);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(this, newIntent);
				return ;
			}
		}


	}

}
