/*
 * Renders one store-news feed entry and forwards the user's delete and shop-list requests to a
 * host. Every constructor runs initView, which finds the child views and wires the long-press
 * copy, the shop-count tap and the delete confirmation. Each of those taps acts on mFeed through
 * mCommentWidgetListener, which does nothing until the host calls setOnCommentWidgetListener.
 * bindData then fills the entry from a MappFeed: base text and counters, the image grid, either a
 * voucher card or a goods card, and an audit-failure link, hiding each optional section first.
 * Voucher and audit taps open H5 pages through MerchantH5Service.
 */
package com.lorrezo.m.storenews.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.m.common.monitor.MonitorFactory;
import com.alipay.m.h5.api.MerchantH5Service;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.m.infrastructure.setting.ReadSettingServerUrl;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;
import com.lorrezo.m.storenews.util.APNoticePopDialogHelper;
import com.lorrezo.m.storenews.util.CopyDialogUtils;
import com.lorrezo.m.storenews.util.DateHandleUtils;
import com.lorrezo.m.storenews.widget.ellipsisMultiLineTextView.EllipsisMultiLineTextView;
import com.lorrezo.m.storenews.widget.imgGridLayout.CommentImgGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店动态条目控件
 */
public class FeedItemWidget extends APFrameLayout implements View.OnClickListener {

    /**
     * Voucher detail page bases: the voucherId is appended directly, so id 123 gives
     * ...itemId=123, and ReadSettingServerUrl.isDebug picks the test base over the other.
     */
    private static final String COUPON_DETAILS_INFO_TEST = "http://crmhome-test.example/goods/itempromo/queryItemDetail.h5?itemId=";
    private static final String COUPON_DETAILS_INFO = "https://merchant.example/goods/itempromo/queryItemDetail.h5?itemId=";
    // 审核未通过客服链接
    private static final String STORE_NEWS_FEED_ISSUE_FAIL_INFO = "https://support.example/detailSolution.htm?questionId=201602072717&token=storeshop-201602072717&knowledgeType=1&scene=storeshop_order";

    /**
     * initView casts the constructor's context to Activity, so the widget must be built from an
     * Activity context or construction throws ClassCastException.
     */
    private Activity mContext;
    private TextView nameText;
    private TextView timeText;
    private EllipsisMultiLineTextView content;
    private CommentImgGridLayout uploadImageGridView;
    /**
     * Feed from the last bindData; the delete and shop-list callbacks pass whatever is stored here
     * at the moment of the tap.
     */
    private MappFeed mFeed;
    /**
     * Zero-based list position, set only by bindData(info, pos); the delete click reports it as
     * position + 1.
     */
    private int position = 0;
    private OnCommentWidgetListener mCommentWidgetListener;
    private TextView mTotalImageView;
    private TextView storeAccount;
    private TextView shopInfo;
    /**
     * Replaced on every bindData before bindImage reads it, so bindImage depends on bindData
     * having run.
     */
    private SupportConfig mConfig;
    private LinearLayout feedManageCb;
    /**
     * Bit 0 of MappFeed.actionMask, marking the entry as deletable. bindBaseInfo compares the
     * masked value with 1, which equals this bit only while it stays bit 0.
     */
    private int hasDelete = 1 << 0;
    private APRelativeLayout recommendContainer;
    private APRelativeLayout goodsContainer;

    public FeedItemWidget(Context context) {
        super(context);
        initView(context);
    }

    public FeedItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        mContext = (Activity) context;
        // Inflates the layout into this frame; every findViewById below depends on it.
        inflate(getContext(), R.layout.feed_widget_layout, this);
        nameText = (TextView) findViewById(R.id.operator_name);
        timeText = (TextView) findViewById(R.id.publish_time);
        content = (EllipsisMultiLineTextView) findViewById(R.id.comment_content);
        // Long-press passes the shown text to CopyDialogUtils.showCopyDialog; returning true
        // consumes the press so no click follows.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CopyDialogUtils.showCopyDialog(context, content.getText().toString());
                return true;
            }
        });
        uploadImageGridView = (CommentImgGridLayout) findViewById(R.id.comment_img_view);
        mTotalImageView = (TextView) findViewById(R.id.comment_img_num);
        // shopInfo and storeAccount look up the same id, so the view that shows the shop count is
        // the one whose tap requests the shop list.
        shopInfo = (TextView) findViewById(R.id.store_account);
        // Placeholder so the taps wired below do nothing until the host installs its own listener.
        mCommentWidgetListener = new OnCommentWidgetListener() {

            @Override
            public void OnDeleteCommentCallback(MappFeed feed) {

            }

            @Override
            public void OnShowFeedShopListCallback(MappFeed feed) {

            }
        };
        storeAccount = (TextView) findViewById(R.id.store_account);
        storeAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentWidgetListener.OnShowFeedShopListCallback(mFeed);
            }
        });

        feedManageCb = (LinearLayout) findViewById(R.id.control_container);
        // The spm tag always gets suffix 1 here; the click below reports the real 1-based
        // position.
        MonitorFactory.setViewSpmTag(StoreNewsSpmID.STORENEWS_LIST_PAGE_DELETE_BUTTON + "1", feedManageCb);
        feedManageCb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletion happens only if the user confirms; the callback then receives mFeed
                    // as it is at confirm time.
                    new APNoticePopDialogHelper(mContext).showAlertDialog(null,
                            "要删除该动态吗？删除后将不再展示在“支付宝－口碑”。", "删除", "取消", new APNoticePopDialogHelper.ConfirmClick() {
                                @Override
                                public void doPositiveClick(String msg) {
                                    mCommentWidgetListener.OnDeleteCommentCallback(mFeed);
                                }

                                @Override
                                public void doNegativeClick() {

                                }
                            });
                } catch (Exception e) {
                    LogCatLog.e("FeedItemWidget", e.toString());
                }
                // The click is logged right after the dialog opens, whether or not the user later
                // confirms; position 0, for example, is reported with suffix 1.
                int curposition = position + 1;
                MonitorFactory.behaviorClick(mContext, StoreNewsSpmID.STORENEWS_LIST_PAGE_DELETE_BUTTON + curposition);
            }
        });
        recommendContainer = (APRelativeLayout) this.findViewById(R.id.recommend_container);
        goodsContainer = (APRelativeLayout) this.findViewById(R.id.recommend_goods);
    }

    /**
     * Releases the feed and host listener references held by this item.
     */
    public void clear() {
        mCommentWidgetListener = null;
        mFeed = null;
    }

    /**
     * 设置点击监听的监听
     *
     * @param listener
     */
    public void setOnCommentWidgetListener(OnCommentWidgetListener listener) {
        mCommentWidgetListener = listener;
    }

    /**
     * 删除点击事件
     */
    public void doDelete() {
    }

    /**
     * 数据绑定
     */
    public void bindData(final MappFeed info, final SupportConfig config) {

        // A null feed hides the whole item. A null config falls back to the defaults.
        if (info == null) {
            setVisibility(View.GONE);
            return;
        } else if (config == null)
            this.mConfig = new SupportConfig();
        else
            this.mConfig = config;
        setVisibility(View.VISIBLE);
        // Stored before bindBaseInfo runs, so the tap handlers refer to this feed even if a later
        // step throws.
        this.mFeed = info;
        bindBaseInfo(info);
        if (info != null && info.picList != null) {
            // The widget works on its own list rather than the feed's. A null picList hides the
            // grid and the total label, so a recycled item keeps no earlier pictures.
            List<String> picList = new ArrayList<String>();
            for (int i = 0; i < info.picList.size(); i++) {
                picList.add(info.picList.get(i));
            }
            bindImage(picList);
        } else {
            bindImage(null);
        }
        bindExtInfo(info);
        // Hidden first so that a reused item shows the audit link only for a feed whose status
        // equals 审核未通过, ignoring case.
        LinearLayout auditFailInfo = (LinearLayout) findViewById(R.id.audit_fail_info);
        auditFailInfo.setVisibility(View.GONE);
        if (info != null && StringUtils.equalsIgnoreCase(info.status, "审核未通过")) {
            auditFailInfo.setVisibility(View.VISIBLE);
            auditFailInfo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The H5 service is looked up at tap time. The page opens only when a top
                        // micro application exists; otherwise the tap does nothing, and any
                        // exception is only logged.
                        MerchantH5Service merchantH5Service = (MerchantH5Service) AlipayMerchantApplication.getInstance()
                                .getMicroApplicationContext()
                                .findServiceByInterface(MerchantH5Service.class.getName());
                        Bundle bundel = new Bundle();
                        bundel.putString("u", STORE_NEWS_FEED_ISSUE_FAIL_INFO);
                        bundel.putString("st", "YES");
                        bundel.putString("sp", "YES");
                        if (AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                                .getTopApplication() != null) {
                            merchantH5Service.startPage(
                                    AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                                            .getTopApplication(), bundel);
                        }
                    } catch (Exception e) {
                        LogCatLog.e("FeedItemWidget", e.toString());
                    }

                }
            });
        }
    }

    private void bindExtInfo(final MappFeed info) {
        // Both cards start hidden. A feed with voucherVO gets only the voucher card, even if
        // itemVO is also set, and a feed with neither shows no card.
        recommendContainer.setVisibility(View.GONE);
        goodsContainer.setVisibility(View.GONE);
        if (info != null) {
            if (info.voucherVO != null) {
                recommendContainer.setVisibility(View.VISIBLE);
                TextView desc = (TextView) recommendContainer.findViewById(R.id.recommend_desc);
                TextView quota = (TextView) recommendContainer.findViewById(R.id.receive_quota);
                RotateTextView status = (RotateTextView) recommendContainer.findViewById(R.id.status);
                TextView lookdetails = (TextView) recommendContainer.findViewById(R.id.lookdetails);
                TextView lookdetails1 = (TextView) recommendContainer.findViewById(R.id.lookdetails1);
                // The status ribbon appears only for a non-empty status; a null or empty one hides
                // it.
                if (StringUtils.isNotEmpty(info.voucherVO.status)) {
                    status.setText(info.voucherVO.status);
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
                desc.setText(info.voucherVO.subject);
                // With soldNums above zero the count line is shown together with the second
                // details label, so 3 gives 已领3份. With zero or less, only the first details label
                // shows.
                if (info.voucherVO != null && info.voucherVO.soldNums > 0) {
                    quota.setText("已领" + info.voucherVO.soldNums + "份");
                    quota.setVisibility(View.VISIBLE);
                    lookdetails.setVisibility(View.GONE);
                    lookdetails1.setVisibility(View.VISIBLE);
                } else {
                    quota.setVisibility(View.GONE);
                    lookdetails1.setVisibility(View.GONE);
                    lookdetails.setVisibility(View.VISIBLE);
                }
                recommendContainer.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            MerchantH5Service merchantH5Service = (MerchantH5Service) AlipayMerchantApplication.getInstance()
                                    .getMicroApplicationContext()
                                    .findServiceByInterface(MerchantH5Service.class.getName());
                            Bundle bundel = new Bundle();
                            // The base and the voucherId are both read at tap time, using the feed
                            // captured when the card was bound.
                            if (ReadSettingServerUrl.isDebug(AlipayMerchantApplication.getInstance()
                                    .getBaseContext())) {
                                bundel.putString("u", COUPON_DETAILS_INFO_TEST + info.voucherVO.voucherId);
                            } else {
                                bundel.putString("u", COUPON_DETAILS_INFO + info.voucherVO.voucherId);
                            }
                            bundel.putString("st", "YES");
                            bundel.putString("sp", "YES");
                            if (AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                                    .getTopApplication() != null) {
                                merchantH5Service.startPage(
                                        AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                                                .getTopApplication(), bundel);
                            }
                        } catch (Exception e) {
                            LogCatLog.e("FeedItemWidget", e.toString());
                        }
                    }
                });
            } else if (info.itemVO != null) {
                goodsContainer.setVisibility(View.VISIBLE);
                APRoundAngleImageView goodsheader = (APRoundAngleImageView) goodsContainer
                        .findViewById(R.id.good_header);
                MultimediaImageService service = (MultimediaImageService) AlipayMerchantApplication.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
                // The cover loads only when present, with ticket_default_img passed to the image
                // service; a failure is logged and the rest of the card still binds.
                try {
                    if (info.itemVO.cover != null) {
                        service.loadImage(info.itemVO.cover.url, goodsheader,
                                mContext.getResources().getDrawable(R.drawable.ticket_default_img));
                    }
                } catch (Exception e) {
                    LogCatLog.e("FeedItemWidget", e.toString());
                }
                TextView goodstitle = (TextView) goodsContainer.findViewById(R.id.goodstitle);
                TextView currentprice = (TextView) goodsContainer.findViewById(R.id.current_price);
                TextView originprice = (TextView) goodsContainer.findViewById(R.id.originprice);
                TextView buynumber = (TextView) goodsContainer.findViewById(R.id.buynumber);
                RotateTextView status = (RotateTextView) goodsContainer.findViewById(R.id.status);
                if (StringUtils.isNotEmpty(info.itemVO.status)) {
                    status.setText(info.itemVO.status);
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
                // Prices show only when not blank and always get the 元 suffix, so 9.9 becomes
                // 9.9元.
                if (StringUtils.isNotBlank(info.itemVO.price)) {
                    currentprice.setText(info.itemVO.price + "元");
                    currentprice.setVisibility(View.VISIBLE);
                } else {
                    currentprice.setVisibility(View.GONE);
                }
                goodstitle.setText(info.itemVO.name);
                if (StringUtils.isNotBlank(info.itemVO.originalPrice)) {
                    originprice.setText(info.itemVO.originalPrice + "元");
                    originprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originprice.setVisibility(View.VISIBLE);
                } else {
                    originprice.setVisibility(View.GONE);
                }
                // Unlike the prices, the sold count is always shown, so 0 gives 已卖0份.
                buynumber.setText("已卖" + info.itemVO.soldNums + "份");
            }
        }

    }

    /**
     * Binds with a fresh default SupportConfig, so a config passed to an earlier bindData call is
     * not kept.
     */
    public void bindData(final MappFeed info, final int pos) {
        this.position = pos;
        bindData(info, new SupportConfig());
    }

    /**
     * 基本信息的绑定
     *
     * @param info
     */
    private void bindBaseInfo(MappFeed info) {
        timeText.setText(DateHandleUtils.convertTimeString(info.timestamp));
        content.setText(info.content);
        String shopCount = info.shopCount;
        // shopCount must be a decimal integer string. Otherwise parseInt throws
        // NumberFormatException, nothing here catches it, and bindData stops before images and
        // cards are bound. A value like 007 is shown as 7家店.
        int shopCountsub = Integer.parseInt(shopCount);
        String userName = info.userName;
        try {
            // Names over 10 chars are cut to their first 10 plus ..., so a 12-char name shows 10
            // chars, then ..., then 为. Any exception falls back to the full name.
            if (userName.length() <= 10) {
                nameText.setText(userName + "为");
            } else {
                String substring = userName.substring(0, 10);
                substring = substring + "...";
                nameText.setText(substring + "为");
            }
        } catch (Exception e) {
            nameText.setText(userName + "为");
        }
        shopInfo.setText(shopCountsub + "家店");
        // An actionMask of 5 (binary 101) gives 1 and shows the delete control. A mask of 4 gives
        // 0 and makes it INVISIBLE, which keeps its space in the layout.
        if ((info.actionMask & hasDelete) == 1) {
            feedManageCb.setVisibility(View.VISIBLE);
        } else {
            feedManageCb.setVisibility(View.INVISIBLE);
        }
        LinearLayout readtimes = (LinearLayout) findViewById(R.id.readtimes);
        LinearLayout praisetimes = (LinearLayout) findViewById(R.id.praisetimes);
        LinearLayout replaytimes = (LinearLayout) findViewById(R.id.replaytimes);

        // Each counter starts hidden and is shown only for a non-empty value other than -1, so 0
        // is displayed but -1 hides the counter.
        readtimes.setVisibility(View.GONE);
        praisetimes.setVisibility(View.GONE);
        replaytimes.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(info.pvCount) && !StringUtils.equals(info.pvCount, "-1")) {
            readtimes.setVisibility(View.VISIBLE);
            // All three counter blocks use the same child ids, so only the icon and the text
            // differ between them.
            ImageView imageview = (ImageView) readtimes.findViewById(R.id.imageview);
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.icon_see));
            TextView textview = (TextView) readtimes.findViewById(R.id.textviewsub);
            textview.setText(info.pvCount);
        }
        if (!StringUtils.isEmpty(info.likeCount) && !StringUtils.equals(info.likeCount, "-1")) {
            praisetimes.setVisibility(View.VISIBLE);
            ImageView imageview = (ImageView) praisetimes.findViewById(R.id.imageview);
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
            TextView textview = (TextView) praisetimes.findViewById(R.id.textviewsub);
            textview.setText(info.likeCount);
        }
        if (!StringUtils.isEmpty(info.replyCount) && !StringUtils.equals(info.replyCount, "-1")) {
            replaytimes.setVisibility(View.VISIBLE);
            ImageView imageview = (ImageView) replaytimes.findViewById(R.id.imageview);
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.icon_reply));
            TextView textview = (TextView) replaytimes.findViewById(R.id.textviewsub);
            textview.setText(info.replyCount);
        }
    }

    /**
     * 图片的绑定
     *
     * @param images
     */
    private void bindImage(List<String> images) {
        // An empty list is handled like null: the grid and the label are both hidden.
        if (images == null || images.isEmpty()) {
            this.uploadImageGridView.setVisibility(View.GONE);
            this.mTotalImageView.setVisibility(View.GONE);
            return;
        }
        // The grid receives the configured count and the full list.
        this.uploadImageGridView.setShowNum(mConfig.supportImageNum);
        this.uploadImageGridView.setImagesData(images);
        this.uploadImageGridView.setOnClickCallback(new CommentImgGridLayout.OnClickCallback() {

            @Override
            public void onClick() {
            }
        });

        // The total label appears only when imageNumIsShow is on and the list is longer than
        // supportImageNum. With the default of 4, six images show the label formatted with 6,
        // while four images hide it.
        if (!mConfig.imageNumIsShow || mConfig.supportImageNum >= images.size()) {
            mTotalImageView.setVisibility(View.GONE);
            return;
        }
        mTotalImageView.setText(getContext().getString(R.string.comment_image_num, images.size()));
        mTotalImageView.setVisibility(View.VISIBLE);
        this.uploadImageGridView.postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 50);
    }

    /**
     * 和宿主交互的回调
     */
    public abstract static class OnCommentWidgetListener {
        /**
         * Both callbacks default to doing nothing, so a host overrides only the ones it needs.
         */
        public void OnDeleteCommentCallback(MappFeed feed) {// 删除评论回调
        }

        public void OnShowFeedShopListCallback(MappFeed feed) {// 展示口碑所属门店列表回调
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Defaults used when bindData gets no config; of these fields, only supportImageNum and
     * imageNumIsShow are read in this file.
     */
    public static class SupportConfig {
        public int supportImageNum = 4;// 支持显示图片数量
        public boolean imageNumIsShow = true;// 是否显示图片数量
        public boolean supportContentLongAndShort = true;// 是否其他支持长，短文显示
        public int shortContentLine = 5;// 长文状态下显示行数
        public boolean tagSupportShowMore = true;// 是否展示标签后的more标识
        public boolean showAllText = false;
        public boolean removeBottomLine = false;// 是否删除最底行的虚线
    }
}
