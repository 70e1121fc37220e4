/* Stand-in for the host list component's data loader: only its load type is used. */
package com.alipay.m.commonlist.data;

public interface IListDataLoader {

    enum LoaderType {
        /** The first load when the list opens. */
        FIRST_LOAD
    }
}
