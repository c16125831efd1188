/*
 * Screen that builds a case from a tongue image, edited user info, optional expertise tags and a
 * symptom, and then submits it. A MedicalRecordAddFirstPresenterImpl holds the case state. The
 * activity forwards the image path, user info, tag choices and symptom to it, and shows what the
 * presenter reports back through the MedicalRecordAddFirstView methods. Camera and gallery access
 * go through MPermissions request codes 111 and 115. The camera, gallery and user-info screens
 * return under codes 1123, 1122 and 15000, all handled in onActivityResult. Each way of leaving
 * (save, confirmed back, or the wait-admissions screen) posts a CloseEvent before finishing.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.eventbus.CloseEvent;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.DoctorSkillInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.medicalrecord.presenter.MedicalRecordAddPresenter;
import cn.mivevex.customer.view.medicalrecord.presenter.impl.MedicalRecordAddFirstPresenterImpl;
import cn.mivevex.customer.view.medicalrecord.m.MedicalRecordUserEditTempInfo;
import cn.mivevex.customer.view.medicalrecord.v.iview.MedicalRecordAddFirstView;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MedicalRecordAddFirstActivity extends BaseActivity implements View.OnClickListener, MedicalRecordAddFirstView {


    @ViewInject(R.id.root_view)
    private LinearLayout rootView;
    @ViewInject(R.id.tv_back_icon)
    private TextView backIconText;
    @ViewInject(R.id.tv_back)
    private TextView backText;
    @ViewInject(R.id.tv_submit)
    private TextView submitText;

    @ViewInject(R.id.tv_symptom)
    private TextView symptomText;
    @ViewInject(R.id.imgV_tongue)
    private ImageView tongueImage;

    @ViewInject(R.id.relay_userinfo)
    private RelativeLayout userInfoLayout;

    @ViewInject(R.id.expertise_area_rl)
    private RelativeLayout expertiseAreaLayout;
    @ViewInject(R.id.expertise_area_fl)
    private FlowLayout expertiseFlowLayout;


    /**
     * Created in initData, so the click handlers and result handlers assume initData has already
     * run.
     */
    private MedicalRecordAddPresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_record_add_first;
    }

    @Override
    protected void initViews() {
        super.initViews();
        backIconText.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("");
        backText.setOnClickListener(this);
        submitText.setOnClickListener(this);

        userInfoLayout.setOnClickListener(this);
        tongueImage.setOnClickListener(this);


        // make the tongue image square once its width is known
        tongueImage.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = tongueImage.getLayoutParams();
                params.height = tongueImage.getWidth();
                tongueImage.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new MedicalRecordAddFirstPresenterImpl(this);
        // The follow-up bundle is handed over before attachView, so the presenter has it when the
        // view is attached; the bundle may be absent, in which case null is passed.
        presenter.setFollowupBundle(getIntent().getBundleExtra("bundle_send_followup_case"));
        presenter.attachView(this);
        initExtras();
    }


    private void initExtras() {

    }


    @Override
    public void showCaseImage(String path) {
        // An empty path, or a view that is not bound, leaves the current image untouched. Loading,
        // empty-URI and failure states all show the same default drawable.
        if (!TextUtils.isEmpty(path) && tongueImage != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.inquiry_case_default)
                    .showImageForEmptyUri(R.mipmap.inquiry_case_default)
                    .showImageOnFail(R.mipmap.inquiry_case_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            IDRApplication.getInstance().getImageLoader().displayImage(path
                    , tongueImage, options);
        }

    }

    @Override
    public void onCaseSaved() {
        EventBus.getDefault().post(new CloseEvent(true));
        finish();
    }

    @Override
    public void showSymptom(String value) {
        symptomText.setText(value);
    }

    @Override
    public void showWaitAdmissions(BaseData baseData) {
        Intent intent = new Intent(this, WaitAdmissionsActivity.class);
        // Both extras come from the presenter's result data, and WaitAdmissionsActivity reads them
        // under these keys.
        intent.putExtra("doctorList", baseData.getData().getDoctorList());
        intent.putExtra("caseMirrorId", baseData.getData().getCaseMirrorId());

        startActivity(intent);
        EventBus.getDefault().post(new CloseEvent(true));
        finish();
    }

    @Override
    public void showExpertiseAreas(ArrayList<DoctorSkillInfo.Options> skillList) {
        symptomText.setVisibility(View.GONE);
        expertiseAreaLayout.setVisibility(View.VISIBLE);
        // A single margin object (8dp top, 10dp right) is passed for every tag, so the tags wrap
        // in the flow layout with equal spacing.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, DensityUtils.dp2px(8), DensityUtils.dp2px(10), 0);
        for (int i = 0; i < skillList.size(); i++) {
            addSkillTag(expertiseFlowLayout, margin, i, skillList.get(i));
        }
    }

    /**
     * Position is the tag's index in the list given to showExpertiseAreas, and it is the index
     * reported to the presenter. Each tag starts in the unselected style, whatever the option's
     * checked flag is.
     */
    private void addSkillTag(FlowLayout expertiseFlowLayout, ViewGroup.MarginLayoutParams margin, final int position, final DoctorSkillInfo.Options option) {
        final TextView tagView = new TextView(expertiseFlowLayout.getContext());
        tagView.setText(option.getName());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setGravity(Gravity.CENTER);
        setTagStyle(tagView, false);
        tagView.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(4), DensityUtils.dp2px(10), DensityUtils.dp2px(4));
        expertiseFlowLayout.addView(tagView, margin);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option's own flag is flipped first, and both the style and the presenter
                // call read the new value. For example, a first click on tag 2 sends
                // setSkillSelected(2, true).
                option.setIschecked(!option.ischecked());
                setTagStyle(tagView, option.ischecked());

                presenter.setSkillSelected(position, option.ischecked());

            }
        });

    }

    /**
     * Selected tags get the filled background with white text. Unselected tags get the light
     * background with dark text.
     */
    private void setTagStyle(TextView view, boolean isSelected) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.shape_customer_service);
            view.setTextColor(getResources().getColor(R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.share_rect_light_bg);
            view.setTextColor(getResources().getColor(R.color.follow_up_black_light_text));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                showConfirmDialog();
                break;
            case R.id.imgV_tongue:
                showPhotoChooser();
                break;
            case R.id.relay_userinfo:
                onUserInfoClicked();
                break;
            case R.id.tv_submit:
                submitCase();
                break;
        }
    }


    private void onUserInfoClicked() {
        openUserInfoEditor();
    }


    /**
     * Nothing happens before initData has created the presenter.
     */
    private void submitCase() {
        if (presenter != null) {
            //判断是否是有效的症状数据
            String params = presenter.getImagePath();
            // When an image path is set, it is sent as the symptom; otherwise the trimmed text of
            // the symptom view is sent. The submit call follows in either case.
            if (!StringUtils.isEmpty(params)) {
                presenter.submitSymptom(params);
            } else {
                String examineName = symptomText.getText().toString().trim();
                presenter.submitSymptom(examineName);
            }
            presenter.submit(this);
        }
    }


    private void showPhotoChooser() {
        PhotoPickerDialog dialog = new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }

            @Override
            public void onPickPhoto() {
                pickPhoto();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(rootView);
    }


    private void takePhoto() {
        // Without an SD card the method returns without requesting permissions or opening the
        // camera.
        if (!SdCardUtils.isSdCardAvailable()) {
            return;
        }

        // The request is made here only when no rationale is due. Otherwise the request is left to
        // the 111 rationale handler, which shows a toast and then requests again.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, 111)) {
            MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }


    @PermissionGrant(111)
    public void onCameraPermissionGranted() {
        // The path is built from the image directory and the current milliseconds, for example
        // imageDir + "/12345.png". It is kept in a field because the camera result under 1123
        // carries no path, and it is saved across recreation in onSaveInstanceState.
        tempPhotoPath = AppConfig.imageDir + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.takePhoto(this, tempPhotoPath, 1123);
    }

    @PermissionDenied(111)
    public void onCameraPermissionDenied() {

    }

    @ShowRequestPermissionRationale(111)
    public void onCameraPermissionRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        // The request asks for storage as well as camera, because the photo is written to a file
        // under the image directory.
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }



    private void pickPhoto() {
        // Picking from the gallery needs only storage permission, under code 115. As with the
        // camera, a due rationale defers the request to the rationale handler.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
            MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @PermissionGrant(115)
    public void onStoragePermissionGranted() {
        ActivityUtils.pickPhoto(this, 1122);
    }

    @PermissionDenied(115)
    public void onStoragePermissionDenied() {

    }

    @ShowRequestPermissionRationale(115)
    public void onStoragePermissionRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void openUserInfoEditor() {
        Intent intent = new Intent(this, MedicalRecordEditUserInfoActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("case_edit_user_info", presenter.getEditUserInfo());
        // The result comes back under 15000, where the edited info is handed back to the
        // presenter.
        startActivityForResult(intent, 15000);
    }

    private String tempPhotoPath;
    private String selectedImagePath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only tempPhotoPath is kept. It must survive if the activity is recreated while the
        // camera is open, or else the 1123 result would find no path.
        outState.putString("tempPhotoPath", tempPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tempPhotoPath = savedInstanceState.getString("tempPhotoPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1122:
                // Gallery result: a file URI gives its path directly. Any other URI is resolved
                // through the MediaStore DATA column.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri.toString().contains("file:")) {
                        selectedImagePath = uri.getPath();
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        String path = null;
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                path = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        }
                        // If no path can be resolved, break leaves the switch and the image and
                        // presenter are left unchanged; super.onActivityResult still runs.
                        if (TextUtils.isEmpty(path)) {
                            break;
                        }
                        selectedImagePath = path;
                    }
                    presenter.setTongueImage(selectedImagePath);
                    showCaseImage("file://" + selectedImagePath);
                }
                break;

            case 1123:
                if (resultCode == RESULT_OK) {
                    // On success the photo is at the path chosen before the camera was launched.
                    // If that path was lost, the result is ignored.
                    if (!StringUtils.isEmpty(tempPhotoPath)) {
                        selectedImagePath = tempPhotoPath;
                        presenter.setTongueImage(selectedImagePath);
                        showCaseImage("file://" + selectedImagePath);
                    }
                }
                break;
            case 15000:
                if (resultCode == RESULT_OK && data != null) {
                    // The returned info replaces the presenter's copy only when the extra is
                    // present and the presenter exists.
                    if (data.getSerializableExtra("case_edit_user_info") != null && presenter != null) {
                        presenter.setEditUserInfo((MedicalRecordUserEditTempInfo) data.getSerializableExtra("case_edit_user_info"));
                    }
                }
                break;

        }
        // Runs for every request code, handled or not, after the switch.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void showConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // The CloseEvent is posted before finishing, the same as after a save, so
                // subscribers are told the screen is closing.
                EventBus.getDefault().post(new CloseEvent(true));
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setTitle("");
        confirmDialog.setContent("");
        confirmDialog.show();
    }
}
