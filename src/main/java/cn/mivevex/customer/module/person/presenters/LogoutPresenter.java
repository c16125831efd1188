/*
 * Presenter behind the settings screen, offering logout, cache clearing and a storage permission
 * request. Logout sends an empty parameter map to the user service and, on success, shows a toast
 * and posts a system command event on the RxBus. Cache clearing seeds a stream with a BaseMode,
 * runs ClearCacheFunc to delete the image directory, and then calls view.onCacheCleared. The
 * permission request hands its result to PermissionGrantAction, which calls back into this
 * presenter's view.
 */
package cn.mivevex.customer.module.person.presenters;

import android.Manifest.permission;
import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.SystemCommandMessageEvent;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.presenters.contracts.LogoutContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;

import rx.Observable;

public class LogoutPresenter extends BasePresenter<LogoutContract.SettingView>
        implements LogoutContract.LogoutPresenter {
    /**
     * Used to build each ProgressResultSubscriber.
     */
    private Context context;

    public LogoutPresenter(Context context) {
        this.context = context;
    }

    public void logout() {
        HashMap<String, String> params = new HashMap<>();
        ServiceLocator.getUserService().logout(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber<>(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode baseMode) {
                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "退出成功");
                        // The event is built with null and true and posted for whichever RxBus
                        // subscribers handle system commands.
                        RxBus.getInstance().post(new SystemCommandMessageEvent(null, true));
                    }

                    @Override
                    public void onError(final String errorMessage) {

                    }
                }));
    }

    public void clearCache() {
        // The BaseMode(0) only carries the stream through ClearCacheFunc, which re-emits it
        // unchanged, so onSuccess sees that same object.
        addSubscription(Observable.just(new BaseMode(0))
                .flatMap(ClearCacheFunc.getInstance())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber<>(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode baseMode) {
                        view.onCacheCleared();
                    }

                    @Override
                    public void onError(final String errorMessage) {

                    }
                })));

    }

    /**
     * requestCode is not used here; it is stored in PermissionGrantAction and passed back to the
     * view only when the permission is granted.
     */
    public void requestStoragePermission(RxPermissions rxPermissions, int requestCode) {
        addSubscription(rxPermissions
                .request(permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(PermissionGrantAction.create(this, requestCode)));
    }
}
