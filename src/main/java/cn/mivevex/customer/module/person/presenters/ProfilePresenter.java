/*
 * Edits the signed-in customer's profile on a private deep copy and sends it to the server on
 * save. The constructor copies the application-wide customer and strips a suffix from its name.
 * The setters change only that copy or the pending avatar path. If an avatar path is set,
 * saveProfile uploads the avatar first and saves from the upload callback. A successful save
 * writes the copy back to the application, stores it in AppPrefs and posts UpdateUserInfoEvent.
 */
package cn.mivevex.customer.module.person.presenters;

import android.content.Context;
import android.text.TextUtils;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.UpdateUserInfoEvent;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.person.m.UpdateInfoInfo;
import cn.mivevex.customer.module.person.presenters.contracts.BaseContract;
import cn.mivevex.customer.module.person.presenters.contracts.BaseViewContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.preference.FileUploader;
import cn.mivevex.customer.preference.ObjectCloner;
import cn.mivevex.customer.preference.ObjectInfoUtils;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.util.RxSchedulers;
import com.pelnevel.core.util.ToastUtils;

import java.util.Map;

public class ProfilePresenter extends BasePresenter<BaseViewContract> implements
        BaseContract {

    Context context;

    private String avatarPath;
    /**
     * The working copy. Edits never reach the application's customer until a save succeeds.
     */
    private CustomerInfo.Customer customer;

    public ProfilePresenter(Context context) {
        this.context = context;
        // A deep copy, so the setters here don't change the object that other code reads from
        // IDRApplication.
        customer = ObjectCloner.deepCopy(getCustomer());
        // The name is read from the original, not the copy, and ObjectInfoUtils.stripSuffix
        // decides what is removed.
        customer.name = ObjectInfoUtils.stripSuffix(getCustomer().name);
    }

    public CustomerInfo.Customer getCustomer() {
        // Reads from IDRApplication on every call, so after a save it returns the newly stored
        // object.
        return IDRApplication.getInstance().getCustomerInfo().data.customer;
    }

    private void uploadAvatar(String filePath) {
        FileUploader.upload(context, filePath, "customer_avatar", true,
                new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // The uploaded URL replaces the avatar on the copy before saving, so the
                        // save request carries the new URL.
                        customer.avatar = url;
                        saveCustomer();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    @Override
    public void saveProfile() {
        // avatarPath stays set after the upload, so a later saveProfile uploads the same file
        // again.
        if (!TextUtils.isEmpty(avatarPath)) {
            uploadAvatar(avatarPath);
        } else {
            saveCustomer();
        }
    }

    private void saveCustomer() {
        Map<String, String> params = RequestParams.customerProfileParams(customer);
        ServiceLocator.getUserService()
                .updateInfo(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, false, new ResultCallback<UpdateInfoInfo>() {
                    @Override
                    public void onSuccess(UpdateInfoInfo result) {
                        // Stored as another deep copy, so further edits on this presenter stay
                        // separate from the application object.
                        IDRApplication.getInstance().getCustomerInfo().data.customer =
                            ObjectCloner.deepCopy(customer);
                        // The name from the server response overrides the locally edited name,
                        // both in the application object and in AppPrefs.
                        IDRApplication.getInstance().getCustomerInfo().data.customer.name = result.data.name;

                      // Saves the full customer info as JSON, plus the avatar and the name under
                      // their own keys.
                      AppPrefs.putString2("customerInfo",
                                JsonUtils.toJson(IDRApplication.getInstance().getCustomerInfo()));
                        AppPrefs.putString2("customerAvatar", customer.avatar);
                        AppPrefs.putString2("customerName", result.data.name);

                        ToastUtils.show(context, "保存成功");
                      // Lets other code that listens on RxBus refresh from this event.
                      RxBus.getInstance().post(new UpdateUserInfoEvent());
                    }

                    @Override
                    public void onError(String msg) {
                    }
                }));
    }

    @Override
    public void setAvatarPath(String filePath) {
        this.avatarPath = filePath;
    }

    @Override
    public void setName(String name) {
        customer.name = name;
    }

    @Override
    public void setBirthday(long birthday) {
        customer.birthday = birthday;
    }

    @Override
    public void setSex(int sex) {
        customer.sex = sex;
    }
}
