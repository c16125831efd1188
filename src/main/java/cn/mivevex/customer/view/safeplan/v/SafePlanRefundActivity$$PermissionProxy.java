/*
 * Routes the permission library's callbacks for SafePlanRefundActivity to its handler methods by
 * request code. Code 111 (the camera request) and 115 (the storage request) each map to a grant, a
 * denial and a rationale handler. Any other code is ignored in every switch. needShowRationale
 * reports true only for these two codes.
 */
package cn.mivevex.customer.view.safeplan.v;

import com.zhy.m.permission.PermissionProxy;

public class SafePlanRefundActivity$$PermissionProxy implements PermissionProxy<SafePlanRefundActivity> {
    @Override
    public void grant(SafePlanRefundActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.onCameraPermissionGranted();
                break;
            case 115:
                target.onStoragePermissionGranted();
                break;
        }
    }

    @Override
    public void denied(SafePlanRefundActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.onCameraPermissionDenied();
                break;
            case 115:
                target.onStoragePermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(SafePlanRefundActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.onCameraRationale();
                break;
            case 115:
                target.onStorageRationale();
                break;
        }
    }

    /**
     * Both known codes fall through to the same true result, and every other code gets false, so
     * this list must match the codes handled in the switches above.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 111:
            case 115:
                return true;
        }
        return false;
    }
}
