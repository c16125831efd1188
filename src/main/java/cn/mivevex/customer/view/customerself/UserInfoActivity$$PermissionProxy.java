/*
 * Routes runtime-permission results for UserInfoActivity by request code: 111 goes to the target's
 * camera callbacks and 115 to its gallery callbacks, for grant, denial and rationale alike. Codes
 * other than these two are ignored by the three dispatch methods.
 */
package cn.mivevex.customer.view.customerself;

import com.zhy.m.permission.PermissionProxy;

public class UserInfoActivity$$PermissionProxy implements PermissionProxy<UserInfoActivity> {
    @Override
    public void grant(UserInfoActivity target, int requestCode) {
        // A request code matching neither case falls through the switch, so nothing is called on
        // the target.
        switch (requestCode) {
            case 111:
                target.onCameraGranted();
                break;
            case 115:
                target.onGalleryGranted();
                break;
        }
    }

    @Override
    public void denied(UserInfoActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.onCameraDenied();
                break;
            case 115:
                target.onGalleryDenied();
                break;
        }
    }

    @Override
    public void rationale(UserInfoActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.onCameraRationale();
                break;
            case 115:
                target.onGalleryRationale();
                break;
        }
    }

    /**
     * Only 111 and 115 report that a rationale may be shown, matching the two codes that have
     * rationale callbacks in the target.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 111:
            case 115:
                return true;
            default:
                return false;
        }
    }
}
