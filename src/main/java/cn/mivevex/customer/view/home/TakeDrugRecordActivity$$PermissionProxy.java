/*
 * Dispatches MPermissions results for TakeDrugRecordActivity by request code. Code 111 is the
 * camera request and 115 the gallery request, and each is routed to the activity's grant, denied
 * or rationale method. Any other code is ignored, and needShowRationale returns true only for
 * these two codes.
 */
package cn.mivevex.customer.view.home;

import com.zhy.m.permission.PermissionProxy;

public class TakeDrugRecordActivity$$PermissionProxy implements PermissionProxy<cn.mivevex.customer.view.home.TakeDrugRecordActivity> {
    @Override
    public void grant(cn.mivevex.customer.view.home.TakeDrugRecordActivity object, int requestCode) {
        switch (requestCode) {
            case 111:
                object.takePhoto();
                break;
            case 115:
                object.pickFromGallery();
                break;
        }
    }

    @Override
    public void denied(cn.mivevex.customer.view.home.TakeDrugRecordActivity object, int requestCode) {
        switch (requestCode) {
            case 111:
                object.onCameraDenied();
                break;
            case 115:
                object.onStorageDenied();
                break;
        }
    }

    @Override
    public void rationale(cn.mivevex.customer.view.home.TakeDrugRecordActivity object, int requestCode) {
        switch (requestCode) {
            case 111:
                object.showCameraRationale();
                break;
            case 115:
                object.showStorageRationale();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 111:
                return true;
            case 115:
                return true;
        }
        return false;
    }
}
