/*
 * Routes permission results for MedicalRecordAddFirstActivity to its handler methods by request
 * code. Code 111 goes to the camera handlers and 115 to the storage handlers, for grant, denial
 * and rationale alike. Any other code is ignored.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import com.zhy.m.permission.PermissionProxy;

public class MedicalRecordAddFirstActivity$$PermissionProxy implements PermissionProxy<MedicalRecordAddFirstActivity> {
  @Override
  public void grant(MedicalRecordAddFirstActivity source, int requestCode) {
    // These codes match the values in the activity's @PermissionGrant, @PermissionDenied and
    // @ShowRequestPermissionRationale annotations, so a changed code must be changed in both
    // places.
    switch (requestCode) {
      case 111:
        source.onCameraPermissionGranted();
        break;
      case 115:
        source.onStoragePermissionGranted();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(MedicalRecordAddFirstActivity source, int requestCode) {
    switch (requestCode) {
      case 111:
        source.onCameraPermissionDenied();
        break;
      case 115:
        source.onStoragePermissionDenied();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(MedicalRecordAddFirstActivity source, int requestCode) {
    switch (requestCode) {
      case 111:
        source.onCameraPermissionRationale();
        break;
      case 115:
        source.onStoragePermissionRationale();
        break;
      default:
        break;
    }
  }

  /**
   * Reports true only for the two codes this activity handles, and false for every other code.
   */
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
