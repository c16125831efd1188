/*
 * Routes the permission library's callbacks for SafePlanMedicalRecordEditActivity by request code.
 * Each of grant, denied and rationale switches on the code it receives. Code 111 goes to the
 * activity's camera methods and code 115 to its gallery methods. Any other code does nothing.
 */
package cn.mivevex.customer.view.safeplan.v;

import com.zhy.m.permission.PermissionProxy;

public class SafePlanMedicalRecordEditActivity$$PermissionProxy implements PermissionProxy<SafePlanMedicalRecordEditActivity> {
    @Override
    public void grant(SafePlanMedicalRecordEditActivity target, int requestCode) {

        switch (requestCode) {
            case 111:
                target.openCamera();
                break;
            case 115:
                target.openGallery();
                break;
        }
    }

    @Override
    public void denied(SafePlanMedicalRecordEditActivity target, int requestCode) {

        switch (requestCode) {
            case 111:
                target.onCameraPermissionDenied();
                break;
            case 115:
                target.onGalleryPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(SafePlanMedicalRecordEditActivity target, int requestCode) {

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

        // Both known codes report that a rationale may be shown, so the library can route them to
        // rationale; unknown codes return false.
        switch (requestCode) {
            case 111:
                return true;
            case 115:
                return true;
        }
        return false;
    }
}
