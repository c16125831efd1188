/*
 * Routes MPermissions callbacks for RefundActivity by request code: 111 goes to the camera methods
 * and 115 to the storage and gallery methods, for grant, denial and rationale alike. Any other
 * code does nothing.
 */
package cn.mivevex.customer.view.message;

import com.zhy.m.permission.PermissionProxy;

public class RefundActivity$$PermissionProxy implements PermissionProxy<RefundActivity> {
    @Override
    public void grant(RefundActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.takePhoto();
                break;
            case 115:
                target.pickPhoto();
                break;
        }
    }

    @Override
    public void denied(RefundActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.onCameraDenied();
                break;
            case 115:
                target.onStorageDenied();
                break;
        }
    }

    @Override
    public void rationale(RefundActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.showCameraRationale();
                break;
            case 115:
                target.showStorageRationale();
                break;
        }
    }

    /**
     * Returns true only for 111 and 115, so those two codes get rationale handling and any other
     * code reports false.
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
