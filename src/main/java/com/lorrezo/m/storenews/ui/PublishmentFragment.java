/*
 * Builds and sends a store news post: free text, images, one or more shops, and for some templates
 * a voucher or a product. onAttach, onCreate, onCreateView (setupView then afterViews) and
 * onResume run in that order and fill in the services, views and local draft. updateIntentParams
 * rereads the launch extras and the locally stored goods and ticket picks every time the page
 * resumes. The send listener builds a FeedAddRequest into the shared req field. addFeed posts it,
 * and FeedAddRpcCallback reacts to the outcome, possibly resending the same req. A draft of text,
 * images and shops is written on state save, restored in afterViews, and cleared on send, success
 * and back.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.m.common.component.BaseFragment;
import com.alipay.m.common.monitor.MonitorFactory;
import com.alipay.m.framework.common.asynctask.NetworkService;
import com.alipay.m.h5.api.MerchantH5Service;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.m.settings.callback.UserClientConfigCallback;
import com.alipay.m.settings.extservice.SystemSettingsService;
import com.alipay.m.store.rpc.vo.model.ShopVO;
import com.alipay.m.store.service.ShopExtService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.Constant;
import com.lorrezo.android.app.storenews.rpc.manager.CommonUiCallback;
import com.lorrezo.android.app.storenews.rpc.manager.FeedRpcTaskCenter;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ImageCache;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVOEx;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappItem;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappVoucher;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.UserUpLoadCache;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedAddRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedAddResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;
import com.lorrezo.m.storenews.model.TicketsInfo;
import com.lorrezo.m.storenews.util.APNoticePopDialogHelper;
import com.lorrezo.m.storenews.util.FeedListHandleUtils;
import com.lorrezo.m.storenews.util.KeyBoardUtil;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;
import com.lorrezo.m.storenews.util.StringHanderHelper;
import com.lorrezo.m.storenews.widget.PublishmentView.EditBottomView;
import com.lorrezo.m.storenews.widget.PublishmentView.KeyBoardRelativeLayout;
import com.lorrezo.m.storenews.widget.PublishmentView.SubmitImageGride;
import com.lorrezo.m.ui.input.KBHintEditText;

import java.io.Serializable;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listens to the editor's text changes so the length hint under the editor is refreshed after
 * every edit.
 */
public class PublishmentFragment extends BaseFragment implements KBHintEditText.OnTextChangeListener {
    /**
     * Holds the callback of the latest add request. addFeed replaces it on every send or resend.
     */
    private CommonUiCallback rpcCallBack;

    /**
     * Handles the add-feed reply on the host activity. Three outcomes are handled: success, a
     * business failure, and any other status, which offers a plain resend.
     */
    private class FeedAddRpcCallback extends CommonUiCallback {
        public FeedAddRpcCallback(Activity activity, int bizType) {
            super(activity, bizType);
        }

        /**
         * First re-enables the send button and stops the progress bar that addFeed started, so
         * every outcome, including a retry dialog, leaves the page usable again.
         */
        @Override
        public void handleRpcResponse(Object response) {
            if (mTitleBar != null) {
                mTitleBar.stopProgressBar();
                mTitleBar.getRightButton().setEnabled(true);
            }
            final FeedAddResponse  result = (FeedAddResponse) response;
            // On success this broadcasts completion locally, records today's date, and clears the
            // stored goods, ticket and draft. It then shows a centred toast and closes the host
            // activity.
            if(result.status == FeedRpcTaskCenter.RPC_STATUS_SUCCESS) {
                // 广播发布成功
                lbm.sendBroadcast(new Intent(Constant.PUBLISH_COMPLATE_ACTION));
                // 保存成功的时间，用于业务判断
                LocalDataCenterHelper localDataCenterHelper = LocalDataCenterHelper.getInstance();
                // The date is saved as yyyyMMdd under Constant.PUBLISH_TIME; for example a success
                // on the fifth of March of some year stores that year followed by 0305.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                localDataCenterHelper.putMaskSwitch(Constant.PUBLISH_TIME, df.format(new Date()));
                // 清理已选的商品和券
                localDataCenterHelper.saveSelectedGoodsToLocal(null);
                localDataCenterHelper.saveSelectedTicketsToLocal(null);
                // A state save while the request was out stored the draft again.
                localDataCenterHelper.saveUserUpLoadCacheToLocal(Constant.UPLOAD_TEXT_CACHE, null);
                LoggerFactory.getTraceLogger().debug("devuserT 发布成功保存当前日期", df.format(new Date()));
                Toast toast = Toast.makeText(mActivity, "动态发布成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if (mActivity != null) {
                    mActivity.finish();
                }
            } else if(result.status == FeedRpcTaskCenter.RPC_STATUS_FAIL) {
                // For shops lacking authorization or balance, the dialog lets the user drop the
                // shops listed in failShopId from the pending request and post again with the
                // rest.
                if(TextUtils.equals(result.resultCode, "SHOP_WITHOUT_AUTHORIZATION") ||
                        TextUtils.equals(result.resultCode, "SHOP_WITHOUT_FEED_BALANCE")) {
                    new APNoticePopDialogHelper(getActivity()).showAlertDialog(null, result.resultDesc, "继续发送", "取消",
                            new APNoticePopDialogHelper.ConfirmClick() {
                                @Override
                                public void doPositiveClick(String content) {
                                    // This edits the same req that was sent, so the resend keeps
                                    // its content, pictures and reqId and differs only in its shop
                                    // list.
                                    req.shopList.removeAll(result.failShopId);
                                    addFeed();
                                }

                                @Override
                                public void doNegativeClick() {
                                }
                            });
                } else {
                    // Any other failure code only shows the server's description with a single
                    // dismiss button; nothing is resent.
                    new APNoticePopDialogHelper(getActivity()).showAlertDialog(null, result.resultDesc, "知道了", null,
                            new APNoticePopDialogHelper.ConfirmClick() {
                                @Override
                                public void doPositiveClick(String content) {
                                }

                                @Override
                                public void doNegativeClick() {
                                }
                            });
                }
            } else {
                // A status that is neither success nor fail gets a generic busy message, and
                // confirming resends the unchanged req.
                new APNoticePopDialogHelper(getActivity()).showAlertDialog(null, "系统繁忙，请稍后再试。", "继续发送", "取消",
                        new APNoticePopDialogHelper.ConfirmClick() {
                            @Override
                            public void doPositiveClick(String content) {
                                addFeed();
                            }

                            @Override
                            public void doNegativeClick() {
                            }
                        });
            }
        }
    }
    /**
     * Set in onCreate from getActivity(). Used for finishing the page, the keyboard helpers and H5
     * page launches.
     */
    protected DialogBaseFragmentActivity mActivity;
    /**
     * Borrowed from the hosting PublishmentActivity in setupView. It stays null if that cast
     * fails, so every use is null-checked.
     */
    protected AUTitleBar mTitleBar;
    private static final String TAG = "PublishmentFragment";
    /**
     * Set in onAttach and cleared in onDetach. Click handlers check it so they do nothing while
     * the fragment is detached.
     */
    private Activity mContext;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means a host that is not a DialogBaseFragmentActivity fails here with a
        // ClassCastException.
        mContext = (DialogBaseFragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Created in onCreate; used only to broadcast a successful post.
     */
    private LocalBroadcastManager lbm;
    /**
     * Creates the fragment with an empty arguments bundle. Template and ticket data come from the
     * host activity's intent instead.
     */
    public static PublishmentFragment getInstance() {
        PublishmentFragment publishmentFragment = new PublishmentFragment();
        publishmentFragment.setArguments(new Bundle());
        return publishmentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerFactory.getTraceLogger().debug(TAG, "fragment onCreate");
        try {
            // The whole setup runs inside one try block. If any lookup throws, the error is logged
            // and the fields after it stay null.
            mActivity = (DialogBaseFragmentActivity) getActivity();
            // Loads the cached feed config, which supplies the editor placeholder and the H5
            // links. If none is stored, an empty one is created and saved, so later reads of
            // extInfos only need a null check.
            feedConfigResponse = LocalDataCenterHelper.getInstance().getDefaultConfigFromLocal();
            if(feedConfigResponse == null) {
                feedConfigResponse = new FeedConfigResponse();
                LocalDataCenterHelper.getInstance().saveDefaultConfigToLocal(feedConfigResponse);
            }else{
                LogCatLog.d(TAG,"just for hotpatch tag");
            }
            // The image service is fetched from the app context; it is not used elsewhere in this
            // class.
            mImageService = (MultimediaImageService)LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());

            // Needed by afterViews to list the shops allowed for this scene.
            shopExtService = (ShopExtService)AlipayMerchantApplication.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(ShopExtService.class.getName());

            lbm = LocalBroadcastManager.getInstance(getActivity());

        }catch(Exception e) {
            LogCatLog.e(TAG, e.toString());
        }
    }

    /**
     * Writes the current draft under Constant.UPLOAD_TEXT_CACHE: the grid's image caches, the
     * chosen shops and the text without the template highlight. afterViews reads it back.
     */
    private void saveState() {
        // 临时缓存指定的上传值
        UserUpLoadCache userUpLoadCache = new UserUpLoadCache();
        // The grid's caches hold path and cloud id but not size. The loop below copies width and
        // height from the matching PhotoInfo in mImageList.
        userUpLoadCache.mImageCaches=mSubmitImageGride.getAllImageInfo();
        if(userUpLoadCache.mImageCaches != null) {
            for(PhotoInfo photoInfo : mImageList) {
                Iterator<ImageCache> iterator = userUpLoadCache.mImageCaches.iterator();
                while (iterator.hasNext()) {
                    ImageCache imageCache = iterator.next();
                    // A cache matches if the photo path equals either its local path or its cloud
                    // id. Restored photos are rebuilt from the cloud id, so both forms must be
                    // tried.
                    if (StringUtils.equals(photoInfo.getPhotoPath(), imageCache.path) || StringUtils.equals(photoInfo.getPhotoPath(), imageCache.clouldId)) {
                        imageCache.photoWidth = photoInfo.getPhotoWidth();
                        imageCache.photoHeight = photoInfo.getPhotoHeight();
                    }
                }
            }
        }
       userUpLoadCache.mShopVOs = shopVOs;
       // Only the user's text is stored, so the template title set by updateIntentParams is not
       // saved into the draft.
       userUpLoadCache.upLoadText = mUploadEdit.getWithoutHighLightText().toString();
        LocalDataCenterHelper.getInstance().saveUserUpLoadCacheToLocal(Constant.UPLOAD_TEXT_CACHE, userUpLoadCache);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saving on every state save lets a recreated page restore the draft in afterViews.
        saveState();
    }

    /**
     * Template type drives which rows show and which item the request carries. It defaults to the
     * new-product template.
     */
    private String templateType = FeedListHandleUtils.TEMPLATE_OF_NEW_PRODUCT;
    private String templateTitle = "NEW_PRODUCT";
    /**
     * A ticket id passed in the launch intent. When present it takes priority over a locally
     * selected voucher.
     */
    private String ticketid = "";
    private String ticketname = "";
    /**
     * Runs on every resume and syncs the page with the launch extras and with the picks stored
     * locally by the goods and ticket screens. Type, ticket id and name are reset first so stale
     * values don't survive a resume.
     */
    private void updateIntentParams() {
        templateType = FeedListHandleUtils.TEMPLATE_OF_NEW_PRODUCT;
        ticketid = "";
        ticketname = "";
        Intent intent = getActivity().getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Missing extras fall back to the new-product template and an empty title.
                templateType = bundle.getString(FeedListHandleUtils.TEMPLATE,FeedListHandleUtils.TEMPLATE_OF_NEW_PRODUCT);
                templateTitle = bundle.getString(FeedListHandleUtils.TEMPLATE_TITLE, "");
                ticketid = bundle.getString(FeedListHandleUtils.TICKETID);
                String ticketnameTmp = bundle.getString(FeedListHandleUtils.TICKETNAME);
                if (StringUtils.isNotEmpty(ticketnameTmp)) {
                    try {
                        // The name arrives URL-encoded and is decoded as UTF-8. If decoding
                        // throws, the error is logged and ticketname stays empty.
                        ticketname = URLDecoder.decode(ticketnameTmp, "utf-8");
                    } catch (Exception e) {
                        LogCatLog.e(TAG, e.toString());
                    }

                }
            }
        }
        //更新模板标题
        if(StringUtils.isNotEmpty(templateTitle)) {
            // The template title becomes highlighted text in the editor. getWithoutHighLightText
            // excludes it when text is counted, checked or sent.
            mUploadEdit.setHighLightText(templateTitle);
        }
        //更新编辑框文案 shopFeedEditorPlaceholder

        if(feedConfigResponse != null && feedConfigResponse.extInfos != null) {
            String placeholderStr = feedConfigResponse.extInfos.get(SHOP_FEED_EDITOR_PLACEHOLDER_TEXT);
            // The placeholder is set only while the user's text is empty. A configured placeholder
            // wins over the default string resource.
            if(StringUtils.isEmpty(mUploadEdit.getWithoutHighLightText().toString())) {
                if(StringUtils.isNotEmpty(placeholderStr)) {
                    mUploadEdit.setHintText(placeholderStr);
                }else {
                    mUploadEdit.setHintText(getActivity().getResources().getString(R.string.comment_hint_my));
                }
            }
        }
        //优惠券模板隐藏或者展示

        if(StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_DISCOUNT) ||
                StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_PREHOT_1212) ||
                StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_HOT_1212) ||
                StringUtils.isNotEmpty(ticketid) ) {
            // The voucher row shows for the discount and both 1212 templates, or whenever a ticket
            // id was passed in.
            selectTicketsTabView.setVisibility(View.VISIBLE);
            // A passed-in ticket shows its decoded name cut to 10 characters. Otherwise the
            // locally stored voucher's title is shown, or a prompt if there is none.
            if(StringUtils.isNotEmpty(ticketid)) {
                if(!StringUtils.isEmpty(ticketname)) {
                    selectTicketsTabView.setRightText(StringHanderHelper.subStringWitHellipsis(false, ticketname, 10));
                }
            }else {
                // Rereading here picks up a voucher created in CreateTicketsActivity, because that
                // result is only logged in onActivityResult.
                selectedTickets = LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal();
                if(selectedTickets != null && !StringUtils.isEmpty(selectedTickets.title)) {
                    selectTicketsTabView.setRightText(StringHanderHelper.subStringWitHellipsis(false, selectedTickets.title, 10));
                }else {
                    selectTicketsTabView.setRightText("为动态设置一张券");
                }
            }

        }else {
            selectTicketsTabView.setVisibility(View.GONE);
        }

        // The goods row appears only for the trade-item template and shows the stored product name
        // cut to 10 characters, or a prompt when no product id is stored.
        if(StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_TRADE_ITEM)) {
            selectedGoods = LocalDataCenterHelper.getInstance().getSelectedGoodsFromLocal();
            if(selectedGoods != null && !StringUtils.isEmpty(selectedGoods.itemId)) {
                if(!StringUtils.isEmpty(selectedGoods.name)) {
                    selectGoodsTabView.setRightText(StringHanderHelper.subStringWitHellipsis(false, selectedGoods.name, 10));
                }
            }else {
                selectGoodsTabView.setRightText("可免费推荐一件商品");
            }
        }else {
            selectGoodsTabView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        // setupView must run before afterViews, which uses the editor, grid and title bar that
        // setupView binds.
        View v = inflater.inflate(R.layout.layout_publishment_fragment, container, false);
        setupView(v);
        afterViews();
        return v;
    }

    protected EditBottomView editBottomView;
    protected KeyBoardRelativeLayout mKeyBoardRelativeLayout;
    protected KBHintEditText mUploadEdit;
    protected APTextView mCountTextView;
    protected View mPhotoArea;
    private APTableView selectTicketsTabView;
    private APTableView selectGoodsTabView;
    /**
     * Binds the views and sets the click targets for voucher, goods, shop and help links. It also
     * shows any stored voucher and goods titles before the first resume.
     */
    private void setupView(View view) {
        mCountTextView = (APTextView) view.findViewById(R.id.tv_text_count);
        mCountTextView.setVisibility(View.VISIBLE);
        // Starts at the message for empty text. valideInputWord rewrites it on every text or image
        // change.
        mCountTextView.setText("想要更多曝光?还差20字");

        try {
            // Only works when the host is a PublishmentActivity; for any other host the exception
            // is logged and mTitleBar stays null.
            mTitleBar = ((PublishmentActivity) getActivity()).getTitltBar();
        }catch (Exception e) {
            LogCatLog.e(TAG, e.toString());
        }
        mPhotoArea = view.findViewById(R.id.life_photo);
        selectTicketsTabView = (APTableView)view.findViewById(R.id.select_coupons);
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_SEND_PAGE_SELECT_COUPONS, selectTicketsTabView);
        selectedTickets = LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal();
        if(selectedTickets != null) {
            selectTicketsTabView.setRightText(
                    StringHanderHelper.subStringWitHellipsis(false, selectedTickets.title, 10));
        }
        selectTicketsTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the config has an rtMarketingLink, the voucher row opens that H5 page and
                // passes the current ticketid. Otherwise it opens CreateTicketsActivity for a
                // result.
                if ( feedConfigResponse != null && feedConfigResponse.extInfos != null &&
                        StringUtils.isNotEmpty(feedConfigResponse.extInfos.get("rtMarketingLink"))) {
                    String jumpUrl = feedConfigResponse.extInfos.get("rtMarketingLink");
                    MerchantH5Service h5Service = (MerchantH5Service)
                            AlipayMerchantApplication.getInstance().getMicroApplicationContext().findServiceByInterface
                                    (MerchantH5Service.class.getName());
                    Bundle bundle = new Bundle();
                    // The keys u, st and sp carry the page address and two flags, each set to YES.
                    bundle.putString("u", jumpUrl);
                    bundle.putString("st", "YES");
                    bundle.putString("sp", "YES");
                    bundle.putString("ticketid", ticketid);
                    h5Service.startPage(mActivity.getActivityApplication(), bundle);
                }else {
                    if (mContext != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CreateTicketsActivity.class);
                        // Started on the host activity with REQUEST_GET_TICKETS. The chosen
                        // voucher is read from local storage on the next resume, not from the
                        // result intent.
                        mContext.startActivityForResult(intent, REQUEST_GET_TICKETS);
                    }
                }
                MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_SEND_PAGE_SELECT_COUPONS);

            }
        });
        selectGoodsTabView = (APTableView)view.findViewById(R.id.select_goods);
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_SEND_PAGE_SELECT_GOODS, selectGoodsTabView);
        selectedGoods = LocalDataCenterHelper.getInstance().getSelectedGoodsFromLocal();
        if(selectedGoods != null) {
            selectGoodsTabView.setRightText(
                    StringHanderHelper.subStringWitHellipsis(false, selectedGoods.name, 10));
        }
        selectGoodsTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, GoodsListActivity.class);
                    // As with tickets, the chosen product is picked up from local storage by
                    // updateIntentParams when the page resumes.
                    mContext.startActivityForResult(intent, REQUEST_GET_GOODS);
                }
                MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_SEND_PAGE_SELECT_GOODS);

            }
        });
        mUploadEdit = (KBHintEditText) view.findViewById(R.id.life_upload_edit);
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_SEND_PAGE_SEND_TXT_INPUT, mUploadEdit);
        editBottomView = (EditBottomView) view.findViewById(R.id.common_operation_bar);

        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_SEND_PAGE_STORE_SELECD, editBottomView);
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_SEND_PAGE_PIC_SELECD, editBottomView);
        mSubmitImageGride = (SubmitImageGride) view.findViewById(R.id.life_photo_list);

        // The bottom bar opens the shop picker by intent action for the shopFeed scene with select
        // type 1. The keyboard is hidden first.
        editBottomView.setOnTouchIconListener(new EditBottomView.EditBottomViewClickListener() {
            @Override
            public void onClickOperation(int type) {
                hideViewKeyBoard();
                Intent intent = new Intent();
                intent.putExtra("STORE_PARA_FROM", "shopFeed");
                intent.putExtra("store_select_type", 1);
                intent.setAction("com.alipay.m.store.list");
                // Checks shopVOs but sends shopIds. Both are set together in resetShopBottomView.
                if(shopVOs != null && shopVOs.size() > 0) {
                    Bundle bundle = new Bundle();
                    // Passes the currently selected entity ids so the picker can preselect them.
                    bundle.putSerializable("selectedShops",(Serializable) shopIds);
                    intent.putExtras(bundle);
                }
                if(mContext != null) {
                    // The result comes back as REQUEST_GETSHOP with a local storage key, handled
                    // in onActivityResult.
                    mContext.startActivityForResult(intent, REQUEST_GETSHOP);
                }
                MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_SEND_PAGE_STORE_SELECD);
            }
        });
        TextView link = (TextView)view.findViewById(R.id.gotolearnmore);
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_SEND_PAGE_SEE_OTHER_HOW_TO_SEND, link);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantH5Service h5Service = (MerchantH5Service)
                        AlipayMerchantApplication.getInstance().getMicroApplicationContext().findServiceByInterface
                                (MerchantH5Service.class.getName());
                // The help page opens only if a top application exists. Otherwise the click does
                // nothing, not even the click log.
                ActivityApplication activityApplication = AlipayMerchantApplication.getInstance().
                        getMicroApplicationContext().getTopApplication();
                if (activityApplication != null) {
                    // A configured othersSendLink replaces the built-in help address.
                    String jumpUrl = LEARN_MORE;
                    if (feedConfigResponse != null && feedConfigResponse.extInfos != null &&
                            StringUtils.isNotEmpty(feedConfigResponse.extInfos.get("othersSendLink"))) {
                        jumpUrl = feedConfigResponse.extInfos.get("othersSendLink");
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("u", jumpUrl);
                    bundle.putString("st", "YES");
                    bundle.putString("sp", "YES");
                    h5Service.startPage(activityApplication, bundle);
                    MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_SEND_PAGE_SEE_OTHER_HOW_TO_SEND);
                }
            }
        });
    }

    /**
     * Updates the shop label and rebuilds shopIds from the list. An empty or null list changes
     * nothing, so the previous label and ids stay.
     */
    private void resetShopBottomView(List<ShopVO> list) {
        if(list != null && list.size() > 0) {
            String name = list.get(0).getEntityName();
            // One shop shows its name, trimmed through subStringWitHellipsis when longer than 13
            // characters. With several shops the first name is used (trimmed past 9 characters)
            // and followed by a count; for example three shops whose first is named Store gives
            // Store等3家门店.
            if(list.size() == 1) {
                if(name.length() > 13) {
                    editBottomView.setSelectText(StringHanderHelper.subStringWitHellipsis(true, name, 13));
                }else {
                    editBottomView.setSelectText(list.get(0).getEntityName());
                }
            }else  if(name.length() > 9) {
                String  tmp = StringHanderHelper.subStringWitHellipsis(true, name, 9);
                editBottomView.setSelectText(tmp + "等"+ list.size() + "家门店");
            }else {
                editBottomView.setSelectText(list.get(0).getEntityName() + "等"+ list.size() + "家门店");
            }
            // shopIds is cleared and refilled in list order so it always matches the shops just
            // shown.
            shopIds.clear();
            for(ShopVO shopVO : list) {
                shopIds.add(shopVO.getEntityId());
            }
        }
    }

    /**
     * Request codes for the three child screens; only the shop code leads to any work in
     * onActivityResult.
     */
    private static final int REQUEST_GETSHOP = 0X100;
    private static final int REQUEST_GET_TICKETS= 0X200;
    private static final int REQUEST_GET_GOODS = 0X300;
    /**
     * Entity ids of the shown shops, sent to the shop picker for preselection.
     */
    List<String> shopIds = new ArrayList<>();
    /**
     * The shops the post will go to. They come from the single valid shop, the draft, or the shop
     * picker, and the send button requires at least one.
     */
    List<ShopVO> shopVOs ;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are only logged.
        if(resultCode == Activity.RESULT_OK) {
            LoggerFactory.getTraceLogger().debug(TAG, "onActivityResult");
            switch (requestCode) {
                case REQUEST_GETSHOP:
                    if(data != null && data.getExtras() != null) {
                        // The picker returns a key rather than the shops. The list is read from
                        // LocalDataCenterHelper under that key and then shown.
                        if(data.getStringExtra("localSaveKey") != null) {
                            String key = data.getStringExtra("localSaveKey");
                            shopVOs = LocalDataCenterHelper.getInstance().getShopVO(key);
                            resetShopBottomView(shopVOs);
                        }else  {
                            LoggerFactory.getTraceLogger().debug(TAG, " null");
                        }
                    }
                    break;
                // Voucher and goods results need no handling here; updateIntentParams reads those
                // picks when the page resumes.
                case REQUEST_GET_TICKETS:
                    LoggerFactory.getTraceLogger().debug(TAG, " REQUEST_GET_TICKETS");
                    break;
                case REQUEST_GET_GOODS:
                    LoggerFactory.getTraceLogger().debug(TAG, " REQUEST_GET_GOODS");
                    break;
            }
        }else {
            LoggerFactory.getTraceLogger().debug(TAG, "not ok");
        }
    }

    /**
     * The shops allowed for shopFeed. goBack also uses it: with exactly one valid shop it closes
     * without asking.
     */
    private List<ShopVO> validShops;
    /**
     * Runs after setupView and before the first onResume. It preselects a lone valid shop, wires
     * the title bar buttons, restores the saved draft and sets up the image grid.
     */
    protected void afterViews() {
        // Depends on shopExtService from onCreate.
        validShops = shopExtService.getShopListByScene("shopFeed");
        // With exactly one valid shop it is chosen automatically, so the user never has to open
        // the picker.
        if(validShops != null && validShops.size() == 1) {
            resetShopBottomView(validShops);
            shopVOs = validShops;
        }
        if(mTitleBar != null) {
            // mSendClickListener is a field initialised when the fragment is built, so it is ready
            // here.
            mTitleBar.getRightButton().setOnClickListener(mSendClickListener);
            MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_SEND_PAGE_SEND, mTitleBar.getRightButton());
            mTitleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        mUploadEdit.setOnTextChangeListener(this);
        mUploadEdit.setFocusable(true);
        mUploadEdit.setFocusableInTouchMode(true);
        // Clearing and then requesting focus puts the cursor in the editor when the page opens.
        mUploadEdit.clearFocus();
        mUploadEdit.requestFocus();
        mUploadEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_SEND_PAGE_SEND_TXT_INPUT);
            }
        });
        // 尝试用本地缓存恢复数据
        UserUpLoadCache userUpLoadCache = LocalDataCenterHelper.getInstance().getUserUpLoadCacheToLocal(Constant.UPLOAD_TEXT_CACHE);
        // A draft left by saveState or a previous visit is restored. Text is set only if
        // non-empty, images only if present, and shops only if the list is non-empty, so a draft
        // never clears the auto-selected single shop.
        if(userUpLoadCache != null) {
            LoggerFactory.getTraceLogger().debug("devuserS", "restore  text");
            if(!StringUtils.isEmpty(userUpLoadCache.upLoadText)) {
                mUploadEdit.setText(userUpLoadCache.upLoadText);
            }

            if(userUpLoadCache.mImageCaches != null && userUpLoadCache.mImageCaches.size() > 0) {
                for(ImageCache imageCache : userUpLoadCache.mImageCaches) {
                    mSubmitImageGride.addCacheImage(imageCache, getActivity());
                    // Restored photos are rebuilt from the cloud id alone, so they have no local
                    // path or size until saveState copies those again.
                    PhotoInfo photoInfo = new PhotoInfo(imageCache.clouldId);
                    mImageList.add(photoInfo);
                }
            }
            // Restored shops replace any single shop picked above.
            if(userUpLoadCache.mShopVOs != null && userUpLoadCache.mShopVOs.size() > 0) {
                shopVOs = userUpLoadCache.mShopVOs;
                resetShopBottomView(shopVOs);
            }
        }
        mSubmitImageGride.setmOnClickListener(new SubmitImageGride.OnClickListener() {
            @Override
            public void onClickAddImage() {
                // Opens the photo picker with camera, preview and album switching on, and
                // original-quality and video selection off.
                PhotoService photoService = (PhotoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(PhotoService.class.getName());
                Bundle configParam = new Bundle();
                configParam.putInt("minPhotoSize", 0);
                configParam.putBoolean("enableCamera", true);
                configParam.putBoolean("enablePreview", true);
                configParam.putBoolean("enableBucket", true);
                configParam.putBoolean("fullscreenPreview", false);
                // maxSelect is the grid limit minus the photos already chosen; with three photos
                // it is MAX_IMAGE_COUNT minus 3.
                int maxSelect = SubmitImageGride.MAX_IMAGE_COUNT - (mImageList==null ? 0 : mImageList.size());
                configParam.putInt("maxSelect", maxSelect);
                configParam.putString("maxSelectMsg", String.format(getString(R.string.select_photo_maxselect), maxSelect));
                configParam.putBoolean("PHOTO_SELECT_CONTAIN_VIDEO", false);
                configParam.putBoolean("enableSelectOrigin", false);
                configParam.putString("finishText", getString(R.string.select_photo_edit_finish));
                ActivityApplication topActivityApplication = AlipayMerchantApplication.getInstance().getMicroApplicationContext().getTopApplication();
                if(topActivityApplication != null) {
                    photoService.selectPhoto(topActivityApplication, configParam, new PhotoSelectListener() {
                        public void onPhotoSelected(List<PhotoInfo> infos, Bundle extras) {
                            if (infos != null) {
                                // If the new photos would pass the grid limit, they are added one
                                // by one until mImageList holds 9. Otherwise all are appended.
                                if(mImageList.size() + infos.size() > SubmitImageGride.MAX_IMAGE_COUNT) {
                                    // 超出上限时最多只加到9张
                                    for (PhotoInfo photoInfo : infos) {
                                        if(mImageList.size() > 8) {
                                            break;
                                        }
                                        mImageList.add(photoInfo);
                                    }
                                }else {
                                    mImageList.addAll(infos);
                                }
                                if(mContext != null) {
                                    // The grid receives every returned photo, and the count hint
                                    // is refreshed because its ready message depends on whether
                                    // any image exists.
                                    mSubmitImageGride.addImage(mContext, infos);
                                }
                                valideInputWord();
                            }
                        }
                        public void onSelectCanceled(){
                        }
                    });
                    MonitorFactory.behaviorClick(editBottomView, StoreNewsSpmID.STORENEWS_SEND_PAGE_PIC_SELECD);
                }

            }

            @Override
            public void onClickImage(int position, View v) {
                // Opens the viewer at the tapped photo, using mImageList as the order.
                browsePhoto(mImageList.get(position), mImageList);
            }
        });
        // With hasImage true the editor is set to 4 lines and the photo area is shown.
        resetEditLayout(true, false);
    }

    protected MultimediaImageService mImageService;
    /**
     * Sets the editor layout. Only when there are no images and no soft keyboard is the photo area
     * hidden, with the editor anchored above the life_upload_edit_rl view and given 100 lines. Any
     * other case uses 4 lines and a visible photo area.
     */
    private void resetEditLayout(boolean hasImage,boolean isShowSoft) {
        if(!hasImage && !isShowSoft) {
            mPhotoArea.setVisibility(View.GONE);
            RelativeLayout.LayoutParams editParam = (RelativeLayout.LayoutParams) mUploadEdit.getLayoutParams();
            editParam.addRule(RelativeLayout.ABOVE, R.id.life_upload_edit_rl);
            mUploadEdit.setLayoutParams(editParam);
            mUploadEdit.setLines(100);
        }else {
            RelativeLayout.LayoutParams editParam = (RelativeLayout.LayoutParams) mUploadEdit.getLayoutParams();
            // Sets the ABOVE rule with -1, replacing the anchor set in the other branch.
            editParam.addRule(RelativeLayout.ABOVE, -1);
            mUploadEdit.setLayoutParams(editParam);
            mUploadEdit.setLines(4);
            mPhotoArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True if anything worth keeping is present: non-blank text, an image, a shop, a product with
     * an id, or a voucher with a title. goBack uses it to decide whether to ask before leaving.
     */
    private boolean hasPublishData(){
        return (mUploadEdit.getWithoutHighLightText().toString().trim().length()>0)
                || (mImageList != null && mImageList.size() > 0) || (shopVOs != null && shopVOs.size() > 0)
                || (selectedGoods !=null && StringUtils.isNotBlank(selectedGoods.itemId)) ||
                (selectedTickets !=null && StringUtils.isNotBlank(selectedTickets.title));
    }

    /**
     * Handles both the title bar back button and the hardware back key from onKeyDown.
     */
    private void goBack() {
        LocalDataCenterHelper localDataCenterHelper = LocalDataCenterHelper.getInstance();
        // The draft is cleared before any dialog appears, so leaving by back never restores this
        // draft later, even if the user cancels the dialog.
        localDataCenterHelper.saveUserUpLoadCacheToLocal(Constant.UPLOAD_TEXT_CACHE, null);
        if (mActivity != null) {
            if (hasPublishData() ) {
                // With exactly one valid shop the page closes without asking, even when content
                // exists.
                if(validShops != null && validShops.size() == 1) {
                    mActivity.finish();
                }else if (mContext != null) {
                    new APNoticePopDialogHelper(mContext).showAlertDialog(null, getString(R.string.cancel_feed_publish), getString(R.string.exit), getString(R.string.cancel),
                            new APNoticePopDialogHelper.ConfirmClick() {
                                @Override
                                public void doPositiveClick(String content) {
                                    // Only the confirm path of the dialog clears the stored goods
                                    // and voucher; the direct finish paths keep them.
                                    localDataCenterHelper.saveSelectedGoodsToLocal(null);
                                    localDataCenterHelper.saveSelectedTicketsToLocal(null);
                                    mActivity.finish();
                                }
                                @Override
                                public void doNegativeClick() {
                                }
                            });
                }
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * When true, onResume shows the keyboard once after a 200 ms delay and then resets it.
     */
    private boolean mNeedShowKeyBoard = false;
    @Override
    public void onResume() {
        super.onResume();
        //返回都读取本地维护的信息
        updateIntentParams();
        // The delay gives the window time to settle before the keyboard is requested.
        if(mNeedShowKeyBoard){
            mNeedShowKeyBoard = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 200);
        }
    }

    /**
     * Logs non-blank text and copies the non-null photos into a local list. Nothing else is done
     * with that list.
     */
    private void publishTo(String text,final List<PhotoInfo> infos) {
        if (StringUtils.isNotBlank(text)) {
            LogCatLog.d(TAG, text);
        }
        List<PhotoInfo> imageList = new ArrayList<PhotoInfo>();
        if (infos != null && infos.size() > 0) {
            for (PhotoInfo info : infos) {
                if (info != null) {
                    imageList.add(info);
                }
            }
        }
    }

    @Override
    public void afterTextChange(String newText) {
        // Every text change recomputes the hint and the over-length flag used by the send button.
        valideInputWord();
    }
    /**
     * True while the text is longer than maxLen; the send listener does nothing while it is set.
     */
    Boolean isOverWord = false;
    /**
     * Limit of 140 characters, counted on the text without the template highlight.
     */
    private static final int maxLen = 140;
    /**
     * Sets the hint under the editor from the text length and the image count. Below 20 it shows
     * how many characters are missing, from 20 to 140 it shows a ready message that depends on
     * images, and above 140 it shows the excess in red.
     */
    private void valideInputWord() {
        // The flag is reset first, so it is true only after this run finds too much text.
        isOverWord = false;
        if(mUploadEdit != null && mUploadEdit.getWithoutHighLightText() != null) {
            int currentLen = mUploadEdit.getWithoutHighLightText().toString().length();
            mCountTextView.setVisibility(View.VISIBLE);
            // Without an attached context the hint and colour are left as they were, but
            // isOverWord is still cleared.
            if(mContext != null) {
                mCountTextView.setTextColor(mContext.getResources().getColor(R.color.desc_default));
                // For example 5 characters shows 15 still needed, since 20 minus 5 is 15.
                if (currentLen < 20 ) {
                    mCountTextView.setText("想要更多曝光？还差" + (20-currentLen) + "字");
                }else if (currentLen <= maxLen && currentLen >= 20) {
                    if (mImageList.size() > 0) {
                        mCountTextView.setText("准备就绪，完美！");
                    }else {
                        mCountTextView.setText("字都写好了，再来几张图吧");
                    }
                }
                // For example 150 characters gives 140 minus 150 = -10, so 10 extra characters are
                // reported in red and sending is blocked.
                if((maxLen - currentLen) < 0) {
                    isOverWord = true;
                    mCountTextView.setText("多写了" + (currentLen-maxLen) + "个字");
                    if(mContext != null) {
                        mCountTextView.setTextColor(mContext.getResources().getColor(R.color.red));
                    }
                }
            }
        }
    }
    private SubmitImageGride mSubmitImageGride;
    /**
     * Photos chosen for the post, in grid order. The picker adds to it, the viewer replaces it on
     * delete, and the draft restore rebuilds it from cloud ids.
     */
    protected List<PhotoInfo> mImageList = new ArrayList<PhotoInfo>();
    /**
     * Opens the photo viewer at info's position within infos. Deleting in the viewer writes the
     * remaining list back into mImageList and the grid.
     */
    public void browsePhoto(PhotoInfo info, List<PhotoInfo> infos){
        // Returns without opening anything if the list is empty or the photo is null.
        if(infos == null || infos.isEmpty()){
            return;
        }
        if(info == null) return;
        int index=0;
        // Linear search by equals. If no entry matches, index ends equal to the list size.
        for(; index<infos.size(); index++){
            if(info.equals(infos.get(index))){
                break;
            }
        }
        PhotoService photoService = (PhotoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PhotoService.class.getName());
        Bundle configParam = new Bundle();
        configParam.putBoolean("enableDelete", true);
        configParam.putBoolean("enableCamera", true);
        // The position found above tells the viewer which photo to open first.
        configParam.putInt("previewPosition", index);
        ActivityApplication topActivityApplication = AlipayMerchantApplication.getInstance().getMicroApplicationContext().getTopApplication();
        if(topActivityApplication != null) {
            photoService.browsePhoto(topActivityApplication, infos, configParam, new PhotoBrowseListener() {
                public boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu photoMenu){
                    return false;
                }

                public boolean onBottomMenuClick(Activity activity,List<PhotoInfo> photoInfos, PhotoMenu photoMenu){
                    return false;
                }

                // The viewer's remaining photos replace mImageList, the grid is realigned to them,
                // and the hint is recomputed because the image count changed.
                public boolean onPhotoDelete(List<PhotoInfo> infos, Bundle extras){
                    mImageList = infos;
                    mSubmitImageGride.ajustImage(infos, mSubmitImageGride.getImagePath());
                    valideInputWord();
                    return false;
                }
            });
        }
    }

    //隐藏键盘
    public void hideViewKeyBoard(){
        if (mActivity != null) {
            KeyBoardUtil.hideKeyBoard(mActivity, mUploadEdit);
        }
    }

    //显示键盘
    public void showSoftInput() {
        if (mActivity != null) {
            KeyBoardUtil.showSoftInput(mActivity, mUploadEdit);
        }
    }

    /**
     * Called by the host for key events. Back runs goBack and returns true so the host treats it
     * as handled; other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;

            default:
                return false;
        }
    }

    /**
     * Starts as an empty item and is replaced by whatever updateIntentParams reads from local
     * storage. A product counts only when itemId is non-empty.
     */
    private ItemVOEx selectedGoods = new ItemVOEx();
    /**
     * Starts as an empty ticket and is replaced from local storage on resume. A voucher counts
     * only when its title is non-empty.
     */
    private TicketsInfo selectedTickets = new TicketsInfo();

    /**
     * Validates the input and builds req. Nothing happens while the text is too long, blank text
     * shows a toast, and a missing shop shows a toast.
     */
    private View.OnClickListener mSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_SEND_PAGE_SEND);
            hideViewKeyBoard();
            // isOverWord was set by the last valideInputWord, which runs on every text and image
            // change.
            if(!isOverWord) {
                publishTo(mUploadEdit.getWithoutHighLightText().toString(), mImageList);
                String content = mUploadEdit.getWithoutHighLightText().toString();
                // Text that is empty after trimming blocks sending, even if images, shops or a
                // voucher are chosen.
                if (TextUtils.isEmpty(content.trim())) {
                    if (mContext != null) {
                        Toast toast = Toast.makeText(mContext, "写点什么再发布吧", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    return;
                }
                if (shopVOs != null && shopVOs.size() > 0) {
                    // Only images that already have cloud ids go into the request.
                    ArrayList<String> picList = mSubmitImageGride.getAllImageCloudId();
                    req = new FeedAddRequest();
                    req.content = content;
                    req.picList = new ArrayList<String>();
                    req.shopList = new ArrayList<String>();
                    req.picList = picList;
                    // reqId is the current time in milliseconds as a string. A resend from a
                    // dialog reuses the same req and so the same reqId.
                    req.reqId = System.currentTimeMillis() + "";
                    // Voucher templates send a passed-in ticket as an item of type VOUCHER.
                    // Otherwise a locally created voucher is sent as a full voucher with name,
                    // limit, valid days and description.
                    if (StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_DISCOUNT) ||
                            StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_PREHOT_1212) ||
                            StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_HOT_1212)) {
                        if (StringUtils.isNotEmpty(ticketid)) {
                            req.itemType = "VOUCHER";
                            req.item = new MappItem();
                            req.item.itemId = ticketid;
                        } else if (selectedTickets != null && StringUtils.isNotEmpty(selectedTickets.title)) {
                            // A new voucher can be sent to at most 100 shops; 101 or more shows a
                            // toast and cancels the send.
                            if (shopVOs != null && shopVOs.size() > 100) {
                                //券一次最多给100家门店发布
                                if (mContext != null) {
                                    Toast toast = Toast.makeText(mContext, "发券时一次最多选择100家门店！", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                                return;
                            }
                            req.itemType = "VOUCHER";
                            req.voucher = new MappVoucher();
                            req.voucher.name = selectedTickets.title;
                            req.voucher.limit = selectedTickets.maxNumber;
                            req.voucher.validDays = selectedTickets.validate;
                            req.voucher.desc = selectedTickets.extInfo;
                        }
                    }

                    // The trade-item template sends the selected product as an ITEM; with no
                    // product id the request carries no item.
                    if (StringUtils.equals(templateType, FeedListHandleUtils.TEMPLATE_OF_TRADE_ITEM)) {
                        if (selectedGoods != null && StringUtils.isNotEmpty(selectedGoods.itemId)) {
                            req.itemType = "ITEM";
                            req.item = new MappItem();
                            req.item.itemId = selectedGoods.itemId;
                        }
                    }
                    // Shop ids are copied in the order of shopVOs; a later business failure may
                    // remove some before a resend.
                    for (int i = 0; i < shopVOs.size(); i++) {
                        req.shopList.add(shopVOs.get(i).getEntityId());
                    }

                    // The template type goes in the option map under the type key.
                    Map<String, String> option = new HashMap<String, String>();
                    option.put("type", templateType);
                    req.option = option;
                    // When fewer images have cloud ids than were chosen, the dialog offers a
                    // re-upload (positive) or sending without the failed ones (negative). For
                    // example 5 chosen and 3 uploaded reports 2 failures.
                    if (picList != null && mImageList.size() > mSubmitImageGride.getAllImageCloudId().size()) {
                        new APNoticePopDialogHelper(getActivity()).showAlertDialog(null, "有" +
                                (mImageList.size() - mSubmitImageGride.getAllImageCloudId().size()) + "张图片上传失败，点击“继续发布”将过滤掉这些图片？", "重新上传", "继续发送",
                                new APNoticePopDialogHelper.ConfirmClick() {
                                    @Override
                                    public void doPositiveClick(String content) {
                                        // A retry only restarts the uploads; the user has to press
                                        // send again, which builds a new req.
                                        mSubmitImageGride.retryUpload();
                                    }

                                    @Override
                                    public void doNegativeClick() {
                                        addFeed();
                                    }
                                });
                    } else {
                        addFeed();
                    }
                } else {
                    if (mContext != null) {
                        Toast toast = Toast.makeText(mContext, "请选择门店", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        }
    };

    /**
     * The request being sent, shared by the send listener, addFeed and the resend dialogs in
     * FeedAddRpcCallback.
     */
    private FeedAddRequest req = null;
    /**
     * Sends req in the background and disables the send button until the callback answers. It must
     * only run after req is built.
     */
    private void addFeed() {
        if(mTitleBar != null) {
            mTitleBar.startProgressBar();
            mTitleBar.getRightButton().setEnabled(false);
        }
        //清空本地缓存的编辑内容后发起发布请求
        LocalDataCenterHelper.getInstance().saveUserUpLoadCacheToLocal(Constant.UPLOAD_TEXT_CACHE, null);
        rpcCallBack = new FeedAddRpcCallback(getActivity(), FeedRpcTaskCenter.RPC_Add_Feed_BIZ);
        // A new callback is created on every call, so each resend gets its own callback.
        NetworkService.doAsyncJob(true, FeedRpcTaskCenter.getInstance().addFeed(req), rpcCallBack);
    }
    private ShopExtService shopExtService;
    public static final String SHOP_FEED_EDITOR_PLACEHOLDER_TEXT = "shopFeedEditorPlaceholder";
    private FeedConfigResponse feedConfigResponse = null;
    /**
     * Asks the settings service for the user's client config and, if the placeholder key has a
     * non-empty value, uses it as the editor hint. If the service is missing nothing happens.
     */
    private void fetchStoreNewsHintConfig() {

        SystemSettingsService systemSettingsService = (SystemSettingsService) AlipayMerchantApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(SystemSettingsService.class.getName());
        if(systemSettingsService != null) {
            // The request names shopSceneStatus, while the reply is read under
            // shopFeedEditorPlaceholder.
            systemSettingsService.getUserClientConfigInfo(new UserClientConfigCallback() {
                @Override
                public void OnGetUserClientConfigInfo(Map<String, String> resultMap) {
                    // 返回命中开关的账号配置值
                    if (resultMap != null) {
                        String value = resultMap.get(SHOP_FEED_EDITOR_PLACEHOLDER_TEXT);
                        if (StringUtils.isNotEmpty(value)) {
                            mUploadEdit.setHint(value);
                        }
                    }
                }

            }, Arrays.asList("shopSceneStatus"), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Default address of the help page, used when the config has no othersSendLink.
     */
    private static final String LEARN_MORE = "https://render.alipay.com/p/f/fd-iwrmpkai/index.html";
}
