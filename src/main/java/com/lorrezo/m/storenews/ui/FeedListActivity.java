/*
 * Runs the merchant feed page: on the first resume it loads the shops allowed to post feeds, then
 * starts the feed query, the feed-config query and a location-based customer lookup. queryFeeds
 * builds a FeedQueryRequest from currentQueryType and shopList and hands it to DataRepository with
 * a Promise. The Promise's cache, network and error callbacks fill the adapter through refreshData
 * and switch between the normal list, a full-page error view and a per-shop error view. Callers
 * must set currentQueryType before each queryFeeds call. shopList holds the selected shop id, or
 * nothing for the all-shops query. configResponse, customerDiscoverResponse and globalErrorType
 * feed the publish area, and the publish-complete broadcast and the shop picker result both
 * trigger reloads.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.m.common.component.BaseMerchantFragmentActivity;
import com.alipay.m.common.monitor.MonitorFactory;
import com.alipay.m.common.util.StringUtil;
import com.alipay.m.h5.api.MerchantH5Service;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.m.store.rpc.vo.model.ShopVO;
import com.alipay.m.store.service.ShopExtService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.Constant;
import com.lorrezo.android.app.storenews.rpc.manager.FeedRpcTaskCenter;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.comment.ClientPageInfo;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ShopCardListVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.CustomerDiscoverResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedDelResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.ShopInfoResponse;
import com.lorrezo.android.app.storenews.rpc.storm.container.FeedDeleteContainer;
import com.lorrezo.android.app.storenews.rpc.storm.container.FeedListContainer;
import com.lorrezo.android.app.storenews.rpc.storm.schedule.NearbyCustomerDiscoveryRpcWorker;
import com.lorrezo.android.app.storenews.rpc.storm.schedule.QueryDefaultConfigRpcWorker;
import com.lorrezo.android.app.storenews.rpc.storm.schedule.QueryFeedRelShopRpcWorker;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;
import com.lorrezo.android.bizcommon.basedatamng.common.helper.MerchantMiHelper;
import com.lorrezo.m.basedatacore.core.schedule.RpcManager;
import com.lorrezo.m.basedatacore.core.storm.Promise;
import com.lorrezo.m.basedatacore.core.storm.depot.DataRepository;
import com.lorrezo.m.basedatacore.core.storm.depot.FetchType;
import com.lorrezo.m.basedatacore.core.storm.exception.ContainerException;
import com.lorrezo.m.basedatacore.data.DataManager;
import com.lorrezo.m.basedatacore.utils.LogUtils;
import com.lorrezo.m.storenews.adapter.FeedsListAdapter;
import com.lorrezo.m.storenews.model.DataLoadTriggerType;
import com.lorrezo.m.storenews.util.APNoticePopDialogHelper;
import com.lorrezo.m.storenews.util.FeedListHandleUtils;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;
import com.lorrezo.m.storenews.util.PublishViewHandlerUtils;
import com.lorrezo.m.storenews.widget.PublishmentView.BadgeView;
import com.lorrezo.m.storenews.widget.recycleview.LoadMoreRecyclerView;
import com.lorrezo.m.ui.xiaomi.MerchantMiCustomizer;
import com.lorrezo.m.ui.xiaomi.MerchantMiTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户圈主页
 */

public class FeedListActivity extends BaseMerchantFragmentActivity {
    private static final String TAG = "FeedListActivity";
    public static final String SPACE_CODE = "BIZAPP_SHOPFEEDS_BANNER";
    /**
     * Error type given to showGlobalErrorView when no shop qualifies. It is also the value
     * globalErrorType keeps while that page is shown.
     */
    private static final int NO_VALIDE_SHOP = 29;

    private FeedsListAdapter mCurrentAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Returned to the pull-refresh view from canRefresh(). It is rewritten by isListTop each time
     * the list reports reaching its top, so pulling only starts from the top.
     */
    private boolean canRefresh = true;
    private Activity mActivity = null;
    /**
     * Shop ids sent as shopIds. It holds at most one id (from the intent or the picker), and it is
     * cleared for the all-shops query after a publish.
     */
    private List<String> shopList = new ArrayList<>();
    private APPullRefreshView mPullRefreshView;
    private MerchantMiTitleBar mTitleBar;
    private RelativeLayout shopSelect;
    private TextView shopTitle;
    /**
     * Shops handed to the shop picker; set from the intent's shop or from the picker's saved
     * result, and null before either.
     */
    private List<ShopVO> shopVOs;
    private BadgeView badgeView = null;
    /**
     * Read by queryFeeds when it builds the request and chooses the UI reaction, so every caller
     * sets it just before calling queryFeeds.
     */
    private DataLoadTriggerType currentQueryType = DataLoadTriggerType.PAGE_OPEN;
    private ShopExtService shopExtService = null;
    private FeedListHandleUtils feedListHandleUtils = null;
    private PublishViewHandlerUtils publishViewHandlerUtils = null;
    /**
     * -1 means no full-page error with state is shown. showGlobalErrorView sets it to
     * NO_VALIDE_SHOP or 17, and the normal and per-shop views reset it. onResume reads it to hide
     * the shop selector, and it is passed to handlePublishArea.
     */
    private int globalErrorType = -1;
    /**
     * Filled only by queryDefaultConfig, and customerDiscoverResponse only by the location RPC.
     * Both start on the first resume and can finish in either order, so handlePublishArea may see
     * either one still null.
     */
    private FeedConfigResponse configResponse = null;
    private CustomerDiscoverResponse customerDiscoverResponse = null;
    /**
     * Kept so onDestroy can remove the same listener that nearbyCustomerDiscovery registered.
     */
    private LBSLocationListener locationListener;
    /**
     * Paging cursor for LOAD_MORE requests. Its index is copied from pageInfoIndex whenever a feed
     * response reports more pages.
     */
    private ClientPageInfo loadMorePageInfo = new ClientPageInfo();
    private Intent intent = null;
    private String shopName="";
    /**
     * While either flag is true, the list's touch listener consumes every event, so the list
     * cannot scroll during a refresh or shop switch.
     */
    private boolean mIsRefreshing=false;
    private boolean mIsSwitching=false;

    APRelativeLayout pageLayout;
    private APFlowTipView mSubErrorView;
    private LoadMoreRecyclerView mRcvOrder;
    /**
     * Shops returned for the "shopFeed" scene on the first resume. More than one shows the shop
     * selector, and none leads to the no-shop error page.
     */
    List<ShopVO> validShop=new ArrayList<>();
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the setup calls matters. initBaseView must run before
        // PublishViewHandlerUtils is built, because it assigns mSubErrorView. showNormalView
        // touches mPullRefreshView and mRcvOrder, so it must come after their init calls. No feed
        // is queried here; onResume starts the first load.
        super.onCreate(savedInstanceState);
        shopExtService = (ShopExtService) AlipayMerchantApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(ShopExtService.class.getName());

        setContentView(R.layout.feeds_list_layout);
        mActivity = this;
        initBaseView();

        //初始工具类
        feedListHandleUtils = new FeedListHandleUtils(this);
        // Receives the error view found in initBaseView, which it uses for the publish area.
        publishViewHandlerUtils = new PublishViewHandlerUtils(this, mSubErrorView);
        initPullRefreshView();
        initRecyclerView();
        registerBroadCast();
        // validShop is still empty at this point, so the shop selector starts hidden.
        showNormalView();

        // Runs after initBaseView because it writes to shopTitle.
        initIntentParams();
        setPageSpmid(StoreNewsSpmID.STORENEWS_LIST_PAGE);
        feedListHandleUtils.registFloat();
    }

    /**
     * Pre-selects a shop only when the extras carry a non-empty "shopId" that the shop service
     * resolves. Otherwise shopList stays empty and shopVOs stays null. For example, a known id
     * leaves shopList holding that one id and the title showing its entity name.
     */
    private void initIntentParams() {
        intent  = getIntent();

        if (intent !=null && intent.getExtras() !=null ) {
            String shopId = intent.getExtras().getString("shopId");
            if (StringUtils.isNotEmpty(shopId)) {
                // Uses the service looked up in onCreate, which runs just before this call.
                ShopVO shopInfoByShopId = shopExtService.getShopInfoByShopId(shopId);

                if (shopInfoByShopId !=null) {
                    shopList.clear();
                    shopName = shopInfoByShopId.getEntityName();
                    shopTitle.setText(shopName);
                    shopList.add(shopId);

                    shopVOs = new ArrayList<>();
                    shopVOs.add(shopInfoByShopId);
                }
            }
        }
    }

    /**
     * 注册发布完成广播
     */
    private void registerBroadCast() {
        // Listens on the local broadcast manager, so only broadcasts sent in-process reach this
        // receiver. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.PUBLISH_COMPLATE_ACTION);
        mReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if( intent.getAction().equals(Constant.PUBLISH_COMPLATE_ACTION)){
                    // After a publish, the page returns to the all-shops view: the title is reset,
                    // shopList is cleared, and the feeds are reloaded as a pull refresh. With that
                    // type, an empty result leaves the current items in place.
                    shopTitle.setText("全部门店");
                    setCurrentQueryType(DataLoadTriggerType.PULL_REFRESH);
                    shopList.clear();
                    mTitleBar.startProgressBar();
                    queryFeeds();
                    LocalDataCenterHelper instance = LocalDataCenterHelper.getInstance();
                    // The notice dialog appears only while the stored flag is null. Storing "1"
                    // right after showing it keeps it from appearing on later publishes.
                    String flag = instance.getMaskSwitch(Constant.ONCE_PUBLISH_SUCCESS);
                    if (flag == null) {
                        APNoticePopDialogHelper helper = new APNoticePopDialogHelper(mActivity);
                        helper.showAlertDialog(null, getString(R.string.once_publish_success), "知道了",null, null);
                        instance.putMaskSwitch(Constant.ONCE_PUBLISH_SUCCESS, "1");
                    }
                }
            }
        };

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Description:  初始化界面
     */
    private void initBaseView() {
        // Looks up the page views. shopSelect opens the picker with the current shopVOs, and
        // onActivityResult handles the result under FeedListHandleUtils.SELECT_STORE_REQUEST_CODE.
        pageLayout = (APRelativeLayout) findViewById(R.id.page_layout);
        shopSelect  = (RelativeLayout) findViewById(R.id.shop_select)  ;
        shopSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedListHandleUtils is created after this listener is set, but it is only read
                // on click, by which time onCreate has assigned it.
                feedListHandleUtils.gotoShoplist(shopVOs);

            }
        });
        shopTitle = (TextView) findViewById(R.id.m_title_center_title);
        mSubErrorView = (APFlowTipView) (findViewById(R.id.feed_sub_error));

        initTitleBar();
    }

    /**
     * Description: 初始化标题
     */
    private void initTitleBar() {
        // The right "nearby" button is added only when the locally stored default config has a
        // non-blank shopNearFeedEntranceUrl in extInfos. That check happens once, at creation, in
        // the code shown.
        mTitleBar = (MerchantMiTitleBar) findViewById(R.id.main_titleBar);
        FeedConfigResponse defaultConfigFromLocal = LocalDataCenterHelper.getInstance().getDefaultConfigFromLocal();
        if(defaultConfigFromLocal !=null && defaultConfigFromLocal.extInfos !=null ){
            // Final so the click listener can capture it.
            final String shopNearFeedEntranceUrl = defaultConfigFromLocal.extInfos.get("shopNearFeedEntranceUrl");
            if(StringUtil.isNotBlank(shopNearFeedEntranceUrl)){
                mTitleBar.setRightButtonIcon(getResources().getDrawable(R.drawable.icon_nearby_red));
                mTitleBar.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MerchantH5Service service =  ((MerchantH5Service)AlipayMerchantApplication.getInstance()
                                .getMicroApplicationContext().findServiceByInterface(MerchantH5Service.class.getName()));
                        Bundle bundle = new Bundle();
                        bundle.putString("u",shopNearFeedEntranceUrl);
                        bundle.putString("st","YES");
                        bundle.putString("sp","YES");
                        service.startPage(mApp,bundle);
                    }
                });

            }
        }

        // The menu's visibility comes from MerchantMiHelper for this page. When the helper returns
        // an empty URL for the click target, a fixed fallback address is used.
        mTitleBar.setMerchantMiCustomizer(new MerchantMiCustomizer("30000029" ,StoreNewsSpmID.STORENEWS_LIST_PAGE) {
            @Override
            public boolean showMiMenu() {
                return  MerchantMiHelper.getInstance().judgeMiShow("30000029" ,StoreNewsSpmID.STORENEWS_LIST_PAGE);
            }

            @Override
            public String getMiUrlWhenClick() {
                //点击之后打开的地址
                String miOpenUrl = MerchantMiHelper.getInstance().getMiOpenUrl("30000029",StoreNewsSpmID.STORENEWS_LIST_PAGE);
                return  TextUtils.isEmpty(miOpenUrl) ? "http://crmhome.alipay.com/support/alime.htm?from=58CJzupL62" : miOpenUrl ;
            }
        });

        mTitleBar.addMiMenu(MerchantMiTitleBar.STYLE_RED,MerchantMiTitleBar.POSITION_RIGHT);

    }

    /**
     * Full-page error: hides the shop selector and the list and shows the tip view.
     * globalErrorType is reset to -1 first, so only NO_VALIDE_SHOP and 17 leave a non-(-1) value
     * behind. Other types, such as 16 and 18, leave it at -1. The wifi icon set before the switch
     * is replaced for types 29 and 17.
     */
    private void showGlobalErrorView(String title, String subTitle, int errorType) {
        globalErrorType =-1;
        mSubErrorView.setVisibility(View.VISIBLE);
        mSubErrorView.setBackgroundColor(getResources().getColor(com.alipay.m.commonui.R.color.merchant_main_bg_fragment));
        mSubErrorView.resetFlowTipType(errorType);

        mSubErrorView.getIcon().setImageResource(R.drawable.icon_wifi);
        mSubErrorView.setNoAction();
        mSubErrorView.getActionButton().setTextColor(Color.parseColor("#3E78B3"));
        mSubErrorView.setTips(title);
        mSubErrorView.setSubTips(subTitle);

        shopSelect.setVisibility(View.GONE);
        mRcvOrder.setVisibility(View.GONE);
        switch (errorType){
            case 16:
                mSubErrorView.getIcon().setImageResource(R.drawable.icon_wifi);
                // The retry action re-runs queryFeeds with whatever currentQueryType is still set
                // from the failed attempt.
                mSubErrorView.setAction("再试一次",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryFeeds();
                    }
                });
                break;
            case NO_VALIDE_SHOP:
                globalErrorType =NO_VALIDE_SHOP;
                mSubErrorView.getIcon().setImageResource(R.drawable.flow_empty);
                // Hands the error view to the helper, which sets up its action for this case.
                feedListHandleUtils.gotoStoreManage(mSubErrorView);
                break;
            case 17:
                mSubErrorView.getIcon().setImageResource(R.drawable.flow_empty);
                globalErrorType =17;
                // The publish area is refreshed with globalErrorType already set to 17, so the
                // helper sees the empty-feed state.
                publishViewHandlerUtils.handlePublishArea(customerDiscoverResponse,configResponse,globalErrorType,false);

                mSubErrorView.setAction("发布", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle =new Bundle();
                        AlipayMerchantApplication.getInstance().getMicroApplicationContext().startApp("30000013", "40000998",bundle);
                        MonitorFactory.behaviorClick(mActivity, StoreNewsSpmID.STORENEWS_LIST_PAGE_SEND_BUTTON);
                         }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Error shown inside a single-shop view. Unlike the full-page version, it keeps the shop
     * selector and pull-refresh visible so the user can pick another shop or pull again; only the
     * list is hidden. globalErrorType is reset, so onResume keeps the selector visible.
     */
    private void  showSubShopErrorView(String title, String subTitle, int errorType){
        globalErrorType =-1;
        shopSelect.setVisibility(View.VISIBLE);
        mPullRefreshView.setVisibility(View.VISIBLE);
        mRcvOrder.setVisibility(View.GONE);

        mSubErrorView.setVisibility(View.VISIBLE);
        mSubErrorView.resetFlowTipType(errorType);
        mSubErrorView.setNoAction();
        mSubErrorView.getActionButton().setTextColor(Color.parseColor("#3E78B3"));
        switch (errorType){
            case 16:
                mSubErrorView.getIcon().setImageResource(R.drawable.icon_wifi);
                mSubErrorView.setAction("再试一次",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryFeeds();
                    }
                });
                break;
            case 17:
                mSubErrorView.getIcon().setImageResource(R.drawable.flow_empty);
                break;

            default:
                break;

        }
        mSubErrorView.setTips(title);
        mSubErrorView.setSubTips(subTitle);

    }

    /**
     * Shows the selector only for more than one valid shop. For example, with one shop there is
     * nothing to switch to, so it stays hidden. Each successful feed response calls this before
     * its empty-result checks, which may then replace it with an error view.
     */
    private void showNormalView() {
        if(validShop !=null && validShop.size()>1){
            shopSelect.setVisibility(View.VISIBLE);
        }else{
            shopSelect.setVisibility(View.GONE);
        }

        mPullRefreshView.setVisibility(View.VISIBLE);
        mRcvOrder.setVisibility(View.VISIBLE);
        mSubErrorView.setVisibility(View.GONE);
        globalErrorType = -1;
    }

    /**
     * Description: 初始化页面下拉刷新控件
     */
    private void initPullRefreshView() {
        mPullRefreshView = (APPullRefreshView) findViewById(R.id.pull_refresh_view);
        mPullRefreshView.setRefreshListener(new APPullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared again by finishPullRefresh, which runs from commonHandler when the feed
                // query succeeds or fails.
                mIsRefreshing =true;
                setCurrentQueryType(DataLoadTriggerType.PULL_REFRESH);
                queryFeeds();
            }

            @Override
            public APOverView getOverView() {
                //获取自定义的APOverView对象
                APOverView overView = (APOverView) LayoutInflater.from(mActivity)
                        .inflate(com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, null);
                overView.getNormalShadowView().setVisibility(View.INVISIBLE);
                overView.getLoadingShadowView().setVisibility(View.INVISIBLE);
                return overView;
            }

            @Override
            public boolean canRefresh() {
                return canRefresh;
            }
        });
    }

    /**
     * Ends the pull animation and releases the touch lock set in onRefresh.
     */
    private void finishPullRefresh() {
        if (mPullRefreshView != null) {
            mPullRefreshView.refreshFinished();
            mIsRefreshing = false;
        }
    }

    /**
     * Description: 初始化RecyclerView
     */
    private void initRecyclerView() {
        mRcvOrder = (LoadMoreRecyclerView) findViewById(R.id.rcv_order);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRcvOrder.setLayoutManager(mLinearLayoutManager);
        // Delete and related-shop taps from list items are forwarded to onDeleteFeed and
        // onQueryFeedRelShop with the item's adapter position.
        mCurrentAdapter = new FeedsListAdapter(this, new FeedsListAdapter.OnWidgetListener() {

            @Override
            public void OnDeleteFeedCallback(int position, MappFeed feed) {
                onDeleteFeed(feed, position);
            }

            @Override
            public void OnShowFeedShopListCallback(int position, MappFeed feed) {
                onQueryFeedRelShop(feed);
            }
        });
        mRcvOrder.setAdapter(mCurrentAdapter);
        mRcvOrder.notifyDataSetChanged();
        // Load-more stays off until a feed response reports hasMore with a non-empty list.
        mRcvOrder.setAutoLoadMoreEnable(false);
        mRcvOrder.setFooterEnable(false);
        mRcvOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so the list cannot be scrolled while a
                // refresh or shop switch is pending.
                if (mIsRefreshing || mIsSwitching) {//当列表未处理完成时，不允许滑动列表
                    return true;
                }
                return false;
            }
        });

        mRcvOrder.setOnTopAndButtomListener(new LoadMoreRecyclerView.TopAndButtomListener() {
            @Override
            public void onLoadMore() {
                setCurrentQueryType(DataLoadTriggerType.LOAD_MORE);
                queryFeeds();
            }

            @Override
            public void onListTop() {
                // The boolean result is dropped; only the canRefresh side effect matters here.
                isListTop();
            }
        });
    }


    private void setCurrentQueryType(DataLoadTriggerType type) {
        currentQueryType = type;
    }

    private DataLoadTriggerType getCurrentQueryType() {
        return currentQueryType;
    }

    /**
     * True only when the first visible item is at position 0 and its top edge sits exactly on the
     * list's top padding. For example, a list scrolled down by even one pixel gives false, which
     * disables pull-to-refresh.
     */
    private boolean isListTop() {
            // 滚到最顶部了，就让他支持下拉; 否则不支持.
            canRefresh =
                    mLinearLayoutManager.findFirstVisibleItemPosition() == 0
                            && mRcvOrder.getChildAt(0).getTop() == mRcvOrder.getPaddingTop();
            return canRefresh;
    }

    /**
     * Makes the shop lookup and the three initial requests run only on the first onResume. Later
     * resumes only refresh the selector and the float view.
     */
    private boolean isCheck=false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCheck) {
            isCheck = true;
            // Looks the service up again in case it is null at this point.
            if (shopExtService == null) {
                shopExtService = (ShopExtService) AlipayMerchantApplication.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(ShopExtService.class.getName());
            }
            validShop = shopExtService.getShopListByScene("shopFeed");
            // With at least one valid shop, the feed, config and nearby-customer requests start
            // together. Their callbacks finish in any order.
            if(validShop != null && validShop.size() >= 1){
                setCurrentQueryType(DataLoadTriggerType.PAGE_OPEN);
                queryFeeds();
                queryDefaultConfig();
                nearbyCustomerDiscovery();
            }
        }

        // Runs on every resume. With more than one shop, the selector hides while a full-page
        // error with state is shown. For example, three shops with globalErrorType 17 give a
        // hidden selector. With no shops, the no-shop page is shown.
        if (validShop != null && validShop.size() >1 ){
            if(globalErrorType != -1 ){
                shopSelect.setVisibility(View.GONE);
            }else{
                shopSelect.setVisibility(View.VISIBLE);
            }
        }else{
            shopSelect.setVisibility(View.GONE);
            if(validShop ==null || validShop.size() <1){
                showGlobalErrorView("暂无上架门店", "店铺动态仅向已上架的门店开放,你还未上架任何门店", NO_VALIDE_SHOP);
            }

        }

        feedListHandleUtils.showFloatView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes the badge view from the page layout when one has been set.
        if (badgeView != null) {
            pageLayout.removeView(badgeView);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, or with other codes, are dropped and not passed to super.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case FeedListHandleUtils.SELECT_STORE_REQUEST_CODE:

                    // A new empty list replaces the old one, so the previous selection is dropped
                    // even when no saved key comes back. In that case the all-shops request is
                    // sent while the title stays unchanged.
                    shopList = new ArrayList<>();
                    LocalDataCenterHelper instance = LocalDataCenterHelper.getInstance();
                    if(data.getStringExtra("localSaveKey") !=null){
                        // Only the first returned shop is used. An empty saved list means "all
                        // shops": shopList stays empty and the title is reset.
                        shopVOs = instance.getShopVO(data.getStringExtra("localSaveKey"));

                        if(shopVOs !=null && shopVOs.size()>0){
                            shopList.add(shopVOs.get(0).entityId);
                            shopTitle.setText(shopVOs.get(0).getEntityName());
                        }else if(shopVOs !=null && shopVOs.size()==0 ){
                            shopTitle.setText("全部门店");
                        }
                    }
                    // The reload runs as SHOP_SWITCH, which replaces the list even with an empty
                    // result and, if it is empty, shows the per-shop empty view.
                    setCurrentQueryType(DataLoadTriggerType.SHOP_SWITCH);
                    queryFeeds();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // Pairs with the registration in registerBroadCast.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        if (locationListener != null) {
            // Stops the location updates started by nearbyCustomerDiscovery.
            LBSLocationManagerProxy.getInstance().removeUpdates(this, locationListener);
        }
    }

    /**
     * True only for a non-null card list whose feedList has at least one entry.
     */
    private boolean isListValide(ShopCardListVO shopCardListVO) {
        return shopCardListVO != null && shopCardListVO.feedList != null && shopCardListVO.feedList.size() > 0;
    }


    /**
     * 获取动态信息
     *
     * 各类型业务逻辑处理:
     *  (1) 页面打开
     *	（2）下拉刷新
     *	（3）加载更多
     *	（4）切换门店
     */
    private void queryFeeds() {
        // Builds the request and sets up the UI for the trigger type. It then fetches through
        // DataRepository with cache-then-network, and the Promise callbacks update the adapter and
        // views.
        FeedQueryRequest feedQueryRequest = new FeedQueryRequest();
        // Captured as a final local so each callback reacts to the type of its own request, even
        // if another call changes currentQueryType before the response arrives.
        final DataLoadTriggerType currentLoadingType = getCurrentQueryType();
        boolean isShowloading = false;
        switch (currentLoadingType) {
            case PAGE_OPEN:
                mTitleBar.startProgressBar();
                isShowloading = true;
                // 页面打开时同样进入切换状态
            case SHOP_SWITCH:
                mIsSwitching  =true;
                mRcvOrder.setFooterEnable(false);
                mRcvOrder.notifyMoreFinish(false);
                mTitleBar.startProgressBar();
                break;
            case PULL_REFRESH:

                break;
            case LOAD_MORE:
                // LOAD_MORE sends the saved page cursor with the current shop filter.
                if (loadMorePageInfo == null) {
                    return;
                }
                feedQueryRequest.pageInfo = loadMorePageInfo;
                feedQueryRequest.shopIds = new ArrayList<>();
                feedQueryRequest.shopIds = shopList;
                break;
            default:
                break;
        }
        // The three first-page triggers start from a fresh ClientPageInfo and disable load-more.
        // If no shop is selected, shopIds is set to a non-null empty list and the loading flag
        // passed to FeedListContainer is turned on.
        if (currentLoadingType == DataLoadTriggerType.PAGE_OPEN
                || currentLoadingType == DataLoadTriggerType.SHOP_SWITCH
                || currentLoadingType == DataLoadTriggerType.PULL_REFRESH) {
            mRcvOrder.setAutoLoadMoreEnable(false);
            mRcvOrder.setFooterEnable(false);
            feedQueryRequest.pageInfo = new ClientPageInfo();
            feedQueryRequest.shopIds = shopList;
            if (feedQueryRequest.shopIds == null || feedQueryRequest.shopIds.size() <= 0) {
                feedQueryRequest.shopIds = new ArrayList<>();
                isShowloading = true;
            }
        }

        Promise promise = new Promise()
                .doNetwork(new Promise.OnResponse<FeedsListResponse>() {
                    @Override
                    public void onResponseSuccess(FeedsListResponse data) {
                        List<MappFeed> mappFeeds = new ArrayList<MappFeed>();
                        // A null or empty shopCardListVO leaves mappFeeds empty. refreshData then
                        // empties the adapter on page open and shop switch and leaves it as it was
                        // otherwise, and the empty-state views below decide what is shown.
                        if (isListValide(data.shopCardListVO)) {
                            mappFeeds = data.shopCardListVO.feedList;
                        }
                        // commonHandler disables load-more and the footer, stops the progress bar
                        // and ends pull refresh. The hasMore check below then re-enables paging,
                        // so these two steps must keep this order.
                        commonHandler("QueryFeedList");

                        // The normal view is shown first, and the empty-result branches below may
                        // replace it with an error view.
                        showNormalView();

                        feedListHandleUtils.showRpcResultAlert(mActivity, data);
                        refreshData(mappFeeds,currentLoadingType);

                        // Empty results show a full-page error on page open and the per-shop error
                        // on shop switch. A non-empty pull refresh redraws the publish area, and a
                        // finished load-more closes the footer.
                        switch (currentLoadingType) {
                            case PAGE_OPEN:
                                if(mappFeeds.size() <=0){
                                    showGlobalErrorView("没有门店动态","", 17 );
                                }
                                break;

                            case SHOP_SWITCH:
                                if(mappFeeds.size() <=0){
                                    showSubShopErrorView("选择的门店暂无动态","多发动态可以帮助门店积累人气哦", 17 );
                                }
                                break;
                            case PULL_REFRESH:
                                //下拉刷新且存在动态时，重新处理发布区域
                                if(mappFeeds.size() >0){
                                    publishViewHandlerUtils.handlePublishArea(customerDiscoverResponse,configResponse, globalErrorType,false);
                                }
                                break;

                            case LOAD_MORE:
                                mRcvOrder.notifyMoreFinish(false);
                                break;
                            default:
                                break;
                        }


                        // Releases the touch lock set when the page opens or a shop is switched.
                        mIsSwitching=false;
                        //判断是否继续加载
                        if (!isListValide(data.shopCardListVO) || !data.shopCardListVO.hasMore) {
                            mRcvOrder.setAutoLoadMoreEnable(false);
                            mRcvOrder.setFooterEnable(false);
                        } else {
                            mRcvOrder.setAutoLoadMoreEnable(true);
                            mRcvOrder.setFooterEnable(true);
                            loadMorePageInfo.index = data.shopCardListVO.pageInfoIndex;
                        }



                    }
                }).doCache(new Promise.OnResponse<FeedsListResponse>() {
                    @Override
                    public void onResponseSuccess(FeedsListResponse data) {
                        // Cached data is shown only on page open and only when it holds feeds. The
                        // network callback later replaces it with the fresh list.
                        if (currentLoadingType == DataLoadTriggerType.PAGE_OPEN &&
                                isListValide(data.shopCardListVO)) {
                            refreshData(data.shopCardListVO.feedList,currentLoadingType);
                        }
                    }
                }).doError(new Promise.OnError() {
                    @Override
                    public void onResponseError(ContainerException exception) {

                        // 把对话框、进度条等消除掉。
                        commonHandler("QueryFeedList");
                        mIsSwitching=false;

                        // The RPC response is read back from the exception. A non-null response
                        // whose status is not FeedRpcTaskCenter.RPC_STATUS_FAIL takes the
                        // connection-error branch. A null or failed response takes the alert
                        // branch.
                        FeedsListResponse response = (FeedsListResponse) exception.getRpcResponse();
                        if (response != null && response.status != FeedRpcTaskCenter.RPC_STATUS_FAIL) {
                            switch (currentLoadingType) {
                                case PAGE_OPEN:
                                    // On page open, a hidden list gets the full-page retry view.
                                    // If items are already on screen, only a toast appears and
                                    // they stay.
                                    if (!mRcvOrder.isShown()) {
                                        showGlobalErrorView("网络无法连接","请检查你的手机是否联网", 16);
                                    } else {
                                        feedListHandleUtils.showToast(FeedListActivity.this, null);
                                    }
                                    break;
                                case PULL_REFRESH:
                                    feedListHandleUtils.showToast(FeedListActivity.this, null);
                                    break;
                                default:
                                    showGlobalErrorView("网络无法连接","请检查你的手机是否联网",16);
                                    break;
                            }

                        } else {
                            //用户态一级异常弹窗/提示
                            feedListHandleUtils.showRpcResultAlert(mActivity, response);
                            // Shows the response's alert first, then an error view or a second
                            // alert depending on whether the list is shown.
                            switch (currentLoadingType) {
                                case PAGE_OPEN:
                                    if (mRcvOrder.isShown()) {
                                        showGlobalErrorView("网络繁忙，请稍候再试","",18);
                                    } else {
                                        feedListHandleUtils.showRpcResultAlert(FeedListActivity.this, null);
                                    }
                                    break;
                                default:
                                    showGlobalErrorView("网络繁忙，请稍候再试","",18);
                                    break;
                            }

                        }
                    }
                });
        // FeedListContainer receives the request and the loading flag. CacheNetwork lets both the
        // doCache and doNetwork callbacks run for this request.
        DataRepository.getInstance()
                .get(new FeedListContainer(feedQueryRequest, isShowloading), promise, FetchType.CacheNetwork);

    }

    /**
     * On pull refresh or load-more an empty list is ignored, and the existing items stay on screen.
     * Page open and shop switch always replace the list, so no feeds of another shop stay behind;
     * a non-empty result replaces the list (or is appended, on LOAD_MORE).
     */
    private void refreshData(List<MappFeed> mappFeeds, DataLoadTriggerType currentLoadingType) {
        // The branch is entered with an empty list only for PAGE_OPEN and SHOP_SWITCH.
        if(mappFeeds.size() >0 || currentLoadingType == DataLoadTriggerType.PAGE_OPEN
                || currentLoadingType == DataLoadTriggerType.SHOP_SWITCH){

            //加载更多时追加，刷新或切换门店时替换
            if(currentLoadingType == DataLoadTriggerType.LOAD_MORE) {
                mCurrentAdapter.addData(mappFeeds);
            }else{
                mCurrentAdapter.setData(mappFeeds);
            }

            // Both the adapter and the load-more list are notified, so the list's wrapper also
            // picks up the new data.
            mCurrentAdapter.notifyDataSetChanged();
            mRcvOrder.notifyDataSetChanged();
        }
    }

    /**
     * Shared cleanup for the RPC callbacks keyed by request name. Every key dismisses the progress
     * dialog. "QueryFeedList" also resets the footer, progress bar and pull refresh, and
     * "QueryFeedRelShop" adds a failure dialog. The config and nearby keys do nothing more.
     */
    private void commonHandler(String key) {
        dismissProgressDialog();
        switch (key) {
            case "QueryFeedList":
                mRcvOrder.setAutoLoadMoreEnable(false);
                mRcvOrder.setFooterEnable(false);
                mTitleBar.stopProgressBar();
                finishPullRefresh();
                break;
            case "QueryFeedRelShop":
                APNoticePopDialogHelper helper = new APNoticePopDialogHelper(mActivity);
                helper.showAlertDialog(null, "获取关联门店失败,请稍后再试!", "知道了",null, null);
                break;
            case "QueryDefaultConfig":
                break;
            case "NearbyCustomerDiscovery":
                break;
            default:
                break;
        }
    }


    //删除动态
    public void onDeleteFeed(MappFeed mappFeed, final int position) {
        // The dialog is dismissed in both the success and error callbacks.
        showProgressDialog("加载中");
        Promise promise = new Promise()
                .doNetwork(new Promise.OnResponse<FeedDelResponse>() {
                    @Override
                    public void onResponseSuccess(FeedDelResponse data) {
                        dismissProgressDialog();
                        // Removes the item at the position captured from the adapter callback,
                        // then animates just that row.
                        mCurrentAdapter.remove(position);
                        mRcvOrder.notifyItemRemoved(position);
                        // When the last feed is removed, the empty view depends on the filter:
                        // with no selected shop, the full-page view is shown; otherwise the
                        // per-shop view is shown.
                        if(mCurrentAdapter.getItemCount() <=0){
                            if (shopList.size() <=0) {
                                showGlobalErrorView("暂无门店动态","多发动态可以帮助门店积累人气哦", 17);
                            } else {
                                showSubShopErrorView("选择的门店暂无动态","多发动态可以帮助门店积累人气哦", 17);
                            }
                        }
                        LogUtils.d(TAG, "onDeleteFeed  => success");
                    }
                }).doError(new Promise.OnError() {
                    @Override
                    public void onResponseError(ContainerException exception) {
                        dismissProgressDialog();
                        LogUtils.d(TAG, "onDeleteFeed => failed.");
                        Toast toast = Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                });


        // NetworkOnly skips the cache, so only the network or error callback runs.
        DataRepository.getInstance()
                .get(new FeedDeleteContainer(mappFeed, position), promise, FetchType.NetworkOnly);
    }

    //查询动态关联门店
    public void onQueryFeedRelShop(MappFeed mappFeed) {
        // Looks up the shops linked to a feed and opens the shop list page with their ids. A
        // successful reply with no ids only closes the dialog.
        showProgressDialog("加载中");
        new QueryFeedRelShopRpcWorker(mappFeed.feedId)
                .execute(new RpcManager.RpcResponseListener<ShopInfoResponse>() {
                    @Override
                    public void onSuccess(ShopInfoResponse result) {
                        dismissProgressDialog();
                        if (result != null && result.shopIds != null && result.shopIds.size() > 0) {
                            // 跳转门店列表页面
                            feedListHandleUtils.gotoShopListPage(result.shopIds);
                        }
                    }

                    @Override
                    public void onFail(RpcException rpcException) {
                        // Failures and fatal errors both show the shared failure dialog through
                        // commonHandler.
                        commonHandler("QueryFeedRelShop");
                    }

                    @Override
                    public void onFatal(Throwable throwable) {
                        commonHandler("QueryFeedRelShop");
                    }
                });
    }


    public void queryDefaultConfig() {
        // Fetches the "FEED_CONFIG" settings. On success it keeps them in configResponse, stores
        // them as JSON in DataManager under STORE_NEWS_FEED_CONFIG_RESPONSE, and redraws the
        // publish area with whatever nearby-customer data has arrived so far.
        new QueryDefaultConfigRpcWorker("FEED_CONFIG")
                .execute(new RpcManager.RpcResponseListener<FeedConfigResponse>() {

                    @Override
                    public void onSuccess(FeedConfigResponse result) {
                        dismissProgressDialog();
                        configResponse = result;
                        DataManager.getInstance().put(Constant.STORE_NEWS_FEED_CONFIG_RESPONSE, JSON.toJSONString(configResponse), true);
                        publishViewHandlerUtils.handlePublishArea(customerDiscoverResponse,configResponse, globalErrorType,false);
                    }

                    @Override
                    public void onFail(RpcException rpcException) {
                        // Failures only dismiss the progress dialog; configResponse keeps its
                        // previous value.
                        commonHandler("QueryDefaultConfig");
                    }

                    @Override
                    public void onFatal(Throwable throwable) {
                        commonHandler("QueryDefaultConfig");
                    }
                });
    }


    public void nearbyCustomerDiscovery() {
        // Each location update starts a new NearbyCustomerDiscoveryRpcWorker request. Its result
        // replaces customerDiscoverResponse and redraws the publish area, the only caller shown
        // that passes true as the last argument.
        LBSLocationManagerProxy lbsLocationManagerProxy = LBSLocationManagerProxy.getInstance();
        if (lbsLocationManagerProxy != null) {
            // The listener is removed in onDestroy.
            lbsLocationManagerProxy.requestLocationUpdates(this, locationListener = new LBSLocationListener() {

                @Override
                public void onLocationUpdate(LBSLocation lbsLocation) {
                    LogCatLog.e(TAG, "the location is :" + lbsLocation.getAdCode() + "," + lbsLocation.getLongitude() + "," + lbsLocation.getLatitude() + "," + lbsLocation.getAddress());

                    // The worker gets the area code and a "longitude,latitude" string. For
                    // example, longitude 120.1 and latitude 30.2 give "120.1,30.2".
                    new NearbyCustomerDiscoveryRpcWorker(lbsLocation.getAdCode(),lbsLocation.getLongitude() + "," + lbsLocation.getLatitude())
                            .execute(new RpcManager.RpcResponseListener<CustomerDiscoverResponse>() {

                                @Override
                                public void onSuccess(CustomerDiscoverResponse result) {
                                    customerDiscoverResponse = result;
                                    publishViewHandlerUtils.handlePublishArea(customerDiscoverResponse,configResponse,globalErrorType,true);
                                }

                                @Override
                                public void onFail(RpcException rpcException) {
                                    commonHandler("NearbyCustomerDiscovery");
                                }

                                @Override
                                public void onFatal(Throwable throwable) {
                                    commonHandler("NearbyCustomerDiscovery");
                                }
                            });
                }

                @Override
                public void onLocationFailed(int errorCode) {
                    // A failed fix is only logged; the publish area keeps the data it already has.
                    LogCatLog.e(TAG, "location fails");
                }

            });

        }
    }



}
