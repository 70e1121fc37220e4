/* Stand-in for the host framework's service description: a service a MetaInfo declares (interface name and implementing class). */
package com.alipay.mobile.framework.service;

public class ServiceDescription {
    private String className;
    private String interfaceClass;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getInterfaceClass() {
        return interfaceClass;
    }

    public void setInterfaceClass(String interfaceClass) {
        this.interfaceClass = interfaceClass;
    }
}
