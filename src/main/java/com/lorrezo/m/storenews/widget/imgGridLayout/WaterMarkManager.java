/*
 * Attaches a fixed watermark to images in two ways: it opens the photo browser on a list of
 * pictures that each carry a watermark descriptor, and it asks the image service to stamp a
 * watermark onto an uploaded image found by its cloud id. One lazily created instance looks up
 * both services from the application context and prebuilds a mark request, then display options
 * that embed that request, so the request must exist before the options are built. Browsing turns
 * either O2OPhotoInfo items or URL strings into PhotoInfo objects sized from the screen and opens
 * the browser at the requested position. addMark runs the service call on a new thread and logs
 * its result.
 */
package com.lorrezo.m.storenews.widget.imgGridLayout;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.beehive.photo.data.PhotoMark;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 水印管理类.
 */
public final class WaterMarkManager {

    /**
     * Photo service used to open the browser; it is looked up once, in the constructor.
     */
    private PhotoService mPhotoService;

    /**
     * The same mark id feeds both the upload mark request and every PhotoMark, so browsed and
     * uploaded images get the same mark.
     */
    private static final String MARK_ID = "Xj1x_TXSRWCHjzk6vGl3KQAAACMAAQED";

    /**
     * Image service used only by addMark to stamp the mark on an uploaded image.
     */
    private MultimediaImageService mImageService;

    /**
     * Size thresholds used by getPhotoSize: a screen below 1280 on both sides gets the smaller
     * size.
     */
    private static final int STANDARD_SIZE_MAX = 1280;

    private static final int STANDARD_SIZE_MIN = 800;

    /**
     * volatile is required by the double-checked locking in getInstance, so that no thread can
     * read a reference to a half-built instance.
     */
    private static volatile WaterMarkManager instance = null;

    // 水印参数类
    private APImageMarkRequest mImageMarkRequest;
    // 显示给图片库的参数类
    private DisplayImageOptions mOptions;

    /**
     * Built from the same getters as getPhotoMark, so the upload mark and the browse mark carry
     * the same settings.
     */
    private void initAPImageMarkRequest() {
        mImageMarkRequest = new APImageMarkRequest.Builder()
                .markId(MARK_ID)
                .position(getMarkPosition())
                .transparency(getMarkTransparency())
                .markWidth(getMarkWidth())
                .markHeight(getMarkHeight())
                .paddingX(getMarkPaddingX())
                .paddingY(getMarkPaddingY())
                .percent(getPercent())
                .build();
    }

    /**
     * When the mark request is null, the options stay null; addMark retries both builds before it
     * uses them.
     */
    private void initDisplayImageOptions() {
        if (mImageMarkRequest != null) {
            mOptions = new DisplayImageOptions.Builder()
                    .width(getPhotoWidth())
                    .height(getPhotoHeight())
                    .imageMarkRequest(mImageMarkRequest)
                    .build();
        }
    }

    private WaterMarkManager() {
        mPhotoService = (PhotoService) AlipayMerchantApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
        mImageService = (MultimediaImageService) AlipayMerchantApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        // The request is built first because initDisplayImageOptions embeds it and skips itself
        // when the request is null.
        initAPImageMarkRequest();
        initDisplayImageOptions();
    }

    /**
     * 获取单例对象
     *
     * @return 返回单例对象
     */
    public static WaterMarkManager getInstance() {
        // The first check avoids locking once the instance exists; the second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (WaterMarkManager.class) {
                if (instance == null) {
                    instance = new WaterMarkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 浏览带水印的图片
     *
     * @param picList     图片集合 ，支持O2OPhotoInfo和url两种类型
     * @param previewPos  浏览图片时，最开始显示的图片位置
     */
    public void browseWaterMarkPic(List<?> picList, int previewPos) {
        // The element at previewPos alone decides how the whole list is read, and every element is
        // then cast to that type, so a mixed list throws ClassCastException. An element of any
        // other type leaves the list empty, and the browser is opened anyway.
        if (picList == null || picList.isEmpty() || picList.get(previewPos) == null) {
            return;
        }
        Object obj = picList.get(previewPos);
        List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
        if (obj instanceof O2OPhotoInfo) {
            photoInfos.clear();
            photoInfos = getPhotoIntoList(picList);
        }
        else if (obj instanceof String) {
            photoInfos.clear();
            // Size and mark are computed once and shared by every item; for example, on a 720x1184
            // screen each item gets width 800 and height 0.
            int photoWidth = getPhotoWidth();
            int photoHeight = getPhotoHeight();
            PhotoMark photoMark = getPhotoMark();
            for (Object object : picList) {
                PhotoInfo photoInfo = new PhotoInfo((String) object);
                photoInfo.setLargePhotoWidth(photoWidth);
                photoInfo.setLargePhotoHeight(photoHeight);
                photoInfo.setPhotoMark(photoMark);
                photoInfos.add(photoInfo);
            }
        }
        browserImages(photoInfos, previewPos);
    }

    /**
     * 浏览图片
     */
    private void browserImages(List<PhotoInfo> photoInfos, int previewPos) {
        // The browser is launched on top of whichever micro application is currently running.
        MicroApplication microApplication = AlipayMerchantApplication.getInstance().getMicroApplicationContext().findTopRunningApp();
        Bundle bundle = new Bundle();
        bundle.putBoolean("enablePreview", true);
        bundle.putBoolean("showTextIndicator", true);
        bundle.putBoolean("previewClickExit", true);
        bundle.putBoolean("browseGallery", true);
        // 最开始显示的图片位置
        bundle.putInt("previewPosition", previewPos);
        // Each callback returns false and has no other effect.
        mPhotoService.browsePhoto(microApplication, photoInfos, bundle, new PhotoBrowseListener() {
            @Override
            public boolean onLongPressMenuClick(Activity activity, PhotoInfo photoInfo, PhotoMenu menu) {
                return false;
            }

            @Override
            public boolean onBottomMenuClick(Activity activity, List<PhotoInfo> list, PhotoMenu menu) {
                return false;
            }

            @Override
            public boolean onPhotoDelete(List<PhotoInfo> list, Bundle bundle) {
                return false;
            }
        });
    }

    /**
     * 实体转化
     */
    private List<PhotoInfo> getPhotoIntoList(List<?> o2oPhotoInfos) {
        List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
        int photoWidth = getPhotoWidth();
        int photoHeight = getPhotoHeight();
        PhotoMark photoMark = getPhotoMark();
        // Unchecked cast: a caller that passes a list containing anything other than O2OPhotoInfo
        // fails at that element with ClassCastException.
        for (O2OPhotoInfo o2oPhotoInfo : (List<O2OPhotoInfo>) o2oPhotoInfos) {
            PhotoInfo photoInfo = new PhotoInfo(o2oPhotoInfo.getUrl(), o2oPhotoInfo.getName(), o2oPhotoInfo.getAttach());
            photoInfo.setLargePhotoWidth(photoWidth);
            photoInfo.setLargePhotoHeight(photoHeight);
            photoInfo.setPhotoMark(photoMark);
            photoInfos.add(photoInfo);
        }
        return photoInfos;
    }

    /**
     * 大图显示宽度
     */
    private int getPhotoWidth() {
        // Only the width follows the screen; getPhotoHeight always returns 0.
        return getPhotoSize();
    }

    /**
     * 大图显示高度
     */
    private int getPhotoHeight() {
        return 0;
    }

    /**
     * 如果取到的值小，则为800， 其余的则为1280
     */
    private int getPhotoSize() {
        // Example: a 720x1184 screen has both sides under 1280 and gets 800; a 1080x1920 screen
        // has a side of at least 1280 and gets 1280.
        int width = CommonUtils.getScreenWidth();
        int height = CommonUtils.getScreenHeight();
        return (width < STANDARD_SIZE_MAX && height < STANDARD_SIZE_MAX) ? STANDARD_SIZE_MIN : STANDARD_SIZE_MAX;
    }

    /**
     * 返回图片服务那需要的参数
     */
    private PhotoMark getPhotoMark() {
        // A new PhotoMark is built on each call, with the same values as the upload mark request.
        return new PhotoMark.Builder(MARK_ID)
                .position(getMarkPosition())
                .transparency(getMarkTransparency())
                .markWidth(getMarkWidth())
                .markHeight(getMarkHeight())
                .paddingX(getMarkPaddingX())
                .paddingY(getMarkPaddingY())
                .percent(getPercent())
                .build();
    }

    /**
     * 水印位置
     */
    private int getMarkPosition() {
        return 9;
    }

    /**
     * 水印透明度
     */
    private int getMarkTransparency() {
        return 100;
    }

    /**
     * 水印的固定宽度
     */
    private int getMarkWidth() {
        return 0;
    }

    /**
     * 水印的固定高度
     */
    private int getMarkHeight() {
        return 0;
    }

    /**
     * 运营水印边界X
     */
    private int getMarkPaddingX() {
        return 0;
    }

    /**
     * 运营水印边界Y
     */
    private int getMarkPaddingY() {
        return 0;
    }

    /**
     * 水印缩放百分比
     */
    private int getPercent() {
        return 20;
    }

    /**
     * 添加水印
     */
    public void addMark(APImageUploadRsp response) {
        // No task status or an empty cloud id means there is no uploaded image to mark, so the
        // method returns quietly.
        if (response == null || response.getTaskStatus() == null) {
            return;
        }
        String id = response.getTaskStatus().getCloudId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // 防止初始化失败等情况
        if (mImageMarkRequest == null) {
            // The same null checks as the constructor: the request is rebuilt first, so the
            // options build that follows can embed it.
            initAPImageMarkRequest();
        }
        if (mOptions == null) {
            initDisplayImageOptions();
        }
        // A final copy lets the anonymous thread capture the id.
        final String imageId = id;
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The blocking service call runs on its own thread, not the caller's; its result
                // is only logged.
                LogCatLog.d("AddMarkRsp", mImageService.addMark(imageId, mOptions).toString());
            }
        };
        thread.start();
    }


}
