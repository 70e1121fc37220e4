/* Stand-in for the host framework's RPC annotation: marks an RPC method that needs a signed-in user. */
package com.alipay.mobile.framework.service.ext.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckLogin {
}
