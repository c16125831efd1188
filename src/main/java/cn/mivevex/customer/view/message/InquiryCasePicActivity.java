/*
 * Shows a camera preview on a SurfaceView, takes a photo, saves it as a JPEG file and hands the
 * file's path to ImgActivity. The surface callback controls the camera's lifetime: surfaceCreated
 * makes the focus handler and opens the camera, and surfaceDestroyed releases it. A message with
 * what 1 starts a focus loop on that handler, which calls autoFocus again two seconds after each
 * focus completes, as long as a camera is open and previewing is true. Taking a picture clears
 * previewing. The picture callback then either opens ImgActivity and releases the camera, or
 * restarts the preview and the focus loop.
 */
package cn.mivevex.customer.view.message;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.view.ImgActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/*拍摄病例*/
public class InquiryCasePicActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_inquiry_case_sv)
    private SurfaceView surfaceView;
    @ViewInject(R.id.activity_inquiry_case_take_pic_btn)
    private ImageView takePicButton;
    @ViewInject(R.id.activity_inquiry_case_finish)
    private ImageView finishButton;
    @ViewInject(R.id.activity_inquiry_case_change_camera)
    private ImageView changeCameraButton;
    /**
     * Doctor id read from the launching intent (0 when absent) and passed on to ImgActivity
     * together with the saved photo.
     */
    private int doctorId = 0;
    private Camera camera;
    /**
     * Gate for the focus loop: while it is false, a what-1 message is consumed without calling
     * autoFocus, so no further message is queued and the loop stops.
     */
    private boolean previewing;
    /**
     * Parameters of the open camera, read in openCamera. They are reset to null when opening
     * fails, and surfaceChanged then fails on them.
     */
    private Parameters cameraParameters = null;
    private PreviewHandler cameraHandler;
    /**
     * Index passed to Camera.open when the surface is created. switchCamera sets it to 1 after
     * opening a front camera and back to 0 after opening a back camera.
     */
    private int cameraId = 0;
    /**
     * A single final instance, so initSurface registers the same callback object every time it
     * runs.
     */
    private final SurfaceCallback surfaceCallback = new SurfaceCallback();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inquiry_case;
    }

    @Override
    protected void init() {
        initSurface();
        takePicButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        changeCameraButton.setOnClickListener(this);
        doctorId = getIntent().getIntExtra("doctorId", 0);
    }

    /*初始化surfaceview*/
    private void initSurface() {
        // Fixes the surface buffer at 720 by 1280 pixels whatever the view's size, and keeps the
        // screen on while the surface is shown.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setFixedSize(720, 1280);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * 释放照相机资源
     */
    private void releaseCamera() {
        // Clearing previewing and removing pending what-1 messages together end the focus loop.
        // cameraHandler is created only in surfaceCreated, so this method needs the surface to
        // have been created first.
        previewing = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraHandler.removeMessages(1);
    }

    /**
     * 打开照相机并开启预览
     */
    private void openCamera(final SurfaceHolder holder, int cameraId) {
        try {
            // Any failure below is logged and the camera is released. The focus loop starts only if every step before
            // sendEmptyMessage succeeds.
            camera = Camera.open(cameraId);
            // Parameters are read before the preview starts and are kept for setBestPictureSize
            // and surfaceChanged.
            cameraParameters = camera.getParameters();
            camera.setPreviewDisplay(holder);
            //设置图像方向
            camera.setDisplayOrientation(90);
            camera.startPreview();
            setBestPictureSize();
            // Any pending what-1 message is removed before a new one is sent, so reopening the
            // camera (for example from switchCamera) does not run two focus loops.
            cameraHandler.removeMessages(1);
            // The message is handled later on the thread that created the handler. When this is
            // called from surfaceCreated, previewing is already true by then, so the first
            // autoFocus runs.
            cameraHandler.sendEmptyMessage(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            cameraParameters = null;
        }
    }

    /*设置最大的图片尺寸*/
    private void setBestPictureSize() {
        // Picks the supported picture size with the largest area. For example, from 1920x1080
        // (2,073,600) and 1600x1200 (1,920,000) it keeps 1920x1080. With equal areas the strict >
        // keeps the earlier size. An empty list makes sizes.get(0) throw, and openCamera's catch
        // then releases the camera.
        List<Size> sizes = cameraParameters.getSupportedPictureSizes();
        // 取面积最大的尺寸
        int temp_width = 0;
        int temp_height = 0;
        // Each pass keeps the size with the larger area, so every listed size is compared.
        for (int i = 0; i < sizes.size(); i++) {
            int current_width = sizes.get(i).width;
            int current_height = sizes.get(i).height;
            if (current_width * current_height > temp_width * temp_height) {
                temp_width = current_width;
                temp_height = current_height;
            }
        }
        // 照片尺寸不小于第一个支持的尺寸
        Size supportSize = sizes.get(0);
        int picture_width = temp_width;
        int picture_height = temp_height;
        cameraParameters.setPictureSize(picture_width, picture_height);
        // The chosen size is stored only in cameraParameters until setParameters applies it to the
        // camera.
        camera.setParameters(cameraParameters);
    }


    @Override
    protected void onStop() {
        // The null check covers stopping before any surface was created. Removing message 1 ends
        // the focus loop while the screen is not visible.
        if (cameraHandler != null) {
            cameraHandler.removeMessages(1);
        }

        super.onStop();
    }

    /**
     * While cameraId is 0 it looks for the first front-facing camera, otherwise for the first
     * back-facing one, and reopens the preview on that index. cameraId changes only if the new
     * camera opened. If opening fails, the old camera is already released and none remains. If no
     * camera faces the other way, nothing changes.
     */
    public void switchCamera() {
        int cameraCount = 0;
        CameraInfo cameraInfo = new CameraInfo();
        cameraCount = Camera.getNumberOfCameras();// 得到摄像头的个数
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);// 得到每一个摄像头的信息
            if (cameraId == 0) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (camera != null) {
                        camera.stopPreview();//停掉原来摄像头的预览
                        camera.release();//释放资源
                        camera = null;//取消原来摄像头
                    }
                    openCamera(surfaceView.getHolder(), i);// 打开当前选中的摄像头
                    if (camera != null) {
                        cameraId = 1;
                    }
                    return;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    openCamera(surfaceView.getHolder(), i);// 打开当前选中的摄像头
                    if (camera != null) {
                        cameraId = 0;
                    }
                    return;
                }
            }
        }
    }


    /**
     * 保存照片
     */
    private String saveJpeg(byte[] data) {
        // Writes the bytes to PICTURE_DIR as <current milliseconds>.jpg and returns the absolute
        // path. It returns null when the file cannot be opened or written.
        File dir = new File(AppConfig.PICTURE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long s = System.currentTimeMillis();
        String filepath = dir.getAbsolutePath() + "/" + s + ".jpg";
        try {
            FileOutputStream outputStream = new FileOutputStream(filepath);
            try {
                outputStream.write(data);
            } finally {
                // Closing in finally releases the stream even when write throws.
                outputStream.close();
            }
            return filepath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_inquiry_case_take_pic_btn:
                // Stops the focus loop so autoFocus is not called during the capture. If
                // takePicture throws, the focus loop is left as it was and a message is shown.
                try {
                    camera.takePicture(null, null, null, new PhotoCallback());
                    previewing = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(InquiryCasePicActivity.this, "拍照失败");
                }
                break;
            case R.id.activity_inquiry_case_finish:
                finish();
                break;
            case R.id.activity_inquiry_case_change_camera:
                switchCamera();
                break;
        }
    }

    /**
     * Runs when the JPEG data is ready; saves it, then either moves on to ImgActivity or resumes
     * the preview.
     */
    private final class PhotoCallback implements PictureCallback {

        public void onPictureTaken(final byte[] data, Camera camera) {
            try {
                String picPath = "";
                if (data != null) {
                    picPath = saveJpeg(data);
                }
                // A null or failed save leaves no usable path, so the else branch resumes the
                // preview instead.
                if (!StringUtils.isEmpty(picPath)) {
                    Intent intent = new Intent(InquiryCasePicActivity.this, ImgActivity.class);
                    intent.putExtra("photoUrl", picPath);
                    intent.putExtra("doctorId", doctorId);
                    intent.putExtra("photo_type",1);
                    // Request code 0 is the code onActivityResult checks for ImgActivity's
                    // results.
                    startActivityForResult(intent, 0);
                    // After release, the camera opens again only through surfaceCreated when the
                    // surface comes back.
                    releaseCamera();
                } else {
                    // Uses the camera passed to the callback, which shadows the field. previewing
                    // is set back to true before the loop restarts, so the next handleMessage
                    // calls autoFocus.
                    camera.startPreview();
                    previewing = true;
                    cameraHandler.removeMessages(1);
                    cameraHandler.sendEmptyMessage(1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 0 keeps the single surface callback registered, so the camera reopens when the surface comes
        // back. RESULT_OK closes this screen. Result 2005 passes the messageId on to the caller
        // (-1 if it is absent).
        if (resultCode == 0 && requestCode == 0) {
            initSurface();
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }else if(resultCode == 2005&&requestCode==0){

            Intent intent = new Intent();
            intent.putExtra("messageId",data.getIntExtra("messageId",-1));
            setResult(2005,intent);
            finish();
        }
    }

    /**
     * Ties the camera to the surface's lifetime: the camera is opened when the surface is created
     * and released when it is destroyed.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A new handler is made for each surface and bound to the thread running this
            // callback. releaseCamera in surfaceDestroyed has already removed the old handler's
            // pending messages.
            cameraHandler = new PreviewHandler(InquiryCasePicActivity.this);
            openCamera(holder, cameraId);
            previewing = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                // If openCamera failed, cameraParameters is null and this throws, so the user sees
                // a permission message and the screen closes.
                cameraParameters.setPreviewSize(width, height);
            } catch (Exception e) {
                ToastUtils.show(InquiryCasePicActivity.this, "无法打开摄像头,请检查摄像头权限");
                finish();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    }

    /**
     * Inner handler that reads the outer camera and previewing fields directly. The weak reference
     * only lets it skip messages once the activity has been collected.
     */
    private class PreviewHandler extends Handler {

        WeakReference<Activity> activityRef;

        public PreviewHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        /**
         * When the flag is 1, make the camera focus and send the message
         * again 2 seconds after focusing.
         */
        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            if (msg.what == 1) {
                if (camera != null && previewing) {
                    // The callback posts message 1 again after 2000 ms whether focusing succeeded
                    // or not. The loop therefore lasts until previewing is false, the camera is
                    // null or the message is removed.
                    camera.autoFocus(new AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            sendEmptyMessageDelayed(1, 2000);
                        }
                    });
                }
            }
        }
    }
}
