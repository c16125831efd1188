/*
 * Runs a group chat screen: it loads the group's teams, contacts and paged message history through
 * ChatPresenter and shows them newest-first in a reversed RecyclerView. It also sends text, image
 * and voice messages. An outgoing message is built by the presenter and inserted locally at index
 * 0, so it appears at the bottom straight away, and then it is sent. Images and voice clips are
 * uploaded first, and the uploaded URL replaces the local path in the JSON before sending; a
 * failed upload marks the message failed. RxBus subscriptions handed to the presenter deliver
 * incoming messages, resend requests, message taps and voice taps on the main thread. A
 * keyboard/panel switcher coordinates the soft keyboard with the emoji and menu panels, and one
 * shared MediaPlayer plays voice clips while animating the bubble that is playing.
 */
package cn.mivevex.customer.module.message.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.MessageClickEvent;
import cn.mivevex.customer.event.ReSendMessageEvent;
import cn.mivevex.customer.event.VoiceOnClickEvent;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.common.v.ShowImageFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.message.m.AssistantInfoMessageJson;
import cn.mivevex.customer.module.message.m.CaseMessageJson;
import cn.mivevex.customer.module.message.m.ImageMessageJson;
import cn.mivevex.customer.module.message.m.MessageDoctorInfoJson;
import cn.mivevex.customer.module.message.m.ReceiverMessageEvent;
import cn.mivevex.customer.module.message.m.RegistrationFeeMessageJson;
import cn.mivevex.customer.module.message.m.RevisitAnswerMessageJson;
import cn.mivevex.customer.module.message.m.SolutionMessageJson;
import cn.mivevex.customer.module.message.m.VoiceMessageJson;
import cn.mivevex.customer.module.message.presenter.ChatPresenter;
import cn.mivevex.customer.module.message.contract.TeamContract;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.preference.FileUploader;
import cn.mivevex.customer.preference.ImagePickAction;
import cn.mivevex.customer.storage.StoragePaths;
import cn.mivevex.customer.widget.TouchToSpeak;

import com.melrotec.module.db.table.Message;
import com.melrotec.module.db.table.TeamInfo;
import com.melrotec.module.message.expression.ExpressionPager;
import com.melrotec.module.message.mode.BQMode;
import com.melrotec.module.message.mode.BaseLinkMessageJson;
import com.pelnevel.core.util.ClickUtils;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.FileUtils;
import com.pelnevel.core.util.ImageUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import com.pelnevel.core.util.NetworkUtils;
import com.pelnevel.core.utils.NotificationUtils;
import com.pelnevel.core.util.RxBus;
import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the listener for pull-to-refresh, text edits, touches on the list, keyboard show/hide,
 * panel switching and finished voice recordings. It also receives data from the presenter through
 * the overridden show, update, mark and playVoice methods, so all of these callbacks meet in this
 * one object and share its fields.
 */
public class ChatGroupFragment
        extends BaseTitleFragment<ChatPresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
        TextWatcher, View.OnTouchListener,
        KeyboardUtil.OnKeyboardShowingListener,
        KPSwitchConflictUtil.SwitchClickListener, TeamContract.Presenter, TouchToSpeak.OnVoiceListener {

    @Bind(R.id.chat_group_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.chat_group_panel_root)
    KPSwitchPanelLinearLayout chatGroupKeyBoardPanel;
    @Bind(R.id.chat_group_rv)
    RecyclerView chatGroupRv;
    @Bind(R.id.sub_panel_emoji)
    View panelEmoji;
    @Bind(R.id.sub_panel_Menu)
    View panelMenu;
    @Bind(R.id.chat_group_foot_input_content_expression)
    ImageButton expressionIv;
    @Bind(R.id.chat_group_foot_input_content_menu)
    ImageButton menuIv;
    @Bind(R.id.chat_group_foot_input_content_et)
    EditText inputContentEt;
    @Bind(R.id.biaoqing_vp)
    ViewPager bQVp;
    @Bind(R.id.biaoqing_point)
    LinearLayout bQPointLayout;
    @Bind(R.id.chat_group_foot_input_content_send)
    TextView sendMessageTv;
    @Bind(R.id.chat_group_foot_input_content_voice)
    ImageButton voiceIv;
    @Bind(R.id.chat_group_foot_input_content_tts)
    TouchToSpeak pressSpeakTts;

    /**
     * Flipped only after the audio and storage permission request succeeds. When true, the
     * hold-to-talk widget replaces the text field.
     */
    boolean isVoiceMode = false;
    private Editable editable;
    /**
     * Target file for a camera shot. It is chosen before the camera starts and saved in
     * onSaveInstanceState, so the 1123 result can still find the file if the fragment was
     * recreated in between.
     */
    private String cameraImagePath;
    /**
     * Null until the first showMessages or addMessage call creates it. It holds messages
     * newest-first, and index 0 is drawn at the bottom of the screen.
     */
    ChatMessageAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Number of messages requested per page, both for the first load and for each pull-to-refresh
     * of older history.
     */
    private int pageSize = 18;
    private MediaPlayer mediaPlayer;
    /**
     * These three fields record the bubble, sender type and sender id of the clip now playing.
     * When another clip starts, playVoice uses them to put the previous bubble back to its still
     * icon.
     */
    private ImageView playingImageView;
    private int playingType;
    private int playingSenderId;
    private AnimationDrawable receiveAnimation;
    private AnimationDrawable sendAnimation;
    /**
     * Returned by KeyboardUtil.attach in initKeyboard and handed back to detach in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Read from the arguments in initData, and -1 if absent. It is the receiver id for every send
     * and the filter for incoming messages.
     */
    int groupId;
    /**
     * Static flag, true while this chat screen is visible (between onSupportVisible and onSupportInvisible); MessageNotifier
     * shows no notification then.
     */
    public static boolean isInForeground = false;

    /**
     * The arguments have to be set here, because initData reads groupId from them. A fragment
     * built without this method would get -1 as its group.
     */
    public static ChatGroupFragment newInstance(int groupId, String title) {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("groupName", title);
        ChatGroupFragment fragment = new ChatGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_group;
    }

    @Override
    protected void initViews() {
        // Injection runs here, ahead of initData.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("对话详情");
        mRightTv.setText("评价");
        groupId = getArguments().getInt("groupId", -1);
        // The right-hand title button opens the rating list and also closes the soft keyboard, so
        // the keyboard does not stay over the new screen.
        mRightTv.setOnClickListener(v -> {
            showCommentList();
            KeyboardUtils.hideSoftInput(inputContentEt);
        });
        // 键盘布局
        initKeyboard();
        // 订阅消息
        subscribeEvents();
        //RecyclerView
        layoutManager = new LinearLayoutManager(activity);
        chatGroupRv.setLayoutManager(layoutManager);
        // Reverse layout together with stack-from-end puts adapter position 0 at the bottom. The
        // newest message, which is inserted at index 0, therefore sits next to the input bar, and
        // scrollToPosition(0) means "scroll to the latest".
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        // The text watcher drives the swap between the send button and the menu button.
        inputContentEt.addTextChangedListener(this);
        pressSpeakTts.setOnSendVoiceMessage(this);
        // A touch-down anywhere on the list closes the keyboard and panels. onTouch returns false,
        // so the list still scrolls normally.
        chatGroupRv.setOnTouchListener(this);
        //下拉加载
        swipeRefreshLayout.setOnRefreshListener(this);
        //获取团队和联系人
        presenter.loadTeams(groupId);
        // The first message load passes 0 as the paging anchor and true for isRefresh, so
        // showMessages jumps to the newest message once the page arrives.
        presenter.loadContact(groupId);
        //获取消息
        presenter.loadMessages(groupId, pageSize, 0, true);
    }

    /** 评价 */
    final void showCommentList(){
        // Does nothing until the presenter has a service team, so a rating tap made before the
        // teams load is ignored.
        final TeamInfo team = presenter.getServiceTeam();
        if(team != null) {
            start(CommentListFragment.newInstance(team.getTeamId(), team.getTeamAvatar(), team.getTeamName(), groupId));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for an older page, using the adapter's last message id as the
        // anchor. With no adapter yet there is nothing to page from, so only the spinner is
        // stopped.
        if (adapter != null) {
            presenter.loadMessages(groupId, pageSize, adapter.getLastMessageId(), false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showMessages(List<Message> messages, boolean isRefresh) {
        // A null list is treated as empty, so the first call still creates the adapter and
        // attaches it to the list.
        swipeRefreshLayout.setRefreshing(false);
        if (messages == null)
            messages = new ArrayList<>();
        if (adapter == null) {
            adapter = new ChatMessageAdapter(activity, messages);
            adapter.setTeamInfos(((ChatPresenter)presenter).getTeams());
            chatGroupRv.setAdapter(adapter);
        } else {
            adapter.addAll(messages);
        }
        // A first load jumps to the newest message. A refresh that returned messages scrolls to
        // one past the first visible position with a 50 dp offset; for example, with position 3
        // first visible it scrolls to 4, offset by -50 dp. This keeps the reader near where they
        // were instead of jumping to the bottom.
        if (isRefresh)
            scrollToPosition(0);
        else {
            if (messages.size() > 0)
                layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition() + 1, -ScreenUtils.dp2px(activity, 50.0F));
        }
    }

    @Override
    public void showEmpty() {
        // An empty result only stops the spinner, and the list keeps whatever it already shows.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showTeams(List<TeamInfo> teams) {
        // Teams that arrive before the adapter exists are not lost, because showMessages and
        // addMessage read presenter.getTeams() when they create the adapter.
        if(adapter != null) {
            adapter.setTeamInfos(teams);
        }
    }

    @Override
    public void updateMessage(int mId, Message message) {
        // The message object is the one the adapter holds, so it is changed in place: state 1 and
        // the server mId are set, then every row is redrawn because this method does not know the
        // message's position.
        message.setState(1);
        message.setMId(mId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void markSendFailed(Message message) {
        // State 2 marks the same in-place object as failed. A failed message can later arrive back
        // here as a ReSendMessageEvent.
        message.setState(2);
        adapter.notifyDataSetChanged();
    }

    // 初始化键盘
    private void initKeyboard() {
        // attach returns the global layout listener, which is kept so onDestroyView can detach it.
        keyboardListener = KeyboardUtil.attach(activity, chatGroupKeyBoardPanel, ChatGroupFragment.this);
        chatGroupKeyBoardPanel.setIgnoreRecommendHeight(true);
        // Each SubPanelAndTrigger pairs a panel with the button that shows it: the emoji button
        // shows panelEmoji and the menu button shows panelMenu. Switching between a panel and the
        // soft keyboard calls back onClickSwitch.
        KPSwitchConflictUtil.attach(chatGroupKeyBoardPanel, inputContentEt, ChatGroupFragment.this,
                new KPSwitchConflictUtil.SubPanelAndTrigger(panelEmoji, expressionIv),
                new KPSwitchConflictUtil.SubPanelAndTrigger(panelMenu, menuIv));
        // ExpressionPager fills the emoji ViewPager and its indicator dots, and reports taps
        // through the listener below.
        new ExpressionPager(activity, bQVp, bQPointLayout, new ExpressionPager.OnEmojiActionListener() {
            @Override
            public void onEmojiClick(BQMode bqMode) {
                // The emoji is inserted at the cursor, so it can go into the middle of existing
                // text. toSpannable turns the emoji's text code into the spannable form that is
                // inserted.
                final int index = ChatGroupFragment.this.inputContentEt.getSelectionStart();
                editable = ChatGroupFragment.this.inputContentEt.getText();
                editable.insert(index, ((ChatPresenter)presenter).toSpannable(bqMode.getImgText()));
            }

            @Override
            public void onDeleteClick() {
                // Deletion is sent as a DEL key event instead of editing the text directly, so the
                // EditText treats it like a keyboard backspace at the cursor. With empty text
                // nothing is dispatched.
                if (!TextUtils.isEmpty(ChatGroupFragment.this.inputContentEt.getText())) {
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    ChatGroupFragment.this.inputContentEt.dispatchKeyEvent(event);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.left_iv, R.id.chat_group_foot_input_content_voice, R.id.chat_group_foot_input_content_send,
            R.id.send_camera, R.id.send_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                KeyboardUtil.hideKeyboard(inputContentEt);
                exitOrPop();
                break;
            case R.id.chat_group_foot_input_content_voice:
                // The voice toggle needs RECORD_AUDIO and storage. The request result goes to
                // ChatGroupBooleanListener, and the subscription is handed to the presenter
                // through addSubscription.
                Subscription sub = new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(ChatGroupBooleanListener.create(this));
                presenter.addSubscription(sub);
                break;
            case R.id.chat_group_foot_input_content_send:
                // The checks run in order: a fast double tap is ignored, then empty text, then
                // text over 500 characters, then no network; only when all pass is the text sent.
                // For example, 501 characters shows the limit toast and sends nothing. The length
                // counts Java chars.
                if (!ClickUtils.isFastDoubleClick()) {
                    if (DisplayUtils.isEmpty(inputContentEt.getText().toString())) {
                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "请输入发送内容");
                    } else if (inputContentEt.getText().toString().length() > 500) {
                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "发送内容不能超过500个字");
                    } else if (!NetworkUtils.isConnected(IDRApplication.getInstance().getApplication())) {
                        ToastUtils.show(IDRApplication.getInstance().getApplication(), "请检查网络连接");
                    } else {
                        sendText(inputContentEt.getText().toString());
                    }
                }
                break;
            case R.id.send_photo:
                // Picking from the gallery needs only storage permission.
                Subscription subP = new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new ImagePickAction(this, 1));
                presenter.addSubscription(subP);
                break;
            case R.id.send_camera:
                // Without mounted external storage the camera button does nothing. The file is
                // named with the current time in milliseconds plus .png under the image directory,
                // and the path is stored before the permission request so onActivityResult can
                // find it.
                if (FileUtils.isSdCardMounted()) {
                    cameraImagePath = StoragePaths.imageDir + "/" + System.currentTimeMillis() + ".png";
                    Subscription subC = new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new ImagePickAction(this, 2, cameraImagePath));
                    presenter.addSubscription(subC);
                }
                break;
        }
    }

    void onBoolean(Boolean granted) {
        // A denied request leaves the mode unchanged. A granted one flips the mode, and the button
        // then shows the icon of the mode the next tap switches to, which is the keyboard icon
        // while in voice mode.
        if (granted) {
            isVoiceMode = !isVoiceMode;
            if (isVoiceMode) {
                voiceIv.setImageResource(R.drawable.selector_communication_keyborad);
            } else {
                voiceIv.setImageResource(R.drawable.selector_communication_voice);
            }
            switchVoiceMode(isVoiceMode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation, so the camera result can still be
        // matched to its file.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring in onViewStateRestored puts the path back before a pending camera result
            // can be handled.
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1122 returns an Intent from which the image path is resolved. Code 1123 reads no
        // Intent and relies on cameraImagePath. Either way the image goes to PreSendImgFragment
        // for confirmation, and its answer comes back as 1124 in onFragmentResult.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK && data != null) {
            final String path = ImageUtils.getImagePath(activity, data);
            if (!DisplayUtils.isEmpty(path))
                startForResult(PreSendImgFragment.newInstance(path), 1124);
        } else if (requestCode == 1123 && resultCode == Activity.RESULT_OK && !DisplayUtils.isEmpty(cameraImagePath)) {
            startForResult(PreSendImgFragment.newInstance(cameraImagePath), 1124);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle results) {
        // Sends only when the preview returns OK with a non-empty photoUrl, which sendImage treats
        // as a local file path.
        if (requestCode == 1124 && resultCode == Activity.RESULT_OK && !DisplayUtils.isEmpty(results.getString("photoUrl"))) {
            sendImage(results.getString("photoUrl"));
        }
    }

    private void sendText(final String content) {
        // The message is added to the list and the field cleared before the network call, so the
        // bubble appears at once. updateMessage and markSendFailed later receive this same object.
        // The 10 passed with groupId is the receiver type that onMessageEvent matches against
        // getRType.
        final Message message = presenter.createMessage(1, 1, 1, 1, 10, groupId, System.currentTimeMillis(), content);
        addMessage(message, true);
        inputContentEt.setText("");
        presenter.sendMessage(message, 10, groupId, 1, content);
    }

    private void sendImage(String photoUrl) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, so w and h come out as the file's pixel
        // size without loading a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoUrl, options);
        final float w = options.outWidth;
        final float h = options.outHeight;
        final ImageMessageJson imageJson = new ImageMessageJson("file://" + photoUrl, w, h);
        final String msg = JsonUtils.toJson(imageJson);
        final Message message = presenter.createMessage(1, 1, 2, 1, 10, groupId, System.currentTimeMillis(), msg);
        addMessage(message, true);
        FileUploader.upload(activity, photoUrl, "im_image", false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // The upload URL replaces the local path and the JSON is re-serialised, so the
                // sent message points at the uploaded file.
                imageJson.url = url;
                final String json = JsonUtils.toJson(imageJson);
                presenter.sendMessage(message, 10, groupId, 2, json);
            }

            @Override
            public void onError(String error) {
                // On upload failure the presenter marks its record, found by group, type 10 and
                // the message timestamp, and the on-screen copy is set to state 2.
                presenter.markMessageFailed(groupId, 10, message.getTs());
                markSendFailed(message);
            }
        });
    }

    @Override
    public void sendVoice(final String filePath, final Long mTime, float mTimeLength) {
        // mTime becomes the message timestamp. resendMessage passes the old ts, so a resent clip
        // keeps its timestamp, which is also the name of its cached .amr file in handleVoiceClick.
        final VoiceMessageJson voiceJson = new VoiceMessageJson(filePath, mTimeLength);
        final String msg = JsonUtils.toJson(voiceJson);
        final Message message = presenter.createMessage(1, 1, 3, 1, 10, groupId, mTime, msg);
        addMessage(message, true);
        FileUploader.upload(getActivity(), filePath, "im_audio", false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                voiceJson.url = url;
                final String json = JsonUtils.toJson(voiceJson);
                presenter.sendMessage(message, 10, groupId, 3, json);
            }

            @Override
            public void onError(String error) {
                presenter.markMessageFailed(groupId, 10, message.getTs());
                markSendFailed(message);
            }
        });
    }

    //退出或者弹出fragment
    private void exitOrPop() {
        // With more than one back-stack entry, the player is released and this fragment is popped.
        // Otherwise this is the only fragment, and the whole activity finishes.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            releasePlayer();
            pop();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onKeyboardShowing(boolean shown) {
        // 键盘状态变化时列表滚动到底部
        scrollToPosition(0);
    }

    @Override
    public void onClickSwitch(View v, boolean isClear) {
        // When isClear is true, the field gives up focus and the list goes back to the newest
        // message. Otherwise the field takes focus for typing.
        if (isClear) {
            inputContentEt.clearFocus();
            scrollToPosition(0);
        } else {
            inputContentEt.requestFocus();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open keyboard panel, and only leaves the screen when the panel is
        // hidden. Returning true always consumes the event.
        if (chatGroupKeyBoardPanel.getVisibility() == View.VISIBLE) {
            hideKeyboard();
        } else {
            exitOrPop();
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including setText("") after a send, which hides the send button
        // again. While the text is over 500 characters the toast repeats on each edit, but typing
        // is not blocked.
        if (s.toString().length() == 0) {
            showSendButton(false);
        } else {
            showSendButton(true);
        }
        if (s.toString().length() > 500) {
            ToastUtils.show(IDRApplication.getInstance().getApplication(), "发送内容不能超过500个字");
        }
    }

    // 隐藏键盘布局
    private void hideKeyboard() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(chatGroupKeyBoardPanel);
    }

    // 切换语音模式（键盘与按住说话）
    private void switchVoiceMode(boolean isVoiceMode) {
        // Voice mode hides the text field, which keeps its text, and closes the keyboard and
        // panels. Leaving voice mode restores the field, derives the send button from the existing
        // text and reopens the keyboard.
        if (isVoiceMode) {
            inputContentEt.setVisibility(View.GONE);
            pressSpeakTts.setVisibility(View.VISIBLE);
            showSendButton(false);
            hideKeyboard();
        } else {
            inputContentEt.setVisibility(View.VISIBLE);
            pressSpeakTts.setVisibility(View.GONE);
            if (inputContentEt.getText().toString().length() == 0) {
                showSendButton(false);
            } else {
                showSendButton(true);
            }
            KPSwitchConflictUtil.showKeyboard(chatGroupKeyBoardPanel, inputContentEt);
        }
    }

    // 根据输入框状态来改变menu的样式
    private void showSendButton(boolean isShow) {
        // The send button and the menu button share one slot: one is visible and the other
        // INVISIBLE, so the row keeps its width. Showing the send button also gives the field
        // focus.
        if (isShow) {
            sendMessageTv.setVisibility(View.VISIBLE);
            menuIv.setVisibility(View.INVISIBLE);
            inputContentEt.requestFocus();
        } else {
            sendMessageTv.setVisibility(View.INVISIBLE);
            menuIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The scroll is posted to the list so it runs after the pending layout pass, for example after
     * an insert. It is skipped while no adapter exists.
     */
    private void scrollToPosition(int position) {
        if (adapter != null) {
            chatGroupRv.post(ChatGroupDelayedRunnable.create(this, position));
        }
    }

    void onDelayed(int position) {
        layoutManager.scrollToPosition(position);
    }

    /**
     * New messages go to index 0, the bottom in this reversed layout. With scrollBottom false, as
     * for incoming messages, the list follows only if the newest row is the first visible one, so
     * someone reading older history is not pulled down.
     */
    private void addMessage(Message message, boolean scrollBottom) {
        if (adapter == null) {
            List<Message> list = new ArrayList<>();
            list.add(message);
            adapter = new ChatMessageAdapter(activity, list);
            adapter.setTeamInfos(((ChatPresenter)presenter).getTeams());
            chatGroupRv.setAdapter(adapter);
        } else {
            adapter.insert(message, 0);
        }
        if (scrollBottom) {
            scrollToPosition(0);
        } else if (layoutManager.findFirstVisibleItemPosition() == 0) {
            scrollToPosition(0);
        }
    }

    // 订阅RxBus
    private void subscribeEvents() {
        // 接收消息
        Subscription subRec = RxBus.getDefault().toObservable(ReceiverMessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatGroupMessageEventListener.create(this));
        // Each RxBus stream is observed on the main thread, so its listener can touch views. Each
        // subscription is handed to the presenter through addSubscription.
        presenter.addSubscription(subRec);
        // 重发消息
        Subscription subResend = RxBus.getDefault().toObservable(ReSendMessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatGroupResendListener.create(this));
        presenter.addSubscription(subResend);
        // 消息点击
        Subscription subMsgClick = RxBus.getDefault().toObservable(MessageClickEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatGroupMessageClickListener.create(this));
        presenter.addSubscription(subMsgClick);
        // 语音消息点击
        Subscription subVoiceClick = RxBus.getDefault().toObservable(VoiceOnClickEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatGroupVoiceClickListener.create(this));
        presenter.addSubscription(subVoiceClick);
    }

    void onMessageEvent(ReceiverMessageEvent event) {
        Message message = event.message;
        // Only messages addressed to this group are taken: rId equal to groupId and rType 10. A
        // message whose mId is already in the adapter is skipped, so one pushed twice appears
        // once. The presenter is asked to load the sender's team before the row is added. Before
        // any adapter exists nothing is added, but contacts are still reloaded.
        if (message != null && message.getRId() == groupId && message.getRType() == 10) {
            if (adapter != null && !adapter.containsMessage((long) message.getMId())) {
                presenter.ensureTeamLoaded(groupId, message.getSId(), message.getSType());
                addMessage(message, false);
            }
            presenter.loadContact(groupId);
        }
    }

    void onResendEvent(ReSendMessageEvent event) {
        if (event.message != null) {
            resendMessage(event.message);
        }
    }

    void onMessageClick(MessageClickEvent event) {
        if (event != null && event.message != null) {
            Message message = event.message;
            // Messages of type 2 open the full image from the url in their JSON. Type 4 with gType
            // 1 branches on bType to a destination built from the parsed message JSON, and bType
            // values not listed do nothing. After any non-null message tap the keyboard is hidden.
            if (message.getMType() == 2) {
                start(ShowImageFragment.newInstance(
                        JsonUtils.fromJson(message.getMsg(), ImageMessageJson.class).url));
            } else if (message.getMType() == 4 && message.getGType() == 1) {
                switch (message.getBType()) {
                    case 3:
                        start(WebViewTitleFragment.newInstance("简介",
                                JsonUtils.fromJson(message.getMsg(), AssistantInfoMessageJson.class).link));
                        break;
                    case 4:
                        start(PayRegistrationFeeFragment.newInstance(
                                JsonUtils.fromJson(message.getMsg(), RegistrationFeeMessageJson.class),
                                message.getRId()));
                        break;
                    case 6:
                        start(CaseDetailFragment.newInstance(
                                JsonUtils.fromJson(message.getMsg(), CaseMessageJson.class).caseId, true));
                        break;
                    case 7:
                        start(SolutionDetailFragment.newInstance(
                                JsonUtils.fromJson(message.getMsg(), SolutionMessageJson.class).solutionId, true));
                        break;
                    case 8:
                        start(RevisitAnswerFragment.newInstance(
                                JsonUtils.fromJson(message.getMsg(), RevisitAnswerMessageJson.class).caseExtendId));
                        break;
                    case 10:
                        start(WebViewTitleFragment.newInstance(
                                JsonUtils.fromJson(message.getMsg(), BaseLinkMessageJson.class).title,
                                JsonUtils.fromJson(message.getMsg(), BaseLinkMessageJson.class).link));
                        break;
                    case 11:
                        showCommentList();
                        break;
                    case 12:
                        start(DoctorDetailFragment.newInstance(
                                JsonUtils.fromJson(message.getMsg(), MessageDoctorInfoJson.class).doctorId, true));
                        break;
                    default:
                        break;
                }
            }
            KeyboardUtil.hideKeyboard(inputContentEt);
        }
    }

    void onVoiceClickEvent(VoiceOnClickEvent event) {
        if (event != null) {
            // Storage permission is requested on every voice tap, and playback goes ahead in
            // toggleMode only when it is granted.
            new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(ChatGroupVoiceToggleListener.create(this, event));
        }
    }

    void toggleMode(VoiceOnClickEvent event, Boolean granted) {
        if (granted) {
            handleVoiceClick(event.message, event.sendImage, event.isUnReadVoiceIv);
        }
    }

    //点击语音
    private void handleVoiceClick(Message message, ImageView imageView, ImageView isUnreadView) {
        // Requires mType 3 and a non-empty msg. A message is the user's own only when sType is 1
        // and sId equals the stored customerId, which defaults to 0. For example, sType 1 with sId
        // 57 and customerId 57 is the user's own and is never marked read. Any other message with
        // an unread-indicator view is flipped to read both locally and through presenter.markRead.
        if (message.getMType() == 3 && !DisplayUtils.isEmpty(message.getMsg())) {
            // 把未读状态改为已读
            if ((message.getSType() != 1 || message.getSId() != AppPrefs.getInt("customerId", 0)) && isUnreadView != null) {
                if (message.getIsUnReadVoice()) {
                    message.setIsUnReadVoice(false);
                    adapter.notifyDataSetChanged();
                    presenter.markRead(message.getMId(), false);
                }
            }
            // The cached file is named by the message timestamp plus .amr in the voice directory.
            // If the file is missing, the presenter is asked to fetch the JSON url into that path,
            // passing along the bubble and sender; otherwise the clip plays at once.
            final String localPath = StoragePaths.voiceDir + "/" + message.getTs() + ".amr";
            // 播放:判断文件是否存在,存在则播放，不存在则下载后再播放
            File file = new File(localPath);
            if (!file.exists()) {
                VoiceMessageJson voiceJson = JsonUtils.fromJson(message.getMsg(), VoiceMessageJson.class);
                presenter.loadImage(voiceJson.url, localPath, imageView, message.getSType(), message.getSId());
            } else {
                playVoice(localPath, imageView, message.getSType(), message.getSId());
            }
        }
    }

    // 重发消息
    private void resendMessage(final Message message) {
        /** 删除数据库中的数据 */
        presenter.deleteMessage(message.getRId(), message.getRType(), message.getTs());
        // The failed record is deleted from storage and removed from the list before resending,
        // because each send helper creates and adds a fresh Message.
        if (adapter != null)
            adapter.remove(message);
        if (message.getMType() == 1) {
            sendText(message.getMsg());
        } else if (message.getMType() == 2) {
            if (message.getMsg() != null) {
                final ImageMessageJson imgJson = JsonUtils.fromJson(message.getMsg(), ImageMessageJson.class);
                final String path = imgJson.url.substring("file://".length());
                sendImage(path);
            }
        } else if (message.getMType() == 3) {
            if (message.getMsg() != null) {
                final VoiceMessageJson voiceJson = JsonUtils.fromJson(message.getMsg(), VoiceMessageJson.class);
                sendVoice(voiceJson.url, message.getTs(), voiceJson.len);
            }
        }
    }

    // 播放语音
    @Override
    public void playVoice(String fileName, ImageView imageView, int senderType, int senderId) {
        // One MediaPlayer is reused. If a clip is playing, it is stopped and both the tapped
        // bubble and the previously playing bubble go back to the still icon; when the tapped
        // bubble is the one already playing the method returns there, so a second tap acts as
        // stop. Otherwise the player is reset, loaded with a blocking prepare and started. The
        // user's own messages use the s_ icons and animation, and all others the r_ ones. Any
        // exception is caught and printed.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (senderType == 1 && senderId == AppPrefs.getInt("customerId", 0)) {
                    imageView.setImageResource(R.mipmap.s_voice_3);
                } else {
                    imageView.setImageResource(R.mipmap.r_voice_3);
                }
                if (imageView == playingImageView) {
                    return;
                }
                if (playingType == 1 && playingSenderId == AppPrefs.getInt("customerId", 0)) {
                    playingImageView.setImageResource(R.mipmap.s_voice_3);
                } else {
                    playingImageView.setImageResource(R.mipmap.r_voice_3);
                }
            }
            // reset returns the player to its idle state, which is what allows setDataSource after
            // an earlier clip.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileName);
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingImageView = imageView;
            playingType = senderType;
            playingSenderId = senderId;
            if (senderType == 1 && senderId == AppPrefs.getInt("customerId", 0)) {
                imageView.setImageResource(R.drawable.s_voice_anim);
                // The animation is read back from the ImageView after the resource is set, and the
                // cast expects that resource to be an AnimationDrawable.
                sendAnimation = (AnimationDrawable) imageView.getDrawable();
                sendAnimation.start();
            } else {
                imageView.setImageResource(R.drawable.r_voice_anim);
                receiveAnimation = (AnimationDrawable) imageView.getDrawable();
                receiveAnimation.start();
            }
            // A new completion listener is made for each clip, carrying that clip's sender and
            // bubble.
            mediaPlayer.setOnCompletionListener(ChatGroupVoiceCompletionListener.create(senderType, senderId, imageView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void stopPlay(int senderType, int senderId, ImageView imageView, MediaPlayer player) {
        // Chooses the still icon with the same own-message test playVoice uses: s_voice_3 for the
        // user's own messages, r_voice_3 otherwise.
        if (senderType == 1 && senderId == AppPrefs.getInt("customerId", 0)) {
            imageView.setImageResource(R.mipmap.s_voice_3);
        } else {
            imageView.setImageResource(R.mipmap.r_voice_3);
        }
    }

    // 销毁播放器
    public void releasePlayer() {
        // After release the field is nulled, so playVoice builds a new player the next time it is
        // used.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSupportVisible() {
        isInForeground = true;
        // Clears notification id 0 when the chat becomes visible.
        NotificationUtils.cancelNotification(IDRApplication.getInstance().getApplication(), 0);
    }

    @Override
    public void onSupportInvisible() {
        isInForeground = false;
    }

    @Override
    public void onDestroyView() {
        // Detaches the keyboard listener registered in initKeyboard, using the listener object
        // attach returned.
        KeyboardUtil.detach(activity, keyboardListener);
        // release() is valid in any state; stop() throws after a failed setDataSource/prepare
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }
}
