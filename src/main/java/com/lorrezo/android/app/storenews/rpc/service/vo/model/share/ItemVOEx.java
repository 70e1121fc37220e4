package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import java.io.Serializable;

/**
 * Serializable product record used in goods-list pages. It repeats every ItemVO field without
 * extending ItemVO, and adds an inventory count, a current price and a selection flag. A change to
 * one class is therefore not carried over to the other. isSelected is a boxed Boolean: it starts
 * false, but a null value throws when it is unboxed.
 */
public class ItemVOEx implements Serializable {
    /** ItemID */
    public String            itemId;

    /** 商品名称 */
    public String            name;

    /** 商品描述 */
    public String            desc;

    /** 口碑商品原价 */
    public String            originalPrice;

    /** 口碑商品现价 */
    public String            price;

    /** 口碑商品已售出的数量 */
    public int               soldNums      = 0;

    /** 口碑商品Logo */
    public ImageInfoVO       logo;

    /** 口碑商品封面 */
    public ImageInfoVO       cover;

    /** 口碑商品PartnerID */
    public String            partnerId;

    public String            campId;

    /**
     * 商品审核状态
     */
    public String            status;

    /**
     * 库存数量
     */
    public String            inventoryCount;

    /**
     * 当前价格
     */
    public String            currentPrice;

    /**
     * 是否为选中item
     */
    public Boolean           isSelected    = false;
}
