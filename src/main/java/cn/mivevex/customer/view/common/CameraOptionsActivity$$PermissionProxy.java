/*
 * Routes permission callbacks to CameraOptionsActivity by request code: 111 is the camera request
 * and 115 the storage request, and each of grant, denied and rationale calls the matching method
 * on the activity. Any other code does nothing, and needShowRationale reports true only for these
 * two codes.
 */
package cn.mivevex.customer.view.common;

import com.zhy.m.permission.PermissionProxy;

public class CameraOptionsActivity$$PermissionProxy
  implements PermissionProxy<CameraOptionsActivity>
{
  @Override
  public void grant(CameraOptionsActivity target, int requestCode) {
    switch (requestCode) {
      case 111:
          target.onCameraGranted();
          break;
      case 115:
          target.onStorageGranted();
          break;
      default:
          break;
    }
  }

  @Override
  public void denied(CameraOptionsActivity target, int requestCode) {
    switch (requestCode) {
      case 111:
          target.onCameraDenied();
          break;
      case 115:
          target.onStorageDenied();
          break;
      default:
        break;
    }
  }

  @Override
  public void rationale(CameraOptionsActivity target, int requestCode) {
    switch (requestCode) {
      case 111:
        target.showCameraRationale();
        break;
      case 115:
        target.showStorageRationale();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode)
  {
    switch (requestCode) {
      case 111:
      case 115:
          // Both known codes fall through to the same true result; every other code reaches the
          // false below.
          return true;
    }
    return false;
  }
}
