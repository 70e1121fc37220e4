/* Stand-in for the host list component's item: one row (title, sub title, extra info, search keys). */
package com.alipay.m.commonlist.model;

public class BaseListItem {
    private final Long id;
    private final String title;
    private final String subTitle;
    private final String extraInfo;
    private final String searchKeys;
    private final Object data;

    public BaseListItem(Long id, String title, String subTitle, String extraInfo, String searchKeys, Object data) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.extraInfo = extraInfo;
        this.searchKeys = searchKeys;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSearchKeys() {
        return searchKeys;
    }
}
