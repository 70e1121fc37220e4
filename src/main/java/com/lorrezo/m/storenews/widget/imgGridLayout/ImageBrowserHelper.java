/*
 * Wraps the multimedia image service in one lazily created instance. Each bindImage overload fills
 * an APImageLoadRequest with the URL, the requested pixel size and an optional placeholder, then
 * hands it to the service fetched from the application context. Overloads that take an ImageView
 * tag it with the URL, and that tag is what the custom displayer and downloadListener check before
 * touching the view. downloadListener shows the view after a success and, after a real failure,
 * swaps in an error or placeholder image or hides the view. getDjangoNearestImageSize snaps a
 * requested size to one the service offers, for bindImageWithScreen and the comment grid.
 */
package com.lorrezo.m.storenews.widget.imgGridLayout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;

import java.lang.ref.WeakReference;

public class ImageBrowserHelper {
    private static ImageBrowserHelper mInstance;

    /**
     * Created on the first call, with no synchronization.
     */
    public static ImageBrowserHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ImageBrowserHelper();
        }
        return mInstance;
    }

    private ImageBrowserHelper() {
        super();
    }

    /**
     * 强制全屏填充下载
     *
     * @param iv
     * @param url
     */
    public void bindImageWithScreen(ImageView iv, String url, int defaultResId) {

        // Requests a square with the screen width on both sides, kept as is when the service
        // matches no size.
        Size size = new Size(CommonUtils.getScreenWidth(), CommonUtils.getScreenWidth());
        size = getDjangoNearestImageSize(size);
        LogCatLog.d("ImageBrowserHelper", "bindImageWithScreen:download:(w)" + size.getWidth() + "(H)" + size.getHeight());
        this.bindImage(iv, url, defaultResId, size.getWidth(), size.getHeight());
    }

    public void bindThumbImage(ImageView iv, String url, int defaultResId) {
        // Fixed request size of 80 by 80, whatever the view's size.
        this.bindImage(iv, url, defaultResId, 80, 80);
    }

    public void bindImage(ImageView iv, String url, int defaultResId, int w, int h) {
        APImageLoadRequest imageLoadReq = new APImageLoadRequest();
        // A placeholder is set only for a positive resource id. Tagging the view with the URL lets
        // the error callback ignore results meant for an earlier URL on a reused view.
        if(defaultResId > 0){
            Drawable drawable = iv.getResources().getDrawable(defaultResId);
            imageLoadReq.defaultDrawable = drawable;
        }
        //为iv设置tag，处理复用问题
        iv.setTag(url);
        imageLoadReq.imageView = iv;
        imageLoadReq.path = url;
        imageLoadReq.width = w;
        imageLoadReq.height = h;
        // The listener makes the view visible on success and shows the placeholder on failure, or
        // hides the view when there is no placeholder.
        imageLoadReq.callback = new downloadListener(iv, defaultResId);
        getImageService().loadImage(imageLoadReq);
    }

    public void bindImage(ImageView iv, String url, int defaultResId,int loadOriginalefaultResId, int w, int h) {
        APImageLoadRequest imageLoadReq = new APImageLoadRequest();
        if(defaultResId > 0){
            Drawable drawable = iv.getResources().getDrawable(defaultResId);
            imageLoadReq.defaultDrawable = drawable;
        }
        //为iv设置tag，处理复用问题
        iv.setTag(url);
        imageLoadReq.imageView = iv;
        imageLoadReq.path = url;
        imageLoadReq.width = w;
        imageLoadReq.height = h;
        // Same as the five-argument overload, except that a failure shows the separate error image
        // instead of the placeholder.
        imageLoadReq.callback = new downloadListener(iv, defaultResId,loadOriginalefaultResId);
        getImageService().loadImage(imageLoadReq);
    }


    /**
     * 下载图片并按宽高比显示
     * @param iv
     * @param url
     * @param defaultResId   占位图
     * @param w
     * @param h
     * @param downLoadCallback
     */
    public void bindImage(final ImageView iv, String url, int defaultResId, int w, int h, APImageDownLoadCallback downLoadCallback) {
        final String path = url;
        APImageLoadRequest imageLoadReq = new APImageLoadRequest();
        if(defaultResId > 0){
            Drawable drawable = iv.getResources().getDrawable(defaultResId);
            imageLoadReq.defaultDrawable = drawable;
        }
        //为iv设置tag，处理复用问题
        iv.setTag(url);
        imageLoadReq.imageView = iv;
        imageLoadReq.path = url;
        imageLoadReq.width = w;
        imageLoadReq.height = h;
        imageLoadReq.callback = downLoadCallback;
        // This displayer draws only if the view's tag still equals this request's URL, and it
        // picks the scale type from the bitmap's aspect ratio. For example, 900 by 200 is 4.5, so
        // the image is fitted and centered on a light background, while 400 by 300 is about 1.33,
        // so it is center-cropped. A bitmap with a zero side draws nothing.
        imageLoadReq.displayer = new APDisplayer() {
            @Override
            public void display(View view, Drawable drawable, String s) {
                if(path!=null && path.equals((String) view.getTag())){
                    Bitmap bitmap = ( (BitmapDrawable)drawable ).getBitmap();
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();
                    if(bmpWidth!=0 && bmpHeight!=0){
                        double ratio = 1.0*bmpWidth / bmpHeight;
                        //长图，使用fit_center,并且设置底色以防止被父控件切图
                        if( ratio >= 3 || ratio <= 1/3d ){
                            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            view.setBackgroundColor(Color.parseColor("#e7eaef"));
                        }else{
                            //否则使用centerCrop
                            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        ((ImageView)view).setImageBitmap(bitmap);//显示下载的bitmap
                    }
                }

            }
        };
        getImageService().loadImage(imageLoadReq);
    }



    public void bindImage(final View v, String url, int defaultResid,int errorResid, int w, int h, final OnDispayDrawableListener dispayDrawableListener) {
        APImageLoadRequest imageLoadReq = new APImageLoadRequest();
        if(defaultResid > 0){
            Drawable mdrawable = v.getContext().getResources().getDrawable(defaultResid);
            imageLoadReq.defaultDrawable = mdrawable;
        }
        // No view is bound to the request, so the loaded drawable goes only to the listener; v is
        // used only to reach resources for the placeholder.
        imageLoadReq.imageView = null;
        imageLoadReq.path = url;
        imageLoadReq.width = w;
        imageLoadReq.height = h;
        imageLoadReq.displayer = new APDisplayer() {

            @Override
            public void display(View view, Drawable drawable, String path) {
                dispayDrawableListener.displayDrawable(drawable);
            }
        };


        getImageService().loadImage(imageLoadReq);

    }
    /**
     *
     * @param url
     * @param w
     * @param h
     * @param dispayDrawableListener
     */
    public void bindImage(String url, int w, int h, final OnDispayDrawableListener dispayDrawableListener,APImageDownLoadCallback callback) {
        APImageLoadRequest imageLoadReq = new APImageLoadRequest();
        // Like the previous overload, but with no placeholder and with a download callback for
        // progress and errors.
        imageLoadReq.imageView = null;
        imageLoadReq.path = url;
        imageLoadReq.width = w;
        imageLoadReq.height = h;
        imageLoadReq.callback = callback;
        imageLoadReq.displayer = new APDisplayer() {

            @Override
            public void display(View view, Drawable drawable, String path) {
                dispayDrawableListener.displayDrawable(drawable);
            }
        };


        getImageService().loadImage(imageLoadReq);

    }

    public OnDispayDrawableListener getmDisplayDrawableListener() {
        return mDisplayDrawableListener;
    }

    public OnDispayDrawableListener mDisplayDrawableListener;

    public interface OnDispayDrawableListener{
         void displayDrawable(Drawable drawable);
    }
    /**
     * Holds the view weakly, so a pending load does not keep a detached view alive; every view
     * change is posted to the view's own thread.
     */
    private static class downloadListener implements APImageDownLoadCallback {
        private WeakReference<ImageView> imageView;
        private int drawableResid = -1; //占位图
        private int dowloadErrorResid = -1; //错误占位图

        public downloadListener(ImageView iv, int defaultResId){
            imageView = new WeakReference<>(iv);
            drawableResid = defaultResId;
        }

        public downloadListener(ImageView iv, int defaultResId,int loadOriginalefaultResId){
            imageView = new WeakReference<>(iv);
            drawableResid = defaultResId;
            dowloadErrorResid = loadOriginalefaultResId;
        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
            if (imageView != null && imageView.get() != null) {
                // Makes the view visible again, since onError may have hidden it after an earlier
                // failure.
                if(!imageView.get().isShown()){
                    imageView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            if(imageView.get() != null){
                                imageView.get().setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
            }
        }

        @Override
        public void onProcess(String path, int progress) {

        }

        @Override
        public void onError(final APImageDownloadRsp apImageDownloadRsp, Exception error) {
            if (imageView != null && imageView.get() != null) {
                imageView.get().post(new Runnable() {
                    public void run() {
                        // Acts only if the view's tag is null or still the failed URL, so a reused
                        // view showing a newer image is left alone. REUSE and CANCEL codes are
                        // skipped and not treated as failures.
                        if (imageView != null && imageView.get() != null && (imageView.get().getTag() == null || imageView.get().getTag().equals(apImageDownloadRsp.getSourcePath()))) {
                            if (APImageRetMsg.RETCODE.REUSE != apImageDownloadRsp.getRetmsg().getCode() && APImageRetMsg.RETCODE.CANCEL != apImageDownloadRsp.getRetmsg().getCode()) {
                                //正常下载失败，显示默认图片
                                if(dowloadErrorResid <= 0 && drawableResid > 0){
                                    // Without an error image the placeholder is used, and the
                                    // field keeps that value for later errors. With neither image,
                                    // for example a default of 0 and an error of -1, the view is
                                    // hidden.
                                    dowloadErrorResid = drawableResid;
                                }
                                if(dowloadErrorResid > 0 ){
                                    Drawable defaultDrawable = imageView.get().getResources().getDrawable(dowloadErrorResid);
                                    imageView.get().setImageDrawable(defaultDrawable);
                                    imageView.get().setVisibility(View.VISIBLE);
                                }else{//如果下载失败，并无错误占位图则将imageview设置为Gone
                                    imageView.get().setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }

        }
    }

    private MultimediaImageService getImageService()
    {
        // Looked up from the micro application context on every call, not cached.
        return (MultimediaImageService) AlipayMerchantApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
    }
    /**
     * 根据size自动匹配合适size
     * @param original
     * @return
     */
    public Size getDjangoNearestImageSize(Size original){
      // Asks the service for the nearest supported size. A null result or one with a zero side
      // returns the requested size itself, so 320 by 320 stays 320 by 320.
      Size result =  this.getImageService().getDjangoNearestImageSize(original);

      //如果获取不到，将size原封不动返回
      if( result==null || result.getWidth()==0 || result.getHeight()==0 ){
          result = original;
      }
     return  result ;

    }

    /**
     * 加载原图
     * @param iv
     * @param url
     */
    public void bindOriginalImage(ImageView iv, String url, int defaultResId ) {

        MultimediaImageService imgService = getImageService();
        // Returns without loading if there is no view or the image service is unavailable.
        if (iv == null || imgService == null) {
            return;
        }
        Drawable drawable = null;
        if(defaultResId > 0){
             drawable = iv.getResources().getDrawable(defaultResId);
        }
        // An error resource of -1 makes a failure fall back to the placeholder, or hide the view
        // when there is none.
        getImageService().loadOriginalImage(url, iv, drawable,new downloadListener(iv, defaultResId, -1));
    }
}
