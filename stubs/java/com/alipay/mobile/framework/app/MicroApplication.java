/* Stand-in for the host framework's micro application: the common type of the apps the host runs. */
package com.alipay.mobile.framework.app;

public abstract class MicroApplication {
}
