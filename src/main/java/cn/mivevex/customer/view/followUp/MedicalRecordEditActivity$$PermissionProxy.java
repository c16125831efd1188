/*
 * Routes the permission library's callbacks to MedicalRecordEditActivity. Request code 111 maps to
 * the camera handlers and 15001 to the gallery handlers, for grant, denial and rationale alike;
 * any other code is ignored.
 */
package cn.mivevex.customer.view.followUp;

import com.zhy.m.permission.PermissionProxy;

public class MedicalRecordEditActivity$$PermissionProxy implements PermissionProxy<MedicalRecordEditActivity> {
    @Override
    public void grant(MedicalRecordEditActivity source, int requestCode) {
        switch(requestCode){
            case 111:
                source.requestOpenCameraSuccess();
                break;
            case 15001:
                source.requestOpenPhotoSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(MedicalRecordEditActivity source, int requestCode) {
        switch(requestCode){
            case 111:
                source.requestOpenCameraFailed();
                break;
            case 15001:
                source.requestOpenPhotoFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(MedicalRecordEditActivity source, int requestCode) {
        switch(requestCode){
            case 111:
                source.whyNeedOpenCamera();
                break;
            case 15001:
                source.whyNeedOpenPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Only 111 and 15001 have rationale handlers on the activity, so only they report true; these
     * codes must stay in step with the annotations there.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch(requestCode){
            case 111:
            case 15001:
                return true;
            default:
                return false;
        }
    }
}
