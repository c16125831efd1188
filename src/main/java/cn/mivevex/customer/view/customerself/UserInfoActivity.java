/*
 * Shows the signed-in customer's avatar, name and gender and opens an editor for each. Name and
 * gender edits run in other screens under request code 0; on return the customer is re-read from
 * the application singleton and the views are redrawn. An avatar change first asks for permission
 * (111 or 115), then opens the camera (1123) or gallery (1122), then a 1:1 system crop (2012). The
 * cropped bitmap is saved and uploaded, and the returned URL is sent to the customer update API.
 * updateCount, shared by the refresh and upload paths, decides on finish whether the caller
 * receives RESULT_OK.
 */
package cn.mivevex.customer.view.customerself;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.ImageUploader;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.header_iv)
    private ImageView headerImageView;//头像

    @ViewInject(R.id.name)
    private TextView nameView;//姓名

    @ViewInject(R.id.sex)
    private TextView sexView;//性别

    @ViewInject(R.id.name_rl)
    private RelativeLayout nameRow;

    @ViewInject(R.id.sex_rl)
    private RelativeLayout sexRow;//性别布局

    @ViewInject(R.id.address_rl)
    private RelativeLayout addressRow;

    @ViewInject(R.id.header_pic_Rl)
    private RelativeLayout headerPicRow;

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.root_view)
    private View rootView;

    /**
     * Image file being handled: set before the camera opens, or resolved from a gallery pick, and
     * later passed to the crop screen.
     */
    private String photoPath;
    /**
     * Local reference to the customer held by the application singleton; re-read after an edit
     * screen returns.
     */
    private UserInfo.Customer customer;
    private final String pageTitle = "个人信息";
    /**
     * Counts redraws and successful uploads; the first refresh in initViews always sets it to 1.
     */
    private int updateCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customerself_userinfo;
    }

    @Override
    protected void initViews() {
        titleView.setText(pageTitle);
        // Reads through the global user info chain, so the user must already be loaded into the
        // application before this screen opens.
        customer = IDRApplication.getInstance().getUserInfo().getData().getCustomer();
        refreshUserInfo();
        nameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        headerPicRow.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    private void refreshUserInfo() {
        // Counted on every call, including the first from initViews, which is why finish requires
        // a value above 1.
        updateCount ++;
        ImageLoader.display(R.mipmap.setting_default,customer.getAvatar(),headerImageView);
        nameView.setText(customer.getName());
        sexView.setText(GenderFormatter.format(customer.getSex()));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.header_pic_Rl:
                showPhotoPicker();
                break;
            case R.id.name_rl:
                intent = new Intent(UserInfoActivity.this, UpdateNameActivity.class);
                intent.putExtra("isUpdate", true);
                intent.putExtra("name", customer.getName());
                // Both edit screens share request code 0, so onActivityResult handles them the
                // same way: it re-reads the customer rather than reading extras.
                startActivityForResult(intent, 0);
                break;
            case R.id.sex_rl:
                intent = new Intent(UserInfoActivity.this, UpdateSexActivity.class);
                intent.putExtra("isUpdate", true);
                intent.putExtra("sex", customer.getSex());
                startActivityForResult(intent, 0);
                break;
            case R.id.address_rl:
                AddressActivity.start(this);
                break;
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled crop or pick, is dropped without
        // changing state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://更新用户信息
                    // The edit screens are expected to have updated the singleton's customer;
                    // re-reading it here and redrawing bumps updateCount, which later yields
                    // RESULT_OK on finish.
                    customer = IDRApplication.getInstance().getUserInfo().getData().getCustomer();
                    refreshUserInfo();
                    break;
                //从相册选取图片返回
                case 1122:
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    // A file URI already holds a path; any other URI is resolved through the
                    // content resolver's DATA column.
                    if (uri.toString().contains("file:")) {
                        photoPath = uri.getPath();
                    } else {
                        String[] proj = {Media.DATA};
                        Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
                        // Cleared first so that a failed query or an empty cursor leaves null,
                        // which makes cropImage return without doing anything.
                        photoPath = null;
                        if (actualImageCursor != null) {
                            try {
                                if (actualImageCursor.moveToFirst()) {
                                    photoPath = actualImageCursor.getString(actualImageCursor.getColumnIndex(proj[0]));
                                }
                            } finally {
                                actualImageCursor.close();
                            }
                        }
                    }
                    cropImage(photoPath);
                    break;
                //拍照返回
                case 1123:
                    // The camera wrote to the path chosen in onCameraGranted, so the crop reads
                    // the same photoPath.
                    cropImage(photoPath);
                    break;
                // 小图
                case 2012:
                    if (data == null)
                        return;
                    // The crop was asked for return-data, so the small bitmap arrives in the
                    // "data" extra rather than in a file.
                    onBitmapResult((Bitmap) data.getParcelableExtra("data"));
                    break;
                default:
                    break;
            }
        }
    }

    private void showPhotoPicker() {
        new PhotoPickerDialog(UserInfoActivity.this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onCamera() {
                // Without an SD card the camera path does nothing at all, and no message is shown.
                if (SdCardUtils.hasSdCard()) {
                    // When a rationale is due, the request is left to onCameraRationale, which
                    // shows a toast and asks again; only otherwise is the request made here.
                    if (!MPermissions.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest.permission.CAMERA, 111)) {
                        MPermissions.requestPermissions(UserInfoActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGallery() {
                // Same pattern as the camera branch, but only storage access is requested, under
                // code 115.
                if (!MPermissions.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
                    MPermissions.requestPermissions(UserInfoActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }).show(rootView);
    }

    /**
     * 跳转裁切功能
     */
    private void cropImage(String path) {
        // An empty or null path, for example from a gallery URI that could not be resolved, skips
        // the crop entirely.
        if (StringUtils.isEmpty(path)) {
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        // The cropped image is returned inline as a bitmap, and the result comes back under 2012.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2012);
    }

    private void onBitmapResult(Bitmap bitm) {
        // Every crop overwrites the same cache file, so only the latest avatar is kept on disk.
        String path = AppConfig.BASE_DIR + "/cache/headPicture.png";
        if (bitm != null) {
            saveBitmap(bitm, path);
            uploadAvatar(path);
        } else if (!TextUtils.isEmpty(photoPath)) {
            uploadAvatar(photoPath);
        }
    }

    /**
     * Two steps: the file is uploaded first, and only on success is the resulting URL written to
     * the customer's "avatar" field. Failures in either step are silently ignored.
     */
    private void uploadAvatar(final String path) {
        ImageUploader uploader = new ImageUploader(this);
        uploader.upload(path, "avatar_image", new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(final String url) {
                ApiClient.getInstance().updateCustomer(UserInfoActivity.this, "avatar", url, true, new StringCallback() {
                    @Override
                    public void onSuccess(String dao) {
                        try {
                            // A response code other than 0, or JSON that cannot be parsed, leaves
                            // both the local cache and the view unchanged.
                            if (new JSONObject(dao).getInt("code") != 0) {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Updates the shared customer so that other screens reading the singleton
                        // see the new avatar.
                        IDRApplication.getInstance().getUserInfo().getData().getCustomer().setAvatar(url);
                        // The view may be gone if the activity was torn down before the request
                        // finished; in that case neither the toast nor the count update happens.
                        if (headerImageView != null) {
                            ImageLoader.display(R.mipmap.message_default_icon, url, headerImageView);
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), "更换头像成功");
                            updateCount++;
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Creates the parent folders, then writes the bitmap as PNG; the quality value of 100 does not
     * affect PNG, which is lossless. If the stream cannot be opened, the method returns and no
     * file is written.
     */
    public void saveBitmap(Bitmap bm, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        try {
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // the first refresh happens on open, so only later changes are reported
        if(updateCount > 1){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @PermissionGrant(111)
    public void onCameraGranted(){
        // A timestamped name gives each capture its own file under the base directory; the path is
        // stored before the camera starts so that result 1123 can find it.
        photoPath = AppConfig.BASE_DIR + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.takePhoto(this, photoPath, 1123);
    }

    @PermissionDenied(111)
    public void onCameraDenied(){

    }

    @ShowRequestPermissionRationale(111)
    public void onCameraRationale(){
        ToastUtils.show(this, R.string.request_permission_photo);
        // Asks for the same two permissions as the camera branch in showPhotoPicker, so a grant
        // leads to onCameraGranted.
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(115)
    public void onGalleryGranted(){
        // The picked image returns under 1122 and is resolved to a path in onActivityResult.
        ActivityUtils.pickPhoto(this, 1122);
    }

    @PermissionDenied(115)
    public void onGalleryDenied(){

    }

    @ShowRequestPermissionRationale(115)
    public void onGalleryRationale(){
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
