/*
 * Receives the storage permission result from LogoutPresenter.requestStoragePermission and, when
 * it is true, calls the presenter's view with the stored requestCode; a false result does nothing.
 */
package cn.mivevex.customer.module.person.presenters;

import rx.functions.Action1;

final class PermissionGrantAction implements Action1 {
    private final LogoutPresenter presenter;
    private final int requestCode;

    private PermissionGrantAction(LogoutPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    public static Action1 create(LogoutPresenter checkUpdatePresenter, int requestCode) {
        return new PermissionGrantAction(checkUpdatePresenter, requestCode);
    }

    @Override
    public void call(Object o) {
        // The emitted item is cast to Boolean, so this action fits only streams emitting the
        // permission-granted flag.
        if ((Boolean) o) {
            presenter.view.onCacheAction(requestCode);
        }
    }
}
