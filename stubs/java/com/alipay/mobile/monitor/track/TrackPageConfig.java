/* Stand-in for the host monitor's page-tracking marker, implemented by tracked screens. */
package com.alipay.mobile.monitor.track;

import java.util.Map;

public interface TrackPageConfig {

    String getPageSpmId();

    Map<String, String> getExtParam();

    boolean isTrackPage();
}
