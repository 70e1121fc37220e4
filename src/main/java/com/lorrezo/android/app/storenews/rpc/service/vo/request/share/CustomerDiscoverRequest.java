/*
 * Request for nearby-customer discovery, carrying the current city and the location as strings.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

public class CustomerDiscoverRequest {
    public String currentCity;
    public String location;
}
