/* Stand-in for the host list component's selection callback. */
package com.alipay.m.commonlist.model;

import java.util.List;

public interface SelectCallback {

    int getSelectType();

    void onItemSeclected(List<BaseListItem> selectedItems, int mustSize);
}
