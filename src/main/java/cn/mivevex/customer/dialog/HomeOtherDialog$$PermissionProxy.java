/*
 * Routes runtime-permission results for request code 111 to HomeOtherDialog: a grant calls
 * takePicture, a denial calls onCameraPermissionDenied, and any other code is ignored. No
 * rationale is ever shown, because needShowRationale returns false for every code and rationale
 * does nothing.
 */
package cn.mivevex.customer.dialog;

import com.zhy.m.permission.PermissionProxy;

// Target: class cn.mivevex.customer.dialog.HomeOtherDialog
public class HomeOtherDialog$$PermissionProxy implements PermissionProxy<HomeOtherDialog>
{
    @Override
    public void grant(HomeOtherDialog target, int requestCode)
    {
        switch (requestCode)
        {
            // 111 must match the code passed to MPermissions.requestPermissions and the
            // @PermissionGrant/@PermissionDenied values in HomeOtherDialog.
            case 111:
                target.takePicture();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean needShowRationale(int requestCode)
    {
        switch (requestCode)
        {
            case 111:
                return false;
            default:
                break;
        }
        return false;
    }
    @Override
    public void denied(HomeOtherDialog target, int requestCode)
    {
        switch (requestCode)
        {
            case 111:
                target.onCameraPermissionDenied();
                break;
            default:
                break;
        }
    }
    @Override
    public void rationale(HomeOtherDialog target, int requestCode)
    {
    }
}
