/* Stand-in for the host framework's meta info: the apps and services a bundle registers with the host. */
package com.alipay.mobile.framework;

import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;

public class BaseMetaInfo {
    private final List<ApplicationDescription> applications = new ArrayList<>();
    private final List<ServiceDescription> services = new ArrayList<>();

    public void addApplication(ApplicationDescription description) {
        applications.add(description);
    }

    public void addService(ServiceDescription description) {
        services.add(description);
    }

    public List<ApplicationDescription> getApplications() {
        return applications;
    }

    public List<ServiceDescription> getServices() {
        return services;
    }
}
