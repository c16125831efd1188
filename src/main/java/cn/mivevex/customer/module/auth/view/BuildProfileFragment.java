/*
 * Collects a new user's profile (avatar, sex, name and birthday) and hands each value to the
 * ProfilePresenter as soon as it is chosen. Clicks land in onClick, which opens a popup or picker.
 * The static handle* methods, reached through the listener factories, write the choice to the
 * screen and to the presenter. A photo result comes back through onActivityResult, and confirm
 * asks the presenter to save. photoPath is the one piece of state that must outlive a recreation,
 * so it is saved and restored around the camera round trip.
 */
package cn.mivevex.customer.module.auth.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.config.Constants;
import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.ProfilePresenter;
import cn.mivevex.customer.module.auth.contract.LoginContract;
import cn.mivevex.customer.module.base.BaseFragment;
import cn.mivevex.customer.preference.ImagePickAction;
import cn.mivevex.customer.preference.UiHelper;

import com.bigkoo.pickerview.TimePickerView;
import com.pelnevel.core.widget2.PopupSelector;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import com.pelnevel.core.util.PhotoUtils;
import com.pelnevel.core.util.SimpleTextWatcher;
import com.pelnevel.core.util.StorageUtils;
import com.pelnevel.core.util.TimeUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Date;

import rx.Subscription;

/**
 * 个人信息
 */
public class BuildProfileFragment extends BaseFragment<ProfilePresenter> implements LoginContract.View2 {
    @Bind(R.id.avatar_iv)
    ImageView mAvatarIv;
    @Bind(R.id.sex_tv)
    TextView mSexTv;
    @Bind(R.id.name_et)
    EditText mNameEt;
    @Bind(R.id.birthday_tv)
    TextView mBirthdayTv;
    @Bind(R.id.confirm_btn)
    Button mConfirmBtn;
    /**
     * The popups and the date picker are built on first use and kept for reuse on later clicks.
     */
    private PopupSelector avatarDialog;
    private PopupSelector sexDialog;
    private TimePickerView datePicker;
    /**
     * Nothing in this class assigns this field. initData passes it to presenter.setCallback, so it
     * must be set before initData runs.
     */
    LoginPresenter loginPresenter;
    /**
     * Set just before the camera permission request and saved in onSaveInstanceState, so the
     * result branch for request code 1123 can still find the file after the activity is recreated.
     */
    String    photoPath;//自己拍照的路径

    public BuildProfileFragment() {

    }

    public static BuildProfileFragment newInstance() {
        Bundle bundle = new Bundle();
        BuildProfileFragment fragment = new BuildProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_build_profile;
    }

    @Override
    protected void initViews() {
        // createComponent().inject(this) supplies this fragment's dependencies before initData
        // uses the presenter.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        presenter.setCallback(loginPresenter);
        mNameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the presenter always holds the latest trimmed name; for
                // example, typing " Li " stores "Li".
                presenter.setName(s.toString().trim());
            }
        });
        // If the cached customer info has no customer yet, no image is loaded and the layout's own
        // avatar stays.
        if(IDRApplication.getInstance().getCustomerInfo().data.customer != null){
            String url = IDRApplication.getInstance().getCustomerInfo().data.customer.avatar;

            GlideImageLoader.loadCircleImage(context, R.mipmap.default_iv, url, mAvatarIv);
        }
    }

    @OnClick({R.id.back_iv, R.id.avatar_iv, R.id.sex_tv, R.id.birthday_tv, R.id.confirm_btn})
    public void onClick(View view) {
        // The keyboard is hidden before any branch runs, so the popup or picker that opens next is
        // not covered by it.
        KeyboardUtils.hideKeyboard(getContext(), mNameEt);
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.avatar_iv:
                showAvatarDialog();
                break;
            case R.id.sex_tv:
                showSexDialog();
                break;
            case R.id.birthday_tv:
                showDatePicker();
                break;
            case R.id.confirm_btn:
                // Confirm sends nothing else, because name, sex, birthday and avatar path were
                // already pushed to the presenter by their own handlers.
                presenter.saveAvatar();
                break;
        }
    }

    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = UiHelper.createDatePicker(getContext(), BuildProfileTimeSelectListener.create(this));
        }
        datePicker.show();
    }



    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new PopupSelector(getContext())
                    .setItems("拍照", "从手机相册选择", "取消");
        }
        // The listener is set again on every show, even when the dialog is reused.
        avatarDialog.setOnItemClickListener(BuildProfileFirstItemClickListener.create(this));
        avatarDialog.show(mAvatarIv);
    }

    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new PopupSelector(getContext())
                    .setItems("男", "女", "取消");
        }
        sexDialog.setOnItemClickListener(BuildProfileSecondItemClickListener.create(this));
        sexDialog.show(mSexTv);
    }

    static void handleTimeSelected(BuildProfileFragment fragment, Date date) {
        // The same epoch-millisecond value is shown formatted and passed raw to the presenter.
        fragment.mBirthdayTv.setText(TimeUtils.formatDate(date.getTime()));
        fragment.presenter.setBirthday(date.getTime());
    }

    static void handleFirstItemClick(BuildProfileFragment fragment, AdapterView parent, View itemView, int position, long id) {
        switch (position) {
            // Position 0 is the first item, "拍照". It does nothing at all when StorageUtils reports
            // no SD card.
            case 0:
                // 拍照前先确认存储可用，并申请相机与存储权限
                if (StorageUtils.isSdCardAvailable()) {
                    // The file name uses the current time in milliseconds, giving for example
                    // PHOTO_DIR + "/123456.png".
                    fragment.photoPath = Constants.PHOTO_DIR + "/" + System.currentTimeMillis() + ".png";
                    Subscription subscription = new RxPermissions(fragment.activity)
                            .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(new ImagePickAction(fragment, 2, fragment.photoPath));
                    // The permission subscription is handed to the presenter through
                    // addSubscription rather than kept here.
                    fragment.presenter.addSubscription(subscription);
                }
                break;
            // Position 1 asks only for the storage permission and passes no file path to
            // ImagePickAction.
            case 1:
                Subscription subscription = new RxPermissions(fragment.activity)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new ImagePickAction(fragment, 1));
                fragment.presenter.addSubscription(subscription);
                break;
            // Position 2 ("取消") and any other position fall through with no action.
            default:
                break;
        }
    }

    static void handleSecondItemClick(BuildProfileFragment fragment, AdapterView parent, View itemView, int position, long id) {
        switch (position) {
            case 0:
                fragment.mSexTv.setText("男");
                // Sex goes to the presenter as a code: 1 for "男", 2 for "女".
                fragment.presenter.setSex(1);
                break;
            case 1:
                fragment.mSexTv.setText("女");
                fragment.presenter.setSex(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a fresh creation, so the field keeps whatever it already holds.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1122, the image path is resolved from the returned Intent. A null
        // Intent or an empty path leaves the avatar unchanged.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // This local variable shadows the photoPath field, so the field is not changed by
                // this branch.
                String photoPath = PhotoUtils.getPath(activity, data);
                if (!DisplayUtils.isEmpty(photoPath)) {
                    presenter.setAvatarPath(photoPath);
                    GlideImageLoader.loadBorderCircleImage(context, R.mipmap.default_iv,
                            photoPath, mAvatarIv, 1, R.color.app_line);
                }
            }
        } else if (requestCode == 1123 && resultCode == Activity.RESULT_OK) {
            // The 1123 branch reads no Intent and relies only on the photoPath field set before
            // the camera request, or restored after recreation.
            if (!DisplayUtils.isEmpty(photoPath)) {
                presenter.setAvatarPath(photoPath);
                GlideImageLoader.loadBorderCircleImage(context, R.mipmap.default_iv,
                        photoPath, mAvatarIv, 1, R.color.app_line);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // The button's enabled state is written only when it differs from the argument.
        if (mConfirmBtn.isEnabled() != loading)
            mConfirmBtn.setEnabled(loading);
    }

    @Override
    public void onLoginDone() {
        activity.finish();
    }

    /**
     * Finishes the whole host activity rather than popping the fragment, and returns true to mark
     * the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        activity.finish();
        return true;
    }
}
