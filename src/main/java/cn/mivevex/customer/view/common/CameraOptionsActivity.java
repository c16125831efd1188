/*
 * Lets the user choose a picture, either by taking a photo or from the gallery, and then opens
 * MedicalRecordAddFirstActivity with that file's path. A button click first asks for permissions
 * through MPermissions with code 111 (camera plus storage) or 115 (storage only). The grant
 * callbacks start the camera with result code 1123 or the gallery with 1122, and onActivityResult
 * turns the result into a local path. cameraFilePath is set before the camera starts and is saved
 * and restored with the instance state, so it survives the activity being recreated while the
 * camera is open. Any CloseEvent with close true received from EventBus finishes the screen.
 */
package cn.mivevex.customer.view.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.eventbus.CloseEvent;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordAddFirstActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import de.greenrobot.event.EventBus;

/**
 * 拍照
 */

public class CameraOptionsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_from_camera)
    private Button btnFromCamera;
    @ViewInject(R.id.btn_from_photo)
    private Button btnFromPhoto;
    @ViewInject(R.id.tv_back)
    private TextView tvBack;

    /**
     * Target path of the camera capture. onCameraGranted sets it before the camera starts, and
     * onActivityResult reads it back for code 1123.
     */
    private String cameraFilePath;
    /**
     * Path resolved from the latest result. It is reset to null at the start of each result, so a
     * failed pick never reuses an earlier path.
     */
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_options;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy, so CloseEvent delivery lasts for the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        btnFromCamera.setOnClickListener(this);
        btnFromPhoto.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        super.setupData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_from_camera: // 拍照
                requestCameraPermission();
                break;

            case R.id.btn_from_photo: // 相册
                requestStoragePermission();
                break;

            case R.id.tv_back:
                // All registered CloseEvent subscribers receive this event, and this activity is
                // one of them; finish is also called directly here.
                EventBus.getDefault().post(new CloseEvent(true));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestCameraPermission() {
        // Without an SD card a tap does nothing: no permission request is made and no message is
        // shown.
        if (SdCardUtils.isSdCardAvailable()) {
            // If this returns true, no request is made here; the handler annotated with rationale
            // code 111, showCameraRationale, makes the request after showing a toast.
            if (!MPermissions.shouldShowRequestPermissionRationale(CameraOptionsActivity.this, Manifest.permission.CAMERA, 111)) {
                // Camera and storage are requested together under code 111, the code the proxy
                // maps to onCameraGranted, onCameraDenied and showCameraRationale.
                MPermissions.requestPermissions(CameraOptionsActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private void requestStoragePermission() {
        // Same pattern as the camera request, using code 115 and only the storage permission.
        if (!MPermissions.shouldShowRequestPermissionRationale(CameraOptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
            MPermissions.requestPermissions(CameraOptionsActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the camera app may run long enough for this activity to be destroyed.
        // Without it, a recreated activity would see a null path for result 1123 and open nothing.
        outState.putString("cameraFilePath", cameraFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts back the path saved above when the activity is recreated, so the 1123 result can
        // use it.
        cameraFilePath = savedInstanceState.getString("cameraFilePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Gallery result. A URI containing file: gives its path part directly; any other URI
            // is looked up in the media store's DATA column.
            case 1122:
                photoPath = null;
                // A cancelled pick or a missing intent leaves photoPath null, and
                // openMedicalRecordWithImage then does nothing.
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage.toString().contains("file:")) {
                        photoPath = selectedImage.getPath();
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // moveToFirst fails on an empty result, and the index is -1 when the
                            // column is absent; in either case the path stays null.
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                photoPath = cursor.getString(columnIndex);
                            }
                            // Closed whenever the query returned a cursor, whether or not a path
                            // was found.
                            cursor.close();
                        }
                    }
                }
                openMedicalRecordWithImage(photoPath);
                break;
            // Camera result: the data intent is not read. On success the file at cameraFilePath,
            // set before the camera was launched, is used.
            case 1123:
                photoPath = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (!StringUtils.isEmpty(cameraFilePath)) {
                        photoPath = cameraFilePath;
                    }
                }
                openMedicalRecordWithImage(photoPath);
                break;
        }
        // Passed on to the base class for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing for a null or empty path. Otherwise it forwards the path under
     * tongue_local_path inside the bundle_send_followup_case bundle.
     */
    private void openMedicalRecordWithImage(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // A bundle the caller passed under this key is reused, so its keys travel on to the
            // next screen with the image path added.
            Bundle bundle = getIntent().getBundleExtra("bundle_send_followup_case");
            if (bundle == null) {
                bundle = new Bundle();
                // A fresh bundle gets doctorId 0 and, if present, the optionList extra copied from
                // this activity's own intent.
                bundle.putInt("doctorId", 0);
                if (getIntent().getSerializableExtra("optionList") != null) {
                    bundle.putSerializable("optionList", getIntent().getSerializableExtra("optionList"));
                }
            }
            bundle.putString("tongue_local_path", filePath);
            Intent intent = new Intent(CameraOptionsActivity.this, MedicalRecordAddFirstActivity.class);
            intent.putExtra("bundle_send_followup_case", bundle);
            startActivity(intent);
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only events with
     * close true close the screen.
     */
    public void onEventMainThread(CloseEvent closeEvent) {
        if (closeEvent.close) finish();
    }

    @PermissionGrant(111)
    public void onCameraGranted() {
        // The name comes from the current time; for example, 1000 ms gives imageFolder +
        // "/1000.png". The field is set before launching so the result handler can find the file.
        cameraFilePath = AppConfig.imageFolder + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.startCameraForResult(CameraOptionsActivity.this, cameraFilePath, 1123);
    }

    @PermissionDenied(111)
    public void onCameraDenied() {
    }

    @ShowRequestPermissionRationale(111)
    public void showCameraRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        // After the toast, requests again with the same code and permissions as
        // requestCameraPermission.
        MPermissions.requestPermissions(CameraOptionsActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(115)
    public void onStorageGranted() {
        // The gallery result comes back to onActivityResult as request code 1122.
        ActivityUtils.startGalleryForResult(CameraOptionsActivity.this, 1122);
    }

    @PermissionDenied(115)
    public void onStorageDenied() {
    }

    @ShowRequestPermissionRationale(115)
    public void showStorageRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(CameraOptionsActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
