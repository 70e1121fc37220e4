/*
 * Lets a user start writing a shop feed post, but only after two checks pass. On the first resume
 * it asks the shop service for the shops under the scene "shopFeed". If there are none, it shows
 * an error view; otherwise it shows a progress dialog and sends an async config request. The
 * callback stores the config locally, then either shows a daily-quota error or adds
 * PublishmentFragment as the editor. Key events and activity results go to that fragment only
 * after it exists, so the order is: shop check, config response, editor.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.m.appcenter.extservice.AppCenterExtService;
import com.alipay.m.framework.common.asynctask.NetworkService;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.m.store.rpc.vo.model.ShopVO;
import com.alipay.m.store.service.ShopExtService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.manager.CommonUiCallback;
import com.lorrezo.android.app.storenews.rpc.manager.FeedRpcTaskCenter;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedConfigRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishmentActivity extends DialogBaseFragmentActivity implements FragmentManager.OnBackStackChangedListener, TrackPageConfig {
    /**
     * Flow tip types passed to showGlobalErrorView and matched in its switch; the literals 16 and
     * 18 are used as types there too.
     */
    private static final int NO_VALIDE_SHOP = 29;
    private static final int NO_VALIDE_QUOTE = 30;

    /**
     * Replaced in onResume by whatever getShopListByScene returns, which may be null.
     */
    List<ShopVO> validShop = new ArrayList<>();

    protected AUTitleBar mTitleBar;
    private Activity mContext = null;
    private APFlowTipView mSubErrorView;
    /**
     * Stays null until a successful config response with validFeedShop true adds the editor.
     */
    private PublishmentFragment mPublishFragment = null;
    private ShopExtService shopExtService = null;
	/**
	 * Set on the first onResume so the shop check and config request run once per activity
	 * instance, not each time it returns to the foreground.
	 */
	private boolean isCheck = false;


    // 声明一个处理单元
    private CommonUiCallback queryDefaultConfigCallBack = null;

    public void onBackStackChanged() {

    }

    @Override
    public String getPageSpmId() {
        return StoreNewsSpmID.STORENEWS_SEND_PAGE;
    }

    @Override
    public Map<String, String> getExtParam() {
        return null;
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    public AUTitleBar getTitltBar() {
        return mTitleBar;
    }


    /**
     * The fragment gets the event first; if it returns true, the event is consumed and the default
     * handling in super is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 如果是发布页面，则通知处理
        if (mPublishFragment != null && mPublishFragment.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that
        // created the activity.
        setIntent(intent);
        processExtraData();
    }

    private void processExtraData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tp_publishment_activity);
        mContext = this;
        mSubErrorView = (APFlowTipView) findViewById(R.id.feed_sub_error);

        // onResume calls this service without a null check, so it has to be resolved here, before
        // the first resume.
        shopExtService = (ShopExtService)AlipayMerchantApplication
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ShopExtService.class.getName());
        mTitleBar = (AUTitleBar) findViewById(R.id.title_bar);
        setPageSpmid(StoreNewsSpmID.STORENEWS_SEND_PAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!isCheck){
            isCheck =true;
            // Example: an empty or null list shows the NO_VALIDE_SHOP error and sends no request;
            // one shop or more goes on to queryDefaultConfig.
            validShop= shopExtService.getShopListByScene("shopFeed");
            if(validShop==null||validShop.size() <1){
                showGlobalErrorView("不能发动态","暂无可用门店，该功能仅向可用门店开放",NO_VALIDE_SHOP);
            }else{
                queryDefaultConfig();
            }
        }
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the editor is added are handled only by super.
        if (mPublishFragment != null) {
            mPublishFragment.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Resets the view to a common state first: title bar and tip view visible, default icon, no
     * action. Each case then swaps the icon or adds a button, and the tip texts are set last.
     */
    private void showGlobalErrorView(String tips, String subTips, int type) {
        mTitleBar.setVisibility(View.VISIBLE);
        mSubErrorView.setVisibility(View.VISIBLE);
        mSubErrorView.setBackgroundColor(getResources().getColor(com.alipay.m.commonui.R.color.merchant_main_bg_fragment));
        mSubErrorView.resetFlowTipType(type);
        mSubErrorView.getIcon().setImageResource(R.drawable.icon_wifi);
        mSubErrorView.setNoAction();
        // Set before the switch so the colour also applies to any action a case adds below.
        mSubErrorView.getActionButton().setTextColor(Color.parseColor("#3E78B3"));
        switch (type) {
            case 16:
                mSubErrorView.getIcon().setImageResource(R.drawable.icon_wifi);
                // The retry shows the progress dialog again and sends a new request with a new
                // callback.
                mSubErrorView.setAction("再试一次",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //   还是重新调用一次请求
                                queryDefaultConfig();
                            }
                        });
                break;
            case NO_VALIDE_SHOP:{
                mSubErrorView.getIcon()
                        .setImageResource(R.drawable.flow_empty);
                AppCenterExtService appCenterExtService = (AppCenterExtService) (AlipayMerchantApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppCenterExtService.class.getName()));
                // The button is added only when the app center service exists and finds that app;
                // otherwise the view keeps no action.
                if (appCenterExtService != null && appCenterExtService.findAppCenterVOById("20150907154911") != null) {
                    mSubErrorView.setAction("门店管理", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            AlipayMerchantApplication.getInstance().getMicroApplicationContext().startApp("30000029", "20150907154911", bundle);
                            // Closes this screen after starting the other app.
                            finish();
                        }
                    });
                }
                break;
            }
            case NO_VALIDE_QUOTE: {
                mSubErrorView.getIcon()
                        .setImageResource(R.drawable.flow_empty);
                break;
            }
            default:
                break;
        }

        mSubErrorView.setTips(tips);
        mSubErrorView.setSubTips(subTips);
    }

    // 查询动态发布的默认配置
    public void queryDefaultConfig() {
        // Dismissed as the first step of handleRpcResponse.
        showProgressDialog("加载中");
        FeedConfigRequest feedConifRequest = new FeedConfigRequest();
        feedConifRequest.bizCode = "FEED_CONFIG";
        // A new callback is made on each call and replaces the one held in the field.
        queryDefaultConfigCallBack = new QueryDefaultConfigCallBack(mContext, FeedRpcTaskCenter.RPC_QUERY_FEED_CONFIG);
        NetworkService.doAsyncJob(true, FeedRpcTaskCenter.getInstance().queryFeedConfig(feedConifRequest), queryDefaultConfigCallBack);
    }

    private class QueryDefaultConfigCallBack extends CommonUiCallback {
        public QueryDefaultConfigCallBack(Activity act, int type) {
            super(act, type);
        }

        @Override
        public void handleRpcResponse(final Object response) {
            // Dismissing before any branch makes every response path hide the dialog.
            PublishmentActivity.this.dismissProgressDialog();
            FeedConfigResponse configResponse = (FeedConfigResponse) response;
            // Only responses with the success status reach the save and the editor; any other
            // status shows the busy error.
            if (configResponse.status == FeedRpcTaskCenter.RPC_STATUS_SUCCESS) {
                // 将默认配置保存到本地
                LocalDataCenterHelper.getInstance().saveDefaultConfigToLocal(configResponse);

                if(!configResponse.validFeedShop){
                    int maxFeedNumPerDay = configResponse.maxFeedNumPerDay;
                    mTitleBar.getRightButton().setVisibility(View.GONE);
                    // Example: maxFeedNumPerDay 3 puts 3 into the message, telling the user each
                    // shop may post 3 feeds a day.
                    showGlobalErrorView("不能发动态","每家门店每天只能发布" + maxFeedNumPerDay + "条门店动态，您的所有可用门店已使用完今天的额度，请明天再来。",NO_VALIDE_QUOTE);
                    return;
                }

                // 一切权限都验证过了，这里创建UI
                try {
                    // The editor is added even after the state was saved, since the check that
                    // leads here does not run again. A failure while creating or committing the
                    // fragment is only logged; the activity then stays open with no editor.
                    mPublishFragment = PublishmentFragment.getInstance();
                    if (mPublishFragment != null) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.edit_fragment, mPublishFragment)
                                .commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    LogCatLog.e("PublishmentActivity",
                            e.toString());
                }
            } else {
                // 获取配置信息报错
                mTitleBar.getRightButton().setVisibility(View.GONE);
                // Type 18 matches no case, so the view keeps the default icon and has no action
                // button.
                showGlobalErrorView("网络繁忙，请稍候再试","",18);
            }
        }

    }

}
