/* Replacement of the data library's repository: runs a container request (see AbsRpcContainer.fetch). */
package com.lorrezo.m.basedatacore.core.storm.depot;

import com.lorrezo.m.basedatacore.core.storm.Promise;
import com.lorrezo.m.basedatacore.core.storm.container.AbsRpcContainer;

public class DataRepository {
    private static final DataRepository INSTANCE = new DataRepository();

    public static DataRepository getInstance() {
        return INSTANCE;
    }

    public <S, R, C> void get(AbsRpcContainer<S, R, C> container, Promise promise, FetchType type) {
        container.fetch(promise, type);
    }
}
