/*
 * Routes permission results for CommunicationActivity by request code: 111 goes to the camera
 * callbacks, 115 to storage, 116 to SD card and 117 to audio, each in its grant, denied or
 * rationale form. It implements PermissionProxy from the com.zhy.m.permission library, the same
 * library whose MPermissions calls the activity makes. Any other code is ignored by all three
 * dispatchers.
 */
package cn.mivevex.customer.view.message;

import com.zhy.m.permission.PermissionProxy;

public class CommunicationActivity$$PermissionProxy implements PermissionProxy<CommunicationActivity> {

    @Override
    public void grant(CommunicationActivity target, int requestCode) {
        switch (requestCode) {
            case 111: target.onCameraGranted(); break;
            case 115: target.onStorageGranted(); break;
            case 116: target.onSdGranted(); break;
            case 117: target.onAudioGranted(); break;
            default: break;
        }
    }

    /**
     * Returns true for exactly the four codes the activity handles, so a code such as 112 reports
     * that there is no rationale step.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 111:
            case 115:
            case 116:
            case 117:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void denied(CommunicationActivity target, int requestCode) {
        switch (requestCode) {
            case 111: target.onCameraDenied(); break;
            case 115: target.onStorageDenied(); break;
            case 116: target.onSdDenied(); break;
            case 117: target.onAudioDenied(); break;
            default: break;
        }
    }

    @Override
    public void rationale(CommunicationActivity target, int requestCode) {
        switch (requestCode) {
            case 111: target.onCameraRationale(); break;
            case 115: target.onStorageRationale(); break;
            case 116: target.onSdRationale(); break;
            case 117: target.onAudioRationale(); break;
            default: break;
        }
    }
}
