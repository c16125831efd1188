// Stand-in for MPermissions' @PermissionDenied (com.zhy.m.permission): marks the method run when request code value is denied (the proxy's denied calls it)
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface PermissionDenied {
    int value();
}
