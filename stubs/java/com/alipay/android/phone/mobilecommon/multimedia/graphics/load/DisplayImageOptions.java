/* Stand-in for the host image service's display options: a size and a watermark request. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;

public class DisplayImageOptions {
    private final int width;
    private final int height;
    private final APImageMarkRequest imageMarkRequest;

    private DisplayImageOptions(Builder b) {
        width = b.width;
        height = b.height;
        imageMarkRequest = b.imageMarkRequest;
    }

    @Override
    public String toString() {
        return "DisplayImageOptions{width=" + width + ", height=" + height
                + ", imageMarkRequest=" + imageMarkRequest + "}";
    }

    public static class Builder {
        private int width;
        private int height;
        private APImageMarkRequest imageMarkRequest;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder imageMarkRequest(APImageMarkRequest imageMarkRequest) {
            this.imageMarkRequest = imageMarkRequest;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
