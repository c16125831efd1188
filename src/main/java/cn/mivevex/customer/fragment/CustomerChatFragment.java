/*
 * Drives a chat screen. It shows stored messages for the current customer, chat id and chat type,
 * sends text, image and voice messages, and opens panels, pickers and follow-up screens from the
 * bottom bar and from message actions. initView reads the conversation keys from the host
 * CustomerChatActivity, and initData uses them to page messages out of MessageDao, pulling history
 * from the server first when nothing is stored. A send appends a local message, saves it and then
 * calls ApiClient; images and voice first go through uploadFile and putFile, and
 * SendMessageCallback marks the row sent or failed and keeps the ChatCache summary current. The
 * emoji and more panels share one container whose state is split across menuShown, menuPending,
 * keyboardShown, pendingMenuId and currentMenuId, and both taps and keyboard callbacks change it.
 */
package cn.mivevex.customer.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.bean.EmojiItem;
import cn.mivevex.core.emoji.EmojiPanel;
import com.pelnevel.core.utils.FileUtils;
import cn.mivevex.core.utils.EmojiHelper;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.NetworkUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.util.KeyboardUtils2;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MessageAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.support.menu.MenuPanel;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.DoctorFirstPage;
import cn.mivevex.customer.module.message.m.ImageMessageJson;
import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.module.message.m.MessageInfo;
import cn.mivevex.customer.mode.MessageList;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.module.common.m.UploadFileInfo;
import cn.mivevex.customer.module.message.m.VoiceMessageJson;
import cn.mivevex.customer.view.PreSendImgActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordEditActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordEditFirstActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.message.DoctorCommentActivity;
import cn.mivevex.customer.view.pay.m.GetSafePlanPayOrderResponse;
import cn.mivevex.customer.view.pay.v.PayConsultationOrderActivity;
import cn.mivevex.customer.view.payresult.PayResultSafePlanActivity;
import cn.mivevex.customer.view.safeplan.v.AgreeSafePlanActivity;
import cn.mivevex.customer.widget.TouchToSpeak;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerChatFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener,
        ListenerHeightChangeView.KeyboardHeightListener,
        RefreshListView.OnLoadMoreListener,
        RefreshListView.ScrollStateListener,
        MessageAdapter.ActionCallback,
        TouchToSpeak.OnVoiceListener {
    /**
     * View fields are filled by the ViewInject annotation from these layout ids, so they are null
     * until injection has run on the inflated view.
     */
    @ViewInject(R.id.activity_communication_main)
    private ListenerHeightChangeView chatLayout;
    @ViewInject(R.id.doctor_online_state)
    private LinearLayout offlineStateLayout;
    @ViewInject(R.id.doctor_off_line_message)
    private TextView offlineMessageView;
    @ViewInject(R.id.close_doctor_off_line_iv)
    private ImageView closeOfflineButton;
    @ViewInject(R.id.activity_communication_foot_input_content)
    private RelativeLayout inputContainer;
    @ViewInject(R.id.activity_communication_foot_input_content_voice)
    private ImageButton voiceButton;
    @ViewInject(R.id.activity_communication_foot_input_content_menu)
    private ImageButton menuButton;
    @ViewInject(R.id.activity_communication_foot_input_content_send)
    private TextView sendButton;
    @ViewInject(R.id.activity_communication_foot_input_content_expression)
    private ImageButton expressionButton;
    @ViewInject(R.id.activity_communication_foot_input_content_et)
    private EditText inputEditText;
    @ViewInject(R.id.activity_communication_foot_input_content_tts)
    private TouchToSpeak voiceInput;
    @ViewInject(R.id.activity_communication_foot_menu)
    private LinearLayout menuContainer;
    @ViewInject(R.id.activity_communication_rlv)
    private RefreshListView messageListView;

    /**
     * Registered on the host activity in createView and unregistered in onDestroy. The two calls
     * must stay paired, because Android throws when a receiver that is not registered is
     * unregistered.
     */
    private ChatActionReceiver receiver;

    /**
     * pendingMenuId holds the bottom-bar button the user tapped last (menu or expression), and
     * currentMenuId holds the panel now shown. toggleMenu compares the two to choose between
     * switching panels and hiding. The value -1 matches neither button id, so showing with it adds
     * no panel view.
     */
    private int pendingMenuId = -1;
    private int currentMenuId = -1;

    /**
     * messages is the list handed to the adapter. refreshMessageList replaces it and appendMessage
     * adds to it. olderMessages only holds the page fetched by the last onLoadMore.
     */
    private List<Message> olderMessages;
    private List<Message> messages;
    private int customerId;
    private int chatId;
    private int chatType;
    private String chatName;
    private String chatAvatar;
    /**
     * pageIndex is only read, never assigned, so the first-page queries use offset 0 * 15 = 0 and
     * return at most 15 rows. onLoadMore pages by messages.size() instead. The server fallback
     * asks for page 1 with up to 1000 items.
     */
    private int pageIndex = 0;
    private int pageSize = 15;
    private int historyPageNo = 1;
    private int historyRequestSize = 1000;
    /**
     * menuPending means the panel was closed only because the keyboard appeared and should reopen
     * when the keyboard hides. firstLayout swallows the first keyboard-hidden callback, which
     * arrives before the user has done anything.
     */
    private boolean voiceMode = false;
    private boolean menuShown = false;
    private boolean menuPending = false;
    private boolean keyboardShown = false;
    private boolean firstLayout = true;
    /**
     * Set from a dimension resource in toggleMenu and used as the slide distance by both
     * showMenuAnimated and hideMenu.
     */
    private int menuHeight;
    private MenuPanel morePanel;
    private View moreView;
    private EmojiPanel emojiPanel;
    private View emojiView;
    private InputMethodManager inputMethodManager;
    /**
     * Reused for each activity launched from the chat (safe plan screens, image preview).
     */
    private Intent pendingIntent;
    /**
     * Kept in the saved instance state so the camera result (request 1123) can still find the
     * photo after the fragment is recreated.
     */
    private String cameraPhotoPath;//相机拍照所产生的图片存储路劲
    private ChatCache recordDao;
    private MessageDao messageDao;
    private EmojiHelper emojiHelper;
    private Editable inputEditable;
    private MessageAdapter messageAdapter;
    /**
     * Both values come from the host activity in initView. consultType selects the input controls,
     * the welcome text and the send endpoint; sourceType 2 suppresses the doctor header and the
     * doctor-tab jump.
     */
    private int consultType;//咨询类型
    private int sourceType;// 进入会话的来源
    /**
     * Summary row for this conversation in ChatCache. It is looked up in refreshMessageList, and
     * if it is still null when a send succeeds, SendMessageCallback creates it; otherwise it
     * updates it.
     */
    private MessageRecords messageRecords;
    private Gson gson;

    /**
     * The cast requires the layout root to be a ListenerHeightChangeView, or a ClassCastException
     * follows. The receiver only listens for the chat action and is registered here, before any
     * data is loaded.
     */
    @Override
    protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
        ListenerHeightChangeView rootView = (ListenerHeightChangeView) inflater.inflate(R.layout
                .fragment_customer_chat, null);
        receiver = new ChatActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.mivevex.customer.ACTION_CHAT");
        this.getActivity().registerReceiver(receiver, filter);
        return rootView;
    }

    @Override
    protected void initView() {
        // The chained call needs logged-in user data in the application; every DAO query below is
        // keyed on this customerId together with chatId and chatType.
        customerId = IDRApplication.getInstance().getUserData().getData().getCustomer().getCustomerId();
        // Each cast assumes the host is a CustomerChatActivity. These values must be set before
        // initData, which queries with them.
        chatId = ((CustomerChatActivity) getActivity()).getChatId();
        chatName = ((CustomerChatActivity) getActivity()).getChatName();
        chatAvatar = ((CustomerChatActivity) getActivity()).getChatAvatar();
        consultType = ((CustomerChatActivity) getActivity()).getGType();
        chatType = ((CustomerChatActivity) getActivity()).getChatType();
        sourceType = ((CustomerChatActivity) getActivity()).getFromType();
        emojiHelper = new EmojiHelper(getActivity());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        chatLayout.setKeyBordStateListener(this);
        menuButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
        voiceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageListView.setOnRefreshListener(this);
        voiceInput.setOnSendVoiceMessage(this);
        closeOfflineButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        messageListView.setLoadEnable(false);
        messageListView.setScrollListener(this);
        // initPanels has to run before the consult-type checks, because morePanel.hide()
        // dereferences the panel it creates.
        initPanels();
        // Consult type 3 hides the whole input bar; types 2, 6 and 7 keep text input but hide the
        // more panel and the voice button.
        if (consultType == 3) {
            inputContainer.setVisibility(View.GONE);
        } else if (consultType == 2 || consultType == 6 || consultType == 7) {
            //不显示更多操作面板和语音按钮
            morePanel.hide();
            voiceButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // createTable runs before the first query so the Message table exists on a fresh install.
        // The query sorts on "ts" and reads one page of pageSize rows starting at pageIndex *
        // pageSize.
        messageDao = MessageDao.getInstance(IDRApplication.getInstance().getApplication());
        recordDao = ChatCache.getInstance(IDRApplication.getInstance().getApplication());
        messageDao.createTable(Message.class);
        messages = messageDao.queryMessages(Message.class, customerId, chatId, chatType, "ts",
                true, pageSize, pageIndex * pageSize);
        // Only an empty local store triggers the server fetch; otherwise the stored page is
        // rendered at once and the server is not asked.
        if (messages == null || messages.size() == 0) {
            ApiClient.getInstance().fetchMessages(getActivity(), chatType, chatId, historyPageNo,
                    historyRequestSize,
                    true, MessageInfo.class, new DataCallback() {
                        @Override
                        public void onSuccess(Object responseBody) {
                            List<MessageList> items = ((MessageInfo) responseBody).getData().getMessages();
                            // With no server history, types 2 and 7 show a welcome text that lives
                            // only in memory. Type 1 binds an adapter first and then, unless
                            // sourceType is 2, fetches the doctor profile; showDoctorHeader then
                            // adds the header and the doctor's welcome phrase.
                            if (items == null || items.size() == 0) {
                                if (consultType == 2) {
                                    addLocalMessage(getResources().getString(R.string
                                                    .customerservice),
                                            1);//客服欢迎信息
                                } else if (consultType == 7) {
                                    addLocalMessage(getResources().getString(R.string.customerpa),
                                            1);
                                } else if (consultType == 1) {
                                    messageAdapter = new MessageAdapter(getActivity(),
                                            messages,
                                            CustomerChatFragment.this, chatAvatar);
                                    messageListView.setAdapter(messageAdapter);
                                    if (sourceType != 2) {
                                        ApiClient.getInstance().fetchDoctorInfo(getActivity()
                                                , chatId, true,
                                                DoctorFirstPage
                                                        .class, new DataCallback() {
                                                    @Override
                                                    public void onSuccess(Object object) {
                                                        DoctorFirstPage docotFirstPage =
                                                                (DoctorFirstPage)
                                                                        object;
                                                        showDoctorHeader(docotFirstPage.getData().getDoctor());
                                                    }

                                                    @Override
                                                    public void onFailure(String error) {
                                                    }
                                                });

                                    }
                                }
                            } else {
                                // Only messages whose server mId is not already stored are saved,
                                // so repeated fetches do not duplicate rows. Each saved row is
                                // stamped with state 1 and this conversation's customerId, chatId
                                // and chatType so the local query below finds it. The displayed
                                // page is then re-read from the database rather than taken from
                                // the server list.
                                for (int i = 0; i < items.size(); i++) {
                                    if (!messageDao.exists(Message.class, items.get(i).getMessage().getmId())) {
                                        items.get(i).getMessage().setState(1);//设置发送状态为成功
                                        items.get(i).getMessage().setCustomerId(customerId);
                                        items.get(i).getMessage().setChatId(chatId);
                                        items.get(i).getMessage().setChatType(chatType);
                                        messageDao.save(items.get(i).getMessage());
                                    }
                                }
                                messages = messageDao.queryMessages(Message.class, customerId, chatId, chatType,
                                        "ts", true, pageSize, pageIndex * pageSize);
                                refreshMessageList();
                            }

                        }

                        // A failed history fetch is ignored, so the list stays without an adapter
                        // until a message is appended.
                        @Override
                        public void onFailure(String error) {
                        }
                    });

        } else {
            refreshMessageList();
        }
    }

    /**
     * Fills the doctor header and adds it to the list. The hospital line prefers
     * faceDiagnosisHospitalName and otherwise formats the hospital with its audit state. The
     * comment area opens DoctorCommentActivity with chatId passed as "doctorId".
     */
    private void showDoctorHeader(DoctorFirstPage.Doctor doctor) {
        RelativeLayout headerLayout = (RelativeLayout) View.inflate(getActivity(), R.layout
                .activity_communication_header, null);
        ImageView headImg = (ImageView) headerLayout.findViewById(R.id
                .communication_header_doctor_iv);
        TextView nameText = (TextView) headerLayout.findViewById(R.id
                .communication_header_doctor_name);
        TextView hospitalText = (TextView) headerLayout.findViewById(R.id
                .communication_header_doctor_hospital);
        TextView admissionCountText = (TextView) headerLayout.findViewById(R.id
                .communication_header_doctor_admissions_count);
        TextView commentCountText = (TextView) headerLayout.findViewById(R.id
                .communication_header_doctor_comment_count);
        ImageLoader.display(R.mipmap.message_default_icon,
                doctor.getAvatar(),
                headImg);
        nameText.setText(doctor.getName());
        if (!StringUtils.isEmpty(doctor.faceDiagnosisHospitalName)) {
            hospitalText.setText(doctor.faceDiagnosisHospitalName);
        } else {
            hospitalText.setText(GenderFormatter.formatHospital(doctor.getHospitalAuditState(),
                    doctor.getHospital()));
        }
        // Concatenating with an empty string yields a String, so the text overload of setText is
        // chosen rather than the int resource-id one.
        admissionCountText.setText(doctor.getReceptionCount() + "");
        commentCountText.setText(doctor.getCommentCount() + "");
        messageListView.addHeaderLayout(headerLayout);
        // 添加医生欢迎语
        addLocalMessage(doctor.getWelcomePhrase(), 1);
        headerLayout.findViewById(R.id.communication_header_doctor_comment_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivityWithExtra(getActivity(), DoctorCommentActivity.class,
                        "doctorId", chatId);
            }
        });
    }

    /**
     * 欢迎语没有写库操作，只在缓存中存储
     */
    private void addLocalMessage(String content, int msgType) {
        // Null or empty content adds nothing. The message is marked state 1 so it renders like a
        // delivered message, and only appendMessage stores it.
        if (!StringUtils.isEmpty(content)) {
            Message message = MessageFactory.createMessage(customerId, consultType,
                    msgType, 1, chatType, chatId, 1,
                    customerId, content);
            message.setState(1);
            appendMessage(message);
        }
    }

    /**
     * 刷新界面
     */
    private void refreshMessageList() {
        // Messages go through MessageFactory.formatMessages before a new adapter is built.
        // Selecting position messages.size() scrolls to the newest end. Opening the conversation
        // then clears its unread count in the stored summary; a missing summary is left for
        // SendMessageCallback to create.
        messages = MessageFactory.formatMessages(messages);
        messageAdapter = new MessageAdapter(getActivity(), messages,
                CustomerChatFragment.this, chatAvatar);
        messageListView.setAdapter(messageAdapter);
        messageListView.requestFocusFromTouch();
        messageListView.setSelection(messages.size());
        messageRecords = recordDao.findRecord(MessageRecords.class, customerId, chatId, chatType);
        if (messageRecords != null) {
            //把未读数全部置0
            messageRecords.setUnReadMessageCount(0);
            recordDao.updateRecord(messageRecords);
        }
    }

    /**
     * 添加单条消息
     */
    private void appendMessage(Message message) {
        // The list is created if initData never produced one. The first append builds and binds
        // the adapter; later ones only notify it, because the message is added to the same list
        // the adapter was built with. Either way the view scrolls to the new last row.
        if (messages == null) {
            messages = new ArrayList<Message>();
        }
        messages.add(message);
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(getActivity(), messages,
                    CustomerChatFragment.this, chatAvatar);
            messageListView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        scrollToPosition(messageAdapter.getCount());
    }

    /**
     * Each panel is built once and reused, while getView is read on every call. Emoji selection
     * inserts the display text at the cursor. The camera action asks for permissions only when
     * SdCardUtils reports a card, so without one the tap does nothing.
     */
    private void initPanels() {
        if (emojiPanel == null) {
            emojiPanel = new EmojiPanel(getActivity(), new EmojiPanel.Listener() {
                @Override
                public void onEmojiSelected(EmojiItem key) {
                    int index = inputEditText.getSelectionStart();
                    inputEditable = inputEditText.getText();
                    inputEditable.insert(index, emojiHelper.toDisplayText(key.getCode()));
                }

                @Override
                public void onDeleteClicked() {
                    if (!TextUtils.isEmpty(inputEditText.getText())) {
                        // Action 0 is a key-down for KEYCODE_DEL, so the field deletes before the
                        // cursor as if backspace had been pressed; when the field is empty no
                        // event is sent.
                        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent
                                .KEYCODE_DEL, 0, 0, 0, 0,
                                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                        inputEditText.dispatchKeyEvent(event);
                    }
                }
            });
        }
        emojiView = emojiPanel.getView();
        if (morePanel == null) {
            morePanel = new MenuPanel(getActivity(), new MenuPanel.ActionListener() {
                @Override
                public void onPhotoClick() {
                    MPermissions.requestPermissions(CustomerChatFragment.this, 115,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                @Override
                public void onCameraClick() {
                    if (SdCardUtils.isAvailable()) {
                        MPermissions.requestPermissions(CustomerChatFragment.this, 111,
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }

                @Override
                public void onMedicalRecordClick() {
                    openMedicalRecord();
                }
            });
        }
        moreView = morePanel.getView();
    }

    /**
     * Mode 1 means the keyboard opened and mode 0 that it closed, as the keyboardShown assignments
     * show. Example: with the emoji panel open, tapping the text field gives mode 1, which sets
     * menuPending and hides the panel. The later mode 0 makes the container visible and calls
     * toggleMenu, and because menuShown is false this shows pendingMenuId's panel again.
     * menuPending is not cleared in mode 0, so it stays true until a mode 1 callback finds the
     * panel closed.
     */
    @Override
    public void onKeyboardStateChanged(int mode) {
        switch (mode) {
            case 1:
                if (messageAdapter != null) {
                    scrollToPosition(messageAdapter.getCount());
                }
                menuContainer.setVisibility(View.GONE);
                keyboardShown = true;
                if (menuShown) {
                    menuPending = true;
                    hideMenu();
                } else {
                    menuPending = false;
                }
                break;
            case 0:
                if (firstLayout) {
                    firstLayout = false;
                    break;
                }
                keyboardShown = false;
                if (menuPending) {
                    menuContainer.setVisibility(View.VISIBLE);
                    toggleMenu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The work is posted to the list's queue so that selection runs after the pending adapter
     * change has been laid out. Focus is then returned to the text field so typing continues.
     */
    private void scrollToPosition(final int position) {
        messageListView.post(new Runnable() {
            @Override
            public void run() {
                messageListView.requestFocusFromTouch();
                messageListView.setSelection(position);
                inputEditText.setFocusable(true);
                inputEditText.setFocusableInTouchMode(true);
                inputEditText.requestFocus();
            }
        });
    }

    /**
     * Example: with the emoji panel open (currentMenuId = expression), tapping the menu button
     * sets pendingMenuId = menu. Since the panel is shown and the ids differ, switchMenuPanel
     * swaps the content without animating. Tapping menu again makes the ids equal, so hideMenu
     * runs.
     */
    private void toggleMenu() {
        menuHeight = (int) getResources().getDimension(R.dimen.communication_menu_height);
        if (!menuShown) {
            showMenuAnimated(pendingMenuId);
        } else {
            if (currentMenuId != pendingMenuId) {
                switchMenuPanel(pendingMenuId);
            } else {
                hideMenu();
            }
        }
    }

    /**
     * The container is emptied first because a view can have only one parent, and adding a panel
     * view that is still attached would throw. currentMenuId is updated here, but showMenuAnimated
     * leaves it to the caller.
     */
    public void switchMenuPanel(int id) {
        menuContainer.removeAllViews();

        if (id == R.id.activity_communication_foot_input_content_menu) {
            menuContainer.addView(moreView);
        } else if (id == R.id.activity_communication_foot_input_content_expression) {
            menuContainer.addView(emojiView);
        }
        currentMenuId = id;
    }

    /**
     * The container fades in and slides from menuHeight to 0, while the input bar and the list
     * move up by menuHeight so the panel does not cover them. Durations of 1 to 5 ms make the
     * change effectively immediate. menuShown is set before the panel view is added.
     */
    public void showMenuAnimated(int id) {
        PropertyValuesHolder propertyValuesHolderUp = PropertyValuesHolder.ofFloat
                ("translationY", menuHeight, 0);
        PropertyValuesHolder propertyValuesHolderIn = PropertyValuesHolder.ofFloat("alpha",
                0f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(menuContainer, propertyValuesHolderIn)
                .setDuration(5).start();
        ObjectAnimator.ofPropertyValuesHolder(menuContainer, propertyValuesHolderUp)
                .setDuration(1).start();
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(inputContainer, "translationY",
                0, -menuHeight);
        moveIn.setDuration(5);
        moveIn.start();
        ObjectAnimator moveIn1 = ObjectAnimator.ofFloat(messageListView, "translationY", 0,
                -menuHeight);
        moveIn1.setDuration(5);
        moveIn1.start();
        menuShown = true;
        if (id == R.id.activity_communication_foot_input_content_menu) {
            menuContainer.addView(moreView);
        } else if (id == R.id.activity_communication_foot_input_content_expression) {
            menuContainer.addView(emojiView);
        }
        menuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The container is hidden and emptied first, then the input bar and the list animate back to
     * translation 0. Example: with menuHeight 200 and an input bar 100 high, both start at -200 -
     * 50 = -250 and end at 0, their normal place.
     */
    public void hideMenu() {
        menuContainer.setVisibility(View.GONE);
        menuContainer.removeAllViews();
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(inputContainer, "translationY",
                -menuHeight - inputContainer.getHeight() / 2, 0);
        moveIn.setDuration(5);
        moveIn.start();
        PropertyValuesHolder propertyValuesHolderUp = PropertyValuesHolder.ofFloat
                ("translationY", 0, menuHeight);
        PropertyValuesHolder propertyValuesHolderIn = PropertyValuesHolder.ofFloat("alpha",
                1f, 0f);
        ObjectAnimator.ofPropertyValuesHolder(menuContainer, propertyValuesHolderUp)
                .setDuration(1).start();
        ObjectAnimator.ofPropertyValuesHolder(menuContainer, propertyValuesHolderIn)
                .setDuration(5).start();

        ObjectAnimator moveIn1 = ObjectAnimator.ofFloat(messageListView, "translationY",
                -menuHeight - inputContainer.getHeight() / 2, 0);
        moveIn1.setDuration(5);
        moveIn1.start();
        menuShown = false;
    }

    /**
     * The null check makes the call harmless before the views have been injected.
     */
    public void hideOfflineState() {
        if (offlineStateLayout != null) {
            offlineStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An empty message leaves the banner as it is, whether it is showing or hidden.
     */
    public void showOfflineState(String message) {
        if (!StringUtils.isEmpty(message) && offlineStateLayout != null) {
            offlineStateLayout.setVisibility(View.VISIBLE);
            offlineMessageView.setText(message);
        }
    }

    /**
     * In voice mode only the press-to-talk control shows. In text mode the send button follows the
     * same empty-or-not rule as afterTextChanged.
     */
    private void updateInputMode(boolean voiceMode) {
        if (voiceMode) {
            inputEditText.setVisibility(View.GONE);
            voiceInput.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            inputEditText.setVisibility(View.VISIBLE);
            voiceInput.setVisibility(View.GONE);
            if (inputEditText.getText().toString().length() == 0) {
                sendButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The voice button only asks for the record and storage permissions; the actual mode switch
     * happens in onRecordPermissionGranted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_communication_foot_input_content_voice:
                MPermissions.requestPermissions(this, 117,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.activity_communication_foot_input_content_menu:
            case R.id.activity_communication_foot_input_content_expression:
                // If the keyboard is up, it is hidden. When menuPending is set, the panel is not
                // toggled here, because the keyboard-hidden callback reopens it using the
                // pendingMenuId stored just above. Both branches then set currentMenuId to the
                // tapped id, which toggleMenu and handleBackPressed later compare against.
                pendingMenuId = v.getId();
                if (keyboardShown) {
                    KeyboardUtils2.hideKeyboard(inputEditText);
                    keyboardShown = false;
                    if (!menuPending) {
                        toggleMenu();
                    }
                    currentMenuId = pendingMenuId;
                } else {
                    toggleMenu();
                    currentMenuId = pendingMenuId;
                }
                break;
            case R.id.close_doctor_off_line_iv:
                offlineStateLayout.setVisibility(View.GONE);
                break;
            case R.id.activity_communication_foot_input_content_send:
                // The checks run in order: empty text, more than 200 chars (String.length counts
                // UTF-16 units, so emoji text counts too), then network. Only when all pass is the
                // message sent.
                if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "请输入发送内容");
                } else if (inputEditText.getText().toString().length() > 200) {
                    ToastUtils.showToast(getActivity(), "发送内容不能超过200个字");
                } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    sendTextMessage(inputEditText.getText().toString());
                } else {
                    ToastUtils.showToast(getActivity(), "请检查网络连接");
                }
                break;
        }
    }

    /**
     * The message is shown and saved before the request, so onSendSuccess and onSendFailed can
     * find the stored row by its ts. The input is cleared right away, whatever the outcome.
     * Consult type 2 goes to the customer-service endpoint and other types to the doctor endpoint,
     * both with send type 1.
     */
    private void sendTextMessage(String content) {
        //创建本地消息
        final Message message = MessageFactory.createMessage(customerId, consultType,
                getMessageType(), 1, 1, customerId, chatType,
                chatId, content);
        appendMessage(message);
        inputEditText.setText("");
        //保存到本地，再发送到服务器
        messageDao.save(message);
        if (consultType == 2) {
            ApiClient.getInstance().sendToCustomerService(getActivity(), chatType, chatId,
                    1, content, false, BaseData.class,
                    new SendMessageCallback(message, content, 1));
        } else {
            ApiClient.getInstance().sendToDoctor(getActivity(), chatType, chatId,
                    1, content, false, BaseData.class,
                    new SendMessageCallback(message, content, 1));
        }

    }

    /**
     * Both the in-memory message and its stored copy get state 1 and the server messageId. The
     * stored copy is located by ts, so the message's ts must not change between save and this
     * call.
     */
    private void onSendSuccess(int messageId, Message message, String content) {
        message.setState(1);
        message.setmId(messageId);
        messageAdapter.notifyDataSetChanged();
        Message localMessage = messageDao.findMessage(Message.class, customerId, chatId, chatType,
                message.getTs());//通过ts查询到本地保存的message对象
        localMessage.setState(1);
        localMessage.setmId(messageId);
        localMessage.setMsg(content);
        messageDao.update(localMessage);
    }

    /**
     * State 2 is written to the list item and to the stored row; resendMessage later deletes that
     * row and sends again.
     */
    private void onSendFailed(Message message) {
        message.setState(2);
        messageAdapter.notifyDataSetChanged();
        Message loadMessage = messageDao.findMessage(Message.class, customerId, chatId, chatType, message
                .getTs());
        loadMessage.setState(2);//设置失败状态
        messageDao.update(loadMessage);
    }

    /**
     * The new summary is kept in the field, so later successful sends take the update path instead
     * of creating another record.
     */
    private void createMessageRecord(Message message) {
        messageRecords = MessageFactory.createRecord(customerId, chatAvatar, chatName
                , message);
        messageRecords.setUnReadMessageCount(0);//未读消息数
        recordDao.saveRecord(messageRecords);
    }

    /**
     * Overwrites the summary with the latest send: consult type, message type, send type, server
     * time and sent content. Callers must ensure messageRecords is not null.
     */
    private void updateMessageRecord(int gType, int bType, int mType, Long ts, String
            content) {
        messageRecords.setgType(gType);
        messageRecords.setbType(bType);
        messageRecords.setmType(mType);
        messageRecords.setTs(ts);
        messageRecords.setMsg(content);
        recordDao.updateRecord(messageRecords);
    }

    /**
     * chatId is handed to QuestionCallback as the doctor id that the medical-record screens
     * receive.
     */
    @Override
    public void openMedicalRecord() {
        ApiClient.getInstance().fetchQuestions(chatId, getActivity(), true, new
                QuestionCallback(chatId));
    }

    @Override
    public void openConsultation(int consultantRecordId) {
        Intent intent = new Intent(getActivity(), PayConsultationOrderActivity.class);
        intent.putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_messge");
        intent.putExtra("consultantRecordId", consultantRecordId);
        startActivity(intent);
    }

    @Override
    public void onDoctorInfoClick(int doctorId) {
        // Source type 2 blocks the jump to the doctor tab, matching the header rule in
        // initData.
        if (sourceType != 2) {
            ((CustomerChatActivity) getActivity()).selectDoctorInfoTab();
        }
    }

    /**
     * A null response or a failure does nothing. For the newest order, an unpaid plan opens the
     * agreement screen with planApplicationId and a paid one opens the pay-result screen. A plan
     * that is not the newest only shows a toast.
     */
    @Override
    public void openSafePlan(final int planId) {
        ApiClient.getInstance().fetchSafePlanOrder(getActivity(), planId, GetSafePlanPayOrderResponse.class,
                true, new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        GetSafePlanPayOrderResponse payResponse = (GetSafePlanPayOrderResponse) object;
                        if (payResponse != null) {
                            if (payResponse.data.isNewest) {
                                if (!payResponse.data.isPay) {//未支付完成
                                    pendingIntent = new Intent(getActivity(), AgreeSafePlanActivity.class);
                                    pendingIntent.putExtra("planApplicationId", planId);
                                    startActivity(pendingIntent);
                                } else {
                                    pendingIntent = new Intent(getActivity(), PayResultSafePlanActivity.class);
                                    pendingIntent.putExtra("PAYMENT_STATUS_FROM_CHAT", true);
                                    startActivity(pendingIntent);
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), "过太久啦，支付链接已失效再找审核员聊聊吧");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Over 200 chars the toast appears on every further edit, but the text is not cut; the send
     * button's own check then rejects it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
            sendButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
        }
        if (s.toString().length() > 200) {
            ToastUtils.showToast(getActivity(), "发送内容不能超过200个字");
        }
    }

    /**
     * Paging uses the current list size as the offset. Example: with 15 rows shown, the query
     * reads rows 15 to 29 sorted on ts. loadComplete runs before the result is checked, so the
     * loading indicator ends even when no older rows exist.
     */
    @Override
    public void onLoadMore() {
        olderMessages = messageDao.queryMessages(Message.class, customerId, chatId, chatType, "ts",
                true, pageSize, messages.size());
        messageListView.loadComplete();
        if (olderMessages != null && olderMessages.size() != 0) {
            olderMessages = MessageFactory.formatMessages(olderMessages);
            messageAdapter.addOlderMessages(olderMessages);
        }
    }

    /**
     * 上传并发送图片
     */
    private void sendImage(String filePath) {
        final String contentType = "im_image";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        float width = options.outWidth;
        float height = options.outHeight;
        final ImageMessageJson fileJson = new ImageMessageJson("file://" + filePath, width, height);
        if (gson == null) {
            gson = new Gson();
        }
        String jsonStr = gson.toJson(fileJson);
        // 创建本地消息
        final Message imgMessage = MessageFactory.createMessage(customerId, consultType, getMessageType
                (), 2, 1, customerId, chatType,
                chatId, jsonStr);
        appendMessage(imgMessage);
        messageDao.save(imgMessage);
        //发送到服务器
        final File file = new File(filePath);
        // The single string from FileUtils.encodeFile is the key under which the upload response
        // lists this file's "uploadUrl" and "downloadUrl". The type is the text after the last
        // dot, for example "jpg" for "photo.jpg", and "png" when there is no dot.
        final List<String> files = new ArrayList<String>();
        files.add(FileUtils.encodeFile(file));
        String json = gson.toJson(files);
        int index = filePath.lastIndexOf(".");
        String imgType;
        if (index != -1) {
            imgType = filePath.substring(index + 1, filePath.length());
        } else {
            imgType = "png";
        }
        final Context context = getActivity();
        ApiClient.getInstance().uploadFile(context, imgType, contentType, json, false, UploadFileInfo.class,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        final UploadFileInfo info = (UploadFileInfo) object;
                        String imgKey = StringUtils.fromChars(files.get(0).toCharArray());
                        ApiClient.getInstance().putFile(context, info.getData().getContentType(), imgKey,
                                (String) ((Map) info.getData().getFiles().get(files.get(0))).get("uploadUrl"), file, false, new StringCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        fileJson.setUrl((String) ((Map) info.getData().getFiles().get(files.get(0))).get("downloadUrl"));
                                        String jsonData = gson.toJson(fileJson);
                                        //图片上传后发送图片消息
                                        if (consultType == 2) {
                                            ApiClient.getInstance().sendToCustomerService(context, chatType, chatId,
                                                    2, jsonData, false,
                                                    BaseData.class, new SendMessageCallback
                                                            (imgMessage, jsonData, 2));
                                        } else {
                                            ApiClient.getInstance().sendToDoctor(context, chatType, chatId, 2, jsonData, false,
                                                    BaseData.class, new SendMessageCallback(imgMessage, jsonData, 2));
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        onSendFailed(imgMessage);
                                    }
                                });

                    }

                    @Override
                    public void onFailure(String error) {
                        onSendFailed(imgMessage);
                    }
                });
    }

    @Override
    public void sendVoice(final String voiceFilePath, Long messageTime, float voiceTime) {
        final String contentType = "im_audio";
        // When FileUtils.encodeFile returns null, nothing happens: no local message, no upload.
        // Otherwise the flow matches sendImage, with type 3, "amr" as the fallback extension and
        // the recorder's own messageTime as ts.
        final File file = new File(voiceFilePath);
        final List<String> files = new ArrayList<String>();
        if (FileUtils.encodeFile(file) != null) {
            files.add(FileUtils.encodeFile(file));
            if (gson == null) {
                gson = new Gson();
            }
            String json = gson.toJson(files);
            final VoiceMessageJson voiceJson = new VoiceMessageJson(voiceFilePath, voiceTime);
            String jsonStr = gson.toJson(voiceJson);
            // 创建本地消息
            final Message voiceMessage = MessageFactory.createMessage(customerId, consultType,
                    getMessageType(), 3, 1, customerId, chatType,
                    chatId, jsonStr);
            voiceMessage.setTs(messageTime);
            appendMessage(voiceMessage);
            messageDao.save(voiceMessage);
            int index = voiceFilePath.lastIndexOf(".");
            String voiceType;
            if (index != -1) {
                voiceType = voiceFilePath.substring(index + 1, voiceFilePath.length());
            } else {
                voiceType = "amr";
            }
            final Context context = getActivity();
            ApiClient.getInstance().uploadFile(context, voiceType, contentType, json, false, UploadFileInfo
                            .class,
                    new DataCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            final UploadFileInfo info = (UploadFileInfo) object;
                            String voiceKey = StringUtils.fromChars
                                    (files.get(0).toCharArray());
                            ApiClient.getInstance().putFile(context, info.getData().getContentType()
                                    , voiceKey
                                    , (String) ((Map) info.getData().getFiles().get(files.get(0))).get("uploadUrl")
                                    , file, false, new StringCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            voiceJson.setUrl((String) ((Map) info.getData().getFiles().get(files.get
                                                    (0))).get("downloadUrl"));
                                            String jsonStr = gson.toJson(voiceJson);
                                            //语音上传后发送语音消息,语音不分专家和客服
                                            ApiClient.getInstance().sendToDoctor(context,
                                                    chatType,
                                                    chatId,
                                                    3,
                                                    jsonStr, false,
                                                    BaseData.class,
                                                    new SendMessageCallback(voiceMessage,
                                                            jsonStr, 3));
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            onSendFailed(voiceMessage);
                                        }
                                    });

                        }

                        @Override
                        public void onFailure(String error) {
                            onSendFailed(voiceMessage);
                        }
                    });
        }

    }

    @Override
    public void resendMessage(Message message) {
        //先删除本地保存的失败消息，再重新发送
        Message localMessage = messageDao.findMessage(Message.class, customerId, chatId, chatType, message.getTs());
        messageDao.delete(localMessage);
        messages.remove(message);
        messageAdapter.notifyDataSetChanged();
        if (message.getmType() == 1) {
            sendTextMessage(message.getMsg());
        } else if (message.getmType() == 2) {
            if (message.getMsg() != null) {
                if (gson == null) {
                    gson = new Gson();
                }
                sendImage(gson.fromJson(message.getMsg(), ImageMessageJson.class).getUrl().substring
                        ("file://".length()));
            }

        } else if (message.getmType() == 3) {
            if (message.getMsg() != null) {
                if (gson == null) {
                    gson = new Gson();
                }
                sendVoice(gson.fromJson(message.getMsg(), VoiceMessageJson.class).getUrl(),
                        System.currentTimeMillis(), (gson.fromJson(message.getMsg(), VoiceMessageJson.class)).getLen());
            }
        }
    }


    @Override
    public void onDismissKeyboard() {
        KeyboardUtils2.hideKeyboard(inputEditText);
    }

    /**
     * Returns false after closing the keyboard, the panel or both, and true only when neither was
     * open (after dismissing any adapter popup). Because onClick leaves currentMenuId equal to
     * pendingMenuId, toggleMenu normally takes its hide branch here.
     */
    public boolean handleBackPressed() {
        if (keyboardShown || menuShown) {
            if (keyboardShown) {
                KeyboardUtils2.hideKeyboard(inputEditText);
                keyboardShown = false;
            }
            if (menuShown) {
                toggleMenu();
            }
            return false;
        } else {
            if (messageAdapter != null) {
                messageAdapter.dismissPopup();
            }
            return true;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item id 0 is the copy action. On both SDK branches the adapter's copy text goes onto the
        // clipboard through android.text.ClipboardManager and a toast confirms it; other ids only
        // reach the superclass.
        switch (item.getItemId()) {
            case 0:
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb2 = (ClipboardManager) getActivity().getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    cmb2.setText(messageAdapter.getCopyText());
                    ToastUtils.showToast(getActivity(), "复制成功");
                } else if (sdkVersion <= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb1 = (ClipboardManager) getActivity().getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    cmb1.setText(messageAdapter.getCopyText());
                    ToastUtils.showToast(getActivity(), "复制成功");
                }
                break;

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1122 is the gallery. A URI containing "file:" gives its path directly; any other
        // URI is resolved through the MediaStore DATA column, and if no path comes back the result
        // is dropped. Both paths then lead to the preview screen with request 1124.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK &&
                data != null) {
            Uri selectImg = data.getData();
            String filePath;
            if (selectImg.toString().contains("file:")) {
                filePath = selectImg.getPath();
            } else {
                final String[] orientationColumn = {MediaStore.Images.Media.DATA};
                Cursor cur = getActivity().getContentResolver().query(selectImg,
                        orientationColumn, null, null, null);
                filePath = null;
                if (cur != null) {
                    try {
                        int columnIndex = cur.getColumnIndex(orientationColumn[0]);
                        if (columnIndex != -1 && cur.moveToFirst()) {
                            filePath = cur.getString(columnIndex);
                        }
                    } finally {
                        cur.close();
                    }
                }
                if (filePath == null) {
                    return;
                }
            }
            pendingIntent = new Intent(getActivity(), PreSendImgActivity.class);
            pendingIntent.putExtra("photoUrl", filePath);
            startActivityForResult(pendingIntent, 1124);

        } else if (requestCode == 1123 && resultCode == Activity.RESULT_OK) {
            if (!StringUtils.isEmpty(cameraPhotoPath)) {
                pendingIntent = new Intent(getActivity(), PreSendImgActivity.class);
                pendingIntent.putExtra("photoUrl", cameraPhotoPath);
                startActivityForResult(pendingIntent, 1124);
            }
        } else if (requestCode == 1124 && resultCode == Activity
                .RESULT_OK) {
            // The preview screen returns the path to send in "photoUrl"; sendImage then uploads
            // that file.
            String filePath = data.getStringExtra("photoUrl");
            sendImage(filePath);
        }else if (requestCode == 2004 &&
                resultCode == 2005){
            // 页面切换回来不显示预览的Item，需手动加入到当前消息列表
            int messageId = data.getIntExtra("messageId",-1);
            if(messageId != -1){
             Message message =   messageDao.findById(Message.class,messageId);
                appendMessage(message);
            }

        }
    }

    private int getMessageType() {
        // 各咨询类型都返回 1
        if (consultType == 2 || consultType == 6 || consultType != 7) {
        }
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createView; the receiver stays active for the whole
        // fragment lifetime between the two.
        getActivity().unregisterReceiver(receiver);
    }

    @PermissionGrant(111)
    public void onCameraPermissionGranted() {
        // The photo path is unique per shot because it uses the current millis, and it is kept in
        // the field so the 1123 result can preview it.
        cameraPhotoPath = AppConfig.cachePath + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.openCamera(getActivity(), cameraPhotoPath, 1123);
    }

    @PermissionDenied(111)
    public void onCameraPermissionDenied() {
        //暂不处理相机权限拒绝问题
    }

    @PermissionGrant(115)
    public void onStoragePermissionGranted() {
        // Opening the gallery with request 1122 leads to the matching branch in onActivityResult.
        ActivityUtils.openGallery(getActivity(), 1122);
    }

    @PermissionDenied(115)
    public void onStoragePermissionDenied() {
        //暂不处理相册权限拒绝问题
    }

    @PermissionGrant(117)
    public void onRecordPermissionGranted() {
        // Each grant flips the mode, so the voice button switches between voice and text only
        // through this callback; a denial leaves the mode and icon as they were.
        voiceMode = !voiceMode;
        if (voiceMode) {
            voiceButton.setImageResource(R.drawable.selector_communication_keyborad);
        } else {
            voiceButton.setImageResource(R.drawable.selector_communication_voice);
        }
        updateInputMode(voiceMode);
    }

    @PermissionDenied(117)
    public void onRecordPermissionDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches by request code to the grant and denied methods, as mapped by
        // this fragment's PermissionProxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 消息会话监听
     */
    class ChatActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to -1. The local chatId and chatType hide the fields, so the
            // match compares against CustomerChatFragment.this. A message already in the list by
            // id is not appended again. recordDao is fetched here if needed because it is
            // otherwise only assigned in initData. The unread count is cleared whenever the
            // broadcast is for this conversation, even if the message was already shown.
            String action = intent.getAction();
            if (action.equals("cn.mivevex.customer.ACTION_CHAT")) {
                int chatId = intent.getIntExtra("chatId", -1);
                int chatType = intent.getIntExtra("chatType", -1);
                int messageId = intent.getIntExtra("messageId", -1);
                intent.getIntExtra("gType", -1);
                intent.getIntExtra("bType", -1);
                if (chatType == CustomerChatFragment.this.chatType && chatId == CustomerChatFragment.this.chatId) {
                    if (!MessageFactory.containsMessage(messages, messageId)) {
                        //如果列表中不包含该ID记录则从本地库取出加入列表
                        Message message = messageDao.findById(Message.class, messageId);
                        appendMessage(message);
                    }

                    //把未读数置零
                    if (recordDao == null) {
                        recordDao = ChatCache.getInstance(IDRApplication.getInstance().getApplication());
                    }
                    MessageRecords messageRecords = recordDao.findRecord(MessageRecords.class, customerId, chatId, chatType);
                    if (messageRecords != null) {
                        messageRecords.setUnReadMessageCount(0);
                        recordDao.updateRecord(messageRecords);
                    }

                }
            }
        }
    }

    private class QuestionCallback implements StringCallback {
        private int doctorId;

        public QuestionCallback(int doctorId) {
            this.doctorId = doctorId;
        }

        @Override
        public void onSuccess(String response) {
            // An empty response does nothing. Code 0 with data opens the first-answer or the
            // normal edit screen, depending on isFirstAnswer, and passes the doctor id, chat
            // avatar, name and questions. Code 0 without data shows the generic error toast. Any
            // other code shows the server's msg, or the generic error if msg is empty. A body that
            // cannot be parsed shows the JSON error toast.
            if (!TextUtils.isEmpty(response)) {
                ResponseNormal<MedicalRecordQuestionInfo> model = (ResponseNormal<MedicalRecordQuestionInfo>) JsonUtils.fromJson(response,
                        new TypeToken<ResponseNormal<MedicalRecordQuestionInfo>>() {
                        }.getType());
                if (model != null) {
                    if (model.code == 0) {
                        if (model.data != null) {
                            MedicalRecordQuestionInfo modelInfo = model.data;
                            Intent intent = modelInfo.isFirstAnswer ? new
                                    Intent(getActivity(), MedicalRecordEditFirstActivity.class)
                                    : new Intent(getActivity(),
                                    MedicalRecordEditActivity.class);
                            intent.putExtra("doctorId", doctorId);
                            intent.putExtra("chatAvatar", chatAvatar);
                            intent.putExtra("chatName", chatName);
                            if (modelInfo != null) {
                                intent.putParcelableArrayListExtra("key_question_lists",
                                        modelInfo.questions);
                            }
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(IDRApplication.getInstance().getApplication(), R.string
                                    .http_listener_unknow_error);
                        }
                    } else {
                        if (!TextUtils.isEmpty(model.msg)) {
                            ToastUtils.showToast(IDRApplication.getInstance().getApplication(), model.msg);
                        } else {
                            ToastUtils.showToast(IDRApplication.getInstance().getApplication(), R.string
                                    .http_listener_unknow_error);
                        }
                    }
                } else {
                    ToastUtils.showToast(IDRApplication.getInstance().getApplication(), R.string.json_erro);
                }
            }
        }

        @Override
        public void onFailure(String error) {
            ToastUtils.showToast(IDRApplication.getInstance().getApplication(), R.string.http_listener_unknow_error);
        }
    }

    /**
     * 发送消息同步到服务器的回调信息
     */
    public class SendMessageCallback implements DataCallback {
        /**
         * message is the local list item, content is the text actually sent (for media, the JSON
         * with the download URL), and sendType is 1, 2 or 3 for text, image or voice.
         */
        private Message message;
        private String content;
        private int sendType;


        public SendMessageCallback(Message message, String content, int sendType) {
            this.message = message;
            this.content = content;
            this.sendType = sendType;
        }

        @Override
        public void onSuccess(Object object) {
            BaseData.Data data = ((BaseData) object).getData();
            // The summary is updated or created before the message is marked sent. For consult
            // type 2, a non-empty ext from the response is reduced by StringUtils.extractField and
            // kept in preferences under "asId".
            if (messageRecords == null) {
                createMessageRecord(message);
            } else {
                updateMessageRecord(consultType, getMessageType(), sendType,
                        data.getTime(), content);
            }
            onSendSuccess(data.getMessageId(), message, content);
            if (consultType == 2) {
                //备份键值对
                if (!StringUtils.isEmpty(data.getExt())) {
                    PreferenceUtils.put(getActivity(), "asId",
                            StringUtils.extractField(data.getExt()));
                }
            }
        }

        @Override
        public void onFailure(String error) {
            onSendFailed(message);
        }
    }
}
