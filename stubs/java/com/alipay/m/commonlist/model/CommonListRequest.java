/* Stand-in for the host list component's request: what the list shows and how it behaves. */
package com.alipay.m.commonlist.model;

public class CommonListRequest {
    private IDataProvider dataProvider;
    private boolean supportSearch;
    private SelectCallback selectCallback;
    private OnBackClickListenner backClickListenner;
    private ListViewFactory listViewFactory;

    public void setDataProvider(IDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public IDataProvider getDataProvider() {
        return dataProvider;
    }

    public void setSupportSearch(boolean supportSearch) {
        this.supportSearch = supportSearch;
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setBackClickListenner(OnBackClickListenner backClickListenner) {
        this.backClickListenner = backClickListenner;
    }

    public OnBackClickListenner getBackClickListenner() {
        return backClickListenner;
    }

    public void setListViewFactory(ListViewFactory listViewFactory) {
        this.listViewFactory = listViewFactory;
    }

    public ListViewFactory getListViewFactory() {
        return listViewFactory;
    }
}
