/*
 * Collects a case record (tongue photo, name, sex, birth date, height, weight, symptom) prefilled
 * from the logged-in customer, and submits it. The photo row opens a popup, and the choice goes
 * through a runtime permission request (111 camera, 15001 album) whose answer comes back through
 * the permission proxy to the annotated methods. Those launch the camera (result 1123) or the
 * album (1122), and the result sets mPhotoUrl. Submit validates the fields, uploads the photo,
 * then sends a follow-up case with question answers when doctorId is nonzero, else an inquiry
 * case. The pickers and the prefill write the shared mUser* fields that both send paths read.
 */
package cn.mivevex.customer.view.followUp;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.utils.DialogUtils;
import com.pelnevel.core.utils.FileUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.utils.ParseDataUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.utils.ToActivityUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.Constants.Constants;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SendFollowUpCaseResponse;
import cn.mivevex.customer.mode.SendQuestionsAnswerInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.popwindow.SelectPhotoPopWindow;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.MessageUtils;
import cn.mivevex.customer.utils.StringUtil;
import cn.mivevex.customer.utils.UploadUtil;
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
 * 填写病案
 */

public class MedicalRecordAddActivity extends BaseActivity implements View.OnClickListener {
    //    发送病案成功
    public static final int RESULT_CODE_SEND_CASE_SUNCESS = 2001;
    /**
     * Filled by xUtils view injection from the id in the annotation; each such view is used in
     * initView, so injection has to happen before it runs.
     */
    @ViewInject(R.id.rv_title)
    RelativeLayout rvTitle;
    @ViewInject(R.id.tv_user_name)
    TextView mTvUserName;
    @ViewInject(R.id.rootView)
    private LinearLayout mRootView;
    @ViewInject(R.id.tv_symptom)
    private EditText mEdtSymptom;
    @ViewInject(R.id.imgV_tongue)
    ImageView mImgVTongue;
    @ViewInject(R.id.rl_up_tongue_tip)
    RelativeLayout rlUpTongue;
    /**
     * Local file path of the chosen photo, set only in onActivityResult; while it is empty,
     * doSubmitContent stops at the tongue-photo check.
     */
    private String mPhotoUrl;//上传的照片路径
    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;


    @ViewInject(R.id.tv_user_sex)
    private TextView mTvSex;
    @ViewInject(R.id.tv_user_age)
    private TextView mTvAge;
    @ViewInject(R.id.tv_user_height)
    private TextView mTvHeight;
    @ViewInject(R.id.tv_user_weight)
    private TextView mTvWeight;

    //    选择时间
    private TimePickerView pvTime;
    //    选择身高
    private OptionsPickerView pvHeightOptions;
    //     选择体重
    private OptionsPickerView pvWeightOptions;
    //     选择用户性别
    private OptionsPickerView pvtSexOptions;
    //    数据
    private ArrayList<Integer> optionsHeightItems;
    private ArrayList<String> optionsSexItems;
    private ArrayList<Integer> optionsWeightItems;
    /**
     * Despite its name this holds a birth date in epoch milliseconds, from the profile birthday or
     * the date picker; 0 means unset, and submission rejects it.
     */
    private long mUserAge = 0;
    /**
     * Holds a sex label such as "男" or "女"; the send paths map "女" to 2 and any other non-empty
     * label to 1, and empty blocks submission.
     */
    private String mUserSex = "";
    /**
     * Height in centimetres; 0 means unset, which the picker treats as a default and submission
     * rejects.
     */
    private int mUserHeight = 0;
    /**
     * Weight in kilograms; 0 means unset, handled the same way as height.
     */
    private int mUserWeight = 0;
    /**
     * Nonzero selects the follow-up path after upload, while 0 (also the default when the extra is
     * absent) selects the inquiry path; it is also sent as the doctor and chat id.
     */
    private int mDoctorId;
    //    上传图片
    UploadUtil mUploadUtil;
    //记录的问题和答案
    private List<List<Boolean>> mFirstSelectFlag;
    //初始化上页的数据
    private ArrayList<SingleInquiryInfo> mQuestionAnswerList;

    @Override
    protected int initLayout() {
        return R.layout.activity_medical_record_add;
    }

    @Override
    protected void initView() {
        // A missing "doctorId" extra yields 0, which later routes the submission to the inquiry
        // case.
        mDoctorId = getIntent().getIntExtra("doctorId", 0);
        // Both extras can be null when the caller omits them; createQuestionsAnswerInfo then sends
        // an empty answer string instead of failing.
        mQuestionAnswerList = getIntent().getParcelableArrayListExtra("key_question_lists");
        // Unchecked cast: each inner list holds one flag per answer item of the question at the
        // same index in mQuestionAnswerList.
        mFirstSelectFlag = (List<List<Boolean>>) getIntent().getSerializableExtra("key_select_flag");
        TextView tvTitle = (TextView) rvTitle.findViewById(R.id.title);
        tvTitle.setText("填写病案");
        ImageView rightImg = (ImageView) rvTitle.findViewById(R.id.right_img);
        // The title bar's right image works as the submit button; its clicks reach onClick under
        // R.id.right_img.
        rightImg.setBackgroundResource(R.drawable.selector_put_in_btn);
        rightImg.setOnClickListener(this);
        tvBackIcon.setText("返回");
        tvBackIcon.setOnClickListener(this);
        rlUpTongue.setOnClickListener(this);

        mTvSex.setOnClickListener(this);
        mTvAge.setOnClickListener(this);
        mTvHeight.setOnClickListener(this);
        mTvWeight.setOnClickListener(this);
        // Prefills from the cached user profile so that submit can pass without touching the
        // pickers.
        initViewUserInfo();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1123 is the code passed to openCamera; the result intent is not read because the photo
        // is written to mFileName, which was set just before the camera was launched.
        if (requestCode == 1123 && resultCode == RESULT_OK) { //拍照返回
            if (!StringUtils.isEmpty(mFileName)) {
                mPhotoUrl = mFileName;
                //显示图片
                ImageUtils.displayNormalImgLocation(R.mipmap.inquiry_case_default, "file://" + mPhotoUrl, mImgVTongue);
            }
        } else if (requestCode == 1122 && resultCode == RESULT_OK && data != null) {
            //相册返回
            Uri selectedImage = data.getData();
            // A "file:" URI already carries the path, so it is read from the URI. Other URIs
            // are resolved through the MediaStore DATA column.
            if (selectedImage.toString().contains("file:")) {
                mPhotoUrl = selectedImage.getPath();
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the MediaStore DATA column, which holds the file
                // path of a gallery item.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String path = null;
                if (cursor != null) {
                    // An empty cursor leaves path null, which is handled by the check below.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        path = cursor.getString(columnIndex);
                    }
                    // Closed on every non-null cursor, whether or not a row was read.
                    cursor.close();
                }
                // When no path can be resolved, mPhotoUrl and the preview keep their previous
                // values; the return stops super from being called a second time below.
                if (TextUtils.isEmpty(path)) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                mPhotoUrl = path;
            }
            // 显示图片
            ImageUtils.displayNormalImgLocation(R.mipmap.inquiry_case_default, "file://" + mPhotoUrl, mImgVTongue);
        }
        // Reached for every other request code or result as well, so BaseActivity still sees each
        // result once.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back text finishes without saving anything.
        switch (v.getId()) {
            case R.id.rl_up_tongue_tip:
                showSelectPhotoPopWindow();
                break;
            case R.id.tv_user_sex://选择性别
                chooseUserSex();
                break;
            case R.id.tv_user_age://选择年龄
                chooseUserAge();
                break;
            case R.id.tv_user_height://身高
                chooseUserHeight();
                break;
            case R.id.tv_user_weight://体重
                chooseUserWeight();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.right_img:
//                判断提交信息并提交
                doSubmitContent();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化用户信息
     */
    private void initViewUserInfo() {
        // Any missing level of the cached profile leaves all fields at their unset defaults.
        if (IDRApplication.getInstance().getUserInfo() != null && IDRApplication.getInstance().getUserInfo().getData() != null) {
            UserInfo.Customer userCustomer = IDRApplication.getInstance().getUserInfo().getData().getCustomer();
            if (userCustomer != null) {
                // StringUtil.getSex turns the numeric sex code into the String that mUserSex
                // stores and the sex picker compares against "女".
                mUserSex = StringUtil.getSex(userCustomer.getSex());
                mUserHeight = userCustomer.getHeight();//身高
                mUserWeight = userCustomer.getWeight();//体重
                mUserAge = userCustomer.getBirthday();//年龄
                // A birthday of 0 or less is treated as unset, so no age text is shown.
                if (mUserAge > 0) {
                    setUserAge(TimeUtil.getAge(mUserAge));
                }
                setUserName(userCustomer.getName());
                // Height and weight are shown even when 0, e.g. "0cm", although submission still
                // rejects 0.
                setUserHeight(userCustomer.getHeight());
                setUserWeight(userCustomer.getWeight());
                setUserSex(userCustomer.getSex());
            }
        }
    }

    /**
     * 选择性别
     */
    private void chooseUserSex() {
        // The picker and its item list are built once and then reused; the listener stores the
        // chosen label in mUserSex.
        if (pvtSexOptions == null || optionsSexItems == null) {
            pvtSexOptions = new OptionsPickerView<String>(this);
            optionsSexItems = new ArrayList<>();
            optionsSexItems.add("男");
            optionsSexItems.add("女");
            pvtSexOptions.setPicker(optionsSexItems);
            pvtSexOptions.setCyclic(false);
            pvtSexOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is the wheel index: 0 gives "男", 1 gives "女".
                    mUserSex = optionsSexItems.get(options1);
                    mTvSex.setText("" + mUserSex);
                }
            });
        }
        // Preselects the wheel from the current label; any value other than "女", including empty,
        // starts at index 0.
        if (TextUtils.equals(mUserSex, "女")) {
            pvtSexOptions.setSelectOptions(1);
        } else {
            pvtSexOptions.setSelectOptions(0);
        }
        pvtSexOptions.show();
    }

    /**
     * 选择年龄
     */
    private void chooseUserAge() {
        // Built once with a year range from 1900 to the current year.
        if (pvTime == null) {
            pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            pvTime.setRange(1900, TimeUtil.getCurrentYear());
            pvTime.setCancelable(true);
            pvTime.setCyclic(true);
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    // Stores the chosen date as epoch milliseconds, which is the birth date sent
                    // with the case, and shows the derived age.
                    mUserAge = date.getTime();
                    setUserAge(TimeUtil.getAge(mUserAge));
                }
            });
        }

        // With no birth date set, the picker opens on today.
        if (mUserAge == 0) {
            pvTime.setTime(new Date());
        } else {
            pvTime.setTime(new Date(mUserAge));
        }
        pvTime.show();
    }

    /**
     * 选择身高
     */
    private void chooseUserHeight() {
        if (pvHeightOptions == null || optionsHeightItems == null) {
            pvHeightOptions = new OptionsPickerView<Integer>(this);
            optionsHeightItems = new ArrayList<>();
            // Heights 100 to 220 inclusive, 121 entries, so the wheel index equals height minus
            // 100.
            for (int height = 100; height < 221; height++) {
                optionsHeightItems.add(height);
            }
            pvHeightOptions.setPicker(optionsHeightItems);
            pvHeightOptions.setCyclic(false);
            pvHeightOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mUserHeight = optionsHeightItems.get(options1);
                    setUserHeight(mUserHeight);
                }
            });
        }

        // An unset height opens at index 60, which is 160 cm.
        if (mUserHeight == 0) {
            pvHeightOptions.setSelectOptions(60);
        } else {
            // Clamps the index into range: 175 gives 75, 90 gives 0 (100 cm) and 250 gives 120
            // (220 cm).
            pvHeightOptions.setSelectOptions(Math.max(0, Math.min(mUserHeight - 100, optionsHeightItems.size() - 1)));
        }
        pvHeightOptions.show();
    }


    /**
     * 选择体重
     */
    private void chooseUserWeight() {
        if (pvWeightOptions == null || optionsWeightItems == null) {
            pvWeightOptions = new OptionsPickerView<Integer>(this);
            optionsWeightItems = new ArrayList<>();
            // Weights 40 to 110 inclusive, 71 entries, so the wheel index equals weight minus 40.
            for (int weight = 40; weight < 111; weight++) {
                optionsWeightItems.add(weight);
            }
            pvWeightOptions.setPicker(optionsWeightItems);
            pvWeightOptions.setCyclic(false);
            pvWeightOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mUserWeight = optionsWeightItems.get(options1);
                    setUserWeight(mUserWeight);
                }
            });
        }
        if (mUserWeight == 0) {
            // An unset weight opens at index 10, which is 50 kg.
            pvWeightOptions.setSelectOptions(10);
        } else {
            // Clamps the index: 65 gives 25, 30 gives 0 (40 kg) and 120 gives 70 (110 kg).
            pvWeightOptions.setSelectOptions(Math.max(0, Math.min(mUserWeight - 40, optionsWeightItems.size() - 1)));
        }
        pvWeightOptions.show();
    }

    /**
     * 设置用户名字
     */
    private void setUserName(String name) {
        // An empty name keeps whatever the layout shows; this is the only code here that writes
        // the name view that submit validates.
        if (mTvUserName == null || TextUtils.isEmpty(name)) {
            return;
        }
        mTvUserName.setText(name);
    }

    /**
     * 设置年龄
     */
    private void setUserAge(int age) {
        if (mTvAge != null) {
            // The age comes in already computed by TimeUtil.getAge from the birth date.
            mTvAge.setText(age + "");
        }
    }

    /**
     * 设置性别
     */
    private void setUserSex(int sex) {
        if (mTvSex != null) {
            // Code 1 shows "男" and 2 shows "女"; 0 or any other value leaves the text unchanged.
            switch (sex) {
                case 0:
                    break;
                case 1:
                    mTvSex.setText("男");
                    break;
                case 2:
                    mTvSex.setText("女");
                    break;
            }
        }
    }

    /**
     * 设置身高
     */
    private void setUserHeight(int height) {
        if (mTvHeight != null) {
            mTvHeight.setText(height + "cm");
        }
    }

    /**
     * 设置体重
     */
    private void setUserWeight(int weight) {
        if (mTvWeight != null) {
            mTvWeight.setText(weight + "kg");
        }
    }

    /**
     * 判断提交信息是否完整
     */
    private void doSubmitContent() {
        // Checks run in order and only the first missing item is reported; the upload starts only
        // when every check passes.
        if (TextUtils.isEmpty(mPhotoUrl)) {
            ToastUtils.show(MedicalRecordAddActivity.this, "请选择舌照");
        } else if (TextUtils.isEmpty(mTvUserName.getText().toString().trim())) {
            ToastUtils.show(MedicalRecordAddActivity.this, "请输入您的姓名");
        } else if (TextUtils.isEmpty(mUserSex)) {
            ToastUtils.show(MedicalRecordAddActivity.this, "请选择性别");
        } else if (0 == mUserAge) {
            ToastUtils.show(MedicalRecordAddActivity.this, "请输入年龄");
        } else if (mUserHeight == 0) {
            ToastUtils.show(MedicalRecordAddActivity.this, "请输入身高");
        } else if (mUserWeight == 0) {
            ToastUtils.show(MedicalRecordAddActivity.this, "请输入体重");
        } else if (TextUtils.isEmpty(mEdtSymptom.getText().toString().trim())) {
            ToastUtils.show(MedicalRecordAddActivity.this, "请输入症状");
        } else {
            // "case_image" is the image type passed to UploadUtil; the rest of the submission
            // continues in the upload callback.
            uploadImage(mPhotoUrl, "case_image");//上传图片
        }
    }

    /**
     * 选择拍照或从相册选择照片
     */
    private void showSelectPhotoPopWindow() {
        // Each choice only asks for permissions; the camera or album opens later from the matching
        // @PermissionGrant method.
        SelectPhotoPopWindow selectPhotoPopWindow = new SelectPhotoPopWindow(this, new SelectPhotoPopWindow.SelectPhotoItemClickListener() {
            @Override
            public void selectCamera() {
                // Requires available external storage; if a rationale is due, the library routes
                // it through the proxy to whyNeedOpenCamera, which makes the request itself, so
                // none is made here. Storage permission is included because the photo is written
                // to a file.
                if (FileUtils.isSdcardAvailable() && !MPermissions.shouldShowRequestPermissionRationale(MedicalRecordAddActivity.this, Manifest.permission.CAMERA, 111)) {
                    MPermissions.requestPermissions(MedicalRecordAddActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void selectPhoto() {
                // The album needs only the storage permission, under its own code 15001.
                if (!MPermissions.shouldShowRequestPermissionRationale(MedicalRecordAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 15001)) {
                    MPermissions.requestPermissions(MedicalRecordAddActivity.this, 15001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void selectCancel() {

            }
        });
        // Anchored on the root view of the layout.
        selectPhotoPopWindow.showPopupWindow(mRootView);
    }

    /**
     * 上传图片
     *
     * @param fileName
     * @param imgType
     */
    private void uploadImage(String fileName, String imgType) {
        // Created lazily and kept for later submissions.
        if (mUploadUtil == null) {
            mUploadUtil = new UploadUtil(MedicalRecordAddActivity.this);
        }
        // This progress dialog is dismissed by onUploadError and by both callbacks of the
        // follow-up send.
        DialogUtils.showProgess(MedicalRecordAddActivity.this, R.string.loading);
        mUploadUtil.uploadImage(fileName, imgType, false, new UploadUtil.OnImageUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // An empty URL from the uploader ends the submission here.
                if (TextUtils.isEmpty(url))
                    return;
                // doctorId from the intent picks the path: nonzero sends a follow-up case to that
                // doctor, while 0 sends an inquiry case.
                if (mDoctorId != 0) { //跟诊
                    sendFollowCase(url);
                } else  //提问
                {
                    sendInquiryCase(url);
                }

            }

            @Override
            public void onUploadError(String error) {
                LogUtils.d("ZhiQi", ">> onUploadError");
                DialogUtils.dismissProgessDirectly();
            }
        });
    }

    /**
     * 发送病案(提问)
     */
    private void sendInquiryCase(String url) {
        // The uploaded URL is sent as a one-element JSON array of image URLs.
        List<String> list = new ArrayList<>();
        list.add(url);
        // Sex is sent as 2 for "女" and 1 otherwise, the same codes setUserSex displays. On success
        // the response's doctor list and caseMirrorId go to WaitAdmissionsActivity, and this
        // screen finishes.
        CustomerManagerControl.getMessageManager().saveAndSendCase(MedicalRecordAddActivity.this, mTvUserName.getText().toString().trim(), TextUtils.equals(mUserSex, "女") ? 2 : 1
                , mUserAge, mUserHeight, mUserWeight, mEdtSymptom.getText().toString().trim(), mDoctorId, ParseDataUtils.toJson(list), true, BaseData.class, new ManagerDataListener() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseData temp = (BaseData) result;
                        Intent intent = new Intent(MedicalRecordAddActivity.this, WaitAdmissionsActivity.class);
                        intent.putExtra("doctorList", temp.getData().getDoctorList());
                        intent.putExtra("caseMirrorId", temp.getData().getCaseMirrorId());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * 发送病案(跟诊)
     */
    private void sendFollowCase(String url) {
        // The image list JSON is built once so that the request and the local message record carry
        // the same value.
        List<String> list = new ArrayList<>();
        list.add(url);
        final String caseImageList = ParseDataUtils.toJson(list);
        // Unlike the inquiry path, this request also carries the question-answer JSON from the
        // previous screen.
        CustomerManagerControl.getFollowManager().sendFollowUpCase(mTvUserName.getText().toString().trim(), TextUtils.equals(mUserSex, "女") ? 2 : 1
                , mUserAge, "", mUserHeight, mUserWeight, mEdtSymptom.getText().toString().trim(), caseImageList, mDoctorId, createQuestionsAnswerInfo(), this, false,
                new ManagerStringListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("ZhiQi", "sendFollowUpCase >> onSuccess");
                        DialogUtils.dismissProgessDirectly();
                        // A TypeToken keeps the generic type
                        // ResponseNormal<SendFollowUpCaseResponse> so Gson can parse the nested
                        // data.
                        Type type = new TypeToken<ResponseNormal<SendFollowUpCaseResponse>>() {
                        }.getType();
                        ResponseNormal<SendFollowUpCaseResponse> t = (ResponseNormal<SendFollowUpCaseResponse>) ParseDataUtils.parseGSON(s, type);
                        // Only a parsed response with code 0 counts as success; otherwise the
                        // dialog is closed and the screen stays open.
                        if (t != null && t.code == 0) {
                            saveMessageAndUpdateMessageRecord(t.data.messageId, t.data.caseMirrorId, caseImageList);
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), t.msg);
                            // The caller gets result code 2001 to learn that the case was sent.
                            setResult(RESULT_CODE_SEND_CASE_SUNCESS);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        DialogUtils.dismissProgessDirectly();
                        LogUtils.d("ZhiQi", "sendFollowUpCase >> error");
                    }
                });
    }

    /**
     * 保存消息和更新列表
     */
    private void saveMessageAndUpdateMessageRecord(final int messageId, final int caseMirrorId, String caseImageList) {
        // Saves a local case message with the same field values that were sent, then broadcasts
        // ACTION_CHAT with the doctor id and the new messageId so the open chat screen refreshes.
        // The avatar and name come from intent extras that may be absent.
        MessageUtils.saveCaseMessageAndUpdateMessageRecord(this, messageId, caseMirrorId, mUserAge, TextUtils.equals(mUserSex, "女") ? 2 : 1
                , mUserHeight, mUserWeight, caseImageList, mEdtSymptom.getText().toString().trim(), mDoctorId, getIntent().getStringExtra("chatAvatar"), getIntent().getStringExtra("chatName"));
        //发送广播(刷新聊天界面)
        ToActivityUtils.sendMessageBroadCast(this, "cn.mivevex.customer.ACTION_CHAT", "chatId", mDoctorId,
                "chatType", 2, "messageId", messageId,
                "gType", 1, "bType", 2, "mType", 4);
    }

    //获取问题答案
    private String createQuestionsAnswerInfo() {
        // Returns "" when either list is missing or their sizes differ, so the flags can never be
        // paired with the wrong question.
        String json = "";
        if (mFirstSelectFlag == null || mQuestionAnswerList == null ||
                mFirstSelectFlag.size() != mQuestionAnswerList.size())
            return json;
        List<SendQuestionsAnswerInfo> list = new ArrayList<>();
        // For each question, selected answer items are joined with ";" and the free-text answer is
        // appended. For example, flags [false,true,true] over items [A,B,C] with extra text "x"
        // give "B;C;x".
        for (int i = 0, iLen = mFirstSelectFlag.size(); i < iLen; i++) {
            SendQuestionsAnswerInfo temp = new SendQuestionsAnswerInfo();
            temp.questionId = mQuestionAnswerList.get(i).questionId;
            temp.questionContent = mQuestionAnswerList.get(i).questionContent;
            List<Boolean> tempPosition = mFirstSelectFlag.get(i);
            StringBuilder sb = new StringBuilder();
            for (int j = 0, jLen = tempPosition.size(); j < jLen; j++) {
                if (tempPosition.get(j)) {
//                    添加标识符
                    if (!TextUtils.isEmpty(sb.toString())) {
                        // The separator goes in only after something has already been written, so
                        // the result never starts with ";".
                        sb.append(";");
                    }
                    // Every flag index j must have a matching answerItem entry for the same
                    // question.
                    sb.append(mQuestionAnswerList.get(i).answerItem.get(j));
                }
            }
            if (!TextUtils.isEmpty(mQuestionAnswerList.get(i).tempAnswerContent)) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(";");
                }
                sb.append(mQuestionAnswerList.get(i).tempAnswerContent);
            }
            temp.answerContent = sb.toString();
            list.add(temp);
        }
        json = ParseDataUtils.toJson(list);
        return json;
    }

    /**
     * Path of the camera output, set just before the camera starts and read back when result 1123
     * arrives.
     */
    private String mFileName;

    /**
     * 打开相机
     */
    @PermissionGrant(111)
    public void requestOpenCameraSuccess() {
        // The name uses the current time in milliseconds under Constants.IMG_PATH, e.g. IMG_PATH +
        // "/1700000000000.png".
        mFileName = Constants.IMG_PATH + "/" + System.currentTimeMillis() + ".png";
        ToActivityUtils.openCamera(MedicalRecordAddActivity.this, mFileName, 1123);
    }

    /**
     * A denial does nothing, so the popup's choice has no effect.
     */
    @PermissionDenied(111)
    public void requestOpenCameraFailed() {

    }

    /**
     * Shows why the permission is needed, then asks again for the same two permissions under 111.
     */
    @ShowRequestPermissionRationale(111)
    public void whyNeedOpenCamera() {
        ToastUtils.show(MedicalRecordAddActivity.this, R.string.request_permission_photo);
        MPermissions.requestPermissions(MedicalRecordAddActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 打开相册
     */
    @PermissionGrant(15001)
    public void requestOpenPhotoSuccess() {
        // 1122 is the request code that onActivityResult treats as an album result.
        ToActivityUtils.openPhoto(MedicalRecordAddActivity.this, 1122);
    }

    /**
     * A denial does nothing, so no album is opened.
     */
    @PermissionDenied(15001)
    public void requestOpenPhotoFailed() {

    }

    /**
     * Shows the same explanation toast as the camera, then asks again for storage under 15001.
     */
    @ShowRequestPermissionRationale(15001)
    public void whyNeedOpenPhoto() {
        ToastUtils.show(MedicalRecordAddActivity.this, R.string.request_permission_photo);
        MPermissions.requestPermissions(MedicalRecordAddActivity.this, 15001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
