/* Stand-in for the ad platform's space: an ad space and the items it shows. */
package com.alipay.cdp.common.service.facade.space.domain;

import java.util.List;

public class SpaceInfo {
    public String spaceCode;
    public List<SpaceObjectInfo> spaceObjectList;
}
