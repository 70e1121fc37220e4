/*
 * Enum that pairs each publish-sheet entry with a fixed display title and a drawable resource id.
 * Both are set once by the constructor and read through getters.
 */
package com.lorrezo.m.storenews.model;

import com.lorrezo.android.app.storenews.R;

/**
 * Entries of the publish sheet. FeedSheetDialog tells them apart by title, so each title differs.
 */
public enum FeedSheetItem {
    /**
     * Declaration order here is the order values() returns.
     */
    PICTURE_ITEM("发布图文", R.drawable.pic_and_txt),
    COUPON_ITEM("推荐优惠券", R.drawable.recommand_coupons),
    GOODS_ITEM("关联商品", R.drawable.create_tickets);

    private final String title;
    private final int icon;

    FeedSheetItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Drawable resource id of the entry's icon.
     */
    public int getIcon() {
        return icon;
    }
}
