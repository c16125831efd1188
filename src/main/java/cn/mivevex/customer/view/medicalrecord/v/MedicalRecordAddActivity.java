/*
 * Screen where a patient fills in a medical case: a tongue photo, name, sex, birthday, height,
 * weight and symptoms, prefilled from the logged-in customer where available. Pickers and the
 * photo flows write into shared fields (imagePath, sexValue, birthdayMillis, height, weight),
 * which submit checks in order. Once every check passes, the photo is uploaded first, and its URL
 * then goes into one of two requests. With no doctorId, a general record is sent and the wait
 * screen opens. With a doctorId, a follow-up case is sent with the questionnaire answers from the
 * intent, and a chat with that doctor opens. Photo capture needs a runtime permission first; the
 * results arrive through the generated permission proxy.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.ImageUploader;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SendFollowUpCaseResponse;
import cn.mivevex.customer.mode.SendQuestionsAnswerInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 重新填写或者填写医案
 * <p>
 */
public class MedicalRecordAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views are bound by id through the ViewInject annotation; the set*Text helpers null-check
     * some of these before use.
     */
    @ViewInject(R.id.rv_title)
    RelativeLayout titleBar;
    @ViewInject(R.id.tv_back_icon)
    TextView backIcon;
    @ViewInject(R.id.rootView)
    private LinearLayout rootLayout;
    @ViewInject(R.id.rl_up_tongue_tip)
    RelativeLayout tongueTipLayout;
    @ViewInject(R.id.imgV_tongue)
    ImageView tongueImage;

    @ViewInject(R.id.tv_user_name)
    TextView userNameText;
    @ViewInject(R.id.tv_user_sex)
    private TextView userSexText;
    @ViewInject(R.id.tv_user_age)
    private TextView userAgeText;
    @ViewInject(R.id.tv_user_height)
    private TextView userHeightText;
    @ViewInject(R.id.tv_user_weight)
    private TextView userWeightText;
    @ViewInject(R.id.tv_symptom)
    private EditText symptomEdit;

    /**
     * Each picker and its option list are built on the first tap and reused afterwards, so later
     * taps only reset the selection.
     */
    private TimePickerView birthdayPicker;
    private OptionsPickerView sexPicker;
    private ArrayList<String> sexOptions;
    private OptionsPickerView heightPicker;
    private ArrayList<Integer> heightOptions;
    private OptionsPickerView weightPicker;
    private ArrayList<Integer> weightOptions;

    /**
     * Shared form state: 0 and the empty string mean "not set". submit rejects these values, and
     * the pickers open on a default when they see them.
     */
    private long birthdayMillis = 0;
    private String sexValue = "";
    private int height = 0;
    private int weight = 0;

    /**
     * photoPath is the file the camera is told to write to, chosen before capture; imagePath is
     * the image that will actually be uploaded, set by either the camera or the gallery result.
     */
    private String photoPath;
    private String imagePath;

    /**
     * Created on the first upload and reused for later ones.
     */
    ImageUploader uploader;

    /**
     * These two lists run in parallel: selectFlags.get(i).get(j) tells whether answer item j of
     * question i was chosen. buildAnswersJson reads both.
     */
    private ArrayList<SingleInquiryInfo> questions;
    private List<List<Boolean>> selectFlags;

    /**
     * A value of 0 means no doctor was given, which sends the case through submitMedicalRecord
     * instead of sendFollowUpCase.
     */
    private int doctorId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_record_add;
    }

    @Override
    protected void initViews() {

        // A missing extra leaves doctorId at 0.
        doctorId = getIntent().getIntExtra("doctorId", 0);
        questions = getIntent().getParcelableArrayListExtra("key_question_lists");
        // This is null when the extra is absent, and buildAnswersJson then returns an empty
        // string.
        selectFlags = (List<List<Boolean>>) getIntent().getSerializableExtra("key_select_flag");

        ((TextView) titleBar.findViewById(R.id.title)).setText("填写病案");
        // The right image in the title bar acts as the submit button and is handled by the
        // right_img case in onClick.
        ImageView right = (ImageView) titleBar.findViewById(R.id.right_img);
        right.setBackgroundResource(R.drawable.selector_put_in_btn);
        right.setOnClickListener(this);
        backIcon.setText("返回");
        backIcon.setOnClickListener(this);
        tongueTipLayout.setOnClickListener(this);
        userSexText.setOnClickListener(this);
        userAgeText.setOnClickListener(this);
        userHeightText.setOnClickListener(this);
        userWeightText.setOnClickListener(this);

        // Prefill runs after the listeners are set, so a tap on a prefilled field still opens its
        // picker on the loaded value.
        loadCustomerInfo();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Only photoPath is kept across recreation. The activity may be rebuilt while the camera app
     * is in front, and without this value the 1123 result would find photoPath empty and drop the
     * capture.
     */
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1123 is the capture request started in onCameraGranted. The camera has written its file
        // to photoPath, so that path becomes the upload image.
        if (requestCode == 1123 && resultCode == RESULT_OK) {
            if(!StringUtils.isEmpty(photoPath)) {
                imagePath = photoPath;
                ImageLoader.display(R.mipmap.inquiry_case_default, "file://" + imagePath, tongueImage);
            }
        } else if (requestCode == 1122 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // A file: URI carries the path itself. Any other URI is resolved through the
            // MediaStore DATA column to get a file path.
            if (selectedImage.toString().contains("file:")) {
                imagePath = selectedImage.getPath();
            } else {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // If the cursor is empty or has no such column, imagePath keeps whatever
                        // value it held before.
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            imagePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            // Shows the current imagePath, with the default case image used as the placeholder.
            ImageLoader.display(R.mipmap.inquiry_case_default, "file://" + imagePath, tongueImage);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // One listener serves every clickable view, and this switch dispatches by view id.
        switch (view.getId()) {
            case R.id.rl_up_tongue_tip:
                showImageSourceDialog();
                break;
            case R.id.tv_user_sex:
                showSexPicker();
                break;
            case R.id.tv_user_age:
                showBirthdayPicker();
                break;
            case R.id.tv_user_height:
                showHeightPicker();
                break;
            case R.id.tv_user_weight:
                showWeightPicker();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.right_img:
                submit();
                break;
            default:
                break;
        }
    }


    /**
     * Fills the form from the logged-in user's customer record. When there is no user info or no
     * customer, nothing is set, so the fields stay at their "not set" values.
     */
    private void loadCustomerInfo() {
        if (IDRApplication.getInstance().getUserInfo() == null || IDRApplication.getInstance().getUserInfo().getData() == null) {

        } else {
            UserInfo.Customer customer = IDRApplication.getInstance().getUserInfo().getData().getCustomer();
            if (customer != null) {

                // sexValue holds the text that GenderFormatter returns, while the label is set
                // separately from the numeric sex through setSexText. Later code only tests
                // sexValue against "女".
                sexValue = GenderFormatter.format(customer.getSex());
                height = customer.getHeight();
                weight = customer.getWeight();
                birthdayMillis = customer.getBirthday();

                // A birthday of 0 counts as unknown, and the age label is then left untouched.
                if (birthdayMillis > 0) {
                    setAgeText(DateUtils.getAge(birthdayMillis));
                }

                setUserName(customer.getName());
                setHeightText(customer.getHeight());
                setWeightText(customer.getWeight());
                setSexText(customer.getSex());
            }
        }
    }

    /**
     * Option index 0 is 男 and index 1 is 女. A selection stores the chosen text in sexValue and
     * shows it.
     */
    private void showSexPicker() {
        if (sexPicker == null || sexOptions == null) {
            sexPicker = new OptionsPickerView(this);
            sexOptions = new ArrayList<>();
            sexOptions.add("男");
            sexOptions.add("女");
            sexPicker.setPicker(sexOptions);
            sexPicker.setCyclic(false);

            sexPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    sexValue = sexOptions.get(options1);
                    userSexText.setText(""+sexValue);
                }
            });
        }

        //设置默认项
        if (TextUtils.equals(sexValue, "女")) {
            // Any other value of sexValue, including the empty string, preselects 男 at index 0.
            sexPicker.setSelectOptions(1);
        } else {
            sexPicker.setSelectOptions(0);
        }

        sexPicker.show();
    }

    /**
     * The year range runs from 1900 to the current year. A selection stores the date as epoch
     * milliseconds in birthdayMillis and shows the age that DateUtils.getAge computes from it.
     */
    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            birthdayPicker.setRange(1900, DateUtils.currentYear());
            birthdayPicker.setCancelable(true);
            birthdayPicker.setCyclic(true);
            birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    birthdayMillis = date.getTime();
                    setAgeText(DateUtils.getAge(birthdayMillis));
                }
            });
        }

        // An unset birthday opens the picker on today's date.
        if (birthdayMillis == 0) {
            birthdayPicker.setTime(new Date());
        } else {
            birthdayPicker.setTime(new Date(birthdayMillis));
        }

        birthdayPicker.show();
    }

    /**
     * Offers heights from 100 to 220 cm (121 entries), so each value's index equals height - 100.
     */
    private void showHeightPicker() {
        if (heightPicker == null || heightOptions == null) {
            heightPicker = new OptionsPickerView(this);
            heightOptions = new ArrayList<>();
            for (int i = 100; i < 221; ++i) {
                heightOptions.add(i);
            }
            heightPicker.setPicker(heightOptions);
            heightPicker.setCyclic(false);

            heightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    height = heightOptions.get(options1);
                    setHeightText(height);
                }
            });
        }

        if (height == 0) {
            heightPicker.setSelectOptions(60); // 默认160
        } else {
            // The index is clamped to the list. For example, 175 gives index 75, 90 gives -10 and
            // becomes 0, and 250 gives 150, which is cut to 120 (that is, 220 cm).
            heightPicker.setSelectOptions(Math.max(0, Math.min(height - 100, heightOptions.size() - 1)));
        }
        heightPicker.show();
    }

    /**
     * Offers weights from 40 to 110 kg (71 entries), so each value's index equals weight - 40.
     */
    private void showWeightPicker() {
        if (weightPicker == null || weightOptions == null) {
            weightPicker = new OptionsPickerView(this);
            weightOptions = new ArrayList<>();
            for (int i = 40; i < 111; ++i) {
                weightOptions.add(i);
            }
            weightPicker.setPicker(weightOptions);
            weightPicker.setCyclic(false);

            weightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    weight = weightOptions.get(options1);
                    setWeightText(weight);
                }
            });
        }

        if (weight == 0) {
            // Index 10 preselects 50 kg.
            weightPicker.setSelectOptions(10);
        } else {
            // Clamped the same way: 65 gives index 25, 30 becomes 0, and 120 gives 80, which is
            // cut to 70 (that is, 110 kg).
            weightPicker.setSelectOptions(Math.max(0, Math.min(weight - 40, weightOptions.size() - 1)));
        }

        weightPicker.show();
    }

    /**
     * An empty name leaves the label's existing text in place.
     */
    private void setUserName(String name) {
        if (userNameText != null && !TextUtils.isEmpty(name)) {
            userNameText.setText(name);
        }
    }

    private void setAgeText(int age) {
        if (userAgeText != null) {
            userAgeText.setText(""+age);
        }
    }

    /**
     * Codes other than 1 and 2 leave the label unchanged.
     */
    private void setSexText(int sex) {
        if (userSexText != null) {
            switch (sex) {
                case 1:
                    userSexText.setText("男");
                    break;
                case 2:
                    userSexText.setText("女");
                    break;
            }
        }
    }

    private void setHeightText(int height) {
        if (userHeightText != null) {
            userHeightText.setText(height + "cm");
        }
    }

    private void setWeightText(int weight) {
        if (userWeightText != null) {
            userWeightText.setText(weight + "kg");
        }
    }

    // 提交
    private void submit() {
        // Checks run in this order and stop at the first failure with a toast. The name is read
        // from the name text view. The upload, and the request chained after it, starts only when
        // every check passes.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(this, "请选择舌照");
        } else if (TextUtils.isEmpty(userNameText.getText().toString().trim())) {
            ToastUtils.show(this, "请输入您的姓名");
        } else if (TextUtils.isEmpty(sexValue)){
            ToastUtils.show(this, "请选择性别");
        } else if (0 == birthdayMillis) {
            ToastUtils.show(this, "请输入年龄");
        } else if (0 == height) {
            ToastUtils.show(this, "请输入身高");
        } else if (0 == weight) {
            ToastUtils.show(this, "请输入体重");
        } else if (TextUtils.isEmpty(symptomEdit.getText().toString().trim())){
            ToastUtils.show(this, "请输入症状");
        } else {
            uploadImage(imagePath, "case_image");
        }
    }

    /**
     * Each choice runs its request directly only when no rationale is needed. Otherwise the
     * rationale handler (showCameraRationale or showGalleryRationale) shows a toast and issues the
     * same request.
     */
    private void showImageSourceDialog() {
        new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onCameraSelected() {
                // The camera option also requires an available SD card; without one, the tap does
                // nothing.
                if (SdCardUtils.isSdCardAvailable() && !MPermissions.shouldShowRequestPermissionRationale(MedicalRecordAddActivity.this, Manifest.permission.CAMERA, 111)) {
                    MPermissions.requestPermissions(MedicalRecordAddActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onGallerySelected() {
                if (!MPermissions.shouldShowRequestPermissionRationale(MedicalRecordAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
                    MPermissions.requestPermissions(MedicalRecordAddActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onCancel() {

            }
        }).show(rootLayout);
    }

    /**
     * Shows the loading dialog before uploading. An upload error dismisses it. A non-empty URL
     * picks the next request by doctorId, and that request's callbacks handle what follows.
     */
    private void uploadImage(String imagePath, String imageRefId) {
        if (uploader == null) {
            uploader = new ImageUploader(this);
        }

        DialogStackUtils.showLoading(this, R.string.loading);

        uploader.upload(imagePath, imageRefId, false, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (doctorId != 0) {// 如果有指定的医生
                        sendFollowUpCase(imageUrl);

                    } else {// 网络请求提交信息

                        submitMedicalRecord(imageUrl);
                    }
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.d("Robin", ">> onUploadError");
                DialogStackUtils.dismissLoading();
            }
        });
    }

    /**
     * Sends a general record with no doctor chosen. On success, it opens WaitAdmissionsActivity
     * with the doctor list and caseMirrorId from the response, then closes this screen. On
     * failure, it only hides the loading dialog.
     */
    private void submitMedicalRecord(String imageUrl) {

        List<String> images = new ArrayList<>();
        images.add(imageUrl);

        // Sex is sent as 2 for 女 and 1 for anything else. The images argument is a JSON array
        // holding the single uploaded URL.
        ApiClient.getInstance().send(this,

                userNameText.getText().toString().trim(),
                TextUtils.equals(sexValue, "女") ? 2 : 1,
                Long.valueOf(birthdayMillis),
                height,
                weight,
                symptomEdit.getText().toString().trim(),
                doctorId,
                JsonUtils.toJson(images),
                false,
                BaseData.class,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        BaseData baseData = (BaseData) data;
                        Intent intent = new Intent(MedicalRecordAddActivity.this, WaitAdmissionsActivity.class);
                        intent.putExtra("doctorList", baseData.getData().getDoctorList());
                        intent.putExtra("caseMirrorId", baseData.getData().getCaseMirrorId());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        DialogStackUtils.dismissLoading();
                    }
                });
    }

    /**
     * Sends the case to the doctor given in doctorId, together with the questionnaire answers
     * JSON. The callback parses the raw string itself. Only a response with code 0 opens the chat,
     * shows the server's message, sets result 2001 and finishes. Any other code just closes the
     * loading dialog and leaves the form open.
     */
    private void sendFollowUpCase(String imageUrl) {

        List<String> images = new ArrayList<>();
        images.add(imageUrl);

        // Kept final so the callback can pass the same JSON to openChat.
        final String allimgs = JsonUtils.toJson(images);

        ApiClient.getInstance().send(

                userNameText.getText().toString().trim(),
                TextUtils.equals(sexValue, "女") ? 2 : 1,
                birthdayMillis,
                "",
                height,
                weight,
                symptomEdit.getText().toString().trim(),
                "",
                allimgs,
                doctorId,
                buildAnswersJson(),
                0,
                this,
                false,
                new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        LogUtils.d("Robin", "sendFollowUpCase >> onSuccess");
                        DialogStackUtils.dismissLoading();
                        // The TypeToken keeps the generic type, so the JSON parses into
                        // ResponseNormal with a SendFollowUpCaseResponse payload.
                        Type type = new TypeToken<ResponseNormal<SendFollowUpCaseResponse>>() {}.getType();
                        ResponseNormal<SendFollowUpCaseResponse> result = JsonUtils.fromJson(string, type);
                        if (result != null && result.code == 0) {
                            openChat(result.data.messageId, result.data.caseMirrorId, allimgs);
                            // Uses the application context, because this activity finishes right
                            // after.
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), result.msg);
                            setResult(2001);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DialogStackUtils.dismissLoading();
                        LogUtils.d("Robin", "sendFollowUpCase >> error");
                    }
                });
    }

    /**
     * Posts the case message through MessageFactory with the server's messageId and caseMirrorId.
     * It then opens the chat screen through an implicit action, with the doctor as chatId. The
     * chat avatar and name come from this activity's intent extras.
     */
    private void openChat(int messageId, int caseMirrorId, String allimgs) {

        MessageFactory.sendMessage(this, messageId, caseMirrorId,
                Long.valueOf(birthdayMillis),
                TextUtils.equals(sexValue, "女") ? 2 : 1,
                height,
                weight,
                allimgs,
                symptomEdit.getText().toString().trim(),
                doctorId,
                getIntent().getStringExtra("chatAvatar"),
                getIntent().getStringExtra("chatName"),
                1, 2, 4, 2);

        ActivityUtils.startAction(this, "cn.mivevex.customer.ACTION_CHAT",
                "chatId", doctorId,
                "chatType", 2,
                "messageId", messageId,
                "gType", 1,
                "bType", 2,
                "mType", 4);
    }

    /**
     * Builds one entry per question. Each answer joins the chosen answer items in order, then the
     * typed tempAnswerContent, all separated by ";". For example, flags [true, false, true] over
     * items [A, B, C] plus typed text X give "A;C;X". Returns an empty string when either list is
     * missing or their sizes differ.
     */
    private String buildAnswersJson() {

        String result = "";

        if (selectFlags == null || questions == null || selectFlags.size() != questions.size()) {

            return result;
        }

        List<SendQuestionsAnswerInfo> sendQuestionsAnswerInfoList = new ArrayList<>();
        int len = selectFlags.size();
        for (int i = 0; i < len; ++i) {
            SendQuestionsAnswerInfo sendQuestionsAnswerInfo = new SendQuestionsAnswerInfo();
            sendQuestionsAnswerInfo.questionId = questions.get(i).questionId;
            sendQuestionsAnswerInfo.questionContent = questions.get(i).questionContent;
            List<Boolean> tempSelectFlagList = selectFlags.get(i);
            StringBuilder answer = new StringBuilder();
            int len2 = tempSelectFlagList.size();
            for (int j = 0; j < len2; ++j) {
                if (tempSelectFlagList.get(j)) {
                    // The separator goes only between entries, so no answer starts with ";".
                    if (!TextUtils.isEmpty(answer.toString())) {
                        answer.append(";");
                    }
                    // Flag j reads answerItem j, so each question's answerItem list needs at least
                    // as many entries as its flag list.
                    answer.append(questions.get(i).answerItem.get(j));
                }
            }
            if (!TextUtils.isEmpty(questions.get(i).tempAnswerContent)) {
                if (!TextUtils.isEmpty(answer.toString())) {
                    answer.append(";");
                }
                answer.append(questions.get(i).tempAnswerContent);
            }
            sendQuestionsAnswerInfo.answerContent = answer.toString();
            sendQuestionsAnswerInfoList.add(sendQuestionsAnswerInfo);
        }

        result = JsonUtils.toJson(sendQuestionsAnswerInfoList);

        return result;
    }

    /**
     * Builds a new timestamped .png path under AppConfig.photoDir and stores it in photoPath
     * before the camera starts, because onActivityResult reads the capture from that field.
     */
    @PermissionGrant(111)
    public void onCameraGranted() {
        photoPath = AppConfig.photoDir + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.startCamera(this, photoPath, 1123);
    }

    /**
     * Denial is silent: there is no message and no photo.
     */
    @PermissionDenied(111)
    public void onCameraDenied() {

    }

    /**
     * Shows the permission toast, then asks again for the same two permissions under code 111.
     */
    @ShowRequestPermissionRationale(111)
    public void showCameraRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the system gallery with request code 1122, whose result onActivityResult handles.
     */
    @PermissionGrant(115)
    public void openGallery() {
        ActivityUtils.startGallery(this, 1122);
    }

    /**
     * Denial is silent here as well.
     */
    @PermissionDenied(115)
    public void onGalleryDenied() {

    }

    /**
     * Shows the same toast, then asks again for storage permission under code 115.
     */
    @ShowRequestPermissionRationale(115)
    public void showGalleryRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
