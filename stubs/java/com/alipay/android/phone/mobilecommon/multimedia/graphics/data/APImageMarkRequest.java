/* Stand-in for the host image service's watermark request: which mark, where and how it is drawn. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageMarkRequest {
    private final String markId;
    private final int position;
    private final int transparency;
    private final int markWidth;
    private final int markHeight;
    private final int paddingX;
    private final int paddingY;
    private final int percent;

    private APImageMarkRequest(Builder b) {
        markId = b.markId;
        position = b.position;
        transparency = b.transparency;
        markWidth = b.markWidth;
        markHeight = b.markHeight;
        paddingX = b.paddingX;
        paddingY = b.paddingY;
        percent = b.percent;
    }

    @Override
    public String toString() {
        return "APImageMarkRequest{markId=" + markId + ", position=" + position
                + ", transparency=" + transparency + ", markWidth=" + markWidth
                + ", markHeight=" + markHeight + ", paddingX=" + paddingX
                + ", paddingY=" + paddingY + ", percent=" + percent + "}";
    }

    public static class Builder {
        private String markId;
        private int position;
        private int transparency;
        private int markWidth;
        private int markHeight;
        private int paddingX;
        private int paddingY;
        private int percent;

        public Builder markId(String markId) {
            this.markId = markId;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder transparency(int transparency) {
            this.transparency = transparency;
            return this;
        }

        public Builder markWidth(int markWidth) {
            this.markWidth = markWidth;
            return this;
        }

        public Builder markHeight(int markHeight) {
            this.markHeight = markHeight;
            return this;
        }

        public Builder paddingX(int paddingX) {
            this.paddingX = paddingX;
            return this;
        }

        public Builder paddingY(int paddingY) {
            this.paddingY = paddingY;
            return this;
        }

        public Builder percent(int percent) {
            this.percent = percent;
            return this;
        }

        public APImageMarkRequest build() {
            return new APImageMarkRequest(this);
        }
    }
}
