/*
 * Routes permission callbacks for the record edit screen by request code: 111 goes to the camera
 * handlers and 115 to the storage handlers, for grant, denial and rationale alike. Any other
 * request code falls through every switch and does nothing.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import com.zhy.m.permission.PermissionProxy;

public class MedicalRecordEditActivity$$PermissionProxy implements PermissionProxy<MedicalRecordEditActivity> {
    @Override
    public void grant(MedicalRecordEditActivity target, int requestCode) {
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
    public void denied(MedicalRecordEditActivity target, int requestCode){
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
    public void rationale(MedicalRecordEditActivity target, int requestCode){
        switch (requestCode) {
            case 111:
                target.showCameraRationale();
                break;
            case 115:
                target.showStorageRationale();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode){
        switch (requestCode) {
            case 111:
                return true;
            case 115:
                return true;
        }
        return false;
    }
}
