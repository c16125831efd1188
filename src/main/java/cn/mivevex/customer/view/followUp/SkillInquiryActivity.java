/*
 * Screen where the user ticks symptoms, picks a tongue photo and confirms name, sex, birthday,
 * height and weight, then submits a case. initData reads the symptom options from the launching
 * intent, draws them as toggle chips and prefills the profile fields from the cached customer. The
 * pickers and the photo source dialog write into the shared fields sex, birthday, height, weight
 * and tonguePhotoPath. The camera and gallery open only from the permission callbacks for codes
 * 111 and 115, and their results arrive in onActivityResult. Submitting checks every field,
 * uploads the photo, and only with a non-empty URL sends the case and opens the waiting screen.
 */
package cn.mivevex.customer.view.followUp;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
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

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.ImageUploader;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.DoctorSkillInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 复诊问诊详情类
 * 
 * 
 */

public class SkillInquiryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * TextView 控件 返回
     */
    @ViewInject(R.id.tv_back_icon)
    private TextView backIconView;

    /**
     * TextView 控件 标题
     */
    @ViewInject(R.id.title)
    private TextView titleView;

    /**
     * 提交按钮
     */
    @ViewInject(R.id.right_img)
    private ImageView rightImageView;

    /**
     * FlowLayout 控件 症状多选外容器
     */
    @ViewInject(R.id.expertise_area_fl)
    private FlowLayout expertiseAreaLayout;

    /**
     * RelativeLayout 控件 上传舌照提示布局
     */
    @ViewInject(R.id.rl_up_tongue_tip)
    private RelativeLayout upTongueTipLayout;
    /**
     * TextView 控件 姓名
     */
    @ViewInject(R.id.tv_user_name)
    private TextView userNameView;
    /**
     * TextView 控件 性别
     */
    @ViewInject(R.id.tv_user_sex)
    private TextView userSexView;
    /**
     * TextView 控件 年龄
     */
    @ViewInject(R.id.tv_user_age)
    private TextView userAgeView;
    /**
     * TextView 控件 身高
     */
    @ViewInject(R.id.tv_user_height)
    private TextView userHeightView;
    /**
     * TextView 控件 体重
     */
    @ViewInject(R.id.tv_user_weight)
    private TextView userWeightView;
    /**
     * RelativeLayout 控件 症状外容器布局
     */
    @ViewInject(R.id.expertise_area_rl)
    private RelativeLayout expertiseAreaContainer;

    /**
     * LinearLayout 控件 根布局
     */
    @ViewInject(R.id.root_view)
    private LinearLayout rootView;

    /**
     * ImageView 控件 舌照
     */
    @ViewInject(R.id.imgV_tongue)
    private ImageView tongueImageView;


    /**
     * 症状类型
     */
    private List<DoctorSkillInfo.Options> optionList;
    /**
     * 相机照片路径
     */
    private String cameraImagePath;
    /**
     * 舌照路径
     */
    private String tonguePhotoPath;
    /**
     * 出生日期
     */
    private long birthday = 0L;
    /**
     * 性别
     */
    private int sex = 0;
    /**
     * 身高
     */
    private int height = 0;
    /**
     * 体重
     */
    private int weight = 0;
    /**
     * 症状
     */
    private String symptoms = "";
    /**
     * 上传图片
     */
    private ImageUploader imageUploader;
    /**
     * 生日选择器
     */
    private TimePickerView birthdayPicker;
    /**
     * 性别选择器
     */
    private OptionsPickerView sexPicker;
    /**
     * 性别列表
     */
    private ArrayList<String> sexItems;
    /**
     * 身高选择器
     */
    private OptionsPickerView heightPicker;
    /**
     * 身高列表
     */
    private ArrayList<Integer> heightItems;
    /**
     * 体重选择器
     */
    private OptionsPickerView weightPicker;
    /**
     * Filled once with 40 to 110, so a picker index maps back to kilograms by adding 40.
     */
    private ArrayList<Integer> weightItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_inquiry;
    }

    /**
     * Every clickable header and profile view is routed to this activity's onClick, which switches
     * on the view id.
     */
    @Override
    protected void initViews() {
        titleView.setText("填写病案");
        backIconView.setText("主页");
        rightImageView.setBackgroundResource(R.drawable.selector_put_in_btn);
        rightImageView.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        upTongueTipLayout.setOnClickListener(this);
        userAgeView.setOnClickListener(this);
        userSexView.setOnClickListener(this);
        userHeightView.setOnClickListener(this);
        userWeightView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra leaves optionList null, and renderOptions then leaves the symptom
        // container unchanged.
        optionList = (List<DoctorSkillInfo.Options>) getIntent().getSerializableExtra("optionList");
        renderOptions();
        // Profile fields are prefilled after the chips; without a cached customer they keep their
        // zero defaults, which validateAndSubmit rejects until each value is picked.
        loadUserInfo();
    }

    /**
     * 渲染症状
     */
    private void renderOptions() {
        // A null or empty list changes nothing; otherwise old chips are removed first so a
        // repeated call does not add duplicates.
        if (optionList != null && optionList.size() > 0) {
            expertiseAreaContainer.setVisibility(View.VISIBLE);
            expertiseAreaLayout.removeAllViews();
            // The margins are an 8dp top and a 10dp right margin, which space the chips inside the
            // flow layout.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(0, DensityUtils.dp2px(8), DensityUtils.dp2px(10), 0);
            for (int i = 0; i < optionList.size(); i++) {
                addOptionView(expertiseAreaLayout, marginLayoutParams, i);
            }
        }
    }

    /**
     * 添加选项
     *
     * @param flowLayout
     * @param marginLayoutParams
     * @param position
     */
    private void addOptionView(FlowLayout flowLayout, ViewGroup.MarginLayoutParams marginLayoutParams, final int position) {
        final TextView optionView = new TextView(flowLayout.getContext());
        optionView.setText(optionList.get(position).getName());
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        optionView.setGravity(Gravity.CENTER);
        // New chips are drawn in the unchecked style.
        setOptionChecked(optionView, false);
        optionView.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(4), DensityUtils.dp2px(10), DensityUtils.dp2px(4));
        flowLayout.addView(optionView, marginLayoutParams);
        // 增加点击监听事件
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 反选
                optionList.get(position).setIschecked(!(optionList.get(position).ischecked()));
                // The option's flag is flipped first and the chip is restyled from it, so two taps
                // return it to the unchecked look.
                setOptionChecked(optionView, optionList.get(position).ischecked());
            }
        });

    }

    /**
     * 选中症状
     *
     * @param optionView
     * @param isChecked
     */
    private void setOptionChecked(TextView optionView, boolean isChecked) {
        // Checked chips get the filled background with white text; unchecked ones get the light
        // background and the light text colour.
        if (isChecked) {
            optionView.setBackgroundResource(R.drawable.shape_customer_service);
            optionView.setTextColor(getResources().getColor(R.color.white));
        } else {
            optionView.setBackgroundResource(R.drawable.share_rect_light_bg);
            optionView.setTextColor(getResources().getColor(R.color.follow_up_black_light_text));
        }
    }

    /**
     * 初始化用户信息
     */
    private void loadUserInfo() {
        // Both the cached user info and its data must be present; otherwise the fields keep their
        // defaults and the views stay unset.
        if (IDRApplication.getInstance().getUserInfo() != null && IDRApplication.getInstance().getUserInfo().getData() != null) {
            UserInfo.Customer customer = IDRApplication.getInstance().getUserInfo().getData().getCustomer();
            if (null != customer) {
                // Copying the values into fields lets the pickers open on them and lets submit
                // send them without reading the views back.
                sex = customer.getSex();
                height = customer.getHeight();
                weight = customer.getWeight();
                birthday = customer.getBirthday();
                userNameView.setText(customer.getName());
                userSexView.setText(GenderFormatter.formatSex(sex));
                userHeightView.setText(height + "cm");
                userWeightView.setText(weight + "kg");
                userAgeView.setText(GenderFormatter.formatAge(birthday));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击上传舌照
            case R.id.rl_up_tongue_tip:
                showPhotoSourceDialog();
                break;
            // 选择性别
            case R.id.tv_user_sex:
                showSexPicker();
                break;
            // 选择年龄
            case R.id.tv_user_age:
                showBirthdayPicker();
                break;
            // Height and weight work like sex: each opens a picker whose listener writes the field
            // and its label.
            case R.id.tv_user_height:
                showHeightPicker();
                break;
            case R.id.tv_user_weight:
                showWeightPicker();
                break;
            // 返回
            case R.id.tv_back_icon:
                finish();
                break;
            // 提交
            case R.id.right_img:
                // Nothing is uploaded unless every check in validateAndSubmit passes.
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 选择性别
     */
    private void showSexPicker() {
        // The picker and its items are built once and reused on later taps.
        if (sexPicker == null || sexItems == null) {
            sexPicker = new OptionsPickerView(this);
            sexItems = new ArrayList<String>();
            sexItems.add("男");
            sexItems.add("女");
            sexPicker.setPicker(sexItems);
            sexPicker.setCyclic(false);
            sexPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Index 0 becomes 1 and index 1 becomes 2, so 0 stays free to mean unset.
                    sex = options1 + 1;
                    userSexView.setText(GenderFormatter.formatSex(sex));
                }
            });
        }
        // An unset sex leaves the picker on its own default row; sex 2, for example, selects index
        // 1.
        if (sex != 0) {
            sexPicker.setSelectOptions(sex - 1);
        }
        sexPicker.show();
    }

    /**
     * 选择出生日期
     */
    private void showBirthdayPicker() {
        // Built once; years run from 1900 to the current year and the wheels wrap around.
        if (birthdayPicker == null) {
            birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            birthdayPicker.setRange(1900, DateUtils.getCurrentYear());
            birthdayPicker.setCancelable(true);
            birthdayPicker.setCyclic(true);
            // 时间选择后回调
            birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Stored as epoch milliseconds, the same value that validateAndSubmit compares
                    // with 0.
                    birthday = date.getTime();
                    userAgeView.setText(GenderFormatter.formatAge(birthday));
                }
            });
        }
        // With no birthday yet, the picker opens on today's date.
        if (birthday == 0) {
            birthdayPicker.setTime(new Date());
        } else {
            birthdayPicker.setTime(new Date(birthday));
        }
        birthdayPicker.show();
    }

    /**
     * 选择身高
     */
    private void showHeightPicker() {
        // Heights 100 to 220 cm give 121 items, so the index is height - 100.
        if (heightPicker == null || heightItems == null) {
            heightPicker = new OptionsPickerView(this);
            heightItems = new ArrayList<>();
            for (int i = 100; i < 221; i++) {
                heightItems.add(i);
            }
            heightPicker.setPicker(heightItems);
            heightPicker.setCyclic(false);
            heightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    height = heightItems.get(options1);
                    userHeightView.setText(height + "cm");
                }
            });
        }
        // An unset height opens on index 60, which is 160 cm.
        if (height == 0) {
            heightPicker.setSelectOptions(60);
        } else {
            // Clamping keeps an out-of-range profile value inside the list: 90 cm opens on index 0
            // (100 cm) and 250 cm on index 120 (220 cm).
            heightPicker.setSelectOptions(Math.max(0, Math.min(height - 100, heightItems.size() - 1)));
        }
        heightPicker.show();
    }

    /**
     * 选择体重
     */
    private void showWeightPicker() {
        // Weights 40 to 110 kg give 71 items, built once and reused.
        if (weightPicker == null || weightItems == null) {
            weightPicker = new OptionsPickerView(this);
            weightItems = new ArrayList<>();
            for (int i = 40; i < 111; i++) {
                weightItems.add(i);
            }
            weightPicker.setPicker(weightItems);
            weightPicker.setCyclic(false);
            weightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    weight = weightItems.get(options1);
                    userWeightView.setText(weight + "kg");
                }
            });
        }
        if (weight < 40 || weight > 110) {
            // Unset or out-of-range weights open on the default index 10, which shows 50 kg.
            weightPicker.setSelectOptions(10);
        } else {
            // In-range weights map to index weight - 40, so 65 kg opens on index 25.
            weightPicker.setSelectOptions(weight - 40);
        }
        weightPicker.show();
    }

    /**
     * 选择相机或相册
     */
    private void showPhotoSourceDialog() {
        // The dialog only requests permissions; the camera or gallery opens from the grant
        // callbacks, and the result comes back through onActivityResult.
        new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onCameraSelected() {
                // Without an available SD card, choosing the camera does nothing.
                if (SdCardUtils.isSdCardAvailable()) {
                    // If a rationale is due, the request is left to onCameraRationale, which shows
                    // a toast and then requests the same permissions under code 111.
                    if (!MPermissions.shouldShowRequestPermissionRationale(SkillInquiryActivity.this, Manifest
                            .permission.CAMERA, 111)) {
                        // Code 111 must match the annotated camera handlers below and the proxy's
                        // switch, or no callback runs.
                        MPermissions.requestPermissions(SkillInquiryActivity.this, 111, Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void onGallerySelected() {
                // The gallery path asks only for storage write permission, under code 115.
                if (!MPermissions.shouldShowRequestPermissionRationale(SkillInquiryActivity.this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, 115)) {
                    MPermissions.requestPermissions(SkillInquiryActivity.this, 115, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onCancel() {
            }
        }).show(rootView);
    }

    /**
     * 验证提交信息
     */
    private void validateAndSubmit() {
        // Reset on each attempt so names from an earlier tap are not appended twice.
        symptoms = "";
        // 点击复诊按钮时判断当前症状 判断是否为空
        if (optionList != null && optionList.size() > 0) {
            // Checked names are joined with a trailing ';', so checked options A and B give
            // "A;B;".
            for (DoctorSkillInfo.Options option : optionList) {
                if (option.ischecked()) {
                    symptoms += (option.getName() + ";");
                }
            }
        }
        // Checks run in screen order and stop at the first missing value, showing one toast.
        if (StringUtils.isEmpty(symptoms)) {
            ToastUtils.show(this, "请勾选症状");
            return;
        }
        if (TextUtils.isEmpty(tonguePhotoPath)) {
            ToastUtils.show(this, "请选择舌照");
            return;
        }
        if (TextUtils.isEmpty(userNameView.getText().toString().trim())) {
            ToastUtils.show(this, "请输入您的姓名");
            return;
        }
        // For sex, birthday, height and weight, 0 is the unset value, matching the field defaults.
        if (sex == 0) {
            ToastUtils.show(this, "请选择性别");
            return;
        }
        if (0 == birthday) {
            ToastUtils.show(this, "请输入年龄");
            return;
        }
        if (height == 0) {
            ToastUtils.show(this, "请输入身高");
            return;
        }
        if (weight == 0) {
            ToastUtils.show(this, "请输入体重");
            return;
        }
        // The photo is uploaded first because the case request carries its URL.
        uploadImage(tonguePhotoPath, "case_image");
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path, String type) {
        if (imageUploader == null) {
            imageUploader = new ImageUploader(this);
        }
        imageUploader.upload(path, type, false, new ImageUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(String url) {
                // An empty URL ends the flow with no message; the case is only sent with a photo
                // URL.
                if (!TextUtils.isEmpty(url)) {
                    List<String> imgList = new ArrayList<>();
                    imgList.add(url);
                    // The single URL is wrapped in a list and serialised to JSON; the name is read
                    // again from its view, and the other values come from the fields set by the
                    // pickers.
                    ApiClient.getInstance().submitCase(SkillInquiryActivity.this, userNameView.getText().toString().trim(), sex,
                            birthday, height, weight, symptoms, 0, JsonUtils.toJson(imgList), true, BaseData.class,
                            new DataCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The response is cast to BaseData, the class passed to
                                    // submitCase, and its doctor list and case id are passed on to
                                    // the waiting screen.
                                    BaseData baseData = (BaseData) data;
                                    //跳转页面
                                    Intent intent = new Intent(SkillInquiryActivity.this, WaitAdmissionsActivity.class);
                                    intent.putExtra("doctorList", baseData.getData().getDoctorList());
                                    intent.putExtra("caseMirrorId", baseData.getData().getCaseMirrorId());
                                    startActivity(intent);
                                    // Finishing removes this form, so going back from the waiting
                                    // screen does not return to it.
                                    finish();
                                }

                                @Override
                                public void onFailure(String message) {
                                }
                            });
                }
            }

            @Override
            public void onUploadFailure(String errorMsg) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera file path is saved, because the camera result carries no path and the
        // 1123 branch needs it to find the photo after recreation.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImagePath = savedInstanceState.getString("cameraImagePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 调用照相机
        if (requestCode == 1123 && resultCode == RESULT_OK) {
            // Without the path the photo cannot be found, so the result is dropped.
            if (StringUtils.isEmpty(cameraImagePath)) {
                return;
            }
            tonguePhotoPath = cameraImagePath;
            ImageLoader.displayImage(R.mipmap.inquiry_case_default, "file://" + tonguePhotoPath, tongueImageView);
        } else if (requestCode == 1122 && resultCode == RESULT_OK && data
                != null) {
            // 调用相册
            Uri selectedImage = data.getData();
            // A file: URI already holds the path; any other URI is resolved through the media DATA
            // column.
            if (selectedImage.toString().contains("file:")) {
                tonguePhotoPath = selectedImage.getPath();
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                String path = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // An empty cursor or a missing column leaves path null, which ends the handler
                    // below and keeps the current photo.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                tonguePhotoPath = path;
            }
            ImageLoader.displayImage(R.mipmap.inquiry_case_default, "file://" + tonguePhotoPath, tongueImageView);
        }
    }

    @PermissionGrant(111)
    public void onCameraGranted() {
        // The timestamp name gives each shot a new file in the image directory; the path is kept
        // for onActivityResult and saved across recreation.
        cameraImagePath = AppConfig.IMAGE_DIR + "/" + System.currentTimeMillis() + ".png";
        // Request code 1123 is matched in onActivityResult's camera branch.
        ActivityUtils.openCamera(this, cameraImagePath, 1123);
    }

    /**
     * A denial does nothing; tapping the tongue-photo tip again starts a new request.
     */
    @PermissionDenied(111)
    public void onCameraDenied() {
    }

    @ShowRequestPermissionRationale(111)
    public void onCameraRationale() {
        // Shows the reason, then requests the same two permissions again under 111.
        ToastUtils.showRes(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(115)
    public void onGalleryGranted() {
        // Request code 1122 is matched in onActivityResult's gallery branch.
        ActivityUtils.openGallery(this, 1122);
    }

    @PermissionDenied(115)
    public void onGalleryDenied() {
    }

    @ShowRequestPermissionRationale(115)
    public void onGalleryRationale() {
        ToastUtils.showRes(this, R.string.request_permission_photo);
        // Shows the same reason, then requests storage write permission again under 115.
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
