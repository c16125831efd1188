/*
 * Screen for filling in and sending a follow-up medical record to one doctor. initView builds a
 * list with a header for patient data and a tongue photo slot, and CaseQuestionAdapter supplies
 * the question rows; initData then fills the header from the latest case fetched through
 * ApiClient. Answers are typed into a bottom input panel bound to one row at a time, or picked in
 * an option popup. The tongue photo comes from the camera (request 1123) or the gallery (request
 * 1122) after runtime permission checks. Sending runs submitRecord, then uploadImage, then
 * submitCase, which on success opens the chat and finishes this screen.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.CaseQuestionAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.popup.OptionPopup;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.ImageUploader;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.mode.LatestCaseInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SendFollowUpCaseResponse;
import cn.mivevex.customer.mode.SendQuestionsAnswerInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener, the keyboard height listener of rootView and the
 * adapter's answer listener, so the adapter can open the input panel or the option popup.
 */
public class MedicalRecordEditActivity extends BaseActivity implements View.OnClickListener, ListenerHeightChangeView
        .KeyboardHeightListener, CaseQuestionAdapter.AnswerListener {

    @ViewInject(R.id.tv_back_icon)
    TextView backIcon;
    //接收键盘的高度处理
    @ViewInject(R.id.rootView)
    private ListenerHeightChangeView rootView;
    /**
     * 答案数据提交界面
     */
    @ViewInject(R.id.ll_enter_content)
    private RelativeLayout enterContentLayout;
    /**
     * Header text views stay null until initView finds them in the inflated header, and the show
     * helpers check for null before writing.
     */
    private TextView userNameText;
    private TextView sexText;
    private TextView heightText;
    private TextView weightText;
    private TextView ageText;
    private TextView symptomText;
    private RelativeLayout upTongueTipLayout;

    private ImageView tongueImage;
    private EditText contentEdit;
    /**
     * 完成答案输入的确认按钮
     */
    private ImageView submitImage;
    /**
     * 问题答案回答区域
     */
    private ListView listView;
    /**
     * 提问列表数据适配器
     */
    private CaseQuestionAdapter adapter;
    //医生ID
    private int doctorId;
    /**
     * Target file for a camera shot, set when camera permission is granted; it is saved and
     * restored with instance state so onActivityResult can still use it after the activity is
     * recreated.
     */
    private String photoPath;
    /**
     * 选择的舌像图片路径
     */
    private String casePhotoPath;

    /**
     * Latest case from initData. It stays null if no case arrives, and submitCase and
     * openChatWithCase then fall back to fixed defaults.
     */
    private LatestCaseInfo.CaseInfo caseInfo;
    //提交所有的问题
    private String answerContent = "";
    /**
     * The watcher attached to contentEdit right now, kept so showEnterContent can detach it before
     * attaching one for another row.
     */
    private AnswerTextWatcher answerWatcher;
    /**
     * Scrolls the answered row into view on each layout pass; replaced in showEnterContent and
     * removed in hideEnterContent.
     */
    private ViewTreeObserver.OnGlobalLayoutListener enterLayoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_record_edit;
    }

    @Override
    protected void initView() {
        rootView.setKeyBordStateListener(this);
        // Defaults to 0 when the extra is missing; the value is sent as the doctor id and used as
        // the chat id.
        doctorId = getIntent().getIntExtra("doctorId", 0);
        //问题列表
        ArrayList recordList = getIntent().getParcelableArrayListExtra("key_question_lists");
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rv_title);
        ((TextView) titleLayout.findViewById(R.id.title)).setText("");
        // The title bar's icon is hidden and the text back view is used, so back clicks reach
        // onClick and ask before exiting.
        backIcon.setVisibility(View.GONE);
        TextView backView = (TextView) titleLayout.findViewById(R.id.tv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setText("");
        backView.setOnClickListener(this);

        // The right image is the send button; onClick routes it to submitRecord.
        ImageView nextView = (ImageView) titleLayout.findViewById(R.id.right_img);
        nextView.setBackgroundResource(R.drawable.selector_send_ent_btn);
        nextView.setOnClickListener(this);

        adapter = new CaseQuestionAdapter(this, recordList);
        adapter.setAnswerListener(this);
        listView = (ListView) findViewById(R.id.lv);
        //头部
        final RelativeLayout headerView = (RelativeLayout) View.inflate(this, R.layout.layout_medical_record_edit_header_view, null);
        // Height is read in a posted runnable because the header has not been laid out yet, and
        // getHeight returns 0 before layout.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.headerHeight = headerView.getHeight();
            }
        });
        // The header sits at list position 0, which shifts every adapter row down by one; it is
        // added before setAdapter, which older platform versions require.
        listView.addHeaderView(headerView);
        upTongueTipLayout = (RelativeLayout) headerView.findViewById(R.id.rl_up_tongue_tip);
        upTongueTipLayout.setOnClickListener(this);
        tongueImage = (ImageView) headerView.findViewById(R.id.imgV_tongue);

        userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
        sexText = (TextView) headerView.findViewById(R.id.tv_user_sex);
        heightText = (TextView) headerView.findViewById(R.id.tv_user_height);
        weightText = (TextView) headerView.findViewById(R.id.tv_user_weight);
        ageText = (TextView) headerView.findViewById(R.id.tv_user_age);
        symptomText = (TextView) headerView.findViewById(R.id.tv_symptom);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only a scroll driven by the user's finger closes the keyboard and the input
                    // panel; smooth or fling scrolls leave them open.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //隐藏键盘
                        hideKeyboard();
                        //隐藏问题答案详情输入列表
                        hideEnterContent();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Fetches the latest case once; if the call fails, the header keeps the text from its layout.
     */
    @Override
    protected void initData() {
        //最新一例病历数据获取
        ApiClient.getInstance().getLatestCase(this, true, LatestCaseInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                LatestCaseInfo result = (LatestCaseInfo) data;
                // The header is filled only when the result code is not 1007 and a customer case
                // is present.
                if (result.getCode() != 1007 && result.getData().getCustomerCase
                        () != null) {
                    caseInfo = result.getData().getCustomerCase();
                    showName(caseInfo.getName());
                    showSex(caseInfo.getSex());
                    // Birthday is boxed and may be null; the age is then left as laid out.
                    if (caseInfo.getBirthday() != null) {
                        showAge(DateUtils.calculateAge(caseInfo.getBirthday().longValue()));
                    }
                    showHeight(caseInfo.getHeight());
                    showWeight(caseInfo.getWeight());
                    showSymptom(caseInfo.getDescribe());
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_up_tongue_tip:
                showPhotoPicker();
                break;
            case R.id.tv_back:
                showExitConfirm();
                break;
            case R.id.right_img:
                submitRecord();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses the top tracked dialog and asks to exit only when no dialog is
        // open. In both cases the key is consumed, so the activity is never closed directly by
        // back.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DialogStackUtils.hasDialog()) {
                DialogStackUtils.dismissTop();
            } else {
                showExitConfirm();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showExitConfirm() {
        // Only confirm finishes the activity; cancel leaves the screen and its entered data as
        // they are.
        ConfirmDialog dialog = new ConfirmDialog(this, "", new ConfirmDialog
                .ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.show();
    }

    /**
     * 显示问题答案详情输入界面
     *
     * @param position 被回答的问题列表中的位置索引
     */
    @Override
    public void showEnterContent(final int position) {
        // Reached through AnswerListener for a tapped row. The edit box and submit button are
        // looked up again on each call and stored in fields that the watcher and submit listener
        // read.
        enterContentLayout.setVisibility(View.VISIBLE);

        contentEdit = (EditText) enterContentLayout.findViewById(R.id.edt_content);
        submitImage = (ImageView) enterContentLayout.findViewById(R.id.imgV_sumbit_content);

        // The new watcher fixes this row's position, so submitting writes the answer to the row
        // that opened the panel.
        AnswerTextWatcher textWatcher = new AnswerTextWatcher(position);
        //每次进入都重置为不可用的
        submitImage.setEnabled(false);
        // Focus is taken before the keyboard is shown so that the keyboard attaches to this edit
        // box.
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        // Detaching the old watcher first keeps only this row's watcher reacting to typing.
        contentEdit.removeTextChangedListener(answerWatcher);
        answerWatcher = textWatcher;
        contentEdit.addTextChangedListener(textWatcher);
        KeyboardUtils.showKeyboard(contentEdit, this);
        // The previous layout listener is removed so that only one scroll target stays active
        // while the keyboard resizes the window.
        enterContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(enterLayoutListener);
        enterLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onGlobalLayout() {
                // Adding 1 skips the header: adapter row 2 is list position 3.
                listView.smoothScrollToPosition(position + 1);
            }
        };
        enterContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(enterLayoutListener);
    }

    /**
     * Result of buildAnswers: the answers as JSON and whether any single answer reached 1000
     * characters.
     */
    private class AnswerResult {

        boolean tooLong;
        String content = "";
    }

    /**
     * Holds the row and answer count for one popup and applies them to the adapter only on
     * confirm.
     */
    private class PopupSelectAction implements OptionPopup.ConfirmListener {
        private int position;

        private int count;

        /**
         * Must be called before the popup is shown; otherwise confirm would update row 0 with
         * count 0.
         */
        public void setSelection(int position, int count) {
            this.position = position;
            this.count = count;
        }

        @Override
        public void onConfirm() {
            if (adapter != null) {
                adapter.updateSelection(this.position, this.count);
            }
        }
    }

    /**
     * Saves the trimmed text of the shared edit box as its row's answer. hideKeyboard must run
     * before hideEnterContent because it only acts while the panel is still visible.
     */
    private class SubmitClickListener implements View.OnClickListener {

        private int position;

        public SubmitClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) {
                adapter.updateAnswer(this.position, contentEdit.getText().toString().trim());
            }
            hideKeyboard();
            hideEnterContent();
        }
    }

    /**
     * 输入框内的文字改变的监听器
     */
    private class AnswerTextWatcher implements TextWatcher {

        private int position;
        private SubmitClickListener submitListener;

        public AnswerTextWatcher(int position) {
            this.position = position;
            // One submit listener per watcher, so the row is fixed for as long as the panel stays
            // open.
            submitListener = new SubmitClickListener(this.position);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text disables submit and drops its listener. Non-empty text wires up the
            // listener only on the switch from disabled to enabled: typing "a" enables it, typing
            // "b" changes nothing, and deleting both disables it again.
            if (s.length() == 0) {
                submitImage.setImageResource(R.mipmap.btn_sumbit_unable);
                submitImage.setOnClickListener(null);
                submitImage.setEnabled(false);
            } else {
                if (!submitImage.isEnabled()) {
                    submitImage.setEnabled(true);
                    submitImage.setImageResource(R.drawable.selector_submit_btn);
                    submitImage.setOnClickListener(submitListener);
                }
            }
        }
    }

    /**
     * 提交病历
     */
    private void submitRecord() {
        // A symptom text and a selected tongue photo are both required; each missing one shows a
        // toast and stops the send.
        if (TextUtils.isEmpty(symptomText.getText().toString().trim())) {
            ToastUtils.show(this, "");
            return;
        }
        if (TextUtils.isEmpty(casePhotoPath)) {
            ToastUtils.show(this, "");
            return;
        }

        // Reset so an attempt never reuses answers from an earlier one; with no adapter, an empty
        // answer string is sent.
        answerContent = "";
        if (adapter != null) {
            AnswerResult result = buildAnswers(adapter.getItems());
            if (result != null) {
                // A single answer of 1000 or more characters blocks the whole send.
                if (result.tooLong) {
                    ToastUtils.show(this,
                            "\u60a8\u6709\u4e9b\u95ee\u9898\u7684\u56de\u7b54\u8f93\u5165\u5185\u5bb9\u8fc7\u957f");
                    return;
                }
                if (!TextUtils.isEmpty(result.content)) { //内容存在的情况
                    answerContent = result.content;
                }
            }
        }
        // The photo is uploaded first, and the case is sent only from the upload's success
        // callback with the returned URL.
        uploadImage(casePhotoPath, "case_image");

    }

    private void uploadImage(String path, String requestType) {
        ImageUploader uploader = new ImageUploader(this);
        // An empty URL on success ends the flow without sending, and an error only dismisses the
        // top dialog.
        uploader.upload(path, requestType, true, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl) {
                LogUtils.print("", ">> onUploadSuccess | " + imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    submitCase(imageUrl);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.print("", ">> onUploadError");
                DialogStackUtils.dismissTop();
            }
        });
    }

    private void submitCase(String imageUrl) {
        // Uses the new upload URL when there is one, otherwise the latest case's image list; with
        // neither, the list stays empty.
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        } else if (caseInfo != null && caseInfo.getCaseImageList() != null) {
            images = caseInfo.getCaseImageList();
        }
        // The same JSON goes to the server and to the chat message, so both carry one image list.
        final String json = JsonUtils.toJson(images);
        // Fallbacks when caseInfo is null: empty name, sex 1, birthday 0, empty work, height and
        // weight 0. The symptom is taken from the header text as shown.
        ApiClient.getInstance().sendFollowUpCase(caseInfo == null ? "" : caseInfo.getName(), caseInfo == null ?
                1 : caseInfo.getSex(), caseInfo != null && caseInfo.getBirthday() != null ? caseInfo
                .getBirthday().longValue() : 0L, caseInfo == null ? "" : caseInfo.work,
                caseInfo == null ? 0 : caseInfo.getHeight(), caseInfo == null ? 0 : caseInfo.getWeight(), symptomText
                .getText().toString().trim(), "", json, doctorId, answerContent, 0, this, true, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // A TypeToken keeps the generic data type while parsing, and only code 0 counts as
                // success.
                ResponseNormal<SendFollowUpCaseResponse> response = (ResponseNormal<SendFollowUpCaseResponse>)
                        JsonUtils.fromJson(result, new
                        TypeToken<ResponseNormal<SendFollowUpCaseResponse>>() {
                        }.getType());
                if (response != null && response.code == 0) {
                    // The chat is started before finish, so it takes the place of this screen.
                    openChatWithCase(response.data.messageId, response.data.caseMirrorId, json);
                    // The application context is used because this activity finishes on the next
                    // line.
                    ToastUtils.show(IDRApplication.getInstance().getApplication(), response.msg);
                    MedicalRecordEditActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });

    }

    private void openChatWithCase(int messageId, int caseMirrorId, String json) {
        // Builds the chat message for the new case from the server's message id and case mirror
        // id, with the same fallbacks as submitCase; the avatar and name come from the starting
        // intent.
        MessageFactory.createChatMessage(this,
                messageId,
                caseMirrorId,
                Long.valueOf(caseInfo != null && caseInfo.getBirthday() != null ? caseInfo.getBirthday().longValue() : 0L),
                caseInfo == null ? 1 : caseInfo.getSex(), caseInfo == null ? 0 : caseInfo.getHeight(),
                caseInfo == null ? 0 : caseInfo.getWeight(), json,
                this.symptomText.getText().toString().trim(),
                doctorId,
                getIntent().getStringExtra("chatAvatar"),
                getIntent().getStringExtra("chatName"),
                1,
                2,
                4,
                2);
        // Opens the chat by action string with the doctor id as chatId; the numeric extras repeat
        // values passed to createChatMessage.
        ActivityUtils.startActivityWithExtras(this, "cn.mivevex.customer.ACTION_CHAT",
                "chatId", doctorId,
                "chatType", 2,
                "messageId", messageId,
                "gType", 1,
                "bType", 2,
                "mType", 4);
    }

    /**
     * 构建问题答案JSON字符串
     *
     * @param recordList 提问问题列表
     * @return 答案JSON字符串及是否有答案过长
     */
    private AnswerResult buildAnswers(List<SingleInquiryInfo> recordList) {
        // Each question becomes one entry with its id, its text and its append-question answers
        // joined by ";". With a null list, content stays empty.
        AnswerResult ret = new AnswerResult();
        ret.content = "";
        ret.tooLong = false;
        if (recordList != null) {
            List<SendQuestionsAnswerInfo> answerList = new ArrayList<>();
            for (SingleInquiryInfo singleInfo : recordList) {
                SendQuestionsAnswerInfo answerInfo = new SendQuestionsAnswerInfo();
                answerInfo.questionId = singleInfo.questionId;
                answerInfo.questionContent = singleInfo.questionContent;
                StringBuilder answerContent2 = new StringBuilder();
                if (singleInfo.appendQuestions != null && singleInfo.appendQuestions.size() > 0) {
                    for (SingleInquiryInfo.AppendQuestion appendQuestion : singleInfo.appendQuestions) {
                        // The separator is added only once text exists: answers "", "b" give "b",
                        // and answers "a", "b" give "a;b".
                        if (!TextUtils.isEmpty(answerContent2.toString())) {
                            answerContent2.append(";");
                        }
                        answerContent2.append(appendQuestion.answerContent);
                    }
                }
                answerInfo.answerContent = answerContent2.toString();
                // The limit applies to each question, not to the total: 999 characters pass and
                // 1000 set tooLong. Every question is still added.
                if (answerInfo.answerContent.length() >= 1000) {
                    ret.tooLong = true;
                }
                answerList.add(answerInfo);
            }
            ret.content = JsonUtils.toJson(answerList);
        }
        return ret;
    }

    @Override
    public void showOptionPopup(int position, int answerCount) {
        // Called by the adapter; the chosen row and count are applied only when the popup
        // confirms.
        PopupSelectAction popupSelectAction = new PopupSelectAction();
        popupSelectAction.setSelection(position, answerCount);
        OptionPopup optionPopup = new OptionPopup(this);
        optionPopup.setListener(popupSelectAction);
        optionPopup.show(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onItemsLoaded(int count) {

    }

    private void showName(String name) {
        // An empty name keeps the current text.
        if (userNameText != null && !TextUtils.isEmpty(name)) {
            userNameText.setText(name);
        }
    }

    private void showAge(int age) {
        if (ageText != null) {
            // Concatenation yields text, so setText(int), which would look up a string resource,
            // is never called.
            ageText.setText(age + "");
        }
    }

    private void showSex(int sex) {
        if (sexText != null) {
            sexText.setText(GenderFormatter.format(sex));
        }
    }

    private void showHeight(int cm) {
        if (heightText != null) {
            heightText.setText(cm + "");
        }
    }

    private void showWeight(int kg) {
        if (weightText != null) {
            weightText.setText(kg + "");
        }
    }

    private void showSymptom(String symptom) {
        if (symptomText != null) {
            // An empty description keeps the current text, which submitRecord then checks.
            if (!TextUtils.isEmpty(symptom)) {
                symptomText.setText(symptom);
            }
        }
    }

    /**
     * 隐藏问题答案详情输入界面
     */
    private void hideEnterContent() {
        // Acts only while the panel is visible. Clearing the text fires the current watcher, which
        // disables submit before the panel next opens.
        if (enterContentLayout.getVisibility() != View.GONE) {
            if (contentEdit != null) {
                contentEdit.setText("");
            }
            // Removing the listener stops further automatic scrolling once the panel is closed.
            enterContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(enterLayoutListener);
            enterLayoutListener = null;
            enterContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard only while the panel is visible, so callers must call this before
        // hideEnterContent.
        if (enterContentLayout.getVisibility() != View.GONE) {
            if (contentEdit != null) {
                KeyboardUtils.hideKeyboard(contentEdit, this);
            }
        }
    }

    /**
     * 显示图片选择弹窗
     */
    private void showPhotoPicker() {
        PhotoPickerDialog dialog = new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onCamera() {
                // The camera path runs only when SdCardUtils.isAvailable() returns true; it
                // requests camera and storage write together.
                if (SdCardUtils.isAvailable()) {

                    // When this returns true, the rationale handler for 111 is dispatched through
                    // the proxy, and that handler requests again; otherwise the request is made
                    // here.
                    if (!MPermissions.shouldShowRequestPermissionRationale(MedicalRecordEditActivity.this,
                            Manifest.permission.CAMERA, 111)) {
                        MPermissions.requestPermissions(MedicalRecordEditActivity.this, 111,
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void onGallery() {
                // Same flow with code 115, asking only for storage write.
                if (!MPermissions.shouldShowRequestPermissionRationale(MedicalRecordEditActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
                    MPermissions.requestPermissions(MedicalRecordEditActivity.this, 115,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(rootView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across recreation so that the result can still find the photo.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    //获取图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the shot was written to photoPath, which becomes the case photo and is
        // shown in the header.
        if (requestCode == 1123 && resultCode == RESULT_OK) {
            if (!StringUtils.isEmpty(photoPath)) {
                casePhotoPath = photoPath;
                ImageLoader.loadImage(R.mipmap.inquiry_case_default, "file://" + casePhotoPath, tongueImage);
            }
        } else if (requestCode == 1122 && resultCode == RESULT_OK && data != null) {
            //处理图库结果
            Uri uri = data.getData();
            // A file URI gives its path directly; any other URI is resolved through the media DATA
            // column.
            if (uri.toString().contains("file:")) {
                casePhotoPath = uri.getPath();
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                // The cursor is closed in finally; a null cursor, no rows or a missing column
                // leave path null.
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                String path = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            if (column_index >= 0) {
                                path = cursor.getString(column_index);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // Without a path, the earlier casePhotoPath and image are kept and the result is
                // passed to super.
                if (TextUtils.isEmpty(path)) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                casePhotoPath = path;
            }
            ImageLoader.loadImage(R.mipmap.inquiry_case_default, "file://" + casePhotoPath, tongueImage);
        }
        // Every result, handled or not, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //权限获取
    @PermissionGrant(111)
    public void onCameraPermissionGranted() {
        // A millisecond timestamp names each shot, so repeated shots get separate files.
        photoPath = AppConfig.photoDir + "/" + System.currentTimeMillis() + ".png";
        // Request code 1123 is matched in onActivityResult.
        ActivityUtils.takePhoto(this, photoPath, 1123);
    }

    @PermissionDenied(111)
    public void onCameraPermissionDenied() {

    }

    @ShowRequestPermissionRationale(111)
    public void showCameraRationale() {
        // Shows the explanation toast, then requests camera and storage again.
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(115)
    public void onStoragePermissionGranted() {
        // Request code 1122 is matched in onActivityResult.
        ActivityUtils.openGallery(this, 1122);
    }

    @PermissionDenied(115)
    public void onStoragePermissionDenied() {

    }

    @ShowRequestPermissionRationale(115)
    public void showStorageRationale() {
        // Shows the explanation toast, then requests storage write again.
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
