/*
 * Lets the user fill in a follow-up case for a doctor: the list header shows details from the
 * latest stored case, each inquiry question can gain answers typed into a bottom input bar, and a
 * tongue photo comes from camera or gallery. Submitting checks symptom and photo, turns the
 * answers into JSON, uploads the photo, sends the case with the returned URL, saves it as a chat
 * message, broadcasts and closes. Camera and gallery pass permission codes 111 and 15001, then
 * return through activity results 1123 and 1122. The bar's watcher and layout listener are swapped
 * per question and removed on hide.
 */
package cn.mivevex.customer.view.followUp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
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

import cn.mivevex.core.dialog.IDRDialog;
import cn.mivevex.core.utils.DialogUtils;
import com.pelnevel.core.utils.FileUtils;
import cn.mivevex.customer.utils.KeyBoardUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.utils.ParseDataUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.utils.ToActivityUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.customer.Constants.Constants;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MedicalRecorEditAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.LatestCaseInfo;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.mode.SendFollowUpCaseResponse;
import cn.mivevex.customer.mode.SendQuestionsAnswerInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.popwindow.ChooseDelWindow;
import cn.mivevex.customer.popwindow.SelectPhotoPopWindow;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.MessageUtils;
import cn.mivevex.customer.utils.StringUtil;
import cn.mivevex.customer.utils.UploadUtil;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls back into appendContentView and removeAppendContent for the row the user acts
 * on, the root view reports keyboard state through stateChange, and the title bar buttons and
 * tongue row share onClick.
 */
public class MedicalRecordEditActivity extends BaseActivity implements MedicalRecorEditAdapter.MedicalRecorControlDelegate, ListenerHeightChangeView.KeyBoradStateListener, View.OnClickListener {
    @ViewInject(R.id.rootView)
    private ListenerHeightChangeView mRootView;
    private RelativeLayout rlTongue;
    private ListView mLv;
    private TextView mTvUserName;
    private TextView mTvUserSex;
    private TextView mTvUserHeight;
    private TextView mTvUserWeight;
    private TextView mTvUserAge;
    private TextView mTvSymptom;
    private MedicalRecorEditAdapter mMedicalRecorEditAdapter;
    /**
     * Header height in pixels, written once after the header is laid out and shared with the
     * adapter; it stays 0 until that posted task runs.
     */
    private int mHeaderViewY;
    @ViewInject(R.id.ll_enter_content)
    private RelativeLayout mLlViewAppendContentEnter;
    private EditText mEdtAppendContentEnter;
    private ImageView mImgVSumbitppendContent;
    /**
     * Local file path of the chosen tongue photo; submission is refused while it is empty, and the
     * upload reads the file from it.
     */
    private String mPhotoUrl;
    /**
     * Path the camera is told to write to; it becomes mPhotoUrl only when the camera result comes
     * back OK, so a cancelled capture keeps the previous photo.
     */
    private String mFileName;
    private ImageView mImgVTongue;
    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;
    /**
     * Answers JSON for the current submit; reset at the start of each submit and left empty when
     * no answers could be built.
     */
    private String mQuestionsAnsweJson = "";
    /**
     * 医生id
     */
    private int mDoctorId;
    /**
     * Stays null until the latest case loads with a code other than 1007 and a customer case;
     * sending then falls back to default values.
     */
    private LatestCaseInfo.CaseInfo mUserCaseInfo;
    private boolean canScroll = false;
    /**
     * The watcher and layout listener currently attached to the input bar, kept so the next
     * opening or the hide can remove them instead of stacking a second one.
     */
    private EdtAppendContentEnterTextWatcher mAppendWatcher;
    private ViewTreeObserver.OnGlobalLayoutListener mAppendLayoutListener;

    @Override
    protected int initLayout() {
        return R.layout.activity_medical_record_edit;
    }

    @Override
    protected void initView() {
        // 注册监听键盘状态
        mRootView.setKeyBordStateListener(this);
        // A missing extra gives doctor id 0, which is still sent with the case and used as the
        // chat id in the broadcast.
        mDoctorId = getIntent().getIntExtra("doctorId", 0);
        // May be null if the caller passed no list; it goes straight to the adapter.
        ArrayList<SingleInquiryInfo> medicalRecordQuestionList = getIntent().getParcelableArrayListExtra("key_question_lists");

        RelativeLayout rvTitle = (RelativeLayout) findViewById(R.id.rv_title);
        TextView titleView = (TextView) rvTitle.findViewById(R.id.title);
        titleView.setText("填写病案");
        // The back icon is hidden and a text button takes its place, leading to the same confirm
        // dialog as the back key.
        tvBackIcon.setVisibility(View.GONE);
        TextView tvTitleBack = (TextView) rvTitle.findViewById(R.id.tv_back);
        tvTitleBack.setVisibility(View.VISIBLE);
        tvTitleBack.setText("取消");
        tvTitleBack.setOnClickListener(this);

        // The right image in the title bar acts as the send button and runs onSubmitData.
        ImageView imgVLook = (ImageView) rvTitle.findViewById(R.id.right_img);
        imgVLook.setBackgroundResource(R.drawable.selector_send_ent_btn);
        imgVLook.setOnClickListener(this);

        mMedicalRecorEditAdapter = new MedicalRecorEditAdapter(this, medicalRecordQuestionList);
        mMedicalRecorEditAdapter.setMedicalRecorControlDelegate(this);

        mLv = (ListView) findViewById(R.id.lv);
        final RelativeLayout rlHeaderView = (RelativeLayout) View.inflate(this, R.layout.layout_medical_record_edit_header_view, null);
        // Posting defers the read until after layout; reading getHeight right away would give 0
        // because the header has not been measured yet.
        rlHeaderView.post(new Runnable() {
            @Override
            public void run() {
                mHeaderViewY = mMedicalRecorEditAdapter.mHeaderViewY = rlHeaderView.getHeight();
            }
        });
        // The header goes in before setAdapter below, since older ListView versions reject headers
        // added after an adapter is set; it also takes list index 0, shifting every question row
        // by one.
        mLv.addHeaderView(rlHeaderView);
        rlTongue = (RelativeLayout) rlHeaderView.findViewById(R.id.rl_up_tongue_tip);
        rlTongue.setOnClickListener(this);
        mImgVTongue = (ImageView) rlHeaderView.findViewById(R.id.imgV_tongue);
        mTvUserName = (TextView) rlHeaderView.findViewById(R.id.tv_user_name);
        mTvUserSex = (TextView) rlHeaderView.findViewById(R.id.tv_user_sex);
        mTvUserHeight = (TextView) rlHeaderView.findViewById(R.id.tv_user_height);
        mTvUserWeight = (TextView) rlHeaderView.findViewById(R.id.tv_user_weight);
        mTvUserAge = (TextView) rlHeaderView.findViewById(R.id.tv_user_age);
        mTvSymptom = (TextView) rlHeaderView.findViewById(R.id.tv_symptom);

        mLv.setAdapter(mMedicalRecorEditAdapter);

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only a finger-driven scroll closes the keyboard and the bar; fling and idle
                    // states are ignored. Hiding the bar also clears any half-typed answer.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        hideKeyBoard();
                        hiddenAppendContentEnterView();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        // Fills the header from the latest case; on error the header keeps its layout text and
        // mUserCaseInfo stays null.
        CustomerManagerControl.getMessageManager().getLatestCase(this, true, LatestCaseInfo.class, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                LatestCaseInfo latestCaseInfos = (LatestCaseInfo) data;
                // Code 1007 or a missing customer case is treated as no case on record, so nothing
                // is filled in.
                if ((1007 != latestCaseInfos.getCode()) && (null != latestCaseInfos.getData().getCustomerCase())) {
                    mUserCaseInfo = latestCaseInfos.getData().getCustomerCase();
                    LogUtils.d("CaseEdit", ">> onSuccess " + mUserCaseInfo.toString());
                    setUserName(mUserCaseInfo.getName());
                    setUserSex(mUserCaseInfo.getSex());
                    // With no birthday the age field keeps its layout text rather than showing a
                    // computed age.
                    if (mUserCaseInfo.getBirthday() != null)
                        setUserAge(TimeUtil.getAge(mUserCaseInfo.getBirthday().longValue()));
                    setUserHeight(mUserCaseInfo.getHeight());
                    setUserWeight(mUserCaseInfo.getWeight());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_up_tongue_tip:
                showSelectPhotoPopWindow();
                break;
            case R.id.tv_back:
                showFinishDialog();
                break;
            case R.id.right_img:
                onSubmitData();
                break;
        }
    }

    /**
     * Back is always consumed: with the progress dialog up it only dismisses the dialog, otherwise
     * it asks to confirm leaving, so the screen never closes on back alone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (DialogUtils.isDialogShowing()) {
                    DialogUtils.dismissProgessDirectly();
                } else {
                    showFinishDialog();
                }
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * Only the cancel callback finishes the activity; submit does nothing, leaving the user on the
     * form with edits intact.
     */
    private void showFinishDialog() {
        IDRDialog dialog = new IDRDialog(this, "确定要放弃此次编辑?", new IDRDialog.IDRDialogOnclickListener() {
            @Override
            public void submit() {

            }

            @Override
            public void cancel() {
                finish();
            }
        });
        dialog.setLeftTextContent("放弃");
        dialog.setRightButtonText("继续");
        dialog.show();
    }

    /**
     * Called by the adapter with the question's row position. The bar's views are looked up again
     * on each call and the submit icon starts disabled, so it turns on only once the user types.
     */
    @Override
    public void appendContentView(final int position) {
        mLlViewAppendContentEnter.setVisibility(View.VISIBLE);
        mEdtAppendContentEnter = (EditText) mLlViewAppendContentEnter.findViewById(R.id.edt_content);
        mImgVSumbitppendContent = (ImageView) mLlViewAppendContentEnter.findViewById(R.id.imgV_sumbit_content);
        // 添加输入框事件
        EdtAppendContentEnterTextWatcher watcher = new EdtAppendContentEnterTextWatcher(position);
        mImgVSumbitppendContent.setEnabled(false);
        mEdtAppendContentEnter.setFocusableInTouchMode(true);
        mEdtAppendContentEnter.setFocusable(true);
        mEdtAppendContentEnter.requestFocus();
        // The old watcher is detached before the new one is attached; otherwise a watcher bound to
        // an earlier question would still wire its own submit listener on the first keystroke and
        // the answer would land on that earlier row.
        mEdtAppendContentEnter.removeTextChangedListener(mAppendWatcher);
        mAppendWatcher = watcher;
        mEdtAppendContentEnter.addTextChangedListener(watcher);
        KeyBoardUtils.openKeybord(mEdtAppendContentEnter, this);
        // Same swap for the layout listener, so only one scroll-to-row callback is active at a
        // time.
        mLlViewAppendContentEnter.getViewTreeObserver().removeGlobalOnLayoutListener(mAppendLayoutListener);
        mAppendLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onGlobalLayout() {
                // The +1 skips the header at list index 0: question position 2 scrolls to list
                // index 3. It runs on every layout pass, such as when the keyboard resizes the
                // window, keeping the row in view until the bar hides.
                mLv.smoothScrollToPosition(position + 1);
            }
        };
        mLlViewAppendContentEnter.getViewTreeObserver().addOnGlobalLayoutListener(mAppendLayoutListener);
    }

    /**
     * 提交病历数据
     */
    private void onSubmitData() {
        // Checks run before any network work in this order: symptom, photo, answer length; the
        // first failure shows a toast and stops the submit.
        if (TextUtils.isEmpty(mTvSymptom.getText().toString().trim())) {
            ToastUtils.show(this, "请输入症状");
            return;
        }
        if (TextUtils.isEmpty(mPhotoUrl)) {
            ToastUtils.show(this, "请选择舌照");
            return;
        }
        // 发送问诊回答的信息
        mQuestionsAnsweJson = "";
        if (null != mMedicalRecorEditAdapter) {
            List<SingleInquiryInfo> answerList = mMedicalRecorEditAdapter.getList();
            QuestionsAnswerInfo entity = createQuestionsAnswerInfo(answerList);
            if (null != entity) {
                // Any single answer of 1000 or more characters blocks the whole submit.
                if (entity.isStringToLong) {
                    ToastUtils.show(this, "您有些问题的回答输入内容过长");
                    return;
                }
                if (!TextUtils.isEmpty(entity.jsonStr)) {
                    mQuestionsAnsweJson = entity.jsonStr;
                }
            }
        }
        // 发送跟进病案
        uploadImage(mPhotoUrl, "case_image");
    }

    /**
     * Shows the progress dialog, then uploads the file at fileName; a non-empty returned URL moves
     * on to doSendData, while an upload error only logs and dismisses the dialog.
     */
    private void uploadImage(String fileName, String imgType) {
        final UploadUtil uploadUtil = new UploadUtil(this);
        DialogUtils.showProgess(this, R.string.loading);
        uploadUtil.uploadImage(fileName, imgType, true, new UploadUtil.OnImageUploadListener() {
            @Override
            public void onUploadSuccess(String imgUrl) {
                LogUtils.d("CaseEdit", ">> onUploadSuccess | " + imgUrl);
                if (!TextUtils.isEmpty(imgUrl)) {
                    doSendData(imgUrl);
                }
            }

            @Override
            public void onUploadError(String error) {
                LogUtils.d("CaseEdit", ">> onUploadError");
                DialogUtils.dismissProgessDirectly();
            }
        });
    }

    /**
     * 发送医生想要的病历数据
     *
     * @param imgUrl 舌像图片数据
     */
    private void doSendData(String imgUrl) {
        // Builds the image list: the freshly uploaded URL alone, or when that is empty, the image
        // list already on the loaded case, or else an empty list.
        List<String> imgUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrlList.add(imgUrl);
        } else {
            if ((null != mUserCaseInfo) && (null != mUserCaseInfo.getCaseImageList())) {
                imgUrlList = mUserCaseInfo.getCaseImageList();
            }
        }
        // Serialised once and reused for the local message record, so the sent case and the stored
        // message carry the same image list.
        final String caseImageList = ParseDataUtils.toJson(imgUrlList);
        // Without a loaded case the defaults are name "", sex 1, birthday 0, height 0 and weight
        // 0. The symptom is always read from the view.
        CustomerManagerControl.getFollowManager().sendFollowUpCase((mUserCaseInfo == null ? "" : mUserCaseInfo.getName()), (mUserCaseInfo == null ? 1 : mUserCaseInfo.getSex()),
                (mUserCaseInfo == null ? 0 : (mUserCaseInfo.getBirthday() != null ? mUserCaseInfo.getBirthday() : 0l)),
                "", (mUserCaseInfo == null ? 0 : (mUserCaseInfo.getHeight())), (mUserCaseInfo == null ? 0 : (mUserCaseInfo.getWeight())),
                mTvSymptom.getText().toString().trim(), caseImageList, mDoctorId, mQuestionsAnsweJson, this, true, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("CaseEdit", "sendFollowUpCase >> onSuccess");
                // The anonymous subclass keeps the full generic type so Gson can fill data as a
                // SendFollowUpCaseResponse.
                Type type = new TypeToken<ResponseNormal<SendFollowUpCaseResponse>>() {
                }.getType();
                ResponseNormal<SendFollowUpCaseResponse> t = (ResponseNormal<SendFollowUpCaseResponse>) ParseDataUtils.parseGSON(result, type);
                // Only code 0 saves the message, shows the server's text and closes; other codes
                // or an unparseable body leave the form open. The toast uses the application
                // context because the activity finishes right after.
                if ((null != t) && (0 == t.code)) {
                    saveMessageAndUpdateMessageRecord(t.data.messageId, t.data.caseMirrorId, caseImageList);
                    ToastUtils.show(IDRApplication.getInstance().getApplication(), t.msg);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.d("CaseEdit", "sendFollowUpCase >> error");
            }
        });
    }

    /**
     * 存储发送的病历内容到messageRecode表
     */
    private void saveMessageAndUpdateMessageRecord(int messageId, int caseMirrorId, String caseImageList) {
        // Uses the same defaults and symptom as the sent case. The broadcast afterwards carries
        // the new messageId to the chat screen.
        MessageUtils.saveCaseMessageAndUpdateMessageRecord(this, messageId, caseMirrorId, (mUserCaseInfo == null ? 0 : (mUserCaseInfo.getBirthday() != null ? mUserCaseInfo.getBirthday() : 0l)),
                (mUserCaseInfo == null ? 1 : mUserCaseInfo.getSex()), (mUserCaseInfo == null ? 0 : (mUserCaseInfo.getHeight())), (mUserCaseInfo == null ? 0 : (mUserCaseInfo.getWeight())), caseImageList,
                mTvSymptom.getText().toString().trim(), mDoctorId,
                getIntent().getStringExtra("chatAvatar"),
                getIntent().getStringExtra("chatName"));
        // The extras go in as alternating key and value arguments to the chat action, with the
        // doctor id as chatId.
        ToActivityUtils.sendMessageBroadCast(this, "cn.mivevex.customer.ACTION_CHAT", "chatId", mDoctorId,
                "chatType", 2, "messageId", messageId,
                "gType", 1,
                "bType", 2,
                "mType", 4);
    }

    /**
     * Builds one request entry per question with its appended answers joined into one string; a
     * null list yields empty JSON with the length flag false.
     */
    private QuestionsAnswerInfo createQuestionsAnswerInfo(List<SingleInquiryInfo> list) {
        QuestionsAnswerInfo entity = new QuestionsAnswerInfo();
        entity.jsonStr = "";
        entity.isStringToLong = false;
        if (null != list) {
            List<SendQuestionsAnswerInfo> listRequest = new ArrayList<>();
            for (SingleInquiryInfo item : list) {
                SendQuestionsAnswerInfo info = new SendQuestionsAnswerInfo();
                info.questionId = item.questionId;
                info.questionContent = item.questionContent;
                StringBuilder sb = new StringBuilder();
                if ((null != item.appendQuestions) && (item.appendQuestions.size() > 0)) {
                    for (SingleInquiryInfo.AppendQuestion itemInfo : item.appendQuestions) {
                        // A separator is added only when the builder already holds text, so
                        // answers "a" and "b" give "a;b", and answers "" and "b" give "b" with no
                        // leading separator.
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(";");
                        }
                        sb.append(itemInfo.answerContent);
                    }
                }
                info.answerContent = sb.toString();
                // The flag is set but the loop carries on, so the JSON is still built;
                // onSubmitData decides whether to stop.
                if (info.answerContent.length() >= 1000) {
                    entity.isStringToLong = true;
                }
                listRequest.add(info);
            }
            entity.jsonStr = ParseDataUtils.toJson(listRequest);
        }
        return entity;
    }

    /**
     * Pairs the answers JSON with the overlong-answer flag so the caller gets both from one pass
     * over the list.
     */
    private class QuestionsAnswerInfo {
        String jsonStr = "";
        boolean isStringToLong;
    }

    /**
     * 删除追加单个问答
     *
     * @param parentPosition
     * @param childPosition
     */
    @Override
    public void removeAppendContent(int parentPosition, int childPosition) {
        // Nothing is deleted yet: the positions wait in the listener, and the adapter deletes only
        // when the user confirms in the popup.
        ChooseDelAppendContentListener delListener = new ChooseDelAppendContentListener();
        delListener.setDelPosition(parentPosition, childPosition);
        ChooseDelWindow chooseDelWindow = new ChooseDelWindow(this);
        chooseDelWindow.setChooseDelListener(delListener);
        chooseDelWindow.showPopwindowLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keyboard state reports are ignored; the bar closes on a touch scroll or on its own submit
     * instead.
     */
    @Override
    public void stateChange(int state) {
    }

    /**
     * Bound to one question position; its single click listener is what the submit icon gets, so a
     * submit adds to the question that opened the bar.
     */
    private class EdtAppendContentEnterTextWatcher implements TextWatcher {
        private int positionTextWatcher;
        private EdtAppendContentSubmitOnClickListener clickListener;

        public EdtAppendContentEnterTextWatcher(int position) {
            positionTextWatcher = position;
            clickListener = new EdtAppendContentSubmitOnClickListener(positionTextWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text disables the icon and drops its listener. Non-empty text re-enables it
            // only on the switch from disabled, so each further character does not reset the
            // drawable or listener.
            if (s.length() == 0) {
                mImgVSumbitppendContent.setImageResource(R.mipmap.btn_sumbit_unable);
                mImgVSumbitppendContent.setOnClickListener(null);
                mImgVSumbitppendContent.setEnabled(false);
            } else {
                if (!mImgVSumbitppendContent.isEnabled()) {
                    mImgVSumbitppendContent.setEnabled(true);
                    mImgVSumbitppendContent.setImageResource(R.drawable.selector_submit_btn);
                    mImgVSumbitppendContent.setOnClickListener(clickListener);
                }
            }
        }
    }

    private class EdtAppendContentSubmitOnClickListener implements View.OnClickListener {

        private int positionClickListener;

        public EdtAppendContentSubmitOnClickListener(int position) {
            positionClickListener = position;
        }

        @Override
        public void onClick(View v) {
            // Adds the trimmed text under the position captured when the bar was opened.
            if (null != mMedicalRecorEditAdapter) {
                mMedicalRecorEditAdapter.addAppendQuestion(positionClickListener, mEdtAppendContentEnter.getText().toString().trim());
            }
            // The keyboard is closed before the bar is hidden because hideKeyBoard acts only while
            // the bar is still visible; swapping the two calls would leave the keyboard open.
            hideKeyBoard();
            hiddenAppendContentEnterView();
        }
    }

    private void updateView() {
    }

    /**
     * 更新患者病历信息
     *
     * @param list 问题
     */
    private void updateMedicalRecorEditAdapter(ArrayList<SingleInquiryInfo> list) {
        // Refreshes only when the list view, the adapter and the new list all exist.
        if (null != mLv && null != mMedicalRecorEditAdapter && null != list) {
            mMedicalRecorEditAdapter.refresh(list);
        }
    }

    /**
     * 关闭输入
     */
    private void hiddenAppendContentEnterView() {
        // Clearing the text fires the watcher with empty text, which disables the submit icon for
        // the next opening. Removing the layout listener stops the list from scrolling back to the
        // row on later layouts.
        if (mLlViewAppendContentEnter.getVisibility() != View.GONE) {
            if (null != mEdtAppendContentEnter) {
                mEdtAppendContentEnter.setText("");
            }
            mLlViewAppendContentEnter.getViewTreeObserver().removeGlobalOnLayoutListener(mAppendLayoutListener);
            mAppendLayoutListener = null;
            mLlViewAppendContentEnter.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // Acts only while the bar is showing and its EditText has been looked up, which first
        // happens in appendContentView.
        if ((mLlViewAppendContentEnter.getVisibility() != View.GONE) && (null != mEdtAppendContentEnter)) {
            KeyBoardUtils.closeKeybord(mEdtAppendContentEnter, this);
        }
    }

    /**
     * Carries the row and appended-answer positions from removeAppendContent to the confirm action
     * in the popup.
     */
    private class ChooseDelAppendContentListener implements ChooseDelWindow.ChooseDelListener {

        private int parentPosition;
        private int childPosition;

        public void setDelPosition(int parentPosition, int childPosition) {
            this.parentPosition = parentPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void doDelAction() {
            if (null != mMedicalRecorEditAdapter) {
                mMedicalRecorEditAdapter.delAppendQuestion(parentPosition, childPosition);
            }
        }
    }

    /**
     * 填写用户名
     */
    private void setUserName(String data) {
        // A null or empty name keeps the header's existing text.
        if (null != mTvUserName && !TextUtils.isEmpty(data)) {
            mTvUserName.setText(data);
        }
    }

    private void setUserAge(int age) {
        if (null != mTvUserAge) {
            mTvUserAge.setText("" + age);
        }
    }

    /**
     * 填写用户性别
     */
    private void setUserSex(int data) {
        if (null != mTvUserSex) {
            mTvUserSex.setText(StringUtil.getSex(data));
        }
    }

    /**
     * 填写用户身高
     */
    private void setUserHeight(int data) {
        if (null != mTvUserHeight) {
            // Shows the number with its unit, e.g. 170 becomes "170cm"; a height of 0 shows as
            // "0cm".
            mTvUserHeight.setText(data + "cm");
        }
    }

    /**
     * 填写用户体重
     */
    private void setUserWeight(int data) {
        if (null != mTvUserWeight) {
            mTvUserWeight.setText(data + "kg");
        }
    }

    /**
     * 填写用户症状
     */
    private void setUsermSymptom(String data) {
        // An empty symptom keeps the existing text, which submit then checks for emptiness.
        if (null != mTvSymptom && !TextUtils.isEmpty(data)) {
            mTvSymptom.setText(data);
        }
    }

    /**
     * 填写舌像图片
     */
    private void setUserTongue(String data) {
        // Loads the image into the tongue view with a placeholder; an empty URL leaves the view
        // untouched.
        if (null != mImgVTongue && !TextUtils.isEmpty(data)) {
            ImageUtils.displayImageRoundImg(R.mipmap.icon_shangchuan, data, mImgVTongue);
        }
    }


    /**
     * Both choices pass a permission step before the camera or gallery opens; cancel just closes
     * the popup.
     */
    private void showSelectPhotoPopWindow() {
        SelectPhotoPopWindow selectPhotoPopWindow = new SelectPhotoPopWindow(this, new SelectPhotoPopWindow.SelectPhotoItemClickListener() {
            @Override
            public void selectCamera() {
                // Without an available SD card the camera choice does nothing.
                if (FileUtils.isSdcardAvailable()) {
                    // When the rationale check returns true no request is made here; the request
                    // is left to whyNeedOpenCamera, which shows a toast and asks. Storage is
                    // requested along with the camera because the capture is written to a file.
                    if (!MPermissions.shouldShowRequestPermissionRationale(MedicalRecordEditActivity.this,
                            Manifest.permission.CAMERA, 111)) {
                        MPermissions.requestPermissions(MedicalRecordEditActivity.this, 111,
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void selectPhoto() {

                // Same pattern for the gallery, asking for storage only.
                if (!MPermissions.shouldShowRequestPermissionRationale(MedicalRecordEditActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 15001)) {
                    MPermissions.requestPermissions(MedicalRecordEditActivity.this, 15001,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void selectCancel() {

            }
        });
        selectPhotoPopWindow.showPopupWindow(mRootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the capture path was fixed before launch, so an OK result only needs
        // mFileName to be non-empty to become the photo.
        if (requestCode == 1123 && resultCode == Activity.RESULT_OK) {
            if (!StringUtils.isEmpty(mFileName)) {
                mPhotoUrl = mFileName;
                ImageUtils.displayNormalImgLocation(R.mipmap.inquiry_case_default, "file://" + mPhotoUrl, mImgVTongue);
            }
        } else if (requestCode == 1122 && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // A file: URI already holds the path; other URIs are queried for the media DATA
            // column.
            if (selectedImage.toString().contains("file:")) {
                mPhotoUrl = selectedImage.getPath();
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String path = null;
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
                // No path from the query: the previous photo stays, and super is called here
                // because the return skips the call below.
                if (TextUtils.isEmpty(path)) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                mPhotoUrl = path;
            }
            ImageUtils.displayNormalImgLocation(R.mipmap.inquiry_case_default, "file://" + mPhotoUrl, mImgVTongue);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @PermissionGrant(111)
    public void requestOpenCameraSuccess() {
        // Time-based name, e.g. 1234567 gives IMG_PATH/1234567.png, so each capture writes a new
        // file.
        mFileName = Constants.IMG_PATH + File.separator + System.currentTimeMillis() + ".png";
        ToActivityUtils.openCamera(this, mFileName, 1123);
    }

    /**
     * A denied camera permission leaves the screen unchanged with no message.
     */
    @PermissionDenied(111)
    public void requestOpenCameraFailed() {
    }

    /**
     * Explains with a toast, then asks again for the same two permissions under code 111.
     */
    @ShowRequestPermissionRationale(111)
    public void whyNeedOpenCamera() {
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(MedicalRecordEditActivity.this, 111, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(15001)
    public void requestOpenPhotoSuccess() {

        ToActivityUtils.openPhoto(this, 1122);
    }

    /**
     * A denied storage permission leaves the screen unchanged with no message.
     */
    @PermissionDenied(15001)
    public void requestOpenPhotoFailed() {
    }

    /**
     * Explains with a toast, then asks again for storage under code 15001.
     */
    @ShowRequestPermissionRationale(15001)
    public void whyNeedOpenPhoto() {
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(MedicalRecordEditActivity.this, 15001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
