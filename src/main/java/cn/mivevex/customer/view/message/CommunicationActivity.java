/*
 * Runs a single chat screen keyed by customerId, chatId and chatType. initData shows the first
 * page from MessageDao; when that is empty it pulls the conversation from the server, stores it
 * and queries again, and onLoadMore pages further rows. Outgoing text, image and voice messages
 * are appended and saved before the network call, and the send callbacks later move that same
 * Message object and its stored row to state 1 (sent) or 2 (failed). A bottom panel for media
 * actions or expressions is coordinated with the soft keyboard, and ChatReceiver appends messages
 * broadcast for this chat.
 */
package cn.mivevex.customer.view.message;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.expression.ExpressionPanel;
import cn.mivevex.core.expression.ExpressionPanel.OnExpressionListener;
import cn.mivevex.core.model.Expression;
import cn.mivevex.core.file.FileCodec;
import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.core.util.AppLifecycleUtils;
import cn.mivevex.core.util.DialogStackUtils;
import cn.mivevex.core.util.FaceParser;
import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.core.util.KeyboardUtils2;
import com.pelnevel.core.util.NetworkUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.core.widget.ListenerHeightChangeView.KeyboardHeightListener;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MessageAdapter;
import cn.mivevex.customer.adapter.MessageAdapter.OnMessageActionListener;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.config.Constants;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.module.panel.MediaPanel;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.BaseData.Data;
import cn.mivevex.customer.mode.DoctorChatInfo;
import cn.mivevex.customer.mode.DoctorChatInfo.DoctorOnlineState;
import cn.mivevex.customer.mode.DoctorFirstPage;
import cn.mivevex.customer.mode.DoctorFirstPage.Doctor;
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
import cn.mivevex.customer.view.SplashActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.v.EvaluationActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordEditActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordEditFirstActivity;
import cn.mivevex.customer.view.pay.v.PayConsultationOrderActivity;
import cn.mivevex.customer.widget.TouchToSpeak;
import cn.mivevex.customer.widget.TouchToSpeak.OnVoiceListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunicationActivity extends BaseActivity implements TextWatcher, OnClickListener, KeyboardHeightListener,
		RefreshListView.OnLoadMoreListener, RefreshListView.ScrollListener, OnMessageActionListener, OnVoiceListener
{
	/**
	 * Conversation id from the "chatId" extra, -1 when missing; for doctor chats the same value is
	 * passed as the doctor id to getDoctorChatInfo, getDoctorFirstPage, DoctorCommentActivity and
	 * DoctorServiceActivity.
	 */
	private int chatId;
	private int customerId;
	private int chatType;
	private String chatName;
	private String chatAvatar;
	/**
	 * Store of Message rows; this class reads a conversation by customerId, chatId and chatType,
	 * finds a sent or failed row by its ts and a broadcast one by id.
	 */
	private MessageDao messageDao;
	/**
	 * Store of MessageRecords, the per-conversation summary whose unread count is reset here
	 * whenever this chat is shown or receives a broadcast.
	 */
	private ChatCache recordDao;
	/**
	 * List backing messageAdapter: the adapter is built over this instance, so adding to it and
	 * calling notifyDataSetChanged is how new entries appear. Besides stored rows it holds time
	 * tips and the welcome phrase, which unstoredCount counts.
	 */
	private List<Message> messages;
	private MessageAdapter messageAdapter;
	/**
	 * Summary record of this chat; null until showMessages finds one or the first successful send
	 * creates one, and that null check decides whether SendResultCallback creates or updates.
	 */
	private MessageRecords messageRecords;
	private List<Message> newMessages;
	/**
	 * Panel height from the communication_menu_height dimension, loaded on each toggleMenu; the
	 * show and hide animations shift the input bar and list by it.
	 */
	private int menuHeight;
	private Gson gson;
	private FaceParser faceParser;
	private InputMethodManager inputMethodManager;
	@ViewInject(R.id.activity_communication_main) private ListenerHeightChangeView keyboardListenerView;
	private Editable editable;
	/**
	 * The first page reads pageSize rows at offset pageIndex * pageSize, which is 0. onLoadMore
	 * uses the number of stored rows in the in-memory list as its offset instead.
	 */
	private int pageIndex = 0;
	private int pageSize = 15;
	/** List entries not stored in messageDao: time tips and the welcome phrase. */
	private int unstoredCount = 0;
	private Intent intent;
	/**
	 * True while the bottom panel is displayed; set by showMenuAnimated and cleared by hideMenu.
	 */
	private boolean menuShowing = false;
	/**
	 * Records that the panel was open when the keyboard appeared, so the next keyboard-hidden
	 * report shows it again; it is reset only by the next keyboard-shown report.
	 */
	private boolean menuReopen = false;
	private boolean keyboardShown = false;
	/**
	 * Id of the panel button last tapped (menu or expression), -1 before any tap; toggleMenu
	 * compares it with shownMenuId.
	 */
	private int pendingMenuId = -1;
	/**
	 * Id of the button whose panel content is currently in menuLayout.
	 */
	private int shownMenuId = -1;
	/**
	 * The server fallback in initData asks for page 1 with up to 1000 messages in one request.
	 */
	private int initialPage = 1;
	private int pageLimit = 1000;
	/**
	 * Flipped on each grant of request 117, so the voice button alternates between voice and text
	 * input.
	 */
	private boolean voiceMode = false;
	/**
	 * Target file for the camera capture, kept across instance state so the 1123 result still
	 * finds it if the activity is recreated while the camera is open.
	 */
	private String photoPath;

	@ViewInject(R.id.activity_communication_back) private ImageView backButton;
	@ViewInject(R.id.activity_communication_left_text) private TextView leftText;
	@ViewInject(R.id.activity_communication_doctor_name) private TextView doctorNameView;
	@ViewInject(R.id.activity_communication_inquiry_progress) private ImageView inquiryProgressButton;
	@ViewInject(R.id.activity_communication_doctor_medicine) private ImageView doctorMedicineButton;
	@ViewInject(R.id.doctor_online_state) private LinearLayout doctorOnlineLayout;
	@ViewInject(R.id.doctor_off_line_message) private TextView doctorOffLineText;
	@ViewInject(R.id.close_doctor_off_line_iv) private ImageView closeOffLineButton;
	@ViewInject(R.id.activity_communication_foot_input_content) private RelativeLayout inputContentLayout;
	@ViewInject(R.id.activity_communication_foot_input_content_voice) private ImageButton voiceButton;
	@ViewInject(R.id.activity_communication_foot_input_content_menu) private ImageButton menuButton;
	@ViewInject(R.id.activity_communication_foot_input_content_send) private TextView sendButton;
	@ViewInject(R.id.activity_communication_foot_input_content_expression) private ImageButton expressionButton;
	@ViewInject(R.id.activity_communication_foot_input_content_et) private EditText inputEditText;
	@ViewInject(R.id.activity_communication_foot_input_content_tts) private TouchToSpeak ttsView;
	@ViewInject(R.id.activity_communication_foot_menu) private LinearLayout menuLayout;
	@ViewInject(R.id.activity_communication_rlv) private RefreshListView messageListView;
	@ViewInject(R.id.activity_communication_customer_service) private Button customerServiceButton;
	@ViewInject(R.id.activity_communication_feed_back_customer_service) private TextView feedbackServiceView;
	private ExpressionPanel expressionPanel;
	private MediaPanel mediaPanel;
	private View expressionView;
	private View menuView;
	/**
	 * Read from the "gType" extra, -1 when missing. Values 2 and 3 hide the doctor entries and
	 * media actions, 3 also hides the input bar, 2 sends through the customer-service endpoints,
	 * and 1 enables the doctor header when the server has no history.
	 */
	private int serviceType;
	private ChatReceiver chatReceiver;
	/**
	 * Read from Constants.ENTRY_FROM, 0 when missing; value 2 changes the back label and the
	 * transitions, hides the doctor buttons and skips the doctor header and header taps.
	 */
	private int entryFrom;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_communication;
	}

	@Override
	protected void init()
	{
		initView();
		initData();
	}

	@Override
	protected void initParams()
	{
		// initView branches on both values, so they must be set before it runs. With serviceType 2
		// and entryFrom 2 the screen slides up from the bottom; any other pair slides in from the
		// right, and finish() plays the matching exit.
		entryFrom = getIntent().getIntExtra(Constants.ENTRY_FROM, 0);
		serviceType = getIntent().getIntExtra("gType", -1);

		if (serviceType == 2 && entryFrom == 2)
			overridePendingTransition(R.anim.in_push_bottom_to_top, R.anim.in_stable_top);
		else
			overridePendingTransition(R.anim.in_push_right_to_left, R.anim.in_stable);
	}

	/** 初始化View */
	@Override
	protected void initView()
	{
		// Panels are built first because the customer-service branch below calls
		// mediaPanel.hideActions(), which needs mediaPanel to exist.
		initPanels();

		// Registered here and unregistered in onDestroy; it listens for the chat action only.
		chatReceiver = new ChatReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.mivevex.customer.ACTION_CHAT");
		registerReceiver(chatReceiver, intentFilter);

		// The customer id comes from the stored login and is part of every message query and
		// record key, so this screen expects a logged-in customer.
		customerId = IDRApplication.getInstance().getLoginInfo().getData().getCustomer().getCustomerId();

		// Missing extras leave chatId and chatType at -1 and the name and avatar null.
		chatId = getIntent().getIntExtra("chatId", -1);
		chatName = getIntent().getStringExtra("chatName");
		chatAvatar = getIntent().getStringExtra("chatAvatar");
		chatType = getIntent().getIntExtra("chatType", -1);

		if (entryFrom == 2)
		{
			leftText.setText("首页");
			inquiryProgressButton.setVisibility(View.GONE);
			doctorMedicineButton.setVisibility(View.GONE);
		}

		// 客服会话隐藏医生相关入口，否则获取医生的在线状态
		if (serviceType == 2 || serviceType == 3)
		{
			inquiryProgressButton.setVisibility(View.GONE);
			doctorMedicineButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			mediaPanel.hideActions();

			if (serviceType == 3)
				inputContentLayout.setVisibility(View.GONE);
			else
			{
				feedbackServiceView.setVisibility(View.VISIBLE);
				feedbackServiceView.setOnClickListener(this);
			}
		} else
			ApiClient.getInstance().getDoctorChatInfo(this, chatId, false, DoctorChatInfo.class, new DataCallback()
			{
				@Override
				public void onFailure(String msg)
				{

				}

				@Override
				public void onSuccess(Object obj)
				{
					DoctorOnlineState doctorOnlineState = ((DoctorChatInfo) obj).getData().getDoctorOnlineState();
					if (doctorOnlineState != null)
					{
						if (doctorOnlineState.getOnlineState() == 1)
						{
							//医生在线
							doctorOnlineLayout.setVisibility(View.GONE);
						} else if (doctorOnlineState.getOnlineState() == 2)
						{
							//医生不在线
							doctorOnlineLayout.setVisibility(View.VISIBLE);
							// An empty reply message keeps the banner's existing text.
							if (!StringUtils.isEmpty(doctorOnlineState.getReplyMsg()))
								doctorOffLineText.setText(doctorOnlineState.getReplyMsg());
						} else
							doctorOnlineLayout.setVisibility(View.GONE);
					}
				}
			});

		doctorNameView.setText(chatName);
		faceParser = new FaceParser(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboardListenerView.setKeyBordStateListener(this);
		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		leftText.setOnClickListener(this);
		inputEditText.addTextChangedListener(this);
		voiceButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inquiryProgressButton.setOnClickListener(this);
		doctorMedicineButton.setOnClickListener(this);
		// 下拉刷新
		messageListView.setOnRefreshListener(this);
		ttsView.setOnSendVoiceMessage(this);
		closeOffLineButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		customerServiceButton.setOnClickListener(this);
		messageListView.setLoadEnable(false);
		messageListView.setScrollListener(this);
	}

	@Override
	protected void initData()
	{
		messageDao = MessageDao.getInstance(IDRApplication.getInstance().getApplication());
		recordDao = ChatCache.getInstance(IDRApplication.getInstance().getApplication());
		messageDao.createTable(Message.class);

		messages = (List<Message>) messageDao.query(
				Message.class,
				customerId,
				chatId,
				chatType,
				"ts",
				true,
				pageSize,
				pageIndex * pageSize
		);

		// A null or empty local result triggers a full fetch from the server; only that path can
		// show the welcome phrase or the doctor header.
		if (messages == null || messages.size() == 0)
		{
			ApiClient.getInstance().getMessages(this, chatType, chatId, initialPage, pageLimit, true, MessageInfo.class, new DataCallback()
			{
				@Override
				public void onFailure(String msg)
				{

				}

				@Override
				public void onSuccess(Object obj)
				{
					List<MessageList> messageLists = ((MessageInfo) obj).getData().getMessages();
					// When the server returns no messages, serviceType 2 shows the
					// customer-service greeting and serviceType 1 shows an empty list plus the
					// doctor header unless entryFrom is 2; other types, and a failed request, show
					// nothing.
					if (messageLists != null && messageLists.size() != 0)
					{
						for (int i = 0; i < messageLists.size(); i++)
						{
							// Messages already stored under the same server id are skipped, so no
							// server id is saved twice.
							if (!messageDao.exists(Message.class, messageLists.get(i).getMessage().getmId()))
							{
								// Fetched rows get state 1, the same state a successful send
								// gives, and are tied to this customer and conversation so the
								// query below finds them.
								messageLists.get(i).getMessage().setState(1);
								messageLists.get(i).getMessage().setCustomerId(customerId);
								messageLists.get(i).getMessage().setChatId(chatId);
								messageLists.get(i).getMessage().setChatType(chatType);

								messageDao.save(messageLists.get(i).getMessage());
							}
						}

						// The list is re-read from the store instead of using the server list, so
						// it has the same order and page size as the local path; 40 fetched
						// messages still show 15.
						messages = messageDao.query(
								Message.class,
								customerId,
								chatId,
								chatType,
								"ts",
								true,
								pageSize,
								pageIndex * pageSize
						);
						showMessages();
					} else
					{
						//机构客服发送预设欢迎语句
						if (serviceType == 2)
							sendWelcomePhrase(getResources().getString(R.string.customerservice), 1);
						else if (serviceType == 1)
						{
							messageAdapter = new MessageAdapter(CommunicationActivity.this, messages, CommunicationActivity.this, chatAvatar);
							messageListView.setAdapter(messageAdapter);

							//如果不是从首页进来
							if (entryFrom != 2)
								ApiClient.getInstance().getDoctorFirstPage(CommunicationActivity.this, chatId, true, DoctorFirstPage.class, new DataCallback()
								{
									@Override
									public void onFailure(String msg)
									{

									}

									@Override
									public void onSuccess(Object obj)
									{
										showDoctorHeader((((DoctorFirstPage) obj).getData().getDoctor()));
									}
								});
						}
					}
				}
			});
		} else
			showMessages();
	}

	/**
	 * Adds the doctor card above the messages and then posts the doctor's welcome phrase as a
	 * local, unsaved message. Tapping the comment area opens DoctorCommentActivity for chatId.
	 */
	private void showDoctorHeader(final Doctor doctor)
	{
		RelativeLayout headerLayout = (RelativeLayout) View.inflate(this, R.layout.activity_communication_header, null);
		ImageView image = (ImageView) headerLayout.findViewById(R.id.communication_header_doctor_iv);
		TextView doctorNameText = (TextView) headerLayout.findViewById(R.id.communication_header_doctor_name);
		TextView doctorHospitalText = (TextView) headerLayout.findViewById(R.id.communication_header_doctor_hospital);
		TextView admissionsCountText = (TextView) headerLayout.findViewById(R.id.communication_header_doctor_admissions_count);
		TextView doctorRespectCountText = (TextView) headerLayout.findViewById(R.id.communication_header_doctor_comment_count);

		ImageLoader.display(R.mipmap.message_default_icon, doctor.getAvatar(), image);

		doctorNameText.setText(doctor.getName());

		//显示医生的认证医院,有面诊医院,就显示面诊医院
		if (!StringUtils.isEmpty(doctor.faceDiagnosisHospitalName))
			doctorHospitalText.setText(doctor.faceDiagnosisHospitalName);
		else
			doctorHospitalText.setText(GenderFormatter.format(doctor.getHospitalAuditState(), doctor.getHospital()));

		// Concatenating with an empty string hands setText a String, so a numeric count is shown
		// as text rather than looked up as a string resource id.
		admissionsCountText.setText(doctor.getReceptionCount() + "");
		doctorRespectCountText.setText(doctor.getCommentCount() + "");
		messageListView.addHeader(headerLayout);
		sendWelcomePhrase(doctor.getWelcomePhrase(), 1);

		headerLayout.findViewById(R.id.communication_header_doctor_comment_ll).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityUtils.startActivity(CommunicationActivity.this, DoctorCommentActivity.class, "doctorId", chatId);
			}
		});
	}

	/**
	 * Builds the phrase as a Message with state 1 and only appends it to the list; it is never
	 * saved, which is why unstoredCount goes up by one. A null or empty phrase adds nothing, and
	 * version is passed straight to MessageFactory.create.
	 */
	private void sendWelcomePhrase(final String welcomePhrase, int version)
	{
		if (!StringUtils.isEmpty(welcomePhrase))
		{
			final Message message = MessageFactory.create(customerId, serviceType, version, 1, chatType, chatId, 1, customerId, welcomePhrase);
			message.setState(1);
			appendMessage(message);
			unstoredCount++;
		}
	}

	/**
	 * Inserts time tips into the stored page, rebuilds the adapter over the result, jumps to the
	 * end and clears the unread count of this chat's record.
	 */
	private void showMessages()
	{
		// Counting before and after addTimeTips gives the number of tips added: 15 stored rows
		// that come back as 18 entries add 3 to unstoredCount.
		int storedCount = messages.size();
		messages = (List<Message>) MessageFactory.addTimeTips(messages);
		unstoredCount += messages.size() - storedCount;
		messageAdapter = new MessageAdapter(CommunicationActivity.this, messages, CommunicationActivity.this, chatAvatar);
		messageListView.setAdapter(messageAdapter);
		messageListView.requestFocusFromTouch();
		messageListView.setSelection(messages.size());
		// Also caches the record for SendResultCallback; null here means the first successful send
		// will create one.
		messageRecords = recordDao.find(MessageRecords.class, customerId, chatId, chatType);
		if (messageRecords != null)
		{
			messageRecords.setUnReadMessageCount(0);
			recordDao.update(messageRecords);
		}
	}

	/**
	 * Creates each panel only if it is missing and then takes its view for menuLayout.
	 */
	private void initPanels()
	{
		if (expressionPanel == null)
			expressionPanel = new ExpressionPanel(this,
					new OnExpressionListener()
					{
						@Override
						public void onExpressionSelected(Expression expression)
						{
							// The parsed expression is inserted at the cursor rather than
							// appended, so the typing position is kept.
							int cursor = CommunicationActivity.this.inputEditText.getSelectionStart();
							CommunicationActivity.this.editable = CommunicationActivity.this.inputEditText.getText();
							CommunicationActivity.this.editable.insert(cursor, CommunicationActivity.this.faceParser.parse(expression.getText()));
						}

						@Override
						public void onDeleteSelected()
						{
							if (!TextUtils.isEmpty(CommunicationActivity.this.inputEditText.getText()))
							{
								// Deleting from the panel dispatches a soft-keyboard DEL key to
								// the field, so the EditText removes what its own delete key
								// would; an empty field skips this.
								KeyEvent event = new KeyEvent(
										0L,
										0L,
										0,
										KeyEvent.KEYCODE_DEL,
										0,
										0,
										0,
										0,
										KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
								);

								CommunicationActivity.this.inputEditText.dispatchKeyEvent(event);
							}
						}
					}
			);

		expressionView = expressionPanel.getView();

		if (mediaPanel == null)
			mediaPanel = new MediaPanel(this, new MediaPanel.OnMediaActionListener()
			{
				@Override
				public void onCameraClick()
				{
					// The camera is offered only when SdCardUtils reports storage available;
					// otherwise the tap does nothing.
					if (SdCardUtils.isAvailable())
					{
						// A request is made here only when no rationale is due; otherwise
						// onCameraRationale shows a toast and makes the same camera and storage
						// request with code 111.
						if (!MPermissions.shouldShowRequestPermissionRationale(CommunicationActivity.this, Manifest.permission.CAMERA, 111))
							MPermissions.requestPermissions(CommunicationActivity.this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}

				@Override
				public void onMedicalRecordClick()
				{
					CommunicationActivity.this.onMedicalRecordClick();
				}

				@Override
				public void onAlbumClick()
				{
					if (!MPermissions.shouldShowRequestPermissionRationale(CommunicationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 115))
						MPermissions.requestPermissions(CommunicationActivity.this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
			});

		menuView = mediaPanel.getView();
	}

	/**
	 * Worked case: 15 stored rows, 3 time tips and a welcome phrase make 19 entries with
	 * unstoredCount 4, so the next query starts at row 15.
	 */
	@Override
	public void onLoadMore()
	{
		// The offset is the current list size less time tips and the welcome phrase, so every
		// stored message appended since opening moves where the next page starts.
		newMessages = (List<Message>) messageDao.query(Message.class, customerId, chatId, chatType, "ts", true, pageSize, messages.size() - unstoredCount);
		// Loading is finished before the result is checked, so the indicator stops even when no
		// rows remain.
		messageListView.finishLoadMore();
		if (newMessages != null && newMessages.size() != 0)
		{
			// The new page's tips are counted the same way as in showMessages, keeping the next
			// offset on stored rows only.
			int storedCount = newMessages.size();
			newMessages = (List<Message>) MessageFactory.addTimeTips(newMessages);
			unstoredCount += newMessages.size() - storedCount;
			messageAdapter.addMessages(newMessages);
		}
	}
	
	/**
	 * The first hidden report (state 0) is swallowed once and clears this flag, so it neither
	 * resets keyboardShown nor reopens the panel.
	 */
	private boolean skipKeyboardEvent = true;

	/**
	 * State 1 is the keyboard appearing and state 0 its disappearing, as the fields set below
	 * show; other states are ignored. When the keyboard comes up over an open panel the panel is
	 * hidden and menuReopen set, and when it goes away the panel is shown again.
	 */
	@Override
	public void onKeyboardHeightChanged(int state)
	{
		switch (state)
		{
			case 0:
				if (skipKeyboardEvent)
				{
					skipKeyboardEvent = false;
					break;
				}

				keyboardShown = false;

				// toggleMenu finds menuShowing false after the earlier hideMenu, so it shows the
				// panel for pendingMenuId again.
				if (menuReopen)
				{
					menuLayout.setVisibility(View.VISIBLE);
					toggleMenu();
				}

				break;
			case 1:
				// The list is scrolled to its last entry as the keyboard appears; without an
				// adapter there is nothing to scroll.
				if (messageAdapter != null)
					scrollToBottom(messageAdapter.getCount());
				menuLayout.setVisibility(View.GONE);
				keyboardShown = true;
				if (menuShowing)
				{
					menuReopen = true;
					hideMenu();
				} else
					menuReopen = false;
				break;
			default:
				break;
		}
	}

	/** 显示或隐藏菜单 */
	private void toggleMenu()
	{
		// Three cases follow: a closed panel opens with pendingMenuId's content, an open panel
		// showing other content swaps it without animation, and tapping the same button again
		// closes it. With expressions shown, tapping the menu button swaps to the media panel.
		menuHeight = (int) getResources().getDimension(R.dimen.communication_menu_height);
		if (!menuShowing)
			showMenuAnimated(pendingMenuId);
		else if (shownMenuId != pendingMenuId)
			replaceMenuView(pendingMenuId);
		else
			hideMenu();
	}

	/** 切换菜单按钮 */
	public void replaceMenuView(int viewId)
	{
		// Any id other than the two panel buttons leaves menuLayout empty, yet shownMenuId is
		// still updated.
		menuLayout.removeAllViews();
		if (viewId == R.id.activity_communication_foot_input_content_menu)
			menuLayout.addView(menuView);
		else if (viewId == R.id.activity_communication_foot_input_content_expression)
			menuLayout.addView(expressionView);

		shownMenuId = viewId;
	}

	/** 显示菜单，需要动画 */
	public void showMenuAnimated(int viewId)
	{
		// Adds to menuLayout without clearing it, relying on hideMenu having removed every child;
		// Android throws when a view that still has a parent is added.
		if (viewId == R.id.activity_communication_foot_input_content_menu)
			menuLayout.addView(menuView);
		else if (viewId == R.id.activity_communication_foot_input_content_expression)
			menuLayout.addView(expressionView);

		menuLayout.setVisibility(View.VISIBLE);
		// The panel rises from menuHeight below its place to 0 and fades in while the input bar
		// and list are pushed up by menuHeight; durations of 5 to 50 ms make this nearly instant.
		PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", new float[]
		{
				menuHeight, 0.0F
		});

		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[]
		{
				0.0f, 1.0f
		});

		ObjectAnimator.ofPropertyValuesHolder(menuLayout, alpha)
				.setDuration(50).start();

		ObjectAnimator.ofPropertyValuesHolder(menuLayout, translationY)
				.setDuration(10).start();

		ObjectAnimator animator = ObjectAnimator.ofFloat(inputContentLayout, "translationY", new float[]
		{
				0.0F, -menuHeight
		});

		animator.setDuration(5);
		animator.start();

		animator = ObjectAnimator.ofFloat(messageListView, "translationY", new float[]
		{
				0.0F, -menuHeight
		});

		animator.setDuration(5);
		animator.start();

		shownMenuId = viewId;
		menuShowing = true;
	}

	/** 隐藏菜单 */
	public void hideMenu()
	{
		// The input bar and list start from menuHeight plus half the input bar's height above rest
		// and drop to 0; with a 600 px panel and a 100 px bar they start at -650.
		ObjectAnimator animator = ObjectAnimator.ofFloat(inputContentLayout, "translationY", new float[]
		{
				-menuHeight - inputContentLayout.getHeight() / 2, 0.0F
		});
		animator.setDuration(5);
		animator.start();

		PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", new float[]
		{
				0.0F, menuHeight
		});

		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", new float[]
		{
				1.0f, 0.0f
		});

		ObjectAnimator.ofPropertyValuesHolder(menuLayout, translationY)
				.setDuration(10).start();

		ObjectAnimator.ofPropertyValuesHolder(menuLayout, alpha)
				.setDuration(50).start();

		animator = ObjectAnimator.ofFloat(messageListView, "translationY", new float[]
		{
				-menuHeight - inputContentLayout.getHeight() / 2, 0.0F
		});

		animator.setDuration(5);
		animator.start();

		// The flag, visibility and children are reset at once, without waiting for the animations;
		// the empty layout is what showMenuAnimated expects next time.
		menuShowing = false;
		menuLayout.setVisibility(View.GONE);
		menuLayout.removeAllViews();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.activity_communication_customer_service:
				finish();
				// This screen finishes before ChatLauncher is called with
				// CommunicationActivity.class, so the current chat is not kept underneath.
				ChatLauncher.launch(this, customerId, 1, 3, 2, CommunicationActivity.class, recordDao);
				break;
			case R.id.activity_communication_feed_back_customer_service:
				EvaluationActivity.start(this, serviceType, chatId);
				break;
			case R.id.activity_communication_back:
			case R.id.activity_communication_left_text:
				// Same exit as the back key in onKeyDown: release the adapter, start
				// SplashActivity when KeyboardUtils2.isAppAlive reports false, then finish.
				if (messageAdapter != null)
					messageAdapter.release();

				if (!KeyboardUtils2.isAppAlive(this, getPackageName()))
					startActivity(new Intent(this, SplashActivity.class));

				finish();
				break;
			case R.id.activity_communication_inquiry_progress:
				intent = new Intent(this, CustomerInquiryDetailActivity.class);
				intent.putExtra("chatId", chatId);
				intent.putExtra("chatName", chatName);
				intent.putExtra("chatAvatar", chatAvatar);
				startActivity(intent);
				break;
			case R.id.activity_communication_doctor_medicine:
				intent = new Intent(this, DoctorServiceActivity.class);
				intent.putExtra("doctorId", chatId);
				intent.putExtra("isFinish", true);
				// Started for a result; any result with code 2023 closes this screen in
				// onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.close_doctor_off_line_iv:
				doctorOnlineLayout.setVisibility(View.GONE);
				break;
			case R.id.activity_communication_foot_input_content_voice:
				// Voice input toggles only through onAudioGranted once RECORD_AUDIO and storage
				// are granted under code 117; when a rationale is due, onAudioRationale makes the
				// request instead.
				if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO, 117))
					MPermissions.requestPermissions(this, 117, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				break;
			case R.id.activity_communication_foot_input_content_menu:
			case R.id.activity_communication_foot_input_content_expression:
				// If the keyboard is up it is hidden first; the panel opens now unless menuReopen
				// is set, in which case the keyboard-hidden report reopens it. With the keyboard
				// down the panel toggles at once.
				pendingMenuId = v.getId();
				if (keyboardShown)
				{
					KeyboardUtils2.hideKeyboard(inputEditText);
					keyboardShown = false;
					if (!menuReopen)
						toggleMenu();
				} else
				{
					toggleMenu();
					shownMenuId = pendingMenuId;
				}
				break;
			case R.id.activity_communication_foot_input_content_send:
				// Sending is refused with a toast for empty text, more than 200 characters (201 is
				// rejected) or no network; only then is sendTextMessage called.
				if (StringUtils.isEmpty(inputEditText.getText().toString()))
				{
					ToastUtils.show(this, "请输入发送内容");
					break;
				} else if (inputEditText.getText().toString().length() > 200)
				{
					ToastUtils.show(this, "发送内容不能超过200个字");
					break;
				}

				if (!NetworkUtils.isConnected(CommunicationActivity.this))
				{
					ToastUtils.show(CommunicationActivity.this, "请检查网络连接");
					break;
				}

				sendTextMessage(inputEditText.getText().toString());
				break;
			default:
				break;
		}
	}

	/**
	 * Voice mode swaps the text field and send button for the TouchToSpeak view; text mode shows
	 * the send button only for non-empty text, the same rule afterTextChanged applies.
	 */
	private void setInputMode(boolean voiceMode)
	{
		if (voiceMode)
		{
			inputEditText.setVisibility(View.GONE);
			ttsView.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else
		{
			inputEditText.setVisibility(View.VISIBLE);
			ttsView.setVisibility(View.GONE);
			if (inputEditText.getText().toString().length() == 0)
				sendButton.setVisibility(View.GONE);
			else
				sendButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The message is shown and saved before the request, so it exists in the list and the store
	 * even if the network call fails; only the endpoint differs for serviceType 2.
	 */
	private void sendTextMessage(final String content)
	{
		final Message message;
		if (serviceType == 2)
			message = MessageFactory.create(customerId, serviceType, 1, 1, 1, customerId, chatType, chatId, content);
		else
			message = MessageFactory.create(customerId, serviceType, 1, 1, 1, customerId, chatType, chatId, content);

		appendMessage(message);
		// Clearing the field runs afterTextChanged, which hides the send button again.
		inputEditText.setText("");
		messageDao.save(message);

		// The same Message object goes to SendResultCallback, which later marks it sent or failed.
		if (serviceType == 2)
			ApiClient.getInstance().sendCustomerServiceMessage(this, chatType, chatId, 1, content, false, BaseData.class, new SendResultCallback(message, content, 1));
		else
			ApiClient.getInstance().sendMessage(this, chatType, chatId, 1, content, false, BaseData.class, new SendResultCallback(message, content, 1));
	}

	/**
	 * Completes one send: message is the object shown in the list, content the text or JSON
	 * actually sent, and messageType 1, 2 or 3 for text, image or voice as the callers pass them.
	 */
	public class SendResultCallback implements DataCallback
	{
		private Message message;
		private String content;
		private int messageType;

		public SendResultCallback(Message message, String content, int messageType)
		{
			this.message = message;
			this.content = content;
			this.messageType = messageType;
		}

		@Override
		public void onSuccess(Object obj)
		{
			// On success the chat summary is created when this chat has no record yet, or else
			// updated with the server time and this content; the message then takes the server id.
			Data data = ((BaseData) obj).getData();
			//如果会话列表为空
			if (messageRecords == null)
				createMessageRecord(message);
			else
				if (serviceType == 1)
					updateMessageRecord(serviceType, 1, messageType, data.getTime(), content);
				else
					updateMessageRecord(serviceType, 1, messageType, data.getTime(), content);

			updateSentMessage(data.getMessageId(), message, content);

			// For customer-service chats a non-empty ext is parsed by StringUtils.parseId and
			// saved as the "asId" preference.
			if (serviceType == 2 && !StringUtils.isEmpty(data.getExt()))
				PreferenceUtils.save(CommunicationActivity.this, "asId", StringUtils.parseId(data.getExt()));
		}

		/**
		 * Any failure leaves the message in the list and the store with state 2.
		 */
		@Override
		public void onFailure(String msg)
		{
			markMessageFailed(message);
		}
	}

	/**
	 * Updates the in-memory object so the list redraws it as sent, then the stored copy, found by
	 * conversation and the message's ts because it was saved before the server id existed. The
	 * stored text becomes content, so image and voice rows keep the JSON with the download URL.
	 */
	private void updateSentMessage(int messageId, Message message, String content)
	{
		message.setState(1);
		message.setmId(messageId);
		messageAdapter.notifyDataSetChanged();

		Message appendMessage = (Message) messageDao.findOne(Message.class, customerId, chatId, chatType, message.getTs());
		appendMessage.setState(1);
		appendMessage.setmId(messageId);
		appendMessage.setMsg(content);
		messageDao.update(appendMessage);
	}

	/**
	 * Mirrors updateSentMessage for failure: state 2 on the shown object and on the row found by
	 * ts.
	 */
	private void markMessageFailed(Message message)
	{
		message.setState(2);
		messageAdapter.notifyDataSetChanged();

		Message appendMessage = (Message) messageDao.findOne(Message.class, customerId, chatId, chatType, message.getTs());
		appendMessage.setState(2);
		messageDao.update(appendMessage);
	}

	/**
	 * The record is built from the first sent message and starts with no unread messages; later
	 * sends update it because messageRecords is then non-null.
	 */
	private void createMessageRecord(Message message)
	{
		messageRecords = MessageFactory.createRecord(customerId, chatAvatar, chatName, message);
		messageRecords.setUnReadMessageCount(0);
		recordDao.save(messageRecords);
	}

	/**
	 * gType carries serviceType and bType is 1 from every caller here; time is the server's time
	 * from the send response.
	 */
	private void updateMessageRecord(int gType, int bType, int mType, Long time, String content)
	{
		messageRecords.setgType(gType);
		messageRecords.setbType(bType);
		messageRecords.setmType(mType);
		messageRecords.setTs(time);
		messageRecords.setMsg(content);
		recordDao.update(messageRecords);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	/** 跟随用户输入改变发送按钮状态 */
	@Override
	public void afterTextChanged(Editable inputText)
	{
		// Send-button visibility follows the text: empty hides it, any character shows it.
		if (inputText.toString().length() == 0)
			sendButton.setVisibility(View.GONE);
		else
			sendButton.setVisibility(View.VISIBLE);
		// The toast repeats on every change while the text is longer than 200 characters, so
		// typing the 201st and 202nd characters shows it twice.
		if (inputText.toString().length() > 200)
			ToastUtils.show(this, "发送内容不能超过200个字");
	}

	/**
	 * Prefix on the local path inside image JSON; resendMessage strips exactly this many
	 * characters to recover the path.
	 */
	private static final String IMG_URL_PREFIX = "file://";

	/**
	 * Image sending runs in three steps, each failure marking the message failed: uploadFile
	 * registers the file and returns its URLs, uploadFileContent sends the bytes to uploadUrl, and
	 * the message is sent with JSON whose url is the downloadUrl. Locally the JSON first holds the
	 * file path.
	 */
	private void sendImage(final String imgUrl)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the size, so width and height come without loading the
		// pixels; Android sets both to -1 when the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgUrl, options);
		final float width = options.outWidth;
		final float height = options.outHeight;

		final ImageMessageJson imageMessageJson = new ImageMessageJson(IMG_URL_PREFIX + imgUrl, width, height);
		if (gson == null)
			gson = new Gson();

		final String contentJson = gson.toJson(imageMessageJson);
		final Message message;
		if (serviceType == 2)
			message = MessageFactory.create(customerId, serviceType, 1, 2, 1, customerId, chatType, chatId, contentJson);
		else
			message = MessageFactory.create(customerId, serviceType, 1, 2, 1, customerId, chatType, chatId, contentJson);

		appendMessage(message);
		messageDao.save(message);

		final File imageFile = new File(imgUrl);
		final List<String> files = new ArrayList<String>();
		// The encoded string is the single upload entry and also the key into the response's files
		// map for both uploadUrl and downloadUrl.
		files.add(FileCodec.encode(imageFile));

		String filesJson = gson.toJson(files);

		// The extension is the text after the last dot, so "photo.jpg" gives "jpg"; a path with no
		// dot falls back to "png".
		int start = imgUrl.lastIndexOf(".");
		String ext = "png";
		if (start != -1)
			ext = imgUrl.substring(start + 1, imgUrl.length());

		ApiClient.getInstance().uploadFile(this, ext, "im_image", filesJson, false, UploadFileInfo.class, new DataCallback()
		{
			@Override
			public void onFailure(String msg)
			{
				markMessageFailed(message);
			}

			@Override
			public void onSuccess(Object obj)
			{
				final UploadFileInfo uploadFileInfo = (UploadFileInfo) obj;
				String md5 = files.get(0);

				String md5Value = StringUtils.encode(md5.toCharArray());
				ApiClient.getInstance().uploadFileContent(
						CommunicationActivity.this,
						uploadFileInfo.getData().getContentType(),
						md5Value,
						(String) ((Map) uploadFileInfo.getData().getFiles().get(files.get(0))).get("uploadUrl"),
						imageFile, false,
						new StringCallback()
						{
							@Override
							public void onFailure(String msg)
							{
								markMessageFailed(message);
							}

							@Override
							public void onSuccess(String result)
							{
								// Only after the bytes are uploaded does the JSON carry the
								// download URL; this JSON, not the local one, is sent and later
								// stored by updateSentMessage.
								imageMessageJson.setUrl((String) ((Map) uploadFileInfo.getData().getFiles().get(files.get(0))).get("downloadUrl"));
								String contentJson = gson.toJson(imageMessageJson);

								if (serviceType == 2)
									ApiClient.getInstance().sendCustomerServiceMessage(CommunicationActivity.this, chatType, chatId, 2, contentJson, false, BaseData.class, new SendResultCallback(message, contentJson, 2));
								else
									ApiClient.getInstance().sendMessage(CommunicationActivity.this, chatType, chatId, 2, contentJson, false, BaseData.class, new SendResultCallback(message, contentJson, 2));
							}
						}
				);
			}
		});
	}

	/**
	 * Same three-step upload and send as sendImage, for a recording at uri lasting seconds. If
	 * FileCodec.encode returns null nothing is shown or saved. The recorder's ts replaces the
	 * message's timestamp, and that value is what updateSentMessage and markMessageFailed use to
	 * find the stored row.
	 */
	@Override
	public void sendVoice(String uri, Long ts, float seconds)
	{
		// 上传服务器
		final File voiceFile = new File(uri);
		final List<String> files = new ArrayList<String>();
		if (FileCodec.encode(voiceFile) != null)
		{
			files.add(FileCodec.encode(voiceFile));

			if (gson == null)
				gson = new Gson();

			String contentJson = gson.toJson(files);

			//将语音输入生成语音消息的json格式
			final VoiceMessageJson voiceMessageJson = new VoiceMessageJson(uri, seconds);
			String voiceMessage = gson.toJson(voiceMessageJson);

			final Message message;
			if (serviceType == 2)
				message = MessageFactory.create(customerId, serviceType, 1, 3, 1, customerId, chatType, chatId, voiceMessage);
			else
				message = MessageFactory.create(customerId, serviceType, 1, 3, 1, customerId, chatType, chatId, voiceMessage);

			message.setTs(ts);
			appendMessage(message);
			messageDao.save(message);

			int start = uri.lastIndexOf(".");
			// "amr" is the fallback extension for a path without a dot.
			String ext = "amr";
			if (start != -1)
				ext = uri.substring(start + 1, uri.length());

			ApiClient.getInstance().uploadFile(this, ext, "im_audio", contentJson, false, UploadFileInfo.class, new DataCallback()
			{
				@Override
				public void onFailure(String msg)
				{
					markMessageFailed(message);
				}

				@Override
				public void onSuccess(Object obj)
				{
					final UploadFileInfo uploadFileInfo = (UploadFileInfo) obj;
					String md5 = files.get(0);

					String md5Value = StringUtils.encode(md5.toCharArray());
					ApiClient.getInstance().uploadFileContent(
							CommunicationActivity.this,
							uploadFileInfo.getData().getContentType(),
							md5Value,
							(String) ((Map) uploadFileInfo.getData().getFiles().get(files.get(0))).get("uploadUrl"),
							voiceFile, false,
							new StringCallback()
							{
								@Override
								public void onFailure(String msg)
								{
									markMessageFailed(message);
								}

								@Override
								public void onSuccess(String result)
								{
									voiceMessageJson.setUrl((String) ((Map) uploadFileInfo.getData().getFiles().get(files.get(0))).get("downloadUrl"));
									String contentJson = gson.toJson(voiceMessageJson);
									// The final send uses sendMessage for every serviceType,
									// whereas text and image sends switch to
									// sendCustomerServiceMessage for serviceType 2.
									ApiClient.getInstance().sendMessage(CommunicationActivity.this, chatType, chatId, 3, contentJson, false, BaseData.class, new SendResultCallback(message, contentJson, 3));
								}
							}
					);
				}
			});
		}
	}

	/**
	 * Removes the old entry from store and list and sends its content again as a new message, with
	 * a new timestamp and a new row. Image and voice rebuild from the local path in their JSON,
	 * which a failed message still holds because only a successful send replaces it.
	 */
	@Override
	public void resendMessage(Message message)
	{
		Message appendMessage = (Message) messageDao.findOne(Message.class, customerId, chatId, chatType, message.getTs());
		messageDao.delete(appendMessage);
		messages.remove(message);
		messageAdapter.notifyDataSetChanged();

		if (message.getmType() == 1)
			sendTextMessage(message.getMsg());
		else if (message.getmType() == 2)
		{
			if (message.getMsg() != null)
			{
				if (gson == null)
					gson = new Gson();

				ImageMessageJson imageMessageJson = gson.fromJson(message.getMsg(), ImageMessageJson.class);
				sendImage(imageMessageJson.getUrl().substring(IMG_URL_PREFIX.length()));
			}
		} else if (message.getmType() == 3)
		{
			if (message.getMsg() != null)
			{
				if (gson == null)
					gson = new Gson();
				// The JSON is parsed twice, once for the url and once for the length; the
				// timestamp is the current time.
				sendVoice(gson.fromJson(message.getMsg(), VoiceMessageJson.class).getUrl(), System.currentTimeMillis(), gson.fromJson(message.getMsg(), VoiceMessageJson.class).getLen());
			}
		}
	}

	@Override
	public void onMedicalRecordClick()
	{
		// chatId is passed as the doctor id, and MedicalRecordCallback opens the matching editor.
		ApiClient.getInstance().getQuestions(chatId, this, true, new MedicalRecordCallback(chatId));
	}

	@Override
	public void onPayClick(int consultantRecordId)
	{
		Intent intent = new Intent(this, PayConsultationOrderActivity.class);
		intent.putExtra("key_consultant_page_come_from", "value_consultant_page_come_from_messge");
		intent.putExtra("consultantRecordId", consultantRecordId);
		startActivity(intent);
	}

	@Override
	public void onDoctorHeaderClick(int doctorId)
	{
		// Opening the doctor page is skipped when entryFrom is 2.
		if (entryFrom != 2)
		{
			intent = new Intent(this, DoctorServiceActivity.class);
			intent.putExtra("doctorId", doctorId);
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(int scrollState)
	{

	}

	private void scrollToBottom(final int position)
	{
		// Posting delays the selection until the list has laid out the newly added rows; focus
		// then returns to the text field.
		messageListView.post(new Runnable()
		{
			@Override
			public void run()
			{
				messageListView.requestFocusFromTouch();
				messageListView.setSelection(position);
				inputEditText.setFocusable(true);
				inputEditText.setFocusableInTouchMode(true);
				inputEditText.requestFocus();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Key code 4 is KeyEvent.KEYCODE_BACK. Back closes, in order, the top dialog, then the
		// keyboard and panel if either is open, and only when none is left does it leave the
		// screen like the back button; it returns true, consuming the key.
		if (keyCode == 4)
		{
			if (DialogStackUtils.hasDialog())
				DialogStackUtils.dismissTop();
			else if (!keyboardShown && !menuShowing)
			{
				if (messageAdapter != null)
					messageAdapter.release();

				if (!KeyboardUtils2.isAppAlive(this, getPackageName()))
					startActivity(new Intent(this, SplashActivity.class));

				finish();
			} else
			{
				if (keyboardShown)
				{
					KeyboardUtils2.hideKeyboard(inputEditText);
					keyboardShown = false;
				}
				if (menuShowing)
					toggleMenu();
			}

			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);

		return flag;
	}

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result with code 2023 finishes the screen, whatever the request; the checks below
		// still run.
		if (resultCode == 2023)
			finish();

		// Codes used: 1122 from openGallery, 1123 from startCamera, and 1124 from
		// PreSendImgActivity, which returns the chosen path to send.
		if (requestCode == 1122 && resultCode == RESULT_OK && data != null)
		{
			Uri selectedImage = data.getData();

			String uri;
			// A file: URI carries the path itself; others are resolved through the MediaStore DATA
			// column, leaving uri null when no row or column is found, and an empty path stops
			// here.
			if (selectedImage.toString().contains("file:"))
				uri = selectedImage.getPath();
			else
			{
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				uri = null;
				if (cursor != null)
				{
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (cursor.moveToFirst() && columnIndex >= 0)
						uri = cursor.getString(columnIndex);
					cursor.close();
				}
			}
			if (StringUtils.isEmpty(uri))
				return;
			intent = new Intent(this, PreSendImgActivity.class);
			intent.putExtra("photoUrl", uri);
			startActivityForResult(intent, 1124);
		} else if (requestCode == 1123 && resultCode == RESULT_OK)
		{
			// Camera captures go through the same preview step as gallery picks, using photoPath,
			// restored from instance state if needed.
			if (!StringUtils.isEmpty(photoPath))
			{
				intent = new Intent(this, PreSendImgActivity.class);
				intent.putExtra("photoUrl", photoPath);
				startActivityForResult(intent, 1124);
			}
		} else if (requestCode == 1124 && resultCode == RESULT_OK)
			sendImage(data.getStringExtra("photoUrl"));
		else if(requestCode == 2004 && resultCode == 2005)
		{
			// The message is loaded from the store by id and appended, so it must already be saved
			// under that id.
			int messageId = data.getIntExtra("messageId", -1);
			if(messageId != -1)
			{
				Message message = messageDao.findById(Message.class, messageId);
				appendMessage(message);
			}
		}
	}

	/**
	 * Creates the list and adapter on first use; otherwise the adapter already wraps messages, so
	 * adding and notifying is enough. The list then scrolls to the end.
	 */
	private void appendMessage(Message msg)
	{
		if (messages == null)
			messages = new ArrayList<Message>();

		messages.add(msg);

		if (messageAdapter == null)
		{
			messageAdapter = new MessageAdapter(CommunicationActivity.this, messages, CommunicationActivity.this, chatAvatar);
			messageListView.setAdapter(messageAdapter);
		} else
			messageAdapter.notifyDataSetChanged();

		scrollToBottom(messageAdapter.getCount());
	}

	/**
	 * Handles the getQuestions response as raw JSON and opens the medical record editor for
	 * doctorId.
	 */
	private class MedicalRecordCallback implements StringCallback
	{
		private int doctorId;

		public MedicalRecordCallback(int doctorId)
		{
			this.doctorId = doctorId;
		}

		@Override
		public void onFailure(String result)
		{
			ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.http_listener_unknow_error);
		}

		@Override
		public void onSuccess(String result)
		{
			if (!TextUtils.isEmpty(result))
			{
				ResponseNormal<MedicalRecordQuestionInfo> responseNormal = (ResponseNormal<MedicalRecordQuestionInfo>) JsonUtils.fromJson(result, new TypeToken<ResponseNormal<MedicalRecordQuestionInfo>>()
				{
				}.getType());

				if (responseNormal != null)
				{
					// Code 0 with data opens MedicalRecordEditFirstActivity when isFirstAnswer is
					// set, otherwise MedicalRecordEditActivity, passing the doctor, chat name and
					// avatar and the question list. A non-zero code shows the server message or a
					// generic error, unparsable JSON shows a JSON error, and an empty body does
					// nothing.
					if (responseNormal.code == 0)
					{
						if (responseNormal.data != null)
						{
							MedicalRecordQuestionInfo model = (MedicalRecordQuestionInfo) responseNormal.data;
							Intent intent = null;
							if (((MedicalRecordQuestionInfo) responseNormal.data).isFirstAnswer)
								intent = new Intent(CommunicationActivity.this, MedicalRecordEditFirstActivity.class);
							else
								intent = new Intent(CommunicationActivity.this, MedicalRecordEditActivity.class);

							intent.putExtra("doctorId", doctorId);
							intent.putExtra("chatAvatar", chatAvatar);
							intent.putExtra("chatName", chatName);
							if (model != null)
								intent.putParcelableArrayListExtra("key_question_lists", model.questions);
							startActivity(intent);
						} else
							ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.http_listener_unknow_error);
					} else if (!TextUtils.isEmpty(responseNormal.msg))
						ToastUtils.show(IDRApplication.getInstance().getApplication(), responseNormal.msg);
					else
						ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.http_listener_unknow_error);
				} else
					ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.json_erro);
			}
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Item 0 copies the adapter's selected text with a toast; both version branches do the
			// same. Every item then also goes to the base class.
			case 0:
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
				{
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(messageAdapter.getSelectedText());
					ToastUtils.show(this, "复制成功");
				} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)
				{
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(messageAdapter.getSelectedText());
					ToastUtils.show(this, "复制成功");
					break;
				}

			case 1:
				break;
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in initView.
		unregisterReceiver(chatReceiver);
	}
	
	@Override
	public void onListTouched()
	{
		KeyboardUtils2.hideKeyboard(inputEditText);
	}

	class ChatReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("cn.mivevex.customer.ACTION_CHAT"))
			{
				int chatId = intent.getIntExtra("chatId", -1);
				int chatType = intent.getIntExtra("chatType", -1);
				int messageId = intent.getIntExtra("messageId", -1);

				intent.getIntExtra("gType", -1);
				intent.getIntExtra("bType", -1);

				// Only broadcasts for this chat's type and id are handled; others are ignored.
				if (chatType == CommunicationActivity.this.chatType && chatId == CommunicationActivity.this.chatId)
				{
					// A message already in the list under this id is not appended twice; new ones
					// are read from the store by id, so the row must exist when the broadcast
					// arrives.
					if (!MessageFactory.containsMessage(messages, messageId))
					{
						Message message = messageDao.findById(Message.class, messageId);
						appendMessage(message);
					}

					if (recordDao == null)
						recordDao = ChatCache.getInstance(IDRApplication.getInstance().getApplication());

					// The user is looking at this chat, so its unread count returns to 0.
					MessageRecords records = recordDao.find(MessageRecords.class, customerId, chatId, chatType);
					if (records != null)
					{
						records.setUnReadMessageCount(0);
						recordDao.update(records);
					}
				}
			}
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Exit transitions mirror those chosen in initParams.
		if (serviceType == 2 && entryFrom == 2)
			overridePendingTransition(R.anim.in_stable_top, R.anim.out_push_top_to_bottom);
		else
			overridePendingTransition(R.anim.in_stable, R.anim.out_push_left_to_right);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AppLifecycleUtils.onAppStart(IDRApplication.getInstance().getApplication());
	}

	/** 拍照权限 */
	@PermissionGrant(111)
	public void onCameraGranted()
	{
		// The photo is saved under AppConfig.PHOTO_DIR and named by the current milliseconds, such
		// as ".../1234.png"; the path is kept in photoPath for the 1123 result.
		photoPath = AppConfig.PHOTO_DIR + "/" + System.currentTimeMillis() + ".png";
		ActivityUtils.startCamera(CommunicationActivity.this, photoPath, 1123);
	}

	@PermissionDenied(111)
	public void onCameraDenied()
	{

	}

	@ShowRequestPermissionRationale(111)
	public void onCameraRationale()
	{
		// Each rationale method shows a toast and then requests the same permissions as the first
		// attempt.
		ToastUtils.show(CommunicationActivity.this, R.string.request_permission_photo);
		MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** 相册权限 */
	@PermissionGrant(115)
	public void onStorageGranted()
	{
		// The picked image comes back to onActivityResult under code 1122.
		ActivityUtils.openGallery(this, 1122);
	}

	@PermissionDenied(115)
	public void onStorageDenied()
	{

	}

	@ShowRequestPermissionRationale(115)
	public void onStorageRationale()
	{
		ToastUtils.show(CommunicationActivity.this, R.string.request_permission_photo);
		MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** 存储卡权限 */
	@PermissionGrant(116)
	public void onSdGranted()
	{

	}

	@PermissionDenied(116)
	public void onSdDenied()
	{

	}

	@ShowRequestPermissionRationale(116)
	public void onSdRationale()
	{
		ToastUtils.show(CommunicationActivity.this, R.string.request_permission_sd);
		MPermissions.requestPermissions(this, 116, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** 录音权限：通过后切换语音/文字输入 */
	@PermissionGrant(117)
	public void onAudioGranted()
	{
		// Each grant flips the mode, so the button shows the keyboard icon in voice mode and the
		// voice icon in text mode.
		voiceMode = !voiceMode;
		if (voiceMode)
			voiceButton.setImageResource(R.drawable.selector_communication_keyborad);
		else
			voiceButton.setImageResource(R.drawable.selector_communication_voice);

		setInputMode(voiceMode);
	}

	@PermissionDenied(117)
	public void onAudioDenied()
	{

	}

	@ShowRequestPermissionRationale(117)
	public void onAudioRationale()
	{
		ToastUtils.show(CommunicationActivity.this, R.string.request_permission_audio);
		MPermissions.requestPermissions(this, 117, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
