/* Stand-in for the host framework's application description: what a MetaInfo registers for an app. */
package com.alipay.mobile.framework.app;

public class ApplicationDescription {
    private String appId;
    private String className;
    private String name;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
