/*
 * Forwards permission callbacks for request code 115 to the matching methods of
 * LoginWithCodeActivity: grant, denied and rationale each call one method, and any other code does
 * nothing. needShowRationale returns true only for 115, so rationale handling applies to that
 * request alone.
 */
package cn.mivevex.customer.view.authentication.v;

import com.zhy.m.permission.PermissionProxy;

public class LoginWithCodeActivity$$PermissionProxy implements PermissionProxy<LoginWithCodeActivity> {
    @Override
    public void grant(LoginWithCodeActivity target, int requestCode) {
        switch (requestCode) {
            case 115:
                target.onPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(LoginWithCodeActivity target, int requestCode) {
        switch (requestCode) {
            case 115:
                target.onPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(LoginWithCodeActivity target, int requestCode) {
        switch (requestCode) {
            case 115:
                target.showPermissionRationale();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 115:
                return true;
            default:
                return false;
        }
    }
}
