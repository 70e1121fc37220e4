/*
 * Value holder whose three values are set once by the constructor and read through getters; it has
 * no setters. attach is untyped, so readers must cast it, and any of the values may be null.
 */
package com.lorrezo.m.storenews.widget.imgGridLayout;

/**
 * A picture to browse: its URL, its name and any object attached to it.
 */
public class O2OPhotoInfo {

    private String url;
    private String name;
    private Object attach;

    public O2OPhotoInfo(String url, String name, Object attach) {
        this.url = url;
        this.name = name;
        this.attach = attach;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public Object getAttach() {
        return attach;
    }
}
