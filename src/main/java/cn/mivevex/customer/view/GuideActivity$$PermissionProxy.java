/*
 * Dispatches permission results for GuideActivity by request code. For 115, grant, denial and
 * rationale go to the matching annotated methods, and needShowRationale reports true; every other
 * code is ignored and reports false.
 */
package cn.mivevex.customer.view;

import com.zhy.m.permission.PermissionProxy;

public class GuideActivity$$PermissionProxy implements PermissionProxy<GuideActivity> {

    @Override
    public void grant(GuideActivity obj, int requestCode) {
        switch (requestCode) {
            // 115 is the request code that GuideActivity passes to MPermissions.
            case 115:
                obj.onPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(GuideActivity obj, int requestCode) {
        switch (requestCode) {
            case 115:
                obj.onPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(GuideActivity obj, int requestCode) {
        switch (requestCode) {
            case 115:
                obj.showPermissionRationale();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 115:
                return true;
            default:
                break;
        }
        return false;
    }
}
