/* Stand-in for the host location service's location: longitude, latitude and administrative area code. */
package com.alipay.mobile.common.lbs;

public class LBSLocation {
    private final double longitude;
    private final double latitude;
    private final String adCode;

    public LBSLocation(double longitude, double latitude, String adCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.adCode = adCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAdCode() {
        return adCode;
    }

    /** The location setting carries no street address. */
    public String getAddress() {
        return null;
    }
}
