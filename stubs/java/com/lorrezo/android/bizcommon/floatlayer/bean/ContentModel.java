/* Stand-in for the host float layer's content: one image of a float layer. */
package com.lorrezo.android.bizcommon.floatlayer.bean;

public class ContentModel {
    private String backgroudImage;

    public String getBackgroudImage() {
        return backgroudImage;
    }

    public void setBackgroudImage(String backgroudImage) {
        this.backgroudImage = backgroudImage;
    }
}
