package cn.mivevex.customer.fragment;

import com.zhy.m.permission.PermissionProxy;

/**
 * Routes the results of permission request code 111 to PersonCenterFragment: a grant calls
 * takePicGranted, a denial calls takePicDenied, and every other code is ignored. No rationale is
 * ever requested, because needShowRationale returns false for every code.
 */
public class PersonCenterFragment$$PermissionProxy implements PermissionProxy<PersonCenterFragment> {
    @Override
    public void grant(PersonCenterFragment caller, int requestCode) {
        switch (requestCode) {
            case 111:
                caller.takePicGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(PersonCenterFragment caller, int requestCode) {
        switch (requestCode) {
            case 111:
                caller.takePicDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(PersonCenterFragment caller, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
