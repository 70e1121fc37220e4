package com.lorrezo.m.storenews.widget.imgGridLayout;

import java.io.Serializable;
import java.util.Map;

/**
 * Plain serializable holder with public fields and no checks.
 */
public class ImageInfoObject implements Serializable {

    /**
     * type of image
     */
    public String type;

    /**
     * image size
     */
    public String size;

    /**
     * media file id
     */
    public String fileId;

    /**
     * image url
     */
    public String url;

    /**
     * extra info
     */
    public Map<String, String> ext;
}
