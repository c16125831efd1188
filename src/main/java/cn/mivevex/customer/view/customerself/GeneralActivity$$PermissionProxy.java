/*
 * Routes the permission library's callbacks for GeneralActivity to its handlers by request code.
 * Only code 115, the storage request, is handled: grant goes to clearCacheWithPermission, denial
 * to onStoragePermissionDenied and rationale to showStoragePermissionRationale.
 */
package cn.mivevex.customer.view.customerself;

import com.zhy.m.permission.PermissionProxy;

public class GeneralActivity$$PermissionProxy implements PermissionProxy<GeneralActivity> {
    @Override
    public void grant(GeneralActivity source, int requestCode) {
        switch(requestCode) {
            case 115:
                source.clearCacheWithPermission();
                break;
        }
    }

    @Override
    public void denied(GeneralActivity source, int requestCode) {
        switch(requestCode) {
            case 115:
                source.onStoragePermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(GeneralActivity source, int requestCode) {
        switch(requestCode) {
            case 115:
                source.showStoragePermissionRationale();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns true only for 115, marking the storage request as one whose rationale may be
        // shown; any other code gets false.
        switch(requestCode) {
            case 115:
                return true;
        }
        return false;
    }
}
