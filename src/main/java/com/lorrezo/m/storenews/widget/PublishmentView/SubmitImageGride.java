/*
 * Shows up to nine picked photos as tiles in a flow layout, followed by a single add button, and
 * uploads each new photo as soon as it is added. Every image tile is inserted at mAddBtnIndex, the
 * add button's current child index, so tiles stay in front of it and a tile's child index matches
 * its position in mTaskList and imagePath. addImage and addCacheImage grow all three together,
 * ajustImage and removeAllCommentImage shrink them, and the upload callbacks redraw a tile's
 * progress and error overlay on the UI thread. Callers read results through isUploadFinish,
 * getAllImageCloudId and getAllImageInfo.
 */
package com.lorrezo.m.storenews.widget.PublishmentView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class SubmitImageGride extends O2OFlowLayout {
    /**
     * Image cap; the add button is also a child, so checks against getChildCount() either subtract
     * one or use strict greater-than.
     */
    public static final int MAX_IMAGE_COUNT = 9;
    /**
     * Add button size in dp, converted to pixels by dip2px.
     */
    private static final int IMG_WIDTH = 74;
    private static final int IMG_HEIGHT = 74;
    private ImageView mBtnAdd;
    /**
     * One upload task per tile, in tile order; retryUploadImage looks a task up by the tile's
     * child index.
     */
    private ArrayList<UploadImgObj> mTaskList;
    /**
     * Child index of the add button and the insertion point for new tiles; refreshed after every
     * addView or removeView so later inserts land just before the button.
     */
    private int mAddBtnIndex = 0;
    private SubmitImageGride.OnClickListener mOnClickListener;
    protected Drawable mDefaultDrawable;
    MultimediaImageService mImageService;
    /**
     * Last size chosen by the image service for a 150 dp square request, used as the thumbnail
     * load size.
     */
    protected Size mDjangoSize;
    /**
     * Local paths of the tiles, in the same order as mTaskList; getImagePath returns this same
     * list, so callers see later changes.
     */
    private List<String> imagePath;


    public SubmitImageGride(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultDrawable = context.getResources().getDrawable(R.drawable.default_photo);
        // Used here only for thumbnail loading; uploads go through each UploadImgObj's own service
        // lookup.
        mImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        init();
    }


    /**
     * Creates the add button, sizes it to 74 dp square and appends it; taps reach onClickAddImage
     * only when a listener is set.
     */
    private final void initAddBtn() {
        mBtnAdd = new ImageView(getContext());
        mBtnAdd.setImageResource(R.drawable.submit_comment_addimg_btn_bg);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickAddImage();
                }
            }
        });
        ViewGroup.LayoutParams lp = mBtnAdd.getLayoutParams();
        // A freshly created view has no layout params yet, so this branch supplies them; the raw
        // sizes are then replaced with pixel values.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(IMG_WIDTH, IMG_HEIGHT);
        }
        lp.width = dip2px(getContext(), IMG_WIDTH);
        lp.height = dip2px(getContext(), IMG_HEIGHT);
        mBtnAdd.setLayoutParams(lp);
        this.addView(mBtnAdd);
        mAddBtnIndex = indexOfChild(mBtnAdd);
        // Needs imagePath to exist already, which is why init creates the lists before calling
        // this.
        imagePath.clear();
    }

    /**
     * Order matters: initAddBtn clears imagePath, so the lists must be created first.
     */
    private void init() {
        imagePath = new ArrayList<String>();
        mTaskList = new ArrayList<UploadImgObj>();
        initAddBtn();
    }


    /**
     * Brings the tiles in line with a new selection: photos holds the kept photos, each carrying
     * its old position via getPhotoIndex, and imagePaths the paths before the change. Every
     * position missing from photos loses its tile, path and task, and that task's upload is
     * cancelled. Example: paths a, b, c with kept indexes 0 and 2 remove child 1 and path b.
     */
    public void ajustImage(List<PhotoInfo> photos, List<String> imagePaths) {
        if (imagePaths == null) {
            return;
        }

        // A null selection means everything was dropped, so the grid is reset.
        if (photos == null) {
            removeAllCommentImage();
            return;
        }

        // Equal sizes are taken to mean nothing was removed, so nothing changes.
        if (photos.size() == imagePaths.size()) {
            return;
        }

        ArrayList<Integer> indexs = new ArrayList<Integer>();
        for (PhotoInfo photo : photos) {
            indexs.add(photo.getPhotoIndex());
        }

        ArrayList<View> removeViews = new ArrayList<View>();
        ArrayList<String> removePahts = new ArrayList<String>();
        // Child views are collected by position before any removal, because removing a view shifts
        // the indexes of the views after it; this relies on tile i being child i.
        for (int i = 0; i < imagePaths.size(); i++) {
            if (!(indexs.contains(i))) {
                removeViews.add(getChildAt(i));
                removePahts.add(imagePaths.get(i));
            }
        }

        for (int i = 0; i < removeViews.size(); i++) {
            removeProcessImageView(removeViews.get(i));
        }
        for (int i = 0; i < removePahts.size(); i++) {
            // The index is taken before the path is removed, so the same position can be removed
            // from mTaskList, its upload cancelled. With duplicate paths, the first match is the
            // one removed.
            int index = imagePath.indexOf(removePahts.get(i));
            imagePath.remove(removePahts.get(i));
            mTaskList.remove(index).destroy();
        }
        mAddBtnIndex = indexOfChild(mBtnAdd);
        // Fewer than nine kept photos leaves room, so the add button is shown again.
        if (photos.size() < MAX_IMAGE_COUNT) {
            mBtnAdd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes one tile view without touching mTaskList or imagePath; keeping those in step is left
     * to the caller, as ajustImage does.
     */
    public void removeProcessImageView(View view) {
        removeView(view);
        mAddBtnIndex = indexOfChild(mBtnAdd);
    }

    /**
     * Drops only the path; the tile view and its upload task stay.
     */
    public void removeProcessPath(String path) {
        imagePath.remove(path);
        if (imagePath.size() < MAX_IMAGE_COUNT) {
            mBtnAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a tile for each photo and starts its upload; photos with an empty path are skipped.
     */
    public void addImage(Context context, List<PhotoInfo> photos) {
        if (photos == null || photos.isEmpty()) {
            return;
        }

        for (PhotoInfo photoInfo : photos) {
            if (TextUtils.isEmpty(photoInfo.getPhotoPath())) {
                continue;
            }

            // The count includes the add button, so this stops once nine tiles exist (ten
            // children), shows the limit dialog and hides the button; with eight tiles (nine
            // children) one more is still added.
            if ((this.getChildCount() > MAX_IMAGE_COUNT)) {
                showDialog();
                mBtnAdd.setVisibility(View.GONE);
                break;
            } else {
                addCommentImage(photoInfo, context);
            }
        }
        // Hides the button when the tile count, children minus the button, reaches nine; otherwise
        // shows it.
        if (getChildCount() - 1 >= MAX_IMAGE_COUNT) {
            mBtnAdd.setVisibility(View.GONE);
        } else {
            mBtnAdd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * removeAllViews also removes the add button; destroy cancels uploads and nulls the lists, and
     * init then recreates the lists and a new add button, so these three calls must stay in this
     * order.
     */
    public void removeAllCommentImage() {
        removeAllViews();
        destroy();
        init();
    }

    /**
     * Cancels every task's upload and drops both lists; afterwards the lists are null, and methods
     * that read them throw until init runs again, as removeAllCommentImage does.
     */
    public void destroy() {
        if (mTaskList != null) {
            for (UploadImgObj task : mTaskList) {
                task.destroy();
            }
            mTaskList.clear();
        }
        mTaskList = null;
        if (imagePath != null) {
            imagePath.clear();
        }
        imagePath = null;
    }

    /**
     * Adds a tile for an image already on the server: the thumbnail is loaded by its cloud id and
     * the task is marked successful with that id, so no upload starts and the image is included by
     * getAllImageCloudId and getAllImageInfo.
     */
    public void addCacheImage(ImageCache image, Context context) {
        final String path = image.path;
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.comment_img_grid_item, null);
        final ImageView photo = (ImageView) itemView.findViewById(R.id.img_comment);
        final TextView img_process = (TextView) itemView.findViewById(R.id.img_upload_process);
        final View img_upload_err = itemView.findViewById(R.id.img_upload_err_btn);
        img_process.setVisibility(View.GONE);
        img_upload_err.setVisibility(View.GONE);
        // Asks for a 150 dp square; the service picks its nearest supported size, which becomes
        // the load width and height.
        int size = PhotoUtil.dp2px(context, 150);
        mDjangoSize = mImageService.getDjangoNearestImageSize(new Size(size, size));
        mImageService.loadImage(image.clouldId, photo, mDefaultDrawable,
                null, mDjangoSize.getWidth(), mDjangoSize.getHeight(), null, new Size(image.photoWidth, image.photoHeight), "MERCHANTAPP_shopfeed");
        this.addView(itemView, mAddBtnIndex);
        UploadImgObj task = new UploadImgObj();
        task.setUploadStatus(UploadImgObj.UPLAOD_STATUS_SUCESS);
        task.setCloudId(image.clouldId);
        task.setPhotoPath(path);
        mTaskList.add(task);
        mAddBtnIndex = indexOfChild(mBtnAdd);
        imagePath.add(path);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // A visible error button means the last upload failed, so the tap retries it;
                    // the tile's child index doubles as its task index.
                    if (img_upload_err.getVisibility() == View.VISIBLE) {
                        LoggerFactory.getTraceLogger().debug("imgUploadS", "yes");
                        retryUploadImage(indexOfChild(v), v);
                    } else {
                        mOnClickListener.onClickImage(indexOfChild(v), v);
                    }
                }
            }
        });
    }

    /**
     * Adds a tile for a local photo and starts its upload at once; the tile, its task and its path
     * are appended in the same call so their indexes stay aligned.
     */
    private void addCommentImage(PhotoInfo photoInfo, Context context) {
        final String path = photoInfo.getPhotoPath();
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.comment_img_grid_item, null);
        final ImageView photo = (ImageView) itemView.findViewById(R.id.img_comment);
        final RoundProgressBar img_process = (RoundProgressBar) itemView.findViewById(R.id.img_upload_process);
        final View img_upload_err = itemView.findViewById(R.id.img_upload_err_btn);
        int size = PhotoUtil.dp2px(context, 150);
        mDjangoSize = mImageService.getDjangoNearestImageSize(new Size(size, size));
        mImageService.loadImage(path, photo, mDefaultDrawable,
                null, mDjangoSize.getWidth(), mDjangoSize.getHeight(), null, new Size(photoInfo.getPhotoWidth(), photoInfo.getPhotoHeight()), "MERCHANTAPP_shopfeed");

        this.addView(itemView, mAddBtnIndex);
        final UploadImgObj task = new UploadImgObj();
        // Each handler posts its view changes through runOnUiThread, which requires the view's
        // context to be an Activity.
        task.setAPImageUploadCallback(new APImageUploadCallback() {
            @Override
            public void onStartUpload(APMultimediaTaskModel model) {
                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img_process.setVisibility(View.VISIBLE);
                        img_upload_err.setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onCompressSucc(Drawable drawable) {
            }

            @Override
            public void onError(APImageUploadRsp rsp, Exception error) {

                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Stretches the overlay to the photo's height before showing it with the
                        // error button.
                        ViewGroup.LayoutParams lp = img_process.getLayoutParams();
                        lp.height = photo.getHeight();
                        img_process.setLayoutParams(lp);
                        img_process.setVisibility(View.VISIBLE);
                        img_upload_err.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProcess(APMultimediaTaskModel taskModel, final int progress) {
                final int percent = taskModel.getPercent();
                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img_process.setProgress(percent);
                        LoggerFactory.getTraceLogger().debug("imgUploadS = %", "" + progress);

                    }
                });
            }

            @Override
            public void onSuccess(APImageUploadRsp rsp) {
                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img_process.setVisibility(View.GONE);
                        img_upload_err.setVisibility(View.GONE);
                    }
                });
            }
        });
        // uploadImage also records the path on the task, which retry and retryUploadImage resend
        // later.
        task.uploadImage(path);
        mTaskList.add(task);
        mAddBtnIndex = indexOfChild(mBtnAdd);
        imagePath.add(path);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // As with cached tiles, a visible error button turns the tap into a retry at
                    // this child index.
                    if (img_upload_err.getVisibility() == View.VISIBLE) {
                        LoggerFactory.getTraceLogger().debug("imgUploadS", "yes");
                        retryUploadImage(indexOfChild(v), v);
                    } else {
                        mOnClickListener.onClickImage(indexOfChild(v), v);
                    }
                }
            }
        });
    }

    /**
     * Re-sends the stored path of the task at index, replacing its callback with one bound to this
     * tile's views; index comes from indexOfChild, so it assumes tile order equals mTaskList
     * order.
     */
    private void retryUploadImage(final int index, View itemView) {
        final ImageView photo = (ImageView) itemView.findViewById(R.id.img_comment);
        final TextView img_process = (TextView) itemView.findViewById(R.id.img_upload_process);
        final View img_upload_err = itemView.findViewById(R.id.img_upload_err_btn);

        final UploadImgObj task = mTaskList.get(index);
        task.setAPImageUploadCallback(new APImageUploadCallback() {
            @Override
            public void onStartUpload(APMultimediaTaskModel model) {
                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img_process.setVisibility(View.VISIBLE);
                        img_upload_err.setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onCompressSucc(Drawable drawable) {
            }

            @Override
            public void onError(APImageUploadRsp rsp, Exception error) {

                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ViewGroup.LayoutParams lp = img_process.getLayoutParams();
                        lp.height = photo.getHeight();
                        img_process.setLayoutParams(lp);
                        img_process.setVisibility(View.VISIBLE);
                        img_upload_err.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProcess(APMultimediaTaskModel taskModel, int progress) {
                final int percent = taskModel.getPercent();
                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is shown as text, with the percent appended to the label.
                        img_process.setText("图片上传中%" + percent);

                    }
                });
            }

            @Override
            public void onSuccess(APImageUploadRsp rsp) {
                ((Activity) SubmitImageGride.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img_process.setVisibility(View.GONE);
                        img_upload_err.setVisibility(View.GONE);
                    }
                });
            }
        });
        task.uploadImage(task.getPhotoPath());
    }

    /**
     * Restarts every task that is neither finished nor uploading, that is, never started or
     * failed, keeping each task's existing callback.
     */
    public void retryUpload() {
        for (UploadImgObj task : mTaskList) {
            if (task.getUploadStatus() != UploadImgObj.UPLAOD_STATUS_SUCESS && task.getUploadStatus() != UploadImgObj.UPLAOD_STATUS_DOING) {
                LoggerFactory.getTraceLogger().debug("imgUploadS", "1");
                task.retry();
            }
        }
    }

    // Returns the number of images that have not been uploaded successfully.
    public int isUploadFinish() {
        // Any status other than success counts, so waiting, running and failed tasks each add one;
        // 0 means every task succeeded or there are none.
        int unfinishedCount = 0;
        for (UploadImgObj task : mTaskList) {
            switch (task.getUploadStatus()) {
                case UploadImgObj.UPLAOD_STATUS_SUCESS:
                    break;
                default:
                    unfinishedCount++;
                    break;
            }
        }
        return unfinishedCount;
    }

    /**
     * Cloud ids of successful tasks only, in tile order; failed or pending tiles are left out.
     */
    public ArrayList<String> getAllImageCloudId() {
        ArrayList<String> cloudIdList = new ArrayList<String>();
        for (int i = 0; i < mTaskList.size(); i++) {
            if (mTaskList.get(i).getUploadStatus() == UploadImgObj.UPLAOD_STATUS_SUCESS) {
                cloudIdList.add(mTaskList.get(i).getCloudId());
            }

        }
        return cloudIdList;
    }

    /**
     * Same filter as getAllImageCloudId, pairing each cloud id with its local path; image sizes
     * are not filled in.
     */
    public ArrayList<ImageCache> getAllImageInfo() {
        ArrayList<ImageCache> imageList = new ArrayList<ImageCache>();
        for (int i = 0; i < mTaskList.size(); i++) {
            if (mTaskList.get(i).getUploadStatus() == UploadImgObj.UPLAOD_STATUS_SUCESS) {
                ImageCache image = new ImageCache();
                image.clouldId = mTaskList.get(i).getCloudId();
                image.path = mTaskList.get(i).getPhotoPath();
                imageList.add(image);
            }
        }
        return imageList;
    }

    /**
     * Tells the user the image limit was reached; the button only closes the dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.comment_upload_num_limit))
                .setPositiveButton(getContext().getString(R.string.comment_iknow), null)
                .show();
    }

    public List<String> getImagePath() {
        return imagePath;
    }


    /**
     * Rounds dp to pixels by adding 0.5 before truncating: 74 dp at density 2.0 gives 148.5, so
     * 148; a density of 0 falls back to 1.5, giving 111.
     */
    int dip2px(Context context, int iDip) {
        float fDensity = context.getResources().getDisplayMetrics().density;
        if (fDensity == 0) {
            fDensity = 1.5f;
        }
        return (int) (iDip * fDensity + 0.5f);
    }

    public OnClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Tap callbacks for the grid; position is the tapped tile's child index, which matches its
     * index in mTaskList.
     */
    public static interface OnClickListener {
        void onClickAddImage();

        void onClickImage(int position, View view);
    }

}
