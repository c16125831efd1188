/*
 * Lists the user's medicine-taking records in a paged, pull-to-refresh list. The user can add a
 * record by photographing or picking an image, which is uploaded and then submitted, and can apply
 * for a coupon once records allow it. Refresh reloads page 1 and replaces the list, while
 * load-more fetches currentPage + 1 and appends it. canSubmit gates the coupon request: the first
 * page or a successful new record sets it, and a successful application clears it. Image capture
 * uses permission codes 111 and 115, and the results return in onActivityResult as 1123 and 1122.
 */
package cn.mivevex.customer.view.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.PhotoUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.TakeDrugRecordAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.dialog.FinishTakeDrugRecordDialog;
import cn.mivevex.customer.dialog.HintDialog;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.util.ImageUploader;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.TakeDrugRecordInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.util.ArrayList;

public class TakeDrugRecordActivity extends BaseActivity implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    @ViewInject(R.id.root_view)             private View rootView;
    @ViewInject(R.id.title)                 private TextView titleView;
    @ViewInject(R.id.listView)              private RefreshListView listView;
    @ViewInject(R.id.empty_view)            private View emptyView;

    private TakeDrugRecordAdapter adapter;

    /**
     * For a camera shot this path is chosen before the camera starts, because the camera result is
     * read from this field rather than from the returned intent.
     */
    private String imagePath;
    /**
     * Last page loaded successfully, starting at 1; only a successful refresh or load-more changes
     * it.
     */
    private int currentPage = 1;
    private boolean canSubmit = false;  // 是否可以提交请求

    public static void start(Context from) {
        ActivityUtils.startActivity(from, TakeDrugRecordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_drug_record;
    }

    @Override
    protected void initViews() {
        titleView.setText("服药记录");

        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        adapter = new TakeDrugRecordAdapter(this, new ArrayList<TakeDrugRecordInfo.Data.RecordList>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadRecords(true);
    }

    @OnClick({ R.id.tv_back_icon, R.id.photo_btn, R.id.confirm_btn })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_btn:
                showImageSourceDialog();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.confirm_btn:
                showFinishDialog();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadRecords(false);
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * Always requests page 1. currentPage is reset only on success, so a failed refresh keeps the
     * paging position.
     */
    private void loadRecords(boolean showLoading) {
        ApiClient.getInstance().getTakeDrugRecords(this, 1, 1, TakeDrugRecordInfo.class, showLoading, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                currentPage = 1;
                TakeDrugRecordInfo recordData = (TakeDrugRecordInfo) result;
                if (recordData.data.recordList == null || recordData.data.recordList.isEmpty()) {
                    adapter.refresh(new ArrayList<TakeDrugRecordInfo.Data.RecordList>());
                    listView.setEmptyView(emptyView);
                } else {
                    adapter.refresh(recordData.data.recordList);
                    listView.setSelection(0);
                }

                // canSubmit becomes true when any record on page 1 has requestState 0; this loop
                // never sets it back to false.
                if (recordData.data.recordList != null) {
                    for (TakeDrugRecordInfo.Data.RecordList record : recordData.data.recordList) {
                        if (record.requestState == 0) {
                            canSubmit = true;
                            break;
                        }
                    }
                }
                // With page info, load-more stays on while pages remain: page 1 of 3 enables it
                // and page 3 of 3 disables it. Without page info the previous setting is kept.
                if (recordData.getPage() != null) {
                    listView.setCanLoadMore(currentPage < recordData.getPage().getTotalPages());
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errMessage) {
                listView.onRefreshComplete();
            }
        });
    }

    private void loadNextPage() {
        // The next page is committed to currentPage only on success, so a failed load-more retries
        // the same page.
        final int nextPage = currentPage + 1;
        ApiClient.getInstance().getTakeDrugRecords(this, nextPage, 1, TakeDrugRecordInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                currentPage = nextPage;
                TakeDrugRecordInfo recordData = (TakeDrugRecordInfo) result;
                // An empty or missing page appends nothing but still updates the load-more flag.
                if (recordData.data.recordList != null && !recordData.data.recordList.isEmpty()) {
                    adapter.addData(recordData.data.recordList);
                }
                if (recordData.getPage() != null) {
                    listView.setCanLoadMore(currentPage < recordData.getPage().getTotalPages());
                }
                listView.onLoadMoreComplete();
            }

            @Override
            public void onFailure(String errMessage) {
                listView.onLoadMoreComplete();
            }
        });
    }

    private void showFinishDialog() {
        // An empty list or no eligible record shows a toast instead of the dialog.
        if (adapter == null || adapter.getCount() == 0 || !canSubmit) {
            ToastUtils.show(this, "无新增的服药记录，不能请求哦");
            return;
        }

        // Created once and reused; its confirm button triggers submitFinish.
        if (finishDialog == null) {
            finishDialog = new FinishTakeDrugRecordDialog();
            finishDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitFinish();
                }
            });
        }

        // Skips the show while the dialog is already visible, so repeated taps do not add a second
        // fragment.
        if (!finishDialog.isShowing()) {
            finishDialog.show(getSupportFragmentManager(), FinishTakeDrugRecordDialog.class.getSimpleName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path if the activity is recreated before the camera result
        // arrives; onRestoreInstanceState reads it back.
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("imagePath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and shots are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1122 comes from pickFromGallery and 1123 from takePhoto. A gallery result resolves
            // its path from the returned data.
            case 1122:
                //用户选择图库图片返回
                if (data != null) {
                    imagePath = PhotoUtils.getImagePath(this, data);
                    uploadImage(imagePath);
                }
                break;
            case 1123:
                //用户选择拍照图片返回
                uploadImage(imagePath);
                break;
            default:
                break;
        }
    }

    private void uploadImage(final String filePath) {
        // An empty path skips the upload. Only a non-empty returned URL is submitted as a new
        // record.
        if (!TextUtils.isEmpty(filePath)) {
            ImageUploader imageUploader = new ImageUploader(this);
            imageUploader.upload(filePath, "take_medicine_image", new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        submitRecordImage(url);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
        }
    }

    /**
     * Created lazily by showFinishDialog and kept for reuse.
     */
    FinishTakeDrugRecordDialog finishDialog;
    private void submitFinish() {
        // Code 0 means the application was accepted. Further requests are then blocked, the stored
        // record state becomes 3, and the success dialog's button closes the screen.
        ApiClient.getInstance().applyTakeDrugCoupon(this, BaseData.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                if (((BaseData) result).getCode() == 0) {
                    canSubmit = false;
                    showSuccessDialog();
                    updateRecordState(3);
                }
            }

            @Override
            public void onFailure(String errMessage) {

            }
        });
    }

    /**
     * 显示申请优惠券成功对话框
     */
    public void showSuccessDialog() {
        String message = "申请优惠券成功";
        new HintDialog.Builder(this)
                .setMessage(message)
                .setPositiveText("确定")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create().show();
    }

    private void submitRecordImage(String imageUrl) {
        // On code 0, canSubmit is set, the list reloads page 1 without the loading indicator, and
        // the stored record state becomes 2. The toast uses the application context rather than
        // this activity.
        ApiClient.getInstance().addTakeDrugRecord(this, imageUrl, BaseData.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                if (((BaseData) result).getCode() == 0) {
                    canSubmit = true;
                    ToastUtils.show(IDRApplication.getInstance().getApplication(), "新增服药记录成功");
                    onRefresh();
                    updateRecordState(2);
                }
            }

            @Override
            public void onFailure(String errMessage) {

            }
        });
    }

    /**
     * The camera option needs a mounted SD card and requests CAMERA plus WRITE_EXTERNAL_STORAGE
     * under code 111. The gallery option requests only WRITE_EXTERNAL_STORAGE under 115. When
     * shouldShowRequestPermissionRationale returns true, no request is made here; the rationale
     * methods below show a toast and request again.
     */
    private void showImageSourceDialog() {
        PhotoPickerDialog dialog = new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onTakePhoto() {
                //拍照
                if (SdCardUtils.isSdCardMounted() && !MPermissions.shouldShowRequestPermissionRationale(TakeDrugRecordActivity.this,
                        Manifest.permission.CAMERA, 111)) {
                    MPermissions.requestPermissions(TakeDrugRecordActivity.this, 111,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onPickImage() {
                //从图库中选择
                if (!MPermissions.shouldShowRequestPermissionRationale(TakeDrugRecordActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
                    MPermissions.requestPermissions(TakeDrugRecordActivity.this, 115,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onCancel() {
            }
        });

        dialog.show(rootView);
    }

    /**
     * Does nothing when there is no user info or customer. Otherwise it sets the customer's record
     * state in memory and saves the whole user info as JSON under "userInfo", so the change
     * persists.
     */
    private void updateRecordState(int state) {
        if (IDRApplication.getInstance().getUserInfo() == null) {
            return;
        }
        if (IDRApplication.getInstance().getUserInfo().getData().getCustomer() != null) {
            IDRApplication.getInstance().getUserInfo().getData().getCustomer().setTakeMedicineRecordState(state);
            PreferenceUtils.put(this, "userInfo", JsonUtils.toJson(IDRApplication.getInstance().getUserInfo()));
        }
    }

    //==================照相和本地图片后面的处理 @PermissionGrant, @PermissionDenied, @ShowRequestPermissionRationale=================//

    @PermissionGrant(111)  // 照相Funcion
    public void takePhoto() {
        // A millisecond timestamp names each shot, and 1123 matches the camera branch of
        // onActivityResult.
        imagePath = AppConfig.PHOTO_DIR + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.takePhoto(this, imagePath, 1123);
    }

    @PermissionDenied(111)  // 照相拒绝后面的Function
    public void onCameraDenied() {

    }

    @ShowRequestPermissionRationale(111)  // 再次提醒给想权限
    public void showCameraRationale() {
        // Repeats the same two-permission request that onTakePhoto makes, after the toast.
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 111,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(115)  // 图库取图片
    public void pickFromGallery() {
        // 1122 matches the gallery branch of onActivityResult.
        ActivityUtils.pickImage(this, 1122);
    }

    @PermissionDenied(115)  // 图库拒绝后面的Function
    public void onStorageDenied() {

    }

    @ShowRequestPermissionRationale(115)  // 再次提醒给高权限
    public void showStorageRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 115,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
