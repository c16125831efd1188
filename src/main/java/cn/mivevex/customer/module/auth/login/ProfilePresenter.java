/*
 * Collects the profile entered after login (sex, name, birthday and an optional avatar) and saves
 * it to the server. Each setter except setAvatarPath recomputes the flag passed to
 * view.setLoading. saveAvatar uploads a chosen avatar first or reuses the cached avatar URL, and
 * both paths end in saveProfile. A zero result code copies the profile into the cached customer
 * info, posts UpdateUserInfoEvent and saves login info through the LoginPresenter callback, which
 * must be set beforehand.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;
import android.text.TextUtils;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.UpdateUserInfoEvent;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.module.auth.contract.LoginContract;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.m.UpdateInfoInfo;
import cn.mivevex.customer.preference.FileUploader;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxUtils;

public class ProfilePresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {
    long birthday;
    int sex;
    private String name;
    private String avatarPath;
    LoginPresenter callback;

    Context context;

    public ProfilePresenter(Context context) {
        this.context = context;
    }

    public void setCallback(LoginPresenter callback) {
        this.callback = callback;
    }

    public void setAvatarPath(String picturePath) {
        avatarPath = picturePath;
    }

    public void setSex(int sex) {
        this.sex = sex;

        updateSaveButton();
    }

    public void setName(String name) {
        this.name = name;

        updateSaveButton();
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;

        updateSaveButton();
    }

    private void updateSaveButton() {
        // True only when sex is non-zero, name is non-empty and birthday is non-zero; sex 1 with a
        // name but birthday 0 gives false.
        boolean isLoading = (sex != 0
                && !TextUtils.isEmpty(name)
                && birthday != 0L);

        view.setLoading(isLoading);
    }

    @Override
    public void saveAvatar() {
        // A chosen local file wins; without one the cached avatar URL is sent again, and if the
        // cached customer is null nothing is saved.
        if (!TextUtils.isEmpty(avatarPath)) {
            uploadAvatar();
        } else if (IDRApplication.getInstance().getCustomerInfo().data.customer != null) {
            saveProfile(IDRApplication.getInstance().getCustomerInfo().data.customer.avatar);
        }
    }

    private void uploadAvatar() {
        // saveProfile runs only from the upload's success callback, with the URL it returns.
        FileUploader.upload(context, avatarPath, "customer_avatar", true, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                saveProfile(url);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public void saveProfile(String url) {
        ServiceLocator.getUserService().updateInfo(RequestParams.profileParams(name, sex, birthday, url))
                .doOnNext(AvatarUpdateAction.create(this, url))
                .compose(RxUtils.applySchedulers())
                .subscribe(new ProgressResultSubscriber<BaseMode>(context, new ResultCallback<BaseMode>() {
                    @Override
                    public void onSuccess(BaseMode baseMode) {
                        view.onLoginDone();
                    }

                    @Override
                    public void onError(String message) {
                    }
                }));
    }

    // Copies the saved profile into the cached customer info and stores it
    static void onProfileUpdated(ProfilePresenter presenter, String avatar, UpdateInfoInfo updateInfoInfo) {
        // Only a zero code updates the cache. The name comes from the response, while sex and
        // birthday are read from the presenter when the response arrives, so values changed after
        // the request are what get stored.
        if (updateInfoInfo.code == 0) {
            IDRApplication.getInstance().getCustomerInfo().data.customer.name = updateInfoInfo.data.name;
            IDRApplication.getInstance().getCustomerInfo().data.customer.sex = presenter.sex;
            IDRApplication.getInstance().getCustomerInfo().data.customer.birthday = presenter.birthday;
            IDRApplication.getInstance().getCustomerInfo().data.customer.avatar = avatar;
            RxBus.getInstance().post(new UpdateUserInfoEvent());
            presenter.callback.saveLoginInfo(IDRApplication.getInstance().getCustomerInfo());
        }
    }
}
