/*
 * Lets the user fill in and submit a case record: a tongue photo, name, sex, birthday, height,
 * weight and symptom description. initData pre-fills the form from the latest case on the server,
 * or from the login profile when the response code is 1007. Field rows open pickers or other
 * activities, whose results come back through onActivityResult. Submitting first checks every
 * field, then runs a chain of calls: uploadImage asks for an upload slot, uploads the file, and
 * passes the download URL to submitCase. submitCase either opens the waiting screen (doctorId 0)
 * or stores the case as a chat message and returns its id to the caller.
 */
package cn.mivevex.customer.view.message;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.file.FileMD5;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.module.message.m.CaseMessageJson;
import cn.mivevex.customer.mode.LatestCaseInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.module.common.m.UploadFileInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.customerself.UpdateNameActivity;
import cn.mivevex.customer.view.customerself.UpdateSexActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 自助问诊-病案填写页面
 */
public class InquiryCaseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    /**
     * 标题标签
     */
    @ViewInject(R.id.title)
    private TextView titleView;
    /**
     * 年龄Layout
     */
    @ViewInject(R.id.activity_inquiry_case_detail_age_rl)
    private RelativeLayout ageLayout;
    /**
     * 年龄标签及内容
     */
    @ViewInject(R.id.activity_inquiry_case_detail_age_tv)
    private TextView ageText;
    /**
     * 照片图片控件
     */
    @ViewInject(R.id.activity_inquiry_case_detail_pic_iv)
    private ImageView picImage;
    /**
     * 姓名Layout
     */
    @ViewInject(R.id.activity_inquiry_case_detail_name_rl)
    private RelativeLayout nameLayout;
    /**
     * 姓名内容及提示语
     */
    @ViewInject(R.id.activity_inquiry_case_detail_name_tv)
    private TextView nameText;
    /**
     * 性别Layout
     */
    @ViewInject(R.id.activity_inquiry_case_detail_sex_rl)
    private RelativeLayout sexLayout;
    /**
     * 性别内容及提示语
     */
    @ViewInject(R.id.activity_inquiry_case_detail_sex_tv)
    private TextView sexText;
    /**
     * 身高Layout
     */
    @ViewInject(R.id.activity_inquiry_case_detail_height_rl)
    private RelativeLayout heightLayout;
    /**
     * 身高内容及提示语
     */
    @ViewInject(R.id.activity_inquiry_case_detail_height_tv)
    private TextView heightText;
    /**
     * 体重Layout
     */
    @ViewInject(R.id.activity_inquiry_case_detail_weight_rl)
    private RelativeLayout weightLayout;
    /**
     * 体重内容及提示语
     */
    @ViewInject(R.id.activity_inquiry_case_detail_weight_tv)
    private TextView weightText;
    /**
     * 描述Layout
     */
    @ViewInject(R.id.activity_inquiry_case_detail_des_ll)
    private LinearLayout describeLayout;
    /**
     * 描述标签及内容
     */
    @ViewInject(R.id.activity_inquiry_case_detail_des_tv)
    private TextView describeText;
    /**
     * 提交按钮
     */
    @ViewInject(R.id.activity_inquiry_case_detail_bt)
    private Button submitButton;

    /**
     * 时间选择器控件
     */
    private TimePickerView timePicker;
    /**
     * 意图
     */
    private Intent intent;
    /**
     * 照片地址
     */
    private String imagePath;

    /**
     * 照片选择器
     */
    private PhotoPickerDialog photoPicker;
    /**
     * 主布局
     */
    @ViewInject(R.id.activity_inquiry_case_detail_main_rl)
    private RelativeLayout mainLayout;

    /**
     * 照片添加的Layout
     */
    @ViewInject(R.id.activity_inquiry_case_detail_pic_rl)
    private RelativeLayout picLayout;
    /**
     * 相机返回的照片地址
     */
    private String capturePath;

    /**
     * 退出编辑提示框
     */
    private ConfirmDialog confirmDialog;

    /**
     * 姓名
     */
    private String customerName = "";
    /**
     * 身高
     */
    private int height = 0;
    /**
     * 体重
     */
    private int weight = 0;
    /**
     * 性别
     */
    private int sex = -1;
    /**
     * 描述
     */
    private String describe = "";
    /**
     * 生日
     */
    private Long birthday = 0L;
    /**
     * 判断当前的病案是直接提交给医生还是自助问诊
     * 等于0表示自助问诊
     */
    private int doctorId = 0;
    /**
     * 身高选择器
     */
    private OptionsPickerView heightPicker;
    /**
     * 体重选择器
     */
    private OptionsPickerView weightPicker;
    /**
     * 身高选项
     */
    private ArrayList<Integer> heightOptions;
    /**
     * 体重选项
     */
    private ArrayList<Integer> weightOptions;


    /**
     * json转换器
     */
    private Gson gson;
    /**
     * 消息缓存
     */
    private ChatCache recordDao;

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id bound by the @ViewInject fields, since initViews
        // uses them without null checks.
        return R.layout.activity_inquiry_case_detail;
    }

    /**
     * doctorId comes from the launching Intent and defaults to 0; it later decides both the title
     * and the result path in submitCase.
     */
    @Override
    protected void initViews() {
        //获取当前病案类型
        doctorId = getIntent().getIntExtra("doctorId",0);
        // 0 means self-service inquiry; any other value is the id of the doctor the case is sent
        // to directly.
        if (doctorId == 0){
            titleView.setText("自助问诊");
        }
        else {
            titleView.setText("病案填写");
        }
        // All row clicks go to the single onClick switch, which dispatches on the view id.
        backIcon.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        describeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        picLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //获取上次条目
        ApiClient.getInstance().getLatestCase(this, true, LatestCaseInfo.class, new DataCallback() {
            // Runs when the latest-case request succeeds; it overwrites the field defaults before
            // the user edits anything.
            @Override
            public void onSuccess(final Object object) {
                LatestCaseInfo info = (LatestCaseInfo) object;
                // With code 1007 only name and sex are taken from the cached login profile;
                // birthday, height, weight and description keep their unset values (0 or empty).
                if (info.getCode() == 1007) {
                    customerName = IDRApplication.getInstance().getLoginInfo().getData().getCustomer().getName();
                    nameText.setText(customerName);
                    // Sex is copied only when the profile value is nonzero, so it stays -1 and
                    // submission still asks for a sex choice.
                    if (IDRApplication.getInstance().getLoginInfo().getData().getCustomer().getSex() != 0) {
                        sex = IDRApplication.getInstance().getLoginInfo().getData().getCustomer().getSex();
                        sexText.setText(GenderFormatter.format(sex));
                    }
                } else {
                    // Otherwise the previous case, if any, fills every field; a null case leaves
                    // the form empty.
                    if (info.getData().getCustomerCase() != null) {
                        fillCaseInfo(info.getData().getCustomerCase());
                    }
                }

            }

            // On failure nothing is filled, so the user must enter every field by hand.
            @Override
            public void onFailure(String message) {

            }
        });
        //初始化年龄选择器
        initTimePicker();
        //初始化身高选择器
        initHeightPicker();
        //初始化体重选择器
        initWeightPicker();
    }

    /**
     * 填充信息
     */
    private void fillCaseInfo(LatestCaseInfo.CaseInfo info){
        // Copies the previous case into the state fields and the labels, so an untouched form can
        // be resubmitted as it is.
        customerName = info.getName();
        sex = info.getSex();
        birthday = info.getBirthday();
        if (!StringUtils.isEmpty(info.getDescribe())){
            // The description is cut to its first 100 characters, e.g. a 130-character text keeps
            // characters 0 to 99 only.
            if (info.getDescribe().length() <= 100){
                describe = info.getDescribe();
            }
            else {
                describe = info.getDescribe().substring(0,100);
            }
        }
        height = info.getHeight();
        weight = info.getWeight();
        nameText.setText(customerName);
        sexText.setText(GenderFormatter.format(sex));
        // The age label is worked out from the birthday millis; a birthday of 0 is still passed to
        // getAge here.
        ageText.setText(""+DateUtils.getAge(birthday));
        // Height and weight labels are set only when nonzero, so a 0 value keeps the layout's hint
        // text and still fails the submit check.
        if (height != 0){
            height = info.getHeight();
            heightText.setText(height+"cm");
        }
        if (weight != 0){
            weight = info.getWeight();
            weightText.setText(weight+"kg");
        }
        describeText.setText(describe);
    }

    /**
     * 体重选择器
     */
    private void initWeightPicker() {
        //体重选择器
        weightPicker = new OptionsPickerView(this);
        //体重选择器添加内容
        // 初始化体重选择器
        weightOptions = new ArrayList<>();
        // Options run from 40 to 110 kg (71 entries), so list index = weight - 40; e.g. index 25
        // is 65 kg.
        for (int i = 40; i < 111; i++) {
            //设置选项值
            weightOptions.add(i);
        }
        // 设置界面数据
        weightPicker.setPicker(weightOptions);
        //设置选择器不能循环
        weightPicker.setCyclic(false);
        //体重选择器选择事件
        weightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the selected index into weightOptions; the value is stored as whole
                // kilograms.
                weight = weightOptions.get(options1);
                weightText.setText(weight + "kg");
            }
        });
    }

    /**
     * 身高选择器
     */
    private void initHeightPicker() {
        //身高选择器
        heightPicker = new OptionsPickerView(this);
        //身高选择器添加内容
        heightOptions = new ArrayList<>();
        // 初始化身高选择器
        for (int j = 100; j < 221; j++) {
            //设置选项值
            heightOptions.add(j);
        }
        // 设置界面数据
        heightPicker.setPicker(heightOptions);
        //设置选择器不能循环
        heightPicker.setCyclic(false);
        // 身高选择器选择事件
        heightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Options run from 100 to 220 cm (121 entries), so index = height - 100; e.g.
                // index 75 is 175 cm.
                height = heightOptions.get(options1);
                heightText.setText(height + "cm");
            }
        });
    }

    /**
     * 年龄时间选择器
     */
    private void initTimePicker() {
        //时间选择器
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //年份范围:1900年到当年
        timePicker.setRange(1900, DateUtils.getCurrentYear());
        //能够取消
        timePicker.setCancelable(true);
        //可以循环滚动
        timePicker.setCyclic(true);
        //生日选择事件
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The birthday is kept as epoch milliseconds, which are later sent to the server
                // and placed in the case message.
                birthday = date.getTime();
                ageText.setText("" + DateUtils.getAge(birthday));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rows for sex, name and description use request codes 2000, 2001 and 2002, and the photo
        // sources use 1122 and 1123; onActivityResult must match these codes.
        switch (v.getId()) {
            //提交病案
            case R.id.activity_inquiry_case_detail_bt:
                //判断照片是否为空
                if (StringUtils.isEmpty(imagePath)) {
                    // Checks run in a fixed order: photo, name, sex, birthday, height, weight,
                    // description. Only the first missing field is reported and nothing is sent.
                    ToastUtils.show(this, "请先添加您的苔照");
                    return;
                }
                //判断姓名
                if (StringUtils.isEmpty(customerName)) {
                    ToastUtils.show(this, "请先填写您的姓名");
                    return;
                }
                //判断性别
                if (sex == -1) {
                    ToastUtils.show(this, "请先选择您的性别");
                    return;
                }
                //生日
                if (birthday == null || birthday == 0) {
                    ToastUtils.show(this, "请先填写您的年龄");
                    return;
                }
                //身高
                if (height == 0) {
                    ToastUtils.show(this, "请先填写您的身高");
                    return;
                }
                //体重
                if (weight == 0) {
                    ToastUtils.show(this, "请先填写您的体重");
                    return;
                }
                //病症描述
                if (StringUtils.isEmpty(describe)) {
                    ToastUtils.show(this, "请先填写您的症状");
                    return;
                }
                //提交病案
                uploadImage();
                // The case is sent only after the photo upload finishes, inside uploadImage's
                // callbacks.
                break;
            // 相机
            case R.id.activity_inquiry_case_detail_pic_rl:
                // The chosen photo comes back through onActivityResult with request code 1122 or
                // 1123.
                showPhotoPicker();
                break;
            //修改姓名
            case R.id.activity_inquiry_case_detail_name_rl:
                //跳转
                intent = new Intent(this, UpdateNameActivity.class);
                //放置姓名
                intent.putExtra("name", customerName);
                //传参
                startActivityForResult(intent, 2001);
                // The edited name comes back under request code 2001.
                break;
            //修改性别
            case R.id.activity_inquiry_case_detail_sex_rl:
                //跳转到性别选择
                intent = new Intent(this, UpdateSexActivity.class);
                //放置性别
                intent.putExtra("sex", sex);
                //传参
                startActivityForResult(intent, 2000);
                // The current sex value, including -1 when unset, is passed in; the choice returns
                // under request code 2000.
                break;
            //修改年龄
            case R.id.activity_inquiry_case_detail_age_rl:
                //判断上一次是否修改过生日
                if (birthday == 0) {
                    //显现年龄选择器
                    timePicker.setTime(new Date());
                } else {
                    //年龄选择器选择日期
                    timePicker.setTime(new Date(birthday));
                }
                //显示时间选择器
                timePicker.show();
                // When no birthday is set the picker opens on today's date, otherwise on the
                // stored birthday.
                break;
            //修改身高
            case R.id.activity_inquiry_case_detail_height_rl:
                //判断上一次是否修改过身高
                if (height == 0) {
                    //身高选择器默认值
                    heightPicker.setSelectOptions(60);
                } else {
                    //身高选择器默认值
                    heightPicker.setSelectOptions(Math.max(0, Math.min(height - 100, heightOptions.size() - 1)));
                }
                //显示身高选择器
                heightPicker.show();
                // With no height the picker opens at index 60 (160 cm). Otherwise the index is
                // height - 100 clamped to 0..120, e.g. 175 gives 75 and a stored 230 gives 120
                // (220 cm).
                break;
            //修改体重
            case R.id.activity_inquiry_case_detail_weight_rl:
                //判断上一次是否修改过体重
                if (weight == 0) {
                    //体重选择器默认值
                    weightPicker.setSelectOptions(10);
                } else {
                    //体重选择器默认值
                    weightPicker.setSelectOptions(Math.max(0, Math.min(weight - 40, weightOptions.size() - 1)));
                }
                //显示体重选择器
                weightPicker.show();
                // With no weight the picker opens at index 10 (50 kg). Otherwise the index is
                // weight - 40 clamped to 0..70, e.g. 65 gives 25 and 130 gives 70 (110 kg).
                break;
            //修改症状
            case R.id.activity_inquiry_case_detail_des_ll:
                //跳转到修改病案描述
                intent = new Intent(this, UpdateCaseDescribeActivity.class);
                //放置病案描述
                intent.putExtra("describe", describe);
                //传参
                startActivityForResult(intent, 2002);
                // The edited description comes back under request code 2002.
                break;
            //返回按钮
            case R.id.tv_back_icon:
                showExitDialog();
                break;
        }
    }

    /**
     * 弹出选择照片的窗口
     */
    private void showPhotoPicker() {
        //弹出选择框
        photoPicker = new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            // The camera opens only when SdCardUtils reports storage available; otherwise the tap
            // does nothing.
            @Override
            public void onCameraSelected() {
                //判断sd卡是否存在
                if (SdCardUtils.isAvailable()) {
                    //跳转到系统相机
                    capturePath = AppConfig.IMAGE_DIR + "/" + System.currentTimeMillis() + ".png";
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes to capturePath, named from the current millis, so
                    // onActivityResult reads that path rather than the returned Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));//保存到本地指定文件
                    startActivityForResult(intent, 1123);
                }
            }

            @Override
            public void onAlbumSelected() {
                //跳转至相册
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery result's URI is resolved to a file path under request code 1122.
                startActivityForResult(intent, 1122);
            }

            @Override
            public void onCancel() {

            }
        });
        //显示弹窗
        photoPicker.showAt(mainLayout);
    }

    /**
     * 显示退出Dialog
     */
    private void showExitDialog() {
        // Both the back icon and the hardware back key end here.
        confirmDialog = new ConfirmDialog(this, "确定要放弃此次编辑?", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Only confirming leaves the page, with RESULT_OK; cancelling keeps the form as it
                // is.
                setResult(RESULT_OK);
                finish();
            }
        });
        //设置按钮文字
        confirmDialog.setConfirmText("放弃");
        confirmDialog.setCancelText("继续");
        confirmDialog.show();
    }

    /**
     * 上传照片并提交病案
     */
    private void uploadImage() {
        //去掉file://前缀
        imagePath = imagePath.replace("file://", "");
        //json解析类
        gson = new Gson();
        //照片文件
        final File file = new File(imagePath);
        //文件集合
        final ArrayList<String> files = new ArrayList<>();
        //计算文件md5并放入文件集合中
        files.add(FileMD5.getMd5(file));
        // The request body is a JSON array with the photo's MD5 as its single entry.
        String list = gson.toJson(files);
        //获取文件类型
        String contentType = "png";
        //获取后缀名
        int p = imagePath.lastIndexOf(".");
        // The content type is the text after the last dot in the path, e.g. ".../1700.jpg" gives
        // "jpg". It stays "png" when there is no dot.
        if (p != -1) {
            contentType = imagePath.substring(p + 1, imagePath.length());
        }
        //提交文件信息
        ApiClient.getInstance().requestUpload(this, contentType, "case_image", list, true, UploadFileInfo.class, new DataCallback() {
            @Override
            public void onSuccess(final Object object) {
                // The response maps each MD5 to a pair of URLs: "uploadUrl" for sending the file
                // and "downloadUrl" for the case record.
                final UploadFileInfo info = (UploadFileInfo) object;
                //进行uploadKey生成
                String uploadKey = StringUtils.generateKey(files.get(0).toCharArray());
                //上传文件
                ApiClient.getInstance().uploadFile(InquiryCaseDetailActivity.this, info.getData().getContentType(), uploadKey, info.getData().getFiles().get(files.get(0)).get("uploadUrl"), file, true, new StringCallback() {
                    // The upload key is derived from the same MD5 that keys the response map.
                    @Override
                    public void onSuccess(String downPath) {
                        //上传完成后提交病案
                        submitCase(info.getData().getFiles().get(files.get(0)).get("downloadUrl"));
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * 提交病案
     */
    private void submitCase(String image) {
        //图片
        ArrayList<String> imageList = new ArrayList<>();
        // The single photo URL is sent as a JSON array, using the gson created in uploadImage, so
        // submitCase must only run after uploadImage.
        imageList.add(image);
        //图片使用json传递
        final String imageSet = gson.toJson(imageList);
        // All validated fields are sent together with doctorId, which tells the server whether
        // this is a self-service or a direct case.
        ApiClient.getInstance().submitCase(this, customerName, sex, birthday, height, weight, describe, doctorId, imageSet, true, BaseData.class, new DataCallback() {
            @Override
            public void onSuccess(final Object o) {
                BaseData data = (BaseData) o;
                //自助问诊
                if (doctorId == 0){
                    // Self-service: the waiting screen gets the maximum wait count, the doctor
                    // list and the case mirror id from the response.
                    intent = new Intent(InquiryCaseDetailActivity.this, WaitAdmissionsActivity.class);
                    //最大医生数量
                    intent.putExtra("maxDoctorCount", data.getData().getMaxWaitCount());
                    //放置医生列表
                    intent.putExtra("doctorList",data.getData().getDoctorList());
                    intent.putExtra("caseMirrorId",data.getData().getCaseMirrorId());
                    //启动
                    startActivity(intent);
                    //提交病案
                    setResult(RESULT_OK);
                    // The caller gets RESULT_OK and this page closes, leaving only the waiting
                    // screen.
                    finish();
                }
                else {
                    //存入数据库
                    //医生直接提交
                    CaseMessageJson caseMessageJson = new CaseMessageJson(data.getData().getCaseMirrorId(), birthday, sex, height, weight, imageSet, describe);
                    //病案解析
                    String json = gson.toJson(caseMessageJson);
                    //自己的id
                    int uid = IDRApplication.getInstance().getLoginInfo().getData().getCustomer().getCustomerId();
                    //创建消息
                    Message msg = MessageFactory.createMessage(uid, 1, 2, 4, 1, uid, 2, doctorId, json);
                    //设置状态
                    msg.setState(1);
                    //消息id
                    msg.setmId(data.getData().getMessageId());
                    //插入消息数据库
                    MessageDao.getInstance(getApplicationContext()).insert(msg);

                    //消息记录缓存
                    recordDao = ChatCache.getInstance(getApplicationContext());
                    //消息记录
                    MessageRecords messageRecords = recordDao.findRecord(MessageRecords.class, uid, doctorId, 2);
                    // The chat record between the customer and this doctor is updated so the
                    // conversation list shows the case as the latest message.
                    messageRecords.setgType(1);
                    messageRecords.setbType(2);
                    messageRecords.setmType(4);
                    // The local time stamp is used so this record sorts as the newest.
                    messageRecords.setTs(System.currentTimeMillis());
                    //设置消息
                    messageRecords.setMsg(json);
                    //保存消息记录
                    recordDao.saveRecord(messageRecords);
                    // The caller gets result code 2005, not RESULT_OK, with the message id, so it
                    // can tell a direct submission apart from a plain exit.
                    intent = new Intent();
                    //返回消息id
                    intent.putExtra("messageId",data.getData().getMessageId());
                    //返回结果
                    setResult(2005, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // capturePath is kept across process recreation; otherwise the camera result would arrive
        // with a null path and be ignored.
        outState.putString("capturePath", capturePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path before onActivityResult handles the camera result.
        capturePath = savedInstanceState.getString("capturePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Text results need a non-null Intent and RESULT_OK; a cancelled sub-screen leaves the
        // field unchanged.
        if (data != null && requestCode == 2000 && resultCode == RESULT_OK) {
            //选择性别返回结果
            sex = data.getIntExtra("sex", -1);
            sexText.setText(GenderFormatter.format(sex));
        } else if (data != null && requestCode == 2001 && resultCode == RESULT_OK) {
            //姓名返回
            customerName = data.getStringExtra("name");
            nameText.setText(customerName);
        } else if (data != null && requestCode == 2002 && resultCode == RESULT_OK) {
            //病案描述返回
            describe = data.getStringExtra("describe");
            describeText.setText(describe);
        } else if (requestCode == 1122 && resultCode == RESULT_OK && data != null) {
            // Gallery result: the URI is turned into a local file path, which uploadImage needs to
            // build a File.
            Uri selectedImage = data.getData();
            //相册选择情况
            if (selectedImage.toString().contains("file:")) {
                // file: URIs already hold the path.
                imagePath = selectedImage.getPath();
            } else {
                // Content URIs are resolved through the MediaStore DATA column, using the first
                // row only.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String path = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                    // The cursor is closed whether or not a path was read.
                    cursor.close();
                }
                // If no path could be resolved, any previously chosen photo is kept and the
                // preview does not change.
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                imagePath = path;
            }
            //显示照片
            ImageLoader.display(R.mipmap.inquiry_case_default, "file://" + imagePath, picImage);
        } else if (requestCode == 1123 && resultCode == RESULT_OK && !StringUtils.isEmpty(capturePath)) {
            //照相返回
            imagePath = capturePath;
            ImageLoader.display(R.mipmap.inquiry_case_default, "file://" + imagePath, picImage);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first closes the top dialog in DialogStackUtils' stack; only with no
            // dialog open does it ask whether to discard the edit.
            if (DialogStackUtils.hasDialog()) {
                //关闭弹出的对话框
                DialogStackUtils.popDialog();
            } else {
                showExitDialog();
            }
        } else {
            // Other keys keep their default handling; the back key always returns true, so the
            // activity is never closed directly by it.
            return super.onKeyDown(keyCode, event);
        }
        //拦截掉,由自己来处理返回
        return true;
    }
}
