/*
 * Stand-in for the host's photo picker and viewer. The picker offers the image files (jpg, jpeg,
 * png, sorted by name) of the folder named by the system property "standin.photoDir", by absolute
 * path; the viewer logs which pictures it shows, at which position and with which mark, and deletes
 * those at the positions named by "standin.photoDelete" (POSITION,...), handing the pictures left
 * to the listener's onPhotoDelete as its delete button does.
 */
package com.alipay.mobile.beehive.service;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.framework.app.MicroApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PhotoService {
    private static final String TAG = "PhotoService";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void selectPhoto(MicroApplication app, Bundle config, final PhotoSelectListener listener) {
        final String dir = System.getProperty("standin.photoDir");
        final int max = config.getInt("maxSelect", Integer.MAX_VALUE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                File[] files = dir == null ? null : new File(dir).listFiles();
                if (files == null) {
                    Log.i(TAG, "selectPhoto: no photo folder (standin.photoDir=" + dir + "), cancelled");
                    listener.onSelectCanceled();
                    return;
                }
                Arrays.sort(files);
                List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                for (File file : files) {
                    if (photos.size() >= max) {
                        break;
                    }
                    String name = file.getName().toLowerCase(Locale.ROOT);
                    if (!file.isFile() || !(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                        continue;
                    }
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    try {
                        byte[] data = Files.readAllBytes(file.toPath());
                        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                    } catch (IOException e) {
                        Log.w(TAG, "can't read " + file);
                    }
                    photos.add(new PhotoInfo(file.getAbsolutePath(), bounds.outWidth, bounds.outHeight));
                }
                Log.i(TAG, "selectPhoto: " + photos.size() + " photos from " + dir + " (maxSelect=" + max + ")");
                listener.onPhotoSelected(photos, new Bundle());
            }
        });
    }

    public void browsePhoto(MicroApplication app, List<PhotoInfo> photos, Bundle config, PhotoBrowseListener listener) {
        StringBuilder line = new StringBuilder("browsePhoto previewPosition=")
                .append(config.getInt("previewPosition")).append(" photos=[");
        for (int i = 0; i < photos.size(); i++) {
            PhotoInfo photo = photos.get(i);
            photo.setPhotoIndex(i);
            line.append(i == 0 ? "" : ", ").append(photo.getPhotoPath()).append(" mark=").append(photo.getPhotoMark());
        }
        Log.i(TAG, line.append("]").toString());
        String delete = System.getProperty("standin.photoDelete");
        if (delete != null) {
            List<PhotoInfo> left = new ArrayList<PhotoInfo>(photos);
            for (String position : delete.split(",")) {
                left.remove(photos.get(Integer.parseInt(position)));
            }
            listener.onPhotoDelete(left, new Bundle());
        }
    }
}
