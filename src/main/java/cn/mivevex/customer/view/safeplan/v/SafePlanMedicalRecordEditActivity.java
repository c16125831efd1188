/*
 * Lets the user fill in a medical record and submit it. A list header shows the case details the
 * presenter loads, and the list items are answered through an input bar that slides in for one
 * item at a time. A tongue photo comes from the camera or the gallery, behind runtime permission
 * checks. initData builds the presenter from intent extras and asks it to load the case and the
 * records. Submitting checks the drug text, photo and answers, uploads the photo and passes the
 * returned value to the presenter. On success it saves a case message, opens the chat screen,
 * finishes and posts a refresh event.
 */
package cn.mivevex.customer.view.safeplan.v;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.pelnevel.core.utils.KeyboardUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MedicalRecordEditAdapter;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import cn.mivevex.customer.eventbus.PlanRefreshEvent;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.util.ImageUploader;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.mode.LatestCaseInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.safeplan.p.SafePlanMedicalRecordEditPresenter;
import cn.mivevex.customer.view.safeplan.p.impl.SafePlanMedicalRecordEditPresenterImpl;
import cn.mivevex.customer.view.safeplan.v.contract.SafePlanMedicalRecordEditView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own click handler, as the adapter's item-edit listener (the adapter reaches
 * showContentInput through it) and as the view contract whose show/refresh/success methods read
 * state back from the presenter.
 */
public class SafePlanMedicalRecordEditActivity extends BaseActivity implements View.OnClickListener, ListenerHeightChangeView.KeyboardHeightListener, MedicalRecordEditAdapter.OnItemEditListener, SafePlanMedicalRecordEditView {
    @ViewInject(R.id.title) TextView titleView;
    @ViewInject(R.id.tv_back_icon) TextView backIcon;
    @ViewInject(R.id.tv_back) TextView backView;
    @ViewInject(R.id.tv_right_text_title) TextView rightTextView;

    // 相册拍照
    private final int REQUEST_CODE_FROM_CAMERA = 1123;
    /**
     * These two codes are for activity results and are matched in onActivityResult; they are
     * separate from the permission request codes 111 and 115 that the permission proxy dispatches
     * on.
     */
    private final int REQUEST_CODE_FROM_GALLERY = 1122;

    @ViewInject(R.id.lv_medical_record) ListView medicalRecordList;
    private MedicalRecordEditAdapter adapter;
    @ViewInject(R.id.rootView) private ListenerHeightChangeView rootLayout;
    @ViewInject(R.id.ll_enter_content) private RelativeLayout enterContentLayout;// 输入框容器布局
    /**
     * contentEdit and submitButton are looked up only in showContentInput, so they stay null until
     * the first item edit; hideKeyboard and hideContentInput check contentEdit for that reason.
     */
    private EditText contentEdit;// 输入框
    private ImageView submitButton;
    private TextView userNameView;
    private TextView userSexView;
    private TextView userHeightView;
    private TextView userWeightView;
    private TextView userAgeView;
    private EditText drugDescEdit;
    ImageView tongueImage;
    /**
     * cameraImagePath is where the camera is told to write; imagePath is set only once a photo
     * actually arrives and is what submitMedicalRecord requires and uploads.
     */
    private String cameraImagePath;
    private String imagePath;
    /**
     * Holding the currently attached watcher and layout listener lets the next showContentInput or
     * hideContentInput detach them first, so handlers bound to an earlier item position stop
     * firing.
     */
    private ContentTextWatcher inputWatcher;
    private ViewTreeObserver.OnGlobalLayoutListener enterLayoutListener;
    // P层
    private SafePlanMedicalRecordEditPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_plan_medical_record_edit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText("");
        backIcon.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        backView.setText("");
        backView.setOnClickListener(this);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("");
        rightTextView.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
        rightTextView.setOnClickListener(this);
        initHeaderView();
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter must exist before bindPresenter runs; missing integer extras fall back to
        // 0 and the question list may be null if the extra is absent.
        presenter = new SafePlanMedicalRecordEditPresenterImpl(this);
        presenter.setDoctorId(getIntent().getIntExtra("doctorId", 0));
        presenter.setPrivateAssistantId(getIntent().getIntExtra("privateAssistant_id",0));
        presenter.setQuestionList(getIntent().getParcelableArrayListExtra("key_question_lists"));
        bindPresenter();
    }

    private void bindPresenter() {
        // Case info and records are requested in this order; showCaseInfo and refreshRecordList
        // later read the results through the presenter's getters and skip work while those are
        // null.
        presenter.loadCaseInfo(this);
        presenter.loadRecords(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                showExitDialog();
                break;
            case R.id.rl_up_tongue_tip:
                showPhotoChooser();
                break;
            case R.id.tv_right_text_title:
                submitMedicalRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes the topmost dialog DialogStackUtils tracks, otherwise it asks
        // to confirm leaving; returning true in both cases stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DialogStackUtils.isShowing()) {
                DialogStackUtils.dismiss();
            } else {
                showExitDialog();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the list header holding the patient fields, drug-use text and tongue photo, and wires
     * the adapter and scroll behaviour.
     */
    private void initHeaderView() {
        adapter = new MedicalRecordEditAdapter(this, null);
        adapter.setOnItemEditListener(this);
        final RelativeLayout header = (RelativeLayout) View.inflate(this, R.layout.layout_medical_record_safe_plan_edit_header, null);
        userNameView = (TextView) header.findViewById(R.id.tv_user_name);
        userSexView = (TextView) header.findViewById(R.id.tv_user_sex);
        userHeightView = (TextView) header.findViewById(R.id.tv_user_height);
        userWeightView = (TextView) header.findViewById(R.id.tv_user_weight);
        userAgeView = (TextView) header.findViewById(R.id.tv_user_age);
        drugDescEdit = (EditText) header.findViewById(R.id.edt_use_drug_des);
        tongueImage = (ImageView) header.findViewById(R.id.imgV_tongue);
        // The header has no height until it is laid out, so its height is read in a posted
        // runnable and handed to the adapter afterwards.
        header.post(new Runnable() {
            @Override
            public void run() {
                adapter.headerHeight = header.getHeight();
            }
        });
        header.findViewById(R.id.rl_up_tongue_tip).setOnClickListener(this);
        // The header is added before setAdapter, which older platform versions require; it
        // occupies list row 0, so adapter item p sits at list row p + 1.
        medicalRecordList.addHeaderView(header);
        medicalRecordList.setAdapter(adapter);
        medicalRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    // Only a finger-driven scroll closes the input bar; fling and idle are
                    // ignored, so the smoothScrollToPosition started in showContentInput does not
                    // close the bar it just opened.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        hideKeyboard(); // 隐藏键盘
                        hideContentInput();//隐藏输入框
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void showExitDialog() {
        // Confirming finishes the activity without saving anything; cancelling only closes the
        // dialog.
        ConfirmDialog dialog = new ConfirmDialog(this, "", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.show();
    }

    private void showPhotoChooser(){
        new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onTakePhoto() {
                // The camera path needs an available SD card. When the library says a rationale
                // should be shown, no request is made here; showCameraRationale, bound to code
                // 111, toasts and requests again.
                if (SdCardUtils.isSdCardAvailable() && !MPermissions.shouldShowRequestPermissionRationale(SafePlanMedicalRecordEditActivity.this, Manifest.permission.CAMERA, 111)) {
                    MPermissions.requestPermissions(SafePlanMedicalRecordEditActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onPickPhoto() {
                // Picking from the gallery needs only storage permission; as with the camera, a
                // pending rationale skips the request here and leaves it to showGalleryRationale.
                if (!MPermissions.shouldShowRequestPermissionRationale(SafePlanMedicalRecordEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
                    MPermissions.requestPermissions(SafePlanMedicalRecordEditActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onCancel() {
            }
        }).show(rootLayout);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the target photo path across activity recreation while the camera app is in front;
        // without it onActivityResult would find the path empty and drop the photo.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImagePath = savedInstanceState.getString("cameraImagePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes to the file chosen in openCamera, so no intent data is read; the photo
        // is shown only if that path survived.
        if ((requestCode == REQUEST_CODE_FROM_CAMERA) && (resultCode == RESULT_OK)) {
            if (!StringUtils.isEmpty(cameraImagePath)) {
                imagePath = cameraImagePath;
                ImageLoader.displayImage(R.mipmap.inquiry_case_default,"file://" + imagePath,tongueImage);
            }
        } else if ((requestCode == REQUEST_CODE_FROM_GALLERY) && (resultCode == RESULT_OK) && (data != null)) {
            Uri selectedImage = data.getData();
            // A file URI already carries the path; any other URI is treated as a content URI and
            // its MediaStore DATA column is queried.
            if (selectedImage.toString().contains("file:")) {
                imagePath = selectedImage.getPath();
            } else {
                // content形式的Uri，查询文件路径
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String path = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // The path stays null if the cursor is empty or lacks the column; the cursor
                    // is closed either way.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                if (TextUtils.isEmpty(path)) {
                    // Without a usable path imagePath keeps its previous value and the method
                    // returns early, still calling super.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                imagePath = path;
            }
            ImageLoader.displayImage(R.mipmap.inquiry_case_default,"file://" + imagePath,tongueImage);
        }
        // Reached for every result code, including unmatched and cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @PermissionGrant(111)
    public void openCamera() {
        // The file name is the current time in milliseconds, e.g. 12345 gives IMAGE_DIR +
        // "/12345.png"; it is stored before launching so onActivityResult knows where to look.
        cameraImagePath = AppConfig.IMAGE_DIR + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.takePhoto(this, cameraImagePath, REQUEST_CODE_FROM_CAMERA);
    }

    @PermissionDenied(111)
    public void onCameraPermissionDenied() {
    }

    @ShowRequestPermissionRationale(111)
    public void showCameraRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        // Re-requests the same two permissions that onTakePhoto asks for, after explaining why.
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(115)
    public void openGallery() {
        ActivityUtils.pickPhoto(this, REQUEST_CODE_FROM_GALLERY);
    }

    @PermissionDenied(115)
    public void onGalleryPermissionDenied() {
    }

    @ShowRequestPermissionRationale(115)
    public void showGalleryRationale() {
        ToastUtils.show(this, R.string.request_permission_photo);
        // Re-requests storage only, matching onPickPhoto.
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void showCaseInfo() {
        // Each setter skips a null view. Age is set only when a birthday exists, so the age text
        // otherwise keeps whatever the layout gave it.
        if(presenter != null && presenter.getCaseInfo() != null){
            LatestCaseInfo.CaseInfo info = presenter.getCaseInfo();
            if( info != null){
                setUserName(info.getName());
                setUserSex(info.getSex());
                if(info.getBirthday() != null){
                    setUserAge(DateUtils.getAge(info.getBirthday()));
                }
                setUserHeight(info.getHeight());
                setUserWeight(info.getWeight());
            }
        }
    }

    @Override
    public void refreshRecordList() {
        // Replaces the adapter's data with the presenter's current list; nothing happens while
        // that list is null.
        if(adapter != null && medicalRecordList != null && presenter != null && presenter.getRecordList() != null){
            adapter.setData(presenter.getRecordList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitSuccess(int messageId, int caseId) {
        // The message is saved and the chat started before finish, since launchCreateRecord still
        // reads drugDescEdit and the intent; the refresh event is posted last.
        launchCreateRecord(this, messageId, caseId, presenter.getFaceUrl());
        finish();
        EventBus.getDefault().post(new PlanRefreshEvent());
    }

    private void launchCreateRecord(Context context, int messageId, int caseId, String faceUrl) {
        // Requires presenter.getCaseInfo() to be non-null. The trailing 7, 2, 4 match the gType,
        // bType and mType extras passed to the chat screen below.
        MessageFactory.saveCaseMessage(context, messageId, caseId, presenter.getCaseInfo().getBirthday(), presenter.getCaseInfo().getSex(), presenter.getCaseInfo().getHeight(),
                presenter.getCaseInfo().getWeight(), faceUrl, drugDescEdit.getText().toString().trim(), presenter.getChatId(),
                getIntent().getStringExtra("privateAssistant_portrait"), getIntent().getStringExtra("privateAssistant_name"),
                7,2,4,6);
        // Opens the chat screen by action string, passing the chat id, message id and type extras
        // as key/value pairs.
        ActivityUtils.startAction(context, "cn.mivevex.customer.ACTION_CHAT", "chatId", presenter.getChatId(), "chatType", 2, "messageId", messageId, "gType",7,"bType",2,"mType",4);
    }

    private void setUserName(String name) {
        // An empty name leaves the previous text in place rather than blanking it.
        if(userNameView != null && !TextUtils.isEmpty(name)){
            userNameView.setText(name);
        }
    }

    private void setUserAge(int age) {
        if(userAgeView != null){
            // The integer is shown through string concatenation, so 0 shows as "0".
            userAgeView.setText(age+"");
        }
    }

    private void setUserSex(int sex) {
        if(userSexView != null){
            userSexView.setText(GenderFormatter.format(sex));
        }

    }
    private void setUserHeight(int height){
        if(userHeightView != null){
            userHeightView.setText(height + "");
        }
    }
    private void setUserWeight(int weight) {
        if(userWeightView != null){
            userWeightView.setText(weight + "");
        }
    }

    @Override
    public void showContentInput(int position) {
        // Shows the input bar for the given item; the adapter's item-edit callback passes in the
        // item position.
        enterContentLayout.setVisibility(View.VISIBLE);
        contentEdit = (EditText) enterContentLayout.findViewById(R.id.edt_content);
        submitButton = (ImageView) enterContentLayout.findViewById(R.id.imgV_sumbit_content);
        ContentTextWatcher contentWatcher = new ContentTextWatcher(position);
        // Submit starts disabled; ContentTextWatcher enables it once text appears.
        submitButton.setEnabled(false);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        // Detaches the watcher from the previous edit before attaching a new one bound to this
        // position.
        contentEdit.removeTextChangedListener(inputWatcher);
        inputWatcher = contentWatcher;
        contentEdit.addTextChangedListener(contentWatcher);
        KeyboardUtils.showKeyboard(contentEdit, this);
        // The previous layout listener is removed first, so only one scroll-to-item listener is
        // active at a time.
        enterContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(enterLayoutListener);
        enterLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onGlobalLayout() {
                // Adds 1 for the header row. It runs on every layout pass, such as when the
                // keyboard resizes the window, until hideContentInput removes it.
                medicalRecordList.smoothScrollToPosition(position + 1);
            }
        };
        enterContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(enterLayoutListener);
    }

    // 提交按钮点击监听
    private class SubmitClickListener implements View.OnClickListener {
        /**
         * Writes the trimmed input into the adapter item at the position it was created for, then
         * closes keyboard and bar.
         */
        private int position;

        public SubmitClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) {
                adapter.setItemContent(position, contentEdit.getText().toString().trim());
            }
            hideKeyboard(); // 隐藏键盘
            hideContentInput();// 隐藏内容输入框
        }
    }

    /**
     * 内容输入框输入监听
     */
    private class ContentTextWatcher implements TextWatcher {
        /**
         * Each watcher owns one submit listener bound to the same position, so enabling submit
         * always targets the item being edited.
         */
        private int position;
        private SubmitClickListener submitListener;

        public ContentTextWatcher(int position) {
            this.position = position;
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
            // Empty text disables submit and detaches its listener. Non-empty text enables it only
            // when it was disabled, so the listener is attached once per change from empty to
            // non-empty.
            if (s.length() == 0) {
                submitButton.setImageResource(R.mipmap.btn_sumbit_unable);
                submitButton.setOnClickListener(null);
                submitButton.setEnabled(false);
            } else if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
                submitButton.setImageResource(R.drawable.selector_submit_btn);
                submitButton.setOnClickListener(submitListener);
            }
        }
    }

    @Override
    public void onHeightChanged(int viewHeight, int viewVisibleHeight) {

    }

    @Override
    public void onSelectionChanged(int selStart) {

    }

    /**
     * 隐藏内容输入框
     */
    private void hideContentInput() {
        // Does nothing if already hidden. Clearing the text runs the current watcher with empty
        // text, which disables submit before the bar goes away.
        if (enterContentLayout.getVisibility() != View.GONE) {
            if (contentEdit != null) {// 清空数据
                contentEdit.setText("");
            }
            enterContentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(enterLayoutListener);
            enterLayoutListener = null;
            enterContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden only when the bar is showing and its edit exists.
        if (enterContentLayout.getVisibility() != View.GONE && contentEdit != null) {
            KeyboardUtils.hideKeyboard(contentEdit, this);
        }
    }

    private void submitMedicalRecord(){
        // Checks run in order: drug-use text, photo, adapter, built answers. The first failure
        // shows a toast and stops; only when all pass is the photo uploaded.
        if (TextUtils.isEmpty(drugDescEdit.getText().toString().trim())) {
            ToastUtils.show(this, "请填写用药情况");
        } else if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(this,"");
        } else if(adapter == null){
            ToastUtils.show(this, R.string.date_erro);
        } else if(TextUtils.isEmpty(presenter.buildAnswers(adapter.getData()))){
            ToastUtils.show(this,"");
        } else {
            // The photo goes up with the "case_image" type; the record is submitted only from the
            // upload callback.
            uploadImage(imagePath,"case_image");
        }
    }

    private void uploadImage(String path, String type) {
        ImageUploader uploader = new ImageUploader(this);
        uploader.upload(path, type, true, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                // The presenter is called only with a non-empty upload result; an empty result
                // ends the flow without a message.
                if(!TextUtils.isEmpty(result) && presenter != null){
                    presenter.submit(SafePlanMedicalRecordEditActivity.this, result, drugDescEdit.getText().toString().trim());
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the topmost tracked dialog is dismissed and nothing is submitted.
                DialogStackUtils.dismiss();
            }
        });
    }


}
