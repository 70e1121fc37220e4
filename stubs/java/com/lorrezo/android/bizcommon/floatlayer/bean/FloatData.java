/* Stand-in for the host float layer's data: the contents of one float layer. */
package com.lorrezo.android.bizcommon.floatlayer.bean;

import java.util.List;

public class FloatData {
    private List<ContentModel> contentModels;

    public List<ContentModel> getContentModels() {
        return contentModels;
    }

    public void setContentModels(List<ContentModel> contentModels) {
        this.contentModels = contentModels;
    }
}
