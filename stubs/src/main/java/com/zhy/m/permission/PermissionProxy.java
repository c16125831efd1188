// Stand-in for MPermissions' PermissionProxy (com.zhy.m.permission): what the <Class>$$PermissionProxy of a screen does for each request code
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
