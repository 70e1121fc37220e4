/*
 * Gathers the navigation, promotion and alert actions of a store feed screen around one Activity.
 * Construction looks up the banner advertisement view in that activity at once, so its layout must
 * already be set. The goto methods start other screens or apps, and gotoShoplist returns its
 * choice through onActivityResult under SELECT_STORE_REQUEST_CODE. registFloat fetches float-layer
 * content for STORENEW_SPACE_CODE_CDP asynchronously, broadcasts it locally, then reports each
 * item as shown. showFloatView asks FloatLayerService to display the float for that same space
 * code, and showRpcResultAlert and showToast turn request outcomes into messages.
 */
package com.lorrezo.m.storenews.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.m.appcenter.extservice.AppCenterExtService;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.m.store.rpc.vo.model.ShopVO;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.TinyShopInfo;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.bizcommon.floatlayer.service.FloatLayerService;
import com.lorrezo.android.bizcommon.floatlayer.service.FloatStatusCallback;
import com.lorrezo.m.storenews.ui.PublishmentActivity;
import com.lorrezo.m.storenews.ui.StoreListActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedListHandleUtils {

    /*模板类型表*/
    public static final String TEMPLATE_OF_PREHOT_1212 = "PREHOT_1212";
    public static final String TEMPLATE_OF_MSG_1212 = "MSG_1212";
    public static final String TEMPLATE_OF_HOT_1212 = "HOT_1212";
    public static final String TEMPLATE_OF_NEW_PRODUCT = "NEW_PRODUCT";
    public static final String TEMPLATE_OF_DISCOUNT = "DISCOUNT";
    public static final String TEMPLATE_OF_PRENOTICE_1212 = "PRENOTICE_1212";
    public static final String TEMPLATE_OF_TRADE_ITEM = "TRADE_ITEM";
    public static final String TEMPLATE_OF_OTHER = "OTHER";
    /*商品、券的ID与name等对应的key*/
    public static final String GOODSID = "goodsid";
    public static final String SCENE = "scene";
    public static final String SCENE_OF_CREATE = "create";
    public static final String GOODSNAME = "goodsname";
    public static final String TICKETID = "ticketid";
    public static final String TICKETNAME = "ticketname";
    public static final String TEMPLATE = "template";
    public static final String TEMPLATE_TITLE = "templateTitle";
    public static final String STORE_NEWS_USE_INFO = "https://csmobile.alipay.com/mypa/generalRobot.htm?scene=kbzg-mendiandongtai";
    /**
     * gotoShoplist passes this code to startActivityForResult, so the host's onActivityResult must
     * check for 100.
     */
    public static final int SELECT_STORE_REQUEST_CODE = 100;
    /**
     * The space code is shared by registFloat, the broadcast extras and showFloatView, so all
     * three refer to the same float layer.
     */
    public static String STORENEW_SPACE_CODE_CDP = "LORREZO_SUPPLIER_SCREEN";
    /**
     * This host activity is used by every navigation method, and only gotoShoplist checks it for
     * null.
     */
    Activity activity;

    public FeedListHandleUtils(Activity activity){
        this.activity = activity;
        initAdverticeContent();
    }
    private void initAdverticeContent() {
        APAdvertisementView advertise_content = (APAdvertisementView) activity.findViewById(R.id
                .advertise_content);
        // findViewById returns null when the layout lacks advertise_content, and this call would
        // then throw.
        advertise_content.updateSpaceCode("BIZAPP_SHOPFEEDS_BANNER");
    }

    /**
     * 路由至店铺选择
     * @param oldShopVOsList List<ShopVO> 已经选择的店铺
     *                       取第一个店铺作为当前店铺，为空时为 all
     */
    public void gotoShoplist(List<ShopVO> oldShopVOsList){
        Intent intent = new Intent();
        intent.setAction("com.alipay.m.store.list");
        intent.putExtra("STORE_PARA_FROM","shopFeed");
        intent.putExtra("store_select_type",0);
        intent.putExtra("titleText","按门店查看");
        // Only the first shop is used. A first ShopVO with entity id A sends A, while a null or
        // empty list sends "all".
        intent.putExtra("current_shop", oldShopVOsList == null || oldShopVOsList.size() == 0?"all":oldShopVOsList.get(0).getEntityId());
        // The intent is resolved by its action string rather than a class, and nothing is launched
        // without an activity.
        if(activity != null) {
            activity.startActivityForResult(intent, SELECT_STORE_REQUEST_CODE);
        }
    }

    /**
     * 跳转至发表动态页面
     */
    public void gotoPublish(){
        Intent intent = new Intent(activity,PublishmentActivity.class);
        // SINGLE_TOP reuses the publish screen if it is already on top instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转门店管理中心
     */
    public void gotoStoreManage(APFlowTipView view){
        //跳转门店管理中心
        AppCenterExtService appCenterService = (AppCenterExtService) AlipayMerchantApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppCenterExtService.class.getName());
        if (appCenterService != null) {
            // The 门店管理 action is added only when the app center service exists and finds this app
            // id. Otherwise the tip view is left unchanged.
            if (appCenterService.findAppCenterVOById("20150907154911") != null) {
                view.setAction("门店管理", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                                .startApp("30000029", "20150907154911", bundle);
                        // Finishing here closes this screen right after the other app has been
                        // asked to start.
                        activity.finish();
                    }
                });
            }
        }
    }


    public void gotoShopListPage(List<TinyShopInfo> shopIDs){
        Intent intent = new Intent(activity,StoreListActivity.class);
        String key = "shopids";
        // Only the key travels in the intent. The shop list itself is saved in
        // LocalDataCenterHelper under that same key before the activity is started.
        intent.putExtra("localSaveKey",key);

        LocalDataCenterHelper.getInstance().saveShopIDs(key,shopIDs);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }


    public void registFloat() {
        final AdvertisementService advService = (AdvertisementService) AlipayMerchantApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        // Without the advertisement service no request is made. Otherwise the result arrives later
        // through one of the two callbacks, and a failure is only logged.
        if (advService != null) {
            advService.getSpaceInfoByCode(STORENEW_SPACE_CODE_CDP, new AdvertisementService
                    .IAdGetSingleSpaceInfoCallBack() {
                @Override
                public void onFail() {
                    LogCatLog.e("FloatlayerBizUtil", "获取" + STORENEW_SPACE_CODE_CDP
                            + "浮层数据失败");
                }

                @Override
                public void onSuccess(SpaceInfo spaceInfo) {
                    List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
                    // A missing or empty list ends here, so nothing is broadcast or reported. A
                    // non-empty list is broadcast before its exposures are reported.
                    if (spaceObjectList == null || spaceObjectList.size() == 0) {
                        return;
                    }
                    //发广播
                    sendActionForFloatLayer(spaceObjectList);

                    //曝光上报
                    for (int i = 0; i < spaceObjectList.size(); i++) {
                        advService.userFeedback(spaceInfo.spaceCode, spaceObjectList.get(i).objectId,
                                "SHOW");
                    }
                }
            });

        }

    }

    private void sendActionForFloatLayer(List<SpaceObjectInfo> spaceObjectList) {
        if (null == spaceObjectList || spaceObjectList.size() == 0) {
            return;
        }
        final String FLOATLAYER_LIST = "FLOATLAYER_LIST";
        ArrayList<String> floatlayerList = parseFloatLayer(spaceObjectList);

        //发广播
        Intent intent = new Intent();
        intent.putExtra(FLOATLAYER_LIST, floatlayerList.toArray(new String[]{}));
        intent.putExtra("IS_FROM_CDP",true);
        // Every object's content goes into the array, but entityId, priority and expiredDate come
        // from the first object alone.
        intent.putExtra("entityId", spaceObjectList.get(0).objectId);
        intent.putExtra("priority", spaceObjectList.get(0).priority);
        intent.putExtra("expiredDate", spaceObjectList.get(0).gmtEnd);
        intent.putExtra("FLOATLAYER_BIZTYPE_KEY", STORENEW_SPACE_CODE_CDP);
        intent.setAction("UPDATE_FLOATLAYER_SYNC_EVENT");
        // LocalBroadcastManager delivers only to receivers registered with it in this process for
        // the action UPDATE_FLOATLAYER_SYNC_EVENT.
        LocalBroadcastManager.getInstance(AlipayMerchantApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    private ArrayList<String> parseFloatLayer(List<SpaceObjectInfo> spaceObjectList) {
        ArrayList<String> retList = new ArrayList<>();
        // Order is kept and null contents are added as they are, so the array matches
        // spaceObjectList index for index.
        for (SpaceObjectInfo spaceObjectInfo : spaceObjectList) {
            String content = spaceObjectInfo.content;
            retList.add(content);
        }

        return retList;
    }


    public void showFloatView(){
        FloatLayerService service = AlipayMerchantApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(FloatLayerService.class
                        .getName());
        // Both callbacks are empty, so the float's show and close events are not tracked here.
        service.showFloatByFloatModel(STORENEW_SPACE_CODE_CDP, activity, new FloatStatusCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {

            }
        });
    }


    /**
     * Uses the activity passed in, not the one held by this object.
     */
    public void showRpcResultAlert(Activity activity, FeedsListResponse response){
        if(response == null){
            //无响应，提示网络繁忙
            APNoticePopDialogHelper helper = new APNoticePopDialogHelper(activity);
            // No callback is given, so tapping 知道了 is not reported back.
            helper.showAlertDialog(null,"网络繁忙，请稍候再试","知道了",null,null);
        }else{
            // Every non-empty resultCode shows resultDesc with a single 知道了 button, while an empty
            // resultCode shows nothing.
            if(TextUtils.equals(response.resultCode, "MANAGER_SHOP_STATU_IS_NOT_OPEN_STATU")){
                APNoticePopDialogHelper helper = new APNoticePopDialogHelper(activity);
                helper.showAlertDialog(null,response.resultDesc,"知道了",null,null);
            }else if(TextUtils.equals(response.resultCode, "PERMISSION_INVALIDATION")){
                APNoticePopDialogHelper helper = new APNoticePopDialogHelper(activity);
                helper.showAlertDialog(null,response.resultDesc,"知道了",null,null);
            }else if(StringUtils.isNotEmpty(response.resultCode)){
                //显示错误信息
                APNoticePopDialogHelper helper = new APNoticePopDialogHelper(activity);
                helper.showAlertDialog(null,response.resultDesc,"知道了",null,null);
            }
        }
    }

    /**
     * 显示toast
     * @param activity
     * @param msg
     */
    public void showToast(Activity activity, String msg) {
        // When msg fails isNotEmpty, for example "", a generic network hint is shown instead. Both
        // toasts are centered on screen.
        if(StringUtils.isNotEmpty(msg)) {
            Toast toast = Toast.makeText(activity,msg,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }else{
            Toast toast = Toast.makeText(activity,"请检查网络，稍后再试",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

}
