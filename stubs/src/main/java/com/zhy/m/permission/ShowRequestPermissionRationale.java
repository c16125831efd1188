// Stand-in for MPermissions' @ShowRequestPermissionRationale (com.zhy.m.permission): marks the method that explains request code value before asking (the proxy's rationale calls it)
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ShowRequestPermissionRationale {
    int value();
}
