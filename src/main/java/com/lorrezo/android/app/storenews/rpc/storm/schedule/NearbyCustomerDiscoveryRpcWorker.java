/*
 * Asks ShopShareManagerRpcService for nearby customer discovery, sending the city and location
 * strings given at construction.
 */
package com.lorrezo.android.app.storenews.rpc.storm.schedule;

import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.CustomerDiscoverRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.CustomerDiscoverResponse;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;

public class NearbyCustomerDiscoveryRpcWorker extends RpcWorker<ShopShareManagerRpcService, CustomerDiscoverResponse> {

    /**
     * Both fields are public and mutable, and doRequest reads whatever values they hold when it
     * runs.
     */
    public String location;
    public String currentCity;

    /**
     * Arguments come city first, then location, the reverse of the field declaration order.
     */
    public NearbyCustomerDiscoveryRpcWorker(String currentCity , String location) {
        this.currentCity = currentCity;
        this.location = location;
    }

    @Override
    public Class<ShopShareManagerRpcService> getGwManager() {
        return ShopShareManagerRpcService.class;
    }

    @Override
    public CustomerDiscoverResponse doRequest(ShopShareManagerRpcService shopShareManagerRpcService) {
        // A fresh request is built on each call, and both strings are copied as they are, null
        // included.
        CustomerDiscoverRequest customerDiscoverRequest = new CustomerDiscoverRequest();
        customerDiscoverRequest.currentCity = this.currentCity;
        customerDiscoverRequest.location = this.location;
        return shopShareManagerRpcService.nearbyCustomerDiscovery(customerDiscoverRequest);
    }
}
