/*
 * Runs a camera screen that shows a live preview on a SurfaceView, keeps refocusing it, takes a
 * JPEG on demand, stores it and hands its path to ImgActivity; a photo picked from the gallery
 * takes the same route. The camera follows the surface: SurfaceCallback creates the handler and
 * opens the camera when the surface appears, applies a supported preview size when it changes, and
 * stopCamera releases it when it goes away. Message 1 on the handler drives a focus loop that
 * repeats every 2000 ms while autoFocus is true and a camera is open. A
 * PayFinishCloseActivityEvent with needFinish set also closes the screen.
 */
package cn.mivevex.customer.view.home;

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

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.ToActivityUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.Constants.Constants;
import cn.mivevex.customer.Constants.IntentConstants;
import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.PayFinishCloseActivityEvent;
import cn.mivevex.customer.view.ImgActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class TakePicActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.sv)
    private SurfaceView surfaceView;

    @ViewInject(R.id.left_img)
    private ImageView leftIv;

    @ViewInject(R.id.right_text)
    private TextView rightTv;

    @ViewInject(R.id.title)
    private TextView titleTv;

    @ViewInject(R.id.take_pic_btn)
    private ImageView takePicBtn;

    @ViewInject(R.id.scan_code_tv)
    private TextView scanCodeTv;

    @ViewInject(R.id.recently_img)
    private ImageView recentlyIv;

    /**
     * Opened in preView and released in stopCamera or changeCamera; null whenever no camera is
     * held.
     */
    private Camera camera;
    private Camera.Parameters parameters = null;
    /**
     * Gate for the focus loop: message 1 calls autoFocus only while this is true, so clearing it
     * stops refocusing without removing queued messages.
     */
    private boolean autoFocus;
    private int cameraPosition = 0;//0代表后置摄像头，1代表前置摄像头
    /**
     * Created anew in each surfaceCreated; preView and stopCamera use it directly, so they rely on
     * the surface having been created at least once.
     */
    private MyHandle handler;
    /**
     * A single instance, so the removeCallback in initCamera can drop the earlier registration
     * before adding it again.
     */
    private final SurfaceCallback surfaceCallback = new SurfaceCallback();

    private Bundle bundle = null;

    private static final String TITLE = "拍照购药";
    private static final String EXAMPLE = "拍照示例";

    @Override
    protected int initLayout() {
        return R.layout.activity_take_pic;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initHeader();
        initCamera();
        scanCodeTv.setOnClickListener(this);
        takePicBtn.setOnClickListener(this);
    }

    /**
     * EventBus delivers this on the main thread.
     */
    public void onEventMainThread(PayFinishCloseActivityEvent event){
        if(event.needFinish){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initHeader() {
        leftIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        recentlyIv.setOnClickListener(this);
        rightTv.setText(EXAMPLE);
        titleTv.setText(TITLE);
    }

    private void initCamera() {
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setFixedSize(720, 1280); //mPreviewWidth =720;mPreviewHeight=1280 设置屏幕分辨率
        surfaceView.getHolder().setKeepScreenOn(true);
        // Removing first keeps one registration when initCamera runs again after ImgActivity is
        // cancelled, so the next surfaceCreated opens the camera once rather than twice.
        surfaceView.getHolder().removeCallback(surfaceCallback);
        surfaceView.getHolder().addCallback(surfaceCallback);//为SurfaceView的句柄添加一个回调函数

    }

    /**
     * With no camera open this only clears the flag and the queued focus messages.
     */
    private void stopCamera() {
        autoFocus = false;//是否设置自动聚焦
        if (camera != null) {
            camera.stopPreview();//停止预览
            camera.release();//释放相机资源
            camera = null;
        }
        // Dropping queued message 1 ends the focus loop; a focus callback still in flight may post
        // one more, but handleMessage ignores it because camera is now null.
        handler.removeMessages(1);
    }

    /**
     * Opens the camera by index, shows its preview turned 90 degrees for portrait, sets the
     * largest picture size and starts the focus loop. Any failure is only printed, so camera can
     * be left null.
     */
    private void preView(SurfaceHolder holder, int position) {
        try {
            camera = Camera.open(position);      //打开指定摄像头
            parameters = camera.getParameters();         //获取相机参数
            camera.setPreviewDisplay(holder);    //通过surfaceview显示取景画面
            camera.setDisplayOrientation(90); //旋转90度
            camera.startPreview();//开始预览
            setCameraParams();//设置照片清晰度
            // The message is queued on the main thread and runs after surfaceCreated returns, by
            // which time that method has set autoFocus to true.
            handler.sendEmptyMessage(1);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /*
        *此方法用来对相机进行一些配置
        *可以通过parameters（一个Camera.parameters类型的参数）
        * 来对相机的参数进行配置
        * */
    private void setCameraParams() {
        //可以获得当前设备支持的相机分辨率的集合（相机能显示出来的相机分辨率）
        List<Camera.Size> supportedPictureSizesList = parameters.getSupportedPictureSizes();
        int picWidth = 0;
        int picHeight = 0;
        // Picks the listed size with the largest area, so width and height come from one entry.
        for (int i = 0; i < supportedPictureSizesList.size(); i++) {
            int w = supportedPictureSizesList.get(i).width;
            int h = supportedPictureSizesList.get(i).height;
            // Example: for 1920x1080 (2073600) and 1600x1200 (1920000) the first wins. The long
            // casts keep the area products from overflowing int. An empty list leaves 0x0.
            if ((long) w * h > (long) picWidth * picHeight) {
                picWidth = w;//设置picWidth代表当前手机摄像头可调节的照片最大分辨率
                picHeight = h;//设置picHeight代表当前手机摄像头可调节的照片最大分辨率
            }
        }
        parameters.setPictureSize(picWidth, picHeight);//将摄像头的拍照分辨率调高。
        camera.setParameters(parameters); //最后还要在camera中加入parameters
    }

    /**
     * Exact match against the sizes reported in the parameters read by the last preView.
     */
    private boolean isSupportedPreviewSize(int width, int height) {
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            // Pauses the focus loop while the screen is stopped; handler is null if the surface
            // was never created.
            handler.removeMessages(1);
        }
        super.onStop();
    }

    /*
    *将相机前置改为后置，后置改成前置
    * */
    public void changeCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0, cameraCount = Camera.getNumberOfCameras(); i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == 0) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera.stopPreview();//停掉原来摄像头的预览
                    camera.release();//释放资源
                    camera = null;//取消原来摄像头
                    preView(surfaceView.getHolder(),i);
                    cameraPosition = 1;
                    break;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera.stopPreview();//停掉原来摄像头的预览
                    camera.release();//释放资源
                    camera = null;//取消原来摄像头
                    preView(surfaceView.getHolder(),i);
                    cameraPosition = 0;
                    break;
                }
            }
        }
    }

    /**
     * Saves the JPEG and opens ImgActivity with its path. With null data or a failed save, the
     * preview and the focus loop are restarted.
     */
    private final class MyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                String path = "";
                if (data != null) {
                    path = save(data);
                }
                if (!StringUtils.isEmpty(path)) {
                    ToastUtils.show(getApplicationContext(), "拍照成功！");
                    stopCamera();
                    Intent intent = new Intent(TakePicActivity.this, ImgActivity.class);
                    intent.putExtra("photoUrl",path);
                    startActivityForResult(intent,0);
                } else {
                    // The preview stops after a picture is taken, so it must be restarted before
                    // focusing again.
                    camera.startPreview();
                    // onClick cleared the flag before capture; setting it again lets the restarted
                    // loop focus.
                    autoFocus = true;
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the bytes to IMG_PATH under the capture time in milliseconds, e.g. a count of 123456
     * gives ".../123456.jpg", and returns that absolute path or null on an I/O failure.
     */
    private String save(byte[] data) {
        File fileFolder = new File(Constants.IMG_PATH);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        long dataTake = System.currentTimeMillis();
        String jpegName = fileFolder.getAbsolutePath() + "/" + dataTake + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(jpegName);
            try {
                fos.write(data);
            } finally {
                // Closing in finally releases the file even when write throws; that IOException
                // then reaches the catch below and null is returned.
                fos.close();
            }
            return jpegName;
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
            case R.id.left_img:
                finish();
                break;

            case R.id.right_text:
                ToActivityUtils.toNextActivity(this, PictureBuyDrugExample.class);
                break;

            case R.id.take_pic_btn:
                // Stops the focus loop from calling autoFocus while the capture is running.
                autoFocus = false;
                try {
                    // Only the JPEG callback is given; shutter, raw and postview are null. If
                    // camera is null or busy the exception is swallowed and the tap does nothing.
                    camera.takePicture(null, null, null, new MyPictureCallback());
                } catch (Exception e) {

                }
                break;

            case R.id.recently_img: {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 2016 is the request code that onActivityResult handles as a gallery pick.
                startActivityForResult(pickIntent, 2016);
                break;
            }

            case R.id.scan_code_tv:
                stopCamera();
                Intent intent = new Intent();
                intent.setClass(TakePicActivity.this, ScanCodeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is ImgActivity. Result 0 (RESULT_CANCELED) keeps the single surface callback
        // registered so the preview is opened again, and RESULT_OK closes this screen as well.
        if (resultCode == 0 && requestCode == 0) {
            initCamera();
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }

        if (requestCode == 2016 && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String picPath = "";
            if (selectedImage.toString().contains("file:")) {
                picPath = selectedImage.getPath();
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) {
                                picPath = cursor.getString(columnIndex);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            // Without a path, nothing is opened.
            if (StringUtils.isEmpty(picPath)) {
                return;
            }
            Intent intentImg = new Intent(TakePicActivity.this, ImgActivity.class);
            intentImg.putExtra("photoUrl", picPath);
            // The gallery route sets SELECT_PHONE_PIC to true, which the camera route never puts.
            intentImg.putExtra(IntentConstants.SELECT_PHONE_PIC, true);
            // Request code 0 makes ImgActivity's result take the same branch as a captured photo.
            startActivityForResult(intentImg, 0);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The handler must exist before preView, which posts message 1 to it.
            handler = new MyHandle(TakePicActivity.this);
            Log.e("xxxxxxx", "oncreated");
            preView(holder,cameraPosition);
            autoFocus = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                // camera preview sizes are listed in landscape
                int previewWidth = Math.max(width, height), previewHeight = Math.min(width, height);
                // With the fixed 720x1280 surface, width 720 and height 1280 give a preview size
                // of 1280x720.
                parameters.setPreviewSize(previewWidth, previewHeight);
                // The size is applied only when the device lists it; otherwise the preview keeps
                // its current size.
                if (isSupportedPreviewSize(previewWidth, previewHeight)) {
                    camera.stopPreview();
                    camera.setParameters(parameters);
                    camera.startPreview();
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                // Below API 23 a failure here is reported as a camera permission problem and
                // closes the screen; from API 23 on it is swallowed.
                if (Build.VERSION.SDK_INT < 23) {
                    ToastUtils.show(TakePicActivity.this, "无法打开摄像头，请检查摄像头权限");
                    finish();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("xxxxxxx", "ondestoryed");
            stopCamera();
        }
    }

    /**
     * Holds the activity weakly; once it is cleared, queued messages do nothing.
     */
    private class MyHandle extends Handler {

        WeakReference<Activity> weakReference;

        public MyHandle(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = weakReference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    if (camera != null && autoFocus) {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // Each focus completion, successful or not, schedules the next
                                // attempt 2000 ms later, so focusing repeats until autoFocus is
                                // false or camera is null.
                                sendEmptyMessageDelayed(1, 2000);
                            }
                        });
                    }
                } else if (msg.what == 2) {

                }
            }
        }
    }
}
