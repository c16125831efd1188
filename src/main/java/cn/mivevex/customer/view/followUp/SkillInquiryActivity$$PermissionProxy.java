/*
 * Routes permission results for SkillInquiryActivity by request code: code 111 goes to its camera
 * grant, denial and rationale methods, code 115 to its gallery ones, and any other code does
 * nothing.
 */
package cn.mivevex.customer.view.followUp;

import com.zhy.m.permission.PermissionProxy;

public class SkillInquiryActivity$$PermissionProxy implements PermissionProxy<SkillInquiryActivity> {
  @Override
  public void grant(SkillInquiryActivity object, int requestCode) {
    switch (requestCode) {
      case 111:
      object.onCameraGranted();
      break;
      case 115:
      object.onGalleryGranted();
      break;
    }
  }

  @Override
  public void denied(SkillInquiryActivity object, int requestCode) {
    switch (requestCode) {
      case 111:
      object.onCameraDenied();
      break;
      case 115:
      object.onGalleryDenied();
      break;
    }
  }

  @Override
  public void rationale(SkillInquiryActivity object, int requestCode) {
    switch (requestCode) {
      case 111:
      object.onCameraRationale();
      break;
      case 115:
      object.onGalleryRationale();
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Both known codes ask for a rationale to be shown; any other code returns false.
    switch (requestCode) {
      case 111:
      return true;
      case 115:
      return true;
    }
    return false;
  }
}
