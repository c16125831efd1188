/*
 * Runs a camera preview on a SurfaceView, saves a captured JPEG under AppConfig.PHOTO_DIR and
 * opens ImgActivity with its path; an image picked from the gallery takes the same route. The
 * SurfaceHolder callback drives the camera's life: surfaceCreated builds the focus handler and
 * opens the camera, surfaceChanged applies a matching preview size, and surfaceDestroyed releases
 * it. mCamera, its parameters p and the isPreviewRunning flag are shared by these callbacks, the
 * click handler and CameraHandler. CameraHandler repeats autofocus every 2 seconds while the
 * preview runs. A finished drug payment event closes the screen.
 */
package cn.mivevex.customer.view.shopping.v;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.constants.IntentKeys;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.eventbus.DrugPayFinishEvent;
import cn.mivevex.customer.view.ImgActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.home.ScanCodeActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class TakePicActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;

    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.tv_right_text_title)
    private TextView rightTextTitle;

    /**
     * 相机预览用的 SurfaceView
     */
    @ViewInject(R.id.sv)
    private SurfaceView surfaceView;

    /**
     * 拍照按钮的实例引用
     */
    @ViewInject(R.id.take_pic_btn)
    private ImageView takePicButton;

    @ViewInject(R.id.recently_img)
    private ImageView recentlyImage;

    @ViewInject(R.id.scan_code_tv)
    private TextView scanCodeText;

    /**
     * Set by openCamera and cleared by releaseCamera, which runs when the surface is destroyed,
     * before scanning and after a saved capture.
     */
    private Camera mCamera;
    /**
     * Gates the autofocus loop: CameraHandler only focuses while this is true, so setting it false
     * stops the loop at its next message.
     */
    private boolean isPreviewRunning;
    /**
     * Read once in openCamera and reused by setPictureSize, surfaceChanged and
     * isSupportedPreviewSize; null if the camera never opened.
     */
    private Camera.Parameters p = null;
    /**
     * Passed to Camera.open; nothing here changes it.
     */
    private int cameraId = 0;  // 当前摄像头索引
    private Bundle savedInstanceState2 = null;
    /**
     * Replaced with a new instance on each surfaceCreated, before openCamera posts to it.
     */
    private CameraHandler mHandler;
    /**
     * A single instance, so initSurfaceView can remove it before adding it and it stays registered
     * once across repeated calls.
     */
    private final PreviewSurfaceCallback previewSurfaceCallback = new PreviewSurfaceCallback();

    /**
     * 布局的资源文件号
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_pic;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        initTitleBar();
        initSurfaceView();
        scanCodeText.setOnClickListener(this);
        takePicButton.setOnClickListener(this);
    }

    public void onEventMainThread(DrugPayFinishEvent drugPayFinishEvent) {
        if (drugPayFinishEvent.finished) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    private void initTitleBar() {
        backIcon.setOnClickListener(this);
        rightTextTitle.setVisibility(View.VISIBLE);
        rightTextTitle.setText("拍照示例");
        rightTextTitle.setOnClickListener(this);
        recentlyImage.setOnClickListener(this);
        titleText.setText("拍照购药");
    }

    private void initSurfaceView() {
        // The push-buffers type is needed for camera previews on old platforms and is ignored on
        // newer ones.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setFixedSize(720, 1280); // 设置Surface分辨率
        surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
        surfaceView.getHolder().removeCallback(previewSurfaceCallback);
        surfaceView.getHolder().addCallback(previewSurfaceCallback);
    }

    /**
     * 释放照相机资源
     */
    private void releaseCamera() {
        // The flag is cleared first to stop autofocus work, and the null check makes repeat calls
        // harmless, as when scanning or a saved capture is followed by surface destruction.
        isPreviewRunning = false;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        // mHandler must already exist here, which holds once surfaceCreated has run.
        mHandler.removeMessages(1);
    }

    /**
     * 拍照回调对象
     */
    private final class TakePictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {

                // Stays empty when the callback gets no data, which routes to the failure branch.
                String pathName = "";
                if (null != data) {
                    pathName = saveImage(data);// 保存照片
                }
                if (!StringUtils.isEmpty(pathName)) {
                    ToastUtils.show(getApplicationContext(), "拍照成功！");

                    // The camera is released before leaving. A cancelled return (request 0, result
                    // 0) calls initSurfaceView again, and the registered callback reopens the camera when
                    // the surface is recreated.
                    releaseCamera();
                    Intent intent = new Intent(TakePicActivity.this, ImgActivity.class);
                    intent.putExtra("photoUrl", pathName);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtils.show(getApplicationContext(), "拍照失败！");
                    // On failure the same camera restarts its preview and the autofocus loop
                    // resumes at once.
                    camera.startPreview();
                    isPreviewRunning = true;
                    mHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PreviewSurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The handler must exist before openCamera, which posts the first autofocus message to
            // it.
            mHandler = new CameraHandler(TakePicActivity.this);
            Log.e("xxxxxxx", "oncreated");
            openCamera(holder, cameraId);
            // Set even when openCamera fails, since openCamera catches its own exceptions.
            isPreviewRunning = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            try {
                // If the camera failed to open, p is null and this throws. That failure is treated
                // as missing camera permission. Below API 23 the screen closes with a toast; on 23
                // and up it stays open.
                // camera preview sizes are listed in landscape
                int previewWidth = Math.max(width, height), previewHeight = Math.min(width, height);
                // A 720 by 1280 surface asks for 1280 by 720. The size is only applied to the
                // camera when the supported list holds that exact pair; otherwise the current
                // preview keeps running.
                p.setPreviewSize(previewWidth, previewHeight);
                if (isSupportedPreviewSize(previewWidth, previewHeight)) {
                    mCamera.stopPreview();
                    mCamera.setParameters(p);
                    mCamera.startPreview();
                    // Removing first keeps a single focus message queued after the restart.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                // 高版本手机申请权限
                if (Build.VERSION.SDK_INT < 23) {
                    ToastUtils.show(TakePicActivity.this, "无法打开摄像头，请检查摄像头权限");
                    finish();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("xxxxxxx", "ondestoryed");
            try {
                releaseCamera();
            } catch (Exception e) {
                // 高版本手机申请权限
                if (Build.VERSION.SDK_INT < 23) {
                    ToastUtils.show(TakePicActivity.this, "无法打开摄像头，请检查摄像头权限");
                    finish();
                }
            }
        }
    }

    /**
     * 打开并开启预览
     *
     * @param holder
     * @param cId
     */
    private void openCamera(SurfaceHolder holder, int cId) {
        try {
            // Any failure here is only logged; when open fails, mCamera and p stay null, and
            // surfaceChanged later handles that.
            mCamera = Camera.open(cId);
            p = mCamera.getParameters();
            mCamera.setPreviewDisplay(holder);
            // Rotates the landscape preview by 90 degrees for the portrait 720 by 1280 surface.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            setPictureSize();
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置拍照图片大小
     */
    private void setPictureSize() {
        // Keeps the first size with the largest pixel area. From 4000x3000 (12,000,000) and
        // 1920x1080 (2,073,600) it picks 4000x3000. Products are computed in long so large sizes
        // cannot overflow int, and an empty list gives 0 by 0.
        List<Camera.Size> sizes = p.getSupportedPictureSizes();
        int picWidthMax = 0, picHeightMax = 0, w = 0, h = 0;
        for (int i = 0; i < sizes.size(); i++) {
            w = sizes.get(i).width;
            h = sizes.get(i).height;
            if ((long) w * h > (long) picWidthMax * picHeightMax) {
                picWidthMax = w;
                picHeightMax = h;
            }
        }
        p.setPictureSize(picWidthMax, picHeightMax);
        mCamera.setParameters(p);
    }

    private boolean isSupportedPreviewSize(int width, int height) {
        // Requires an exact match on both dimensions, in the landscape order the camera reports.
        for (Camera.Size size : p.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Only stops pending autofocus; the camera itself is freed through releaseCamera.
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        super.onStop();
    }

    private String saveImage(byte[] data) {
        // Creates the folder on first use; the file is named by the current time in milliseconds
        // plus .jpg.
        File dir = new File(AppConfig.PHOTO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file.getAbsolutePath());
            fos.write(data);
            fos.close();
            // Returns the absolute path on success; any write failure is logged and null is
            // returned.
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 定时触发自动对焦
    private class CameraHandler extends Handler {
        /**
         * The activity is held weakly, and a cleared reference makes incoming messages do nothing.
         */
        WeakReference<Activity> mActivityReference;

        public CameraHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        if (null != mCamera && isPreviewRunning) {
                            // Each focus result, success or not, schedules the next message in
                            // 2000 ms, so focusing repeats while the preview runs.
                            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    sendEmptyMessageDelayed(1, 2000);
                                }
                            });
                        }
                        break;
                    case 2:
                        // Message 2 is accepted and ignored.
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title:
                ActivityUtils.start(TakePicActivity.this, PictureBuyDrugExample.class);
                break;
            case R.id.recently_img:
                // The gallery pick returns under request code 2016.
                Intent imgIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(imgIntent, 2016);
                break;
            case R.id.scan_code_tv:
                // Frees the camera before the scanner screen starts; when the surface is recreated
                // on return, surfaceCreated opens it again.
                releaseCamera();
                Intent intent = new Intent();
                intent.setClass(TakePicActivity.this, ScanCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.take_pic_btn:
                // Stops the autofocus loop before capture; TakePictureCallback restarts it only if
                // saving fails.
                isPreviewRunning = false;
                try {
                    // Only the JPEG callback is given, so only compressed bytes reach saveImage;
                    // exceptions here, such as a null camera, are caught and ignored.
                    mCamera.takePicture(null, null, null, new TakePictureCallback());
                } catch (Exception e) {
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is ImgActivity, opened after both capture and gallery pick. Result 0
        // (RESULT_CANCELED) reattaches the surface callback, and RESULT_OK closes this screen.
        if (resultCode == 0 && requestCode == 0) {
            initSurfaceView();
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }
        if (requestCode == 2016) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String path = null;
                // A file URI gives the path directly. Content URIs are resolved
                // through the DATA column.
                if (selectedImage.toString().contains("file:")) {
                    path = selectedImage.getPath();
                } else {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    // A null cursor, no row or no DATA column leaves path null, which ends in the
                    // toast below.
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (columnIndex >= 0) {
                                    path = cursor.getString(columnIndex);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
                if (path == null) {
                    ToastUtils.show(TakePicActivity.this, "无法读取图片");
                    return;
                }

                Intent intent = new Intent(TakePicActivity.this, ImgActivity.class);
                intent.putExtra("photoUrl", path);
                // FROM_ALBUM marks the gallery case; captured photos are sent without it.
                intent.putExtra(IntentKeys.FROM_ALBUM,true);
                startActivityForResult(intent, 0);
            }

        }
    }
}
