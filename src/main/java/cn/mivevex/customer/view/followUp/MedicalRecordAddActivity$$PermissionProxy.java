/*
 * Routes permission results for MedicalRecordAddActivity by request code: 111 goes to the camera
 * handlers and 15001 to the photo-album handlers, for grant, denial and rationale alike. Any other
 * code is ignored by all three dispatchers. The codes match the values in the activity's
 * @PermissionGrant, @PermissionDenied and @ShowRequestPermissionRationale annotations.
 */
package cn.mivevex.customer.view.followUp;

import com.zhy.m.permission.PermissionProxy;

public class MedicalRecordAddActivity$$PermissionProxy implements PermissionProxy<MedicalRecordAddActivity> {


    @Override
    public void grant(MedicalRecordAddActivity source, int requestCode) {
        switch (requestCode) {
            case 111:
                source.requestOpenCameraSuccess();
                break;
            case 15001:
                source.requestOpenPhotoSuccess();
                break;
        }
    }

    @Override
    public void denied(MedicalRecordAddActivity source, int requestCode) {
        switch (requestCode) {
            case 111:
                source.requestOpenCameraFailed();
                break;
            case 15001:
                source.requestOpenPhotoFailed();
                break;
        }
    }

    @Override
    public void rationale(MedicalRecordAddActivity source, int requestCode) {
        switch (requestCode) {
            case 111:
                source.whyNeedOpenCamera();
                break;
            case 15001:
                source.whyNeedOpenPhoto();
                break;
        }
    }

    /**
     * Answers true only for 111 and 15001, so a rationale can be offered for those two requests;
     * any other code gets false.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 111:
            case 15001:
                return true;
        }
        return false;
    }
}
