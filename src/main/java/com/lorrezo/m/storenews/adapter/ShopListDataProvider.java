/*
 * Turns a fixed list of TinyShopInfo into BaseListItem entries for the common list component.
 * loadRealData ignores the search key, loader type, page and page size, and returns every shop on
 * each call.
 */
package com.lorrezo.m.storenews.adapter;

import com.alipay.m.commonlist.data.IListDataLoader;
import com.alipay.m.commonlist.model.BaseListItem;
import com.alipay.m.commonlist.model.IDataProvider;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.TinyShopInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopListDataProvider implements IDataProvider {
    ArrayList<TinyShopInfo> mShopInfos;

    public ShopListDataProvider(ArrayList<TinyShopInfo> shopInfos) {
        mShopInfos = shopInfos;
    }

    @Override
    public List<BaseListItem> loadRealData(String searchKey, IListDataLoader.LoaderType loaderType, int page, int pageSize) {
        List<BaseListItem> listItems = new ArrayList<BaseListItem>();
        for (TinyShopInfo shopInfo : mShopInfos) {
            // The id is the last 11 characters of shopId read as a Long. For example,
            // "123456789012345" gives 56789012345. Shops whose ids end in the same 11 characters
            // get equal ids, and non-digit text makes Long.valueOf throw NumberFormatException.
            Long shopId = Long.valueOf(StringUtils.right(shopInfo.shopId, 11));
            String title = shopInfo.shopName;
            String subTitle = null;
            String extraInfo = null;
            // The city name becomes the search key, and an empty city falls back to "其他".
            String searchKeys = StringUtils.isEmpty(shopInfo.cityName) ? "其他" : shopInfo.cityName;
            BaseListItem listItem = new BaseListItem(shopId, title, subTitle, extraInfo, searchKeys, shopInfo);
            listItems.add(listItem);
        }
        return listItems;
    }

    @Override
    public SearchType getSearchType() {
        return null;
    }
}
