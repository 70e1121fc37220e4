/*
 * Serializable minimal shop record: shop id and name, plus city id and city name.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import java.io.Serializable;

public class TinyShopInfo implements Serializable {
    /** 店铺ID */
    public String shopId;
    /** 店铺名称 */
    public String shopName;
    public String cityId;
    public String cityName;
}
