/* Stand-in for the host list component's data provider: gives the list its items. */
package com.alipay.m.commonlist.model;

import com.alipay.m.commonlist.data.IListDataLoader;

import java.util.List;

public interface IDataProvider {

    /** Kind of search a provider supports; the list here never searches. */
    enum SearchType {
    }

    List<BaseListItem> loadRealData(String searchKey, IListDataLoader.LoaderType loaderType, int page, int pageSize);

    SearchType getSearchType();
}
