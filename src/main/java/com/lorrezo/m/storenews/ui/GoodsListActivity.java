/*
 * Shows a paged list of goods fetched over RPC and lets the user pick one item for a publishing
 * flow. The first onResume starts a page-1 request, and every request runs in its own
 * GoodsListRpcService AsyncTask whose onPostExecute fills or extends the adapter, updates mHasMore
 * and mPageNo, and sets the footer state. Later pages are requested either by tapping the footer
 * or when onScroll and onScrollStateChanged detect that the list end was reached. mIsLoading, set
 * in onPreExecute and cleared in onPostExecute, keeps a second request from starting. The chosen
 * item is stored through LocalDataCenterHelper, pinned as the first row on the next opening, and
 * handed back to the caller or on to PublishmentActivity.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.m.common.component.BaseMerchantFragmentActivity;
import com.alipay.m.common.monitor.MonitorFactory;
import com.alipay.m.common.utils.DialogHelper;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.manager.FeedRpcTaskCenter;
import com.lorrezo.android.app.storenews.rpc.service.MonitorHelper;
import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVOEx;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedGoodsListRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedGoodsListResponse;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;
import com.lorrezo.m.storenews.adapter.GoodsListAdapter;
import com.lorrezo.m.storenews.model.DataLoadTriggerType;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;

import java.util.ArrayList;
import java.util.Map;

public class GoodsListActivity extends BaseMerchantFragmentActivity implements AbsListView.OnScrollListener, TrackPageConfig {

	/**
	 * Footer states: only CLICK_TO_LOAD lets a footer tap start a request, while LOADING and
	 * LOADED_ALL make the tap do nothing.
	 */
	public static enum LoadMoreStatus {
		CLICK_TO_LOAD, LOADING, LOADED_ALL;
	}

	/**
	 * Checked by requestListData and onScrollStateChanged so only one GoodsListRpcService runs at
	 * a time.
	 */
	protected boolean mIsLoading = false;
	private AUTitleBar titleBar;
	private GoodsListAdapter mAdapter;
	private APListView mContentListView;
	private LoadMoreStatus mLoadMoreStatus = LoadMoreStatus.CLICK_TO_LOAD;
	private TextView mLoadMoreView;
	private ArrayList<ItemVOEx> mListDatas;
	/**
	 * Page index sent with LOAD_MORE requests; after each successful response it is overwritten
	 * with that response's pageIndex.
	 */
	private int mPageNo = 1;
	private boolean mHasMore = false;
	/**
	 * onScroll sets mScrolled and mWillLoad, and onScrollStateChanged consumes them to decide
	 * whether to load the next page.
	 */
	private boolean mScrolled = false;
	private APFlowTipView mSubErrorView;
	private boolean mWillLoad;
	private DialogHelper mDialogHelper;
	/**
	 * Holds the launching intent, which is reused as the result data, or retargeted to
	 * PublishmentActivity when source is "entry".
	 */
	private Intent intent = null;
	private LinearLayout hintinfo;
	/**
	 * Read from local storage in onCreate; when non-null it is shown as the first row and its
	 * duplicate is removed from every fetched page.
	 */
	private ItemVOEx mSelectedGoods;
	private String source = "";
	/**
	 * Makes only the first onResume trigger the page-open load, so coming back from another screen
	 * does not reload the list.
	 */
	private boolean isFirstEntry = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_layout);
		if (getIntent() != null) {
			intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
				source = intent.getExtras().getString("source");
			}
			mSelectedGoods = LocalDataCenterHelper.getInstance().getSelectedGoodsFromLocal();
		}
		if (mListDatas == null) {
			mListDatas = new ArrayList<ItemVOEx>();
		}
		mListDatas.clear();
		initView();
		setPageSpmid(StoreNewsSpmID.STORENEWS_GOODS_LIST_PAGE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstEntry) {
			isFirstEntry = false;
			requestListData(DataLoadTriggerType.PAGE_OPEN);
		}
	}

	private void initView() {
		titleBar = (AUTitleBar) findViewById(R.id.main_titleBar);
		titleBar.getRightButton().setVisibility(View.VISIBLE);
		// The right button clears the stored selection and returns RESULT_OK; without a launching
		// intent it builds one aimed at PublishmentActivity.
		titleBar.getRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (intent == null) {
					intent = new Intent();
					intent.setClass(GoodsListActivity.this, PublishmentActivity.class);
				}
				LocalDataCenterHelper.getInstance().saveSelectedGoodsToLocal(null);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		titleBar.getBackButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mContentListView = (APListView) findViewById(R.id.content_list);
		mSubErrorView = (APFlowTipView) findViewById(R.id.feed_sub_error);
		mAdapter = new GoodsListAdapter(this);
		mContentListView.setOnScrollListener(this);
		if (null == mLoadMoreView) {

			mLoadMoreView = new TextView(this);

			mLoadMoreView.setTextColor(0xff333333);
			mLoadMoreView.setTextSize(14);
			mLoadMoreView.setGravity(Gravity.CENTER);
			mLoadMoreView.setVisibility(View.GONE);

			// The footer height is four times the dp10 dimension.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp10) * 4);
			mLoadMoreView.setLayoutParams(param);

			mLoadMoreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoadMoreStatus == LoadMoreStatus.CLICK_TO_LOAD) {
						setLoadMoreStatus(LoadMoreStatus.LOADING);
						if (mLoadMoreStatus != null) {
							onMore();
						}
					}
				}
			});

			// The footer is added before setAdapter, which older Android versions require for
			// addFooterView.
			mContentListView.addFooterView(mLoadMoreView);
		}
		mContentListView.setAdapter(mAdapter);
		mContentListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click is logged with the 1-based position appended, so the row at position 0
				// logs the item-click id followed by 1.
				MonitorFactory.behaviorClick(GoodsListActivity.this, StoreNewsSpmID.STORENEWS_GOODS_LIST_PAGE_ITEM_CLICK + (position + 1));
				if (mListDatas == null) {
					return;
				}

				// Positions outside mListDatas are ignored.
				if (position >= 0 && position < mListDatas.size()) {
					// Goods whose inventoryCount is empty or "0" cannot be picked, and a centered
					// toast is shown instead.
					if (StringUtils.isEmpty(mListDatas.get(position).inventoryCount) || StringUtils.equals(mListDatas.get(position).inventoryCount, "0")) {
						Toast toast = Toast.makeText(GoodsListActivity.this, getString(R.string.left_num_zero_toast), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}

					if (mSelectedGoods == null) {
						mSelectedGoods = new ItemVOEx();
					}
					mSelectedGoods = mListDatas.get(position);

					// Persisting the pick lets onCreate load it again, so it shows up pinned on
					// the next opening.
					LocalDataCenterHelper.getInstance().saveSelectedGoodsToLocal(mSelectedGoods);
					// With source "entry" the publishing screen is started directly, and otherwise
					// the pick is returned to the caller as RESULT_OK.
					if (StringUtils.equals(source, "entry")) {
						intent.setClass(GoodsListActivity.this, PublishmentActivity.class);
						startActivity(intent);
						finish();
					} else {
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}

			}
		});

		if (mDialogHelper == null) {
			mDialogHelper = new DialogHelper(this);
		}

		// The right button is only reachable when a selection exists.
		if (mSelectedGoods != null) {
			titleBar.getRightButton().setVisibility(View.VISIBLE);
		} else {
			titleBar.getRightButton().setVisibility(View.GONE);
		}
		hintinfo = (LinearLayout) findViewById(R.id.hintinfo);
	}

	private boolean hasMore() {
		return mHasMore;
	}

	private void onMore() {
		setLoadMoreStatus(LoadMoreStatus.LOADING);
		requestListData(DataLoadTriggerType.LOAD_MORE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		final int action = scrollState;
		if (mScrolled && mWillLoad) {
			mWillLoad = false;
			if (!mIsLoading) {
				onMore();
				mScrolled = false;
			}
		} else if (action == OnScrollListener.SCROLL_STATE_IDLE) {
			mWillLoad = false;
			mScrolled = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mScrolled = true;
		// Example: firstVisibleItem 8, visibleItemCount 5 and totalItemCount 13 gives 13 >= 13, so
		// with hasMore true the next page is armed. totalItemCount counts the footer, and lists of
		// two or fewer items never arm it.
		if (hasMore() && (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 2) {
			mWillLoad = true;
		} else {
			mWillLoad = false;
		}
	}

	private void requestListData(DataLoadTriggerType currentLoadingType) {
		// While a request is in flight, a new call only dismisses the progress dialog and drops
		// the request, so a page-open retry made during a load is lost.
		if (this.mIsLoading) {
			if (mDialogHelper != null) {
				mDialogHelper.dismissProgressDialog();
			}
			return;
		}
		FeedGoodsListRequest req = new FeedGoodsListRequest();
		// PAGE_OPEN always asks for page 1 behind a progress dialog, while LOAD_MORE sends mPageNo
		// without a dialog. Other trigger types leave pageIndex at the request's default.
		switch (currentLoadingType) {
		case PAGE_OPEN:
			if (mDialogHelper != null) {
				mDialogHelper.showProgressDialog("加载中...");
			}
			req.pageIndex = 1;
			break;

		case LOAD_MORE:
			req.pageIndex = mPageNo;
			break;

		default:
			break;
		}

		// A new task is created for every request because an AsyncTask instance can be executed
		// only once.
		GoodsListRpcService task = new GoodsListRpcService(currentLoadingType);
		task.execute(req);

	}

	private class GoodsListRpcService extends AsyncTask<FeedGoodsListRequest, String, FeedGoodsListResponse> {

		/**
		 * Every failure is reported to MonitorHelper under this single key.
		 */
		final String BIZERROR_NAME = "SHOPFEED_FEEDADD_QUERYGOODSLIST_FAIL";
		DataLoadTriggerType currentLoadingType = DataLoadTriggerType.PAGE_OPEN;

		public GoodsListRpcService(DataLoadTriggerType currentLoadingType) {
			this.currentLoadingType = currentLoadingType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsLoading = true;
		}

		@Override
		protected FeedGoodsListResponse doInBackground(FeedGoodsListRequest... params) {
			// Only the first parameter is used, and a null request returns null, which
			// onPostExecute treats as a failure.
			FeedGoodsListRequest req = params[0];
			if (null != req) {
				try {
					RpcService service = AlipayMerchantApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
					FeedGoodsListResponse goodsListResponse = null;
					if (null != service) {
						ShopShareManagerRpcService rpcService = service.getRpcProxy(ShopShareManagerRpcService.class);
						if (null != rpcService) {
							goodsListResponse = rpcService.queryFeedGoodslist(req);
						}
					}
					// a missing service or response ends up in the generic failure branch below
					if (goodsListResponse.status != FeedRpcTaskCenter.RPC_STATUS_SUCCESS) {
						// A response with a non-success status is reported here but still
						// returned, and onPostExecute's status check routes it to the failure
						// branch.
						MonitorHelper.monitorError(BIZERROR_NAME, "" + goodsListResponse.resultCode, goodsListResponse.resultDesc);
					}
					return goodsListResponse;
				} catch (RpcException e) {
					LogCatLog.i("GoodsListActivity", "query fail RpcException:" + e.toString());
					MonitorHelper.monitorError(BIZERROR_NAME, "" + e.getCode(), e.getMsg());
				} catch (Exception e) {
					LogCatLog.i("GoodsListActivity", "query fail RpcException:" + e.toString());
					MonitorHelper.monitorError(BIZERROR_NAME, "-1", "");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(FeedGoodsListResponse result) {
			// Once the activity is finishing, the result is dropped so no views are touched.
			if (null == GoodsListActivity.this || GoodsListActivity.this.isFinishing()) {
				return;
			}
			mIsLoading = false;
			if (mDialogHelper != null) {
				try {
					mDialogHelper.dismissProgressDialog();
				} catch (Exception e) {
					LogCatLog.e("GoodListActivity", e.toString());
				}
			}
			if (null != result && result.status == FeedRpcTaskCenter.RPC_STATUS_SUCCESS) {
				// mHasMore is updated before the branches so the footer state and the scroll
				// trigger both use the newest page's value.
				mHasMore = result.hasMore;
				switch (currentLoadingType) {
				case PAGE_OPEN:
					if (mListDatas == null) {
						mListDatas = new ArrayList<ItemVOEx>();
					}
					mListDatas.clear();
					ArrayList<ItemVOEx> tempListDatas = (ArrayList<ItemVOEx>) result.getGoodslist();
					// An empty first page shows the empty-list view and hides the footer.
					// Returning here skips the mPageNo update at the end.
					if (tempListDatas == null || tempListDatas.size() < 1) {
						showGlobalErrorView("无可用商品", "", 17);
						mLoadMoreView.setVisibility(View.GONE);
						return;
					} else {
						hintinfo.setVisibility(View.VISIBLE);
						// The stored selection is marked isSelected and placed first.
						if (mSelectedGoods != null) {
							mSelectedGoods.isSelected = true;
							mListDatas.add(mSelectedGoods);
						}
						if (mSelectedGoods != null && tempListDatas.size() != 0) {
							// The loop breaks right after the removal so the for-each iterator is
							// never advanced on the changed list, and only the first match is
							// removed. For example, with the selected itemId "A", the page [A, B,
							// C] becomes [selected, B, C].
							for (ItemVOEx item : tempListDatas) {
								if (StringUtils.equals(item.itemId, mSelectedGoods.itemId)) {
									tempListDatas.remove(item);
									break;
								}
							}
						}
						mListDatas.addAll(mListDatas.size(), tempListDatas);
						if (mListDatas != null) {
							mAdapter.setListDatas(mListDatas);
						}
						if (mSelectedGoods != null) {
							titleBar.getRightButton().setVisibility(View.VISIBLE);
						} else {
							titleBar.getRightButton().setVisibility(View.GONE);
						}
						// On a first load with no further pages, setLoadMoreStatus is not called,
						// so the footer keeps the GONE visibility set in initView.
						if (mHasMore) {
							setLoadMoreStatus(!mHasMore ? LoadMoreStatus.LOADED_ALL : LoadMoreStatus.CLICK_TO_LOAD);
						}
					}
					break;
				case LOAD_MORE:
					// Later pages are appended through the adapter only, not to mListDatas, after
					// the selected item's duplicate is dropped. An empty or null page adds no rows
					// but still updates the footer.
					ArrayList<ItemVOEx> itemList = (ArrayList<ItemVOEx>) result.getGoodslist();
					if (mSelectedGoods != null && itemList != null && itemList.size() != 0) {
						for (ItemVOEx item : itemList) {
							if (StringUtils.equals(item.itemId, mSelectedGoods.itemId)) {
								itemList.remove(item);
								break;
							}
						}
					}
					if (itemList != null && itemList.size() >= 1) {
						mAdapter.addListDatas(itemList);// 设置adapter
					}
					if (mSelectedGoods != null) {
						titleBar.getRightButton().setVisibility(View.VISIBLE);
					} else {
						titleBar.getRightButton().setVisibility(View.GONE);
					}
					if (mHasMore) {
						setLoadMoreStatus(LoadMoreStatus.CLICK_TO_LOAD);
					} else {
						setLoadMoreStatus(LoadMoreStatus.LOADED_ALL);
					}
					break;
				default:
					break;
				}
				// The next LOAD_MORE sends whatever pageIndex this response carried, so the
				// server's value, not a local increment, decides which page is requested.
				mPageNo = result.pageIndex;

			} else {// 请求数据失败
				switch (currentLoadingType) {
				// A failed first load replaces the page with an error view. A failed load-more
				// only shows a toast, keeps the rows already shown and lets the footer be tapped again.
				case PAGE_OPEN: {
					// Type 18 matches no case in showGlobalErrorView, so it keeps the wifi icon
					// and has no action.
					showGlobalErrorView("网络繁忙，请稍候再试", "", 18);
				}
					break;
				case LOAD_MORE: {
					setLoadMoreStatus(LoadMoreStatus.CLICK_TO_LOAD);
					Toast toast = Toast.makeText(getApplicationContext(), "网络繁忙，请稍候再试", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
					break;
				default:
					break;
				}
			}
		}
	}

	// type 16 shows the network icon with a retry action, 17 the empty-list icon
	private void showGlobalErrorView(String tips, String subTips, int type) {
		// Every call resets the view to the wifi icon with no action before the type-specific
		// switch, so types other than 16 and 17 keep that default. The tips are set last.
		mSubErrorView.setVisibility(View.VISIBLE);
		mSubErrorView.setBackgroundColor(getResources().getColor(com.alipay.m.commonui.R.color.merchant_main_bg_fragment));
		mSubErrorView.resetFlowTipType(type);
		mSubErrorView.getIcon().setImageResource(R.drawable.icon_wifi);
		mSubErrorView.setNoAction();
		mSubErrorView.getActionButton().setTextColor(Color.parseColor("#3E78B3"));
		switch (type) {
		case 16:
			mSubErrorView.getIcon().setImageResource(R.drawable.icon_wifi);
			mSubErrorView.setAction("再试一次", new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestListData(DataLoadTriggerType.PAGE_OPEN);
				}
			});
			break;

		case 17:
			mSubErrorView.getIcon().setImageResource(R.drawable.flow_empty);
			break;
		}

		mSubErrorView.setTips(tips);
		mSubErrorView.setSubTips(subTips);
	}

	private void setLoadMoreStatus(LoadMoreStatus status) {
		this.mLoadMoreStatus = status;
		// The footer is visible only when the adapter has rows, and its text then follows the
		// status.
		if (mAdapter.getCount() <= 0) {
			mLoadMoreView.setVisibility(View.GONE);
		} else {
			mLoadMoreView.setVisibility(View.VISIBLE);
		}
		if (null != mLoadMoreView) {
			if (mLoadMoreStatus == LoadMoreStatus.LOADED_ALL) {
				mLoadMoreView.setText("没有更多内容了");
			} else if (mLoadMoreStatus == LoadMoreStatus.LOADING) {
				mLoadMoreView.setText("正在加载...");
			} else {
				mLoadMoreView.setText("点击加载更多");
			}
		}
	}

	@Override
	public String getPageSpmId() {
		return StoreNewsSpmID.STORENEWS_GOODS_LIST_PAGE;
	}

	@Override
	public Map<String, String> getExtParam() {
		return null;
	}

	@Override
	public boolean isTrackPage() {
		return true;
	}
}
