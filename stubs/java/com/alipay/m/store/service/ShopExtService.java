/* Stand-in for the host's shop service: answers from the merchant's data (standin.MerchantData). */
package com.alipay.m.store.service;

import com.alipay.m.store.rpc.vo.model.ShopVO;

import java.util.ArrayList;
import java.util.List;

import standin.MerchantData;

public class ShopExtService {

    /** Scene "shopFeed": the shops open for feeds; any other scene: all shops. */
    public List<ShopVO> getShopListByScene(String scene) {
        List<ShopVO> list = new ArrayList<>();
        for (MerchantData.Shop shop : MerchantData.current().shops) {
            if (shop.feedOpen || !"shopFeed".equals(scene)) {
                list.add(toShopVO(shop));
            }
        }
        return list;
    }

    /** Null when the merchant has no shop with this id. */
    public ShopVO getShopInfoByShopId(String shopId) {
        MerchantData.Shop shop = MerchantData.current().shop(shopId);
        return shop == null ? null : toShopVO(shop);
    }

    private static ShopVO toShopVO(MerchantData.Shop shop) {
        ShopVO vo = new ShopVO();
        vo.entityId = shop.shopId;
        vo.entityName = shop.name;
        return vo;
    }
}
