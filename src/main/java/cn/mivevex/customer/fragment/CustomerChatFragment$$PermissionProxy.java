/*
 * Routes permission results for the chat fragment by request code. grant and denied each call the
 * fragment's camera (111), storage (115) or record (117) handler and ignore any other code.
 * rationale does nothing, and needShowRationale answers false for every code. These codes must
 * stay equal to the ones the fragment passes to MPermissions.requestPermissions and names in its
 * PermissionGrant and PermissionDenied annotations.
 */
package cn.mivevex.customer.fragment;

import com.zhy.m.permission.PermissionProxy;

public class CustomerChatFragment$$PermissionProxy implements PermissionProxy<CustomerChatFragment> {

  @Override
  public void grant(CustomerChatFragment target, int requestCode) {
    switch (requestCode) {
      case 111:
        target.onCameraPermissionGranted();
        break;
      case 115:
        target.onStoragePermissionGranted();
        break;
      case 117:
        target.onRecordPermissionGranted();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(CustomerChatFragment target, int requestCode) {
    switch (requestCode) {
      case 111:
        target.onCameraPermissionDenied();
        break;
      case 115:
        target.onStoragePermissionDenied();
        break;
      case 117:
        target.onRecordPermissionDenied();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(CustomerChatFragment target, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
