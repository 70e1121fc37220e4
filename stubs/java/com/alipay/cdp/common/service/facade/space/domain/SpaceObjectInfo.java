/* Stand-in for the ad platform's space object: one item shown in an ad space. */
package com.alipay.cdp.common.service.facade.space.domain;

public class SpaceObjectInfo {
    public String objectId;
    public int priority;
    public long gmtEnd;
    public String content;
}
