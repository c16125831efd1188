/*
 * Routes permission outcomes for the record-adding screen by request code: 111 goes to the camera
 * handlers and 115 to the gallery handlers, for each of grant, denial and rationale. Other codes
 * fall through each switch and do nothing. needShowRationale returns true only for these two
 * codes.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import com.zhy.m.permission.PermissionProxy;

public class MedicalRecordAddActivity$$PermissionProxy implements PermissionProxy<MedicalRecordAddActivity> {
    @Override
    public void grant(MedicalRecordAddActivity target, int requestCode) {
        // These codes match the @PermissionGrant, @PermissionDenied and
        // @ShowRequestPermissionRationale annotations on the activity's methods.
        switch (requestCode) {
            case 111:
                target.onCameraGranted();
                break;
            case 115:
                target.openGallery();
                break;
        }
    }

    @Override
    public void denied(MedicalRecordAddActivity target, int requestCode) {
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
    public void rationale(MedicalRecordAddActivity target, int requestCode) {
        switch (requestCode) {
            case 111:
                target.showCameraRationale();
                break;
            case 115:
                target.showGalleryRationale();
                break;
        }
    }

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
