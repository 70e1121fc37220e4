/*
 * Stand-in for the host's image service. An "upload" copies the picture into the app's own
 * storage under a cloud id made from its content (hex SHA-1); a load decodes a local path or the
 * stored file of a cloud id, scaled to fit the asked size. Web URLs are not fetched: the
 * placeholder stays and the callback gets an error.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.m.infrastructure.AlipayMerchantApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class MultimediaImageService {
    private static final String TAG = "MultimediaImageService";
    /** Square sizes the image server serves. */
    private static final int[] SERVED_SIZES = {80, 160, 320, 480, 640, 800, 1280};
    /** An upload is written in this many parts, with a progress report after each. */
    private static final int PARTS = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger taskCounter = new AtomicInteger();
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    public APMultimediaTaskModel uploadImage(final String path, APImageUploadCallback callback, String business) {
        return upload(new Callable<byte[]>() {
            @Override
            public byte[] call() throws IOException {
                return Files.readAllBytes(new File(path).toPath());
            }
        }, "can't read " + path, callback);
    }

    public APMultimediaTaskModel uploadImage(final byte[] data, APImageUploadCallback callback, String business) {
        return upload(new Callable<byte[]>() {
            @Override
            public byte[] call() throws IOException {
                if (data == null) {
                    throw new IOException("no image data");
                }
                return data;
            }
        }, "no image data", callback);
    }

    /** Runs an upload of the source's bytes on its own thread. */
    private APMultimediaTaskModel upload(final Callable<byte[]> source, final String unreadable,
                                         final APImageUploadCallback callback) {
        final APMultimediaTaskModel task = newTask();
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStartUpload(task);
                byte[] data;
                try {
                    data = source.call();
                } catch (Exception e) {
                    fail(task, callback, unreadable, e);
                    return;
                }
                store(task, data, callback);
            }
        }, "image-upload").start();
        return task;
    }

    public void cancelUp(String taskId) {
        cancelled.add(taskId);
    }

    public void loadImage(APImageLoadRequest request) {
        load(request.path, request.imageView, request.defaultDrawable, request.width, request.height,
                request.callback, request.displayer);
    }

    public void loadImage(String path, ImageView imageView, Drawable placeholder) {
        load(path, imageView, placeholder, 0, 0, null, null);
    }

    public void loadImage(String path, ImageView imageView, Drawable placeholder, APImageDownLoadCallback callback,
                          int width, int height, APDisplayer displayer, Size originalSize, String business) {
        load(path, imageView, placeholder, width, height, callback, displayer);
    }

    public void loadOriginalImage(String url, ImageView imageView, Drawable placeholder, APImageDownLoadCallback callback) {
        load(url, imageView, placeholder, 0, 0, callback, null);
    }

    public Size getDjangoNearestImageSize(Size size) {
        int wanted = Math.max(size.getWidth(), size.getHeight());
        int best = SERVED_SIZES[0];
        for (int served : SERVED_SIZES) {
            if (Math.abs(served - wanted) <= Math.abs(best - wanted)) {
                best = served;
            }
        }
        return new Size(best, best);
    }

    public APImageRetMsg addMark(String cloudId, DisplayImageOptions options) {
        Log.i(TAG, "addMark cloudId=" + cloudId + " options=" + options);
        if (storedFile(cloudId).isFile()) {
            return new APImageRetMsg(APImageRetMsg.RETCODE.SUC, "mark noted for " + cloudId);
        }
        return new APImageRetMsg(APImageRetMsg.RETCODE.FAIL, "no stored image " + cloudId);
    }

    private APMultimediaTaskModel newTask() {
        return new APMultimediaTaskModel("upload-" + taskCounter.incrementAndGet());
    }

    /** Writes the bytes under their cloud id, reporting progress per part; runs on the upload thread. */
    private void store(APMultimediaTaskModel task, byte[] data, APImageUploadCallback callback) {
        File target;
        File part;
        try {
            target = storedFile(sha1Hex(data));
            part = new File(target.getPath() + "." + task.getTaskId() + ".part");
            int chunk = Math.max(1, (data.length + PARTS - 1) / PARTS);
            OutputStream out = new FileOutputStream(part);
            try {
                int done = 0;
                do {
                    if (cancelled.remove(task.getTaskId())) {
                        out.close();
                        part.delete();
                        Log.i(TAG, "upload cancelled " + task.getTaskId());
                        return;
                    }
                    int n = Math.min(chunk, data.length - done);
                    out.write(data, done, n);
                    done += n;
                    task.setPercent(data.length == 0 ? 100 : (int) (done * 100L / data.length));
                    callback.onProcess(task, task.getPercent());
                } while (done < data.length);
            } finally {
                out.close();
            }
            if (!part.renameTo(target)) {
                throw new IOException("can't store " + target);
            }
        } catch (Exception e) {
            fail(task, callback, "can't store the image", e);
            return;
        }
        task.setCloudId(target.getName());
        Log.i(TAG, "uploaded " + task.getTaskId() + " cloudId=" + task.getCloudId());
        callback.onSuccess(new APImageUploadRsp(task, new APImageRetMsg(APImageRetMsg.RETCODE.SUC, "ok")));
    }

    private void fail(APMultimediaTaskModel task, APImageUploadCallback callback, String msg, Exception e) {
        Log.w(TAG, "upload " + task.getTaskId() + " failed: " + msg);
        callback.onError(new APImageUploadRsp(task, new APImageRetMsg(APImageRetMsg.RETCODE.FAIL, msg)), e);
    }

    private void load(final String path, final ImageView imageView, Drawable placeholder, final int width,
                      final int height, final APImageDownLoadCallback callback, final APDisplayer displayer) {
        if (imageView != null && placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                File file = resolve(path);
                Bitmap bitmap = file == null ? null : decode(file, width, height);
                if (bitmap == null) {
                    String msg = isUrl(path) ? "not fetched (no network here): " + path : "no image at " + path;
                    Log.w(TAG, msg);
                    if (callback != null) {
                        callback.onError(new APImageDownloadRsp(path,
                                new APImageRetMsg(APImageRetMsg.RETCODE.FAIL, msg)), new IOException(msg));
                    }
                    return;
                }
                Resources res = imageView != null ? imageView.getResources()
                        : AlipayMerchantApplication.getInstance().getResources();
                Drawable drawable = new BitmapDrawable(res, bitmap);
                if (displayer != null) {
                    displayer.display(imageView, drawable, path);
                } else if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
                if (callback != null) {
                    callback.onSucc(new APImageDownloadRsp(path, new APImageRetMsg(APImageRetMsg.RETCODE.SUC, "ok")));
                }
            }
        });
    }

    /** A local file, or the stored file of a cloud id; null for a URL or an unknown path. */
    private File resolve(String path) {
        if (path == null || path.isEmpty() || isUrl(path)) {
            return null;
        }
        File local = new File(path);
        if (local.isAbsolute()) {
            return local.isFile() ? local : null;
        }
        File stored = storedFile(path);
        return stored.isFile() ? stored : null;
    }

    private static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    private static File storedFile(String cloudId) {
        return new File(AlipayMerchantApplication.getInstance().getFilesDir(), cloudId);
    }

    /** Decodes the file scaled down to fit width x height (a side of 0 or less is free). */
    private static Bitmap decode(File file, int width, int height) {
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        float scale = 1f;
        if (width > 0) {
            scale = Math.min(scale, (float) width / bounds.outWidth);
        }
        if (height > 0) {
            scale = Math.min(scale, (float) height / bounds.outHeight);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 * scale <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bounds.outWidth * scale));
        int h = Math.max(1, Math.round(bounds.outHeight * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private static String sha1Hex(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
