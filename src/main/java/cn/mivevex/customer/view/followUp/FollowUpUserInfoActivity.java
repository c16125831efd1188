/*
 * Shows the current customer's avatar, name, gender and age from the shared user-info record, and
 * lets the user edit each one. A tap on a row opens a picker or another screen. Gender and
 * birthday go to the server through updateField, which copies the value into the shared record and
 * redraws only after a zero result code. The avatar runs from a permission request (111 camera,
 * 115 gallery) to the camera (1123) or gallery (1122), then the crop screen (2012), then upload
 * and a profile update. photoPath carries the chosen image between these steps, and changeCount
 * decides whether finish reports RESULT_OK.
 */
package cn.mivevex.customer.view.followUp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.dialog.DialogHolder;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.ImageUploader;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.customerself.AddressActivity;
import cn.mivevex.customer.view.customerself.UpdateNameActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpUserInfoActivity extends BaseActivity {
    @ViewInject(R.id.title) private TextView titleView;
    @ViewInject(R.id.avatar_iv) private ImageView avatarView;
    @ViewInject(R.id.name_tv) private TextView nameView;
    @ViewInject(R.id.sex_tv) private TextView sexView;
    @ViewInject(R.id.age_tv) private TextView ageView;
    @ViewInject(R.id.root_view) private View rootView;

    private String titleText = "我的信息";
    private String photoPath;
    private TimePickerView birthdayPicker;
    private int changeCount = 0;
    /**
     * 活动跳转
     */
    public static void start(Context context){
        Intent intent = new Intent(context,FollowUpUserInfoActivity.class);
        ((Activity) context).startActivityForResult(intent, 2025);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_up_user_info;
    }

    @Override
    protected void initViews() {
        titleView.setText(titleText);
        // This first refresh raises changeCount to 1, the baseline that finish compares against.
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo(){
        // Every refresh counts, including the initial one from initViews.
        changeCount ++;
        // Only the customer is null-checked; the holder and its data must already exist.
        UserInfo.Customer info = IDRApplication.getInstance().getUserInfoHolder().getData().getCustomer();
        if(info != null){
            ImageLoader.load(R.mipmap.message_default_icon,info.getAvatar(),avatarView);
            // Name and age are overwritten only when present, so otherwise the views keep their
            // previous text. Age is derived from the birthday milliseconds by DateUtils.getAge.
            if(!TextUtils.isEmpty(info.getName()))
            nameView.setText(info.getName());
            if(info.getBirthday() != null)
            ageView.setText(String.valueOf(DateUtils.getAge(info.getBirthday())));
            sexView.setText(GenderFormatter.format(info.getSex()));
        }
    }

    @OnClick({R.id.item_avatar,R.id.item_name,R.id.item_address,R.id.item_sex,R.id.item_age,R.id.tv_back_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_avatar:
                showAvatarPicker();
                break;
            case R.id.item_name:
                // The 2010 result comes back through onActivityResult, which redraws from the
                // shared record.
                startActivityForResult(new Intent(this, UpdateNameActivity.class).putExtra("isUpdate", true), 2010);
                break;
            case R.id.item_address:
                AddressActivity.start(this);
                break;
            case R.id.item_sex:
                showSexPicker();
                break;
            case R.id.item_age:
                // The picker is built on first use and preset to the stored birthday before it is
                // shown here.
                showBirthdayPicker();
                birthdayPicker.show();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path, so the 1123 result can still be cropped if the activity is
        // recreated while the camera is open.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 2010 matches the request code passed to UpdateNameActivity.
                case 2010:
                    refreshUserInfo();
                    break;
                // The camera wrote its image to the photoPath chosen in takePhoto.
                case 1123:
                    cropImage(photoPath);
                    break;
                case 1122:
                    if (data != null) {
                        Uri uri = data.getData();
                        // file: URIs give the path directly. Other URIs are resolved through the
                        // DATA column. If the cursor is null, the column is missing or there is no
                        // row, photoPath stays null and cropImage does nothing.
                        if (uri.toString().contains("file:")) {
                            photoPath = uri.getPath();
                        } else {
                            String[] scheme = new String[] { MediaStore.Images.Media.DATA };
                            @SuppressWarnings("deprecation")
                            Cursor cursor = getContentResolver().query(uri, scheme,null, null, null);
                            photoPath = null;
                            if (cursor != null) {
                                int index = cursor.getColumnIndex(scheme[0]);
                                if (index >= 0 && cursor.moveToFirst()) {
                                    photoPath = cursor.getString(index);
                                }
                                cursor.close();
                            }
                        }
                        cropImage(photoPath);
                    }
                    break;
                case 2012:
                    if (data != null) {
                        // The crop was asked for return-data, so the cropped image arrives as a
                        // Bitmap in the "data" extra. When it is null, handleAvatarBitmap falls
                        // back to photoPath.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        handleAvatarBitmap(bitmap);
                    }
                    break;
            }
        }
    }

    /**
     * 显示时间选择器
     */
    private void showBirthdayPicker(){
        if (birthdayPicker == null) {
            birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            // Years run from 1900 to the current year, and setCyclic lets the wheels wrap around.
            birthdayPicker.setRange(1900, DateUtils.getCurrentYear());
            birthdayPicker.setCancelable(true);
            birthdayPicker.setCyclic(true);
            birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The birthday is sent as epoch milliseconds in text, the date's getTime()
                    // value. On success updateField parses it back with Long.valueOf.
                    String datetime = String.valueOf(date.getTime());
                    updateField("birthday", datetime);
                }
            });
        }
        UserInfo.Customer info = IDRApplication.getInstance().getUserInfoHolder().getData().getCustomer();
        if(info != null) {
            Long birthday = info.getBirthday();
            // A missing or zero birthday starts the picker at today.
            birthdayPicker.setTime(birthday == null || birthday == 0 ? new Date() : new Date(birthday));
        }
    }

    /**
     * 显示性别选择器
     */
    private void showSexPicker(){
        new DialogHolder(this, new DialogHolder.GenderPickerCallback() {
            @Override
            public void onMaleSelected() {
                // Male is sent as "1" and female as "2", matching the Integer stored locally on
                // success.
                updateField("sex", String.valueOf(1));
            }

            @Override
            public void onFemaleSelected() {
                updateField("sex", String.valueOf(2));
            }

            @Override
            public void onCancel() {
                //ignore
            }
        }).show(rootView);

    }

    /**
     * 更新某个字段
     */
    private void updateField(final String key, final String value ) {
        // On a response whose code is 0, only the sex and birthday keys are copied into the shared
        // customer record before redrawing. Other codes, unparsable JSON and failures leave both
        // the record and the screen unchanged.
        ApiClient.getInstance().updateUserInfo(this, key, value, true, new StringCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    if (json.getInt("code") == 0) {
                        if(key.equals("sex")){
                            IDRApplication.getInstance().getUserInfoHolder().getData().getCustomer().setSex(Integer.valueOf(value));
                        }else if(key.equals("birthday")){
                            IDRApplication.getInstance().getUserInfoHolder().getData().getCustomer().setBirthday(Long.valueOf(value));
                        }
                        refreshUserInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 显示头像选择器
     */
    private void showAvatarPicker(){
        new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onCameraSelected() {
                // Without an available SD card, the camera choice does nothing.
                if (SdCardUtils.isSdCardAvailable()) {
                    // When this returns true, the request is skipped here and showCameraRationale
                    // issues it again after a toast. Storage is asked for along with the camera,
                    // since takePhoto writes the picture to a file under AppConfig.baseDir.
                    if (!MPermissions.shouldShowRequestPermissionRationale(FollowUpUserInfoActivity.this, Manifest.permission.CAMERA,111)) {
                        MPermissions.requestPermissions(FollowUpUserInfoActivity.this, 111,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void onGallerySelected() {
                // Same pattern as the camera: a true result leaves the request to
                // showStorageRationale.
                if (!MPermissions.shouldShowRequestPermissionRationale(FollowUpUserInfoActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,115)) {
                    MPermissions.requestPermissions(FollowUpUserInfoActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onCancel() {

            }
        }).show(rootView);
    }

    /**
     * 裁剪照片
     */
    private void cropImage(String imagePath) {
        // A null or empty path skips cropping, so a failed gallery lookup ends the flow without
        // any message.
        if (!StringUtils.isEmpty(imagePath)) {
            // Asks the system crop screen for a square 256x256 result, returned inline as a Bitmap
            // (return-data) and delivered under 2012.
            Intent intent = new Intent("com.android.camera.action.CROP");
            File file = new File(imagePath);
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 256);
            intent.putExtra("outputY", 256);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2012);
        }
    }

    /**
     * 上传图片
     */
    private void handleAvatarBitmap(Bitmap avatarBitmap) {
        if (avatarBitmap != null) {
            // The cropped bitmap is written to one fixed cache file, overwritten on each change,
            // and that file is uploaded.
            String filePath = AppConfig.baseDir + "/cache/headPicture.png";
            saveBitmapToFile(avatarBitmap, filePath);
            uploadAvatar(filePath);
        } else {
            // With no bitmap, the uncropped source image at photoPath is uploaded instead.
            if (!TextUtils.isEmpty(photoPath)) {
                uploadAvatar(photoPath);
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String avatarPath) {
        // Two steps: the file is uploaded as "avatar_image" to get a URL, then that URL is stored
        // in the profile under "avatar". The shared record changes only after the second call
        // returns code 0.
        new ImageUploader(this).upload(avatarPath, "avatar_image",new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(final String url) {
                ApiClient.getInstance().updateUserInfo(FollowUpUserInfoActivity.this, "avatar", url, true, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (new JSONObject(result).getInt("code") != 0) {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        IDRApplication.getInstance().getUserInfoHolder().getData().getCustomer().setAvatar(url);
                        // The toast and the changeCount increment happen only while avatarView is
                        // set, even though the record has already been updated.
                        if (avatarView != null) {
                            ImageLoader.load(R.mipmap.message_default_icon, url, avatarView);
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), "更换头像成功");
                            // This counts toward the RESULT_OK check in finish.
                            changeCount++;
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        //ignore
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                //ignore
            }
        });
    }

    /**
     * Writes the bitmap as PNG; the quality of 100 has no effect for that lossless format. If the
     * file cannot be opened, nothing is written and the method returns quietly. Flush and close
     * errors are only logged.
     */
    public void saveBitmapToFile(Bitmap bitmap, String filename) {
        FileOutputStream out = null;
        File file = new File(filename);
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // out stays null when the open above failed.
        if (out == null) {
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The initial refresh leaves changeCount at 1. One successful edit or returned name change
        // brings it to 2, and the caller gets RESULT_OK; with no edits the result is left unset.
        if (changeCount > 1) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /****************** 权限管理 **********************/
    /**
     * 打开摄像头权限
     */
    @PermissionGrant(111)
    public void takePhoto() {
        // Each shot gets a new file named by the current time in milliseconds. onSaveInstanceState
        // keeps this path across recreation.
        photoPath = AppConfig.baseDir + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.openCamera(this, photoPath, 1123);
    }

    @PermissionDenied(111)
    public void onCameraDenied() {
    }

    @ShowRequestPermissionRationale(111)
    public void showCameraRationale() {
        // Shows the photo-permission message, then requests the same two permissions again under
        // code 111.
        ToastUtils.show(this, R.string.request_permission_photo);
        /*打开权限设置对话框*/
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 打开进册权限
     */
    @PermissionGrant(115)
    public void pickImageFromGallery() {
        // The picked image comes back under 1122 in onActivityResult.
        ActivityUtils.openGallery(this, 1122);
    }

    @PermissionDenied(115)
    public void onStorageDenied() {
    }

    @ShowRequestPermissionRationale(115)
    public void showStorageRationale() {
        // Same as the camera rationale, but for storage only, under code 115.
        ToastUtils.show(this, R.string.request_permission_photo);
        /*打开权限设置对话框*/
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
