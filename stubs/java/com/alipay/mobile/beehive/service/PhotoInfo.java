/* Stand-in for the host photo picker/viewer's photo entry: a path (local path, URL or cloud id) and sizes. */
package com.alipay.mobile.beehive.service;

import com.alipay.mobile.beehive.photo.data.PhotoMark;

public class PhotoInfo {
    private final String photoPath;
    private int photoWidth;
    private int photoHeight;
    private int photoIndex;
    private int largePhotoWidth;
    private int largePhotoHeight;
    private PhotoMark photoMark;

    public PhotoInfo(String path) {
        this.photoPath = path;
    }

    /** A viewer entry from a picture's URL; name and attachment are not used by this stand-in. */
    public PhotoInfo(String url, String name, Object attach) {
        this.photoPath = url;
    }

    PhotoInfo(String path, int width, int height) {
        this.photoPath = path;
        this.photoWidth = width;
        this.photoHeight = height;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    /** Position in the list last given to the viewer. */
    public int getPhotoIndex() {
        return photoIndex;
    }

    void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public void setLargePhotoWidth(int largePhotoWidth) {
        this.largePhotoWidth = largePhotoWidth;
    }

    public void setLargePhotoHeight(int largePhotoHeight) {
        this.largePhotoHeight = largePhotoHeight;
    }

    public void setPhotoMark(PhotoMark photoMark) {
        this.photoMark = photoMark;
    }

    PhotoMark getPhotoMark() {
        return photoMark;
    }
}
