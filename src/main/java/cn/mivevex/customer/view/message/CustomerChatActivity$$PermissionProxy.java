/*
 * Routes permission results for CustomerChatActivity by request code. Code 116 is forwarded to the
 * activity's storage-permission grant, deny and rationale methods, and any other code is ignored.
 * needShowRationale reports true only for 116.
 */
package cn.mivevex.customer.view.message;

import com.zhy.m.permission.PermissionProxy;

public class CustomerChatActivity$$PermissionProxy implements PermissionProxy<CustomerChatActivity> {
    
    @Override
    public void grant(CustomerChatActivity target, int requestCode) {
        switch (requestCode) {
            // 116 must match the request code in CustomerChatActivity's permission annotations and
            // requestPermissions call.
            case 116:
                target.onStoragePermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(CustomerChatActivity target, int requestCode) {
        switch (requestCode) {
            case 116:
                target.onStoragePermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(CustomerChatActivity target, int requestCode) {
        switch (requestCode) {
            case 116:
                target.showStoragePermissionRationale();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 116:
                // Only the storage request is marked as having a rationale to show.
                return true;
            default:
                return false;
        }
    }
}
