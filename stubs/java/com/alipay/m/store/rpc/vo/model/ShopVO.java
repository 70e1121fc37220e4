/* Stand-in for the host's shop value object (id and name of one of the merchant's shops); a fastjson bean. */
package com.alipay.m.store.rpc.vo.model;

public class ShopVO {
    public String entityId;
    public String entityName;

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }
}
