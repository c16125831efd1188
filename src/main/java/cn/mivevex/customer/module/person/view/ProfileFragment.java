/*
 * Shows the customer's avatar, name, birthday and sex, and lets the user edit each one: the four
 * rows open a picture-source popup, the surname screen, a date picker or a sex popup. Each choice
 * is shown at once and recorded through a ProfilePresenter setter, and only the 保存 menu item calls
 * saveProfile. The popups and the picker are built on first use and then reused. photoPath carries
 * the camera target file across the round trip to the camera, and it is kept in saved state so the
 * result still finds its file if the fragment is recreated.
 */
package cn.mivevex.customer.module.person.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseToolBarFragment;
import cn.mivevex.customer.module.person.presenters.ProfilePresenter;
import cn.mivevex.customer.module.person.presenters.contracts.BaseViewContract;
import cn.mivevex.customer.preference.ObjectInfoUtils;
import cn.mivevex.customer.preference.ImagePickAction;
import cn.mivevex.customer.preference.UiHelper;
import cn.mivevex.customer.storage.StoragePaths;

import com.bigkoo.pickerview.TimePickerView;
import com.pelnevel.core.widget2.PopupSelector;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.FileUtils;
import com.pelnevel.core.util.ImageUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Date;

import rx.Subscription;

public class ProfileFragment extends BaseToolBarFragment<ProfilePresenter> implements BaseViewContract
{
    @Bind(R.id.rootView)
    View mRootView;
    @Bind(R.id.avatar_iv)
    ImageView mAvatarIv;
    @Bind(R.id.surname_tv)
    TextView mSurnameTv;
    @Bind(R.id.birthday_tv)
    TextView mBirthdayTv;
    @Bind(R.id.sex_tv)
    TextView mSexTv;

    /**
     * Built on the first tap and reused afterwards; its item listener is reattached on every show.
     */
    private PopupSelector avatarDialog;
    private PopupSelector sexDialog;
    /**
     * Created once, with the customer's birthday at that moment as its start date; onBackPressed
     * checks it so back closes it first.
     */
    private TimePickerView birthdayPicker;

    /**
     * The arguments bundle is empty, but setting it means getArguments returns a bundle rather
     * than null.
     */
    public static ProfileFragment newInstance()
    {
        Bundle args = new Bundle();

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initViews()
    {
        // Fills presenter through the component; every other method here reads presenter, so
        // injection must have run first.
        createComponent().inject(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Reuses a generic one-item text menu and relabels its item as the save action.
        inflater.inflate(R.menu.text_menu, menu);
        MenuItem item = menu.findItem(R.id.text_menu);
        item.setTitle("保存");
        item.setOnMenuItemClickListener(ProfileMenuItemClickListener.create(this));
    }

    boolean onSaveMenuItemClick(MenuItem item)
    {
        // This is the only place the profile is saved; the row handlers only call presenter
        // setters.
        presenter.saveProfile();
        return false;
    }

    @Override
    protected void initData()
    {
        collapsingToolbarLayout.setTitle("编辑个人资料");

        // With no customer loaded, the rows keep whatever the layout shows.
        if (presenter.getCustomer() != null)
        {
            mSurnameTv.setText(ObjectInfoUtils.stripSuffix(presenter.getCustomer().name));
            GlideImageLoader.loadCircleImage(context, R.mipmap.default_iv, presenter.getCustomer().avatar, mAvatarIv);
            mBirthdayTv.setText(DateUtils.formatDate(presenter.getCustomer().birthday));
            // Sex is coded 1 for 男 and 2 for 女, the same codes onSexItemClick passes to setSex;
            // any other value leaves the text as it was.
            if (presenter.getCustomer().sex == 1)
                mSexTv.setText("男");
            else if (presenter.getCustomer().sex == 2)
                mSexTv.setText("女");
        }
    }

    @OnClick({R.id.item_avatar, R.id.item_surname, R.id.item_birthday, R.id.item_sex})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.item_avatar:
                showAvatarDialog();
                break;
            case R.id.item_surname:
                // 2000 is the request code that onFragmentResult checks before accepting the
                // returned surname.
                startForResult(SurnameFragment.newInstance(), 2000);
                break;
            case R.id.item_birthday:
                showBirthdayPicker();
                break;
            case R.id.item_sex:
                showSexDialog();
                break;
            default:
                break;
        }
    }

    private void showBirthdayPicker()
    {
        if (birthdayPicker == null)
        {
            // Reads getCustomer().birthday directly, so a customer must be loaded the first time
            // the picker is opened.
            birthdayPicker = UiHelper.createDatePicker(getContext(), presenter.getCustomer().birthday,
                    ProfileTimeSelectListener.create(this));
        }
        birthdayPicker.show();
    }

    void onBirthdaySelected(Date date)
    {
        // The label and the presenter both get the epoch milliseconds from Date.getTime, formatted
        // the same way initData formats the stored birthday.
        mBirthdayTv.setText(DateUtils.formatDate(date.getTime()));
        presenter.setBirthday(date.getTime());
    }

    @Override
    public boolean onBackPressed()
    {
        // Back first closes an open birthday picker and consumes the press; only when no picker is
        // showing does the base handling run.
        if (birthdayPicker != null && birthdayPicker.isShowing())
        {
            birthdayPicker.dismiss();
            return true;
        }

        return super.onBackPressed();
    }

    private void showAvatarDialog()
    {
        if (avatarDialog == null)
        {
            avatarDialog = new PopupSelector(getContext()).setItems("拍照", "从手机相册选择", "取消");
        }
        // The listener is set on every show, not only when the popup is first created.
        avatarDialog.setOnItemClickListener(ProfileItemClickListener.create(this));
        avatarDialog.show(mRootView);
    }

    // 0: 拍照, 1: 从相册选择
    void onAvatarItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (position)
        {
            case 0:
                // Taking a photo needs a file to write to, so without external storage this tap
                // does nothing.
                if (FileUtils.isExternalStorageAvailable())
                {
                    // The current time in milliseconds names the file, so each shot gets its own
                    // path under StoragePaths.imageDir.
                    photoPath = StoragePaths.imageDir + "/" + System.currentTimeMillis() + ".png";
                    // The path is stored in the field before the permission request, so it is
                    // already there when the camera result comes back and can be saved across
                    // recreation.
                    Subscription subscription = new RxPermissions(activity)
                            .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(new ImagePickAction(this, 2, photoPath));
                    // The presenter keeps the subscription together with its own.
                    presenter.addSubscription(subscription);
                }
                break;
            case 1:
            {
                // Picking from the album asks only for storage permission, and no
                // storage-availability check runs first.
                Subscription subscription = new RxPermissions(activity).request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new ImagePickAction(this, 1));
                presenter.addSubscription(subscription);
                break;
            }
            default:
                break;
        }
    }

    private void showSexDialog()
    {
        if (sexDialog == null)
        {
            // The third entry is 取消; its position, 2, matches no case in onSexItemClick, so
            // nothing changes.
            sexDialog = new PopupSelector(getContext()).setItems("男", "女", "取消");
        }
        sexDialog.setOnItemClickListener(ProfileOtherItemClickListener.create(this));
        sexDialog.show(mRootView);
    }

    void onSexItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (position)
        {
            case 0:
                mSexTv.setText("男");
                presenter.setSex(1);
                break;
            case 1:
                mSexTv.setText("女");
                presenter.setSex(2);
                break;
            default:
                break;
        }
    }

    /**
     * Absolute path of the pending camera photo; null until a photo is requested, and saved to
     * instance state under the key photoPath.
     */
    String photoPath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the path written in onSaveInstanceState, so a camera result that arrives
            // after recreation still finds its file.
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    // 1122: 从相册选择的图片, 1123: 拍照
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Album results carry the picked image in the intent, so data must be non-null before the
        // path is resolved from it.
        if (requestCode == 1122
                && resultCode == Activity.RESULT_OK
                && data != null)
        {
            String imagePath = ImageUtils.getPathFromIntent(activity, data);
            // If no path can be resolved, the avatar and the presenter stay as they were.
            if (!DisplayUtils.isBlank(imagePath))
            {
                presenter.setAvatarPath(imagePath);
                GlideImageLoader.loadCircleImage(context, R.mipmap.default_iv, imagePath, mAvatarIv);
            }
        }
        else if (requestCode == 1123
                && resultCode == Activity.RESULT_OK
                && !DisplayUtils.isBlank(photoPath))
        {
            // Camera results are read from photoPath rather than from data, since the photo goes
            // to the file chosen in onAvatarItemClick.
            presenter.setAvatarPath(photoPath);
            GlideImageLoader.loadCircleImage(context, R.mipmap.default_iv, photoPath, mAvatarIv);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data)
    {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            // The key matches the one SurnameFragment.saveSurname puts in its result bundle.
            String surname = data.getString("surname");

            // An empty or missing surname is ignored even when the result is OK.
            if (2000 == requestCode && !TextUtils.isEmpty(surname))
            {
                mSurnameTv.setText(surname);
                presenter.setName(surname);
            }
        }
    }
}
