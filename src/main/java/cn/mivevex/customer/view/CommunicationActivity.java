/*
 * Runs a chat screen between the signed-in customer and one doctor, whose id, name and avatar come
 * from the launching intent. History is read from a local message table ten rows at a time, or
 * fetched from the server when nothing is stored, and shown in a pull-to-refresh list. Each
 * outgoing text, image, voice or case message is added to the list and stored with state 0 before
 * its request goes out. The reply then sets the in-memory and stored copies to state 1 with the
 * server id, or to state 2 on failure. A broadcast receiver appends incoming messages for the same
 * doctor, and a counter shared by sends and receipts re-checks the buy-service banner on its sixth
 * step. The keyboard, the more-options panel and the voice/text toggle share the flags isKeyShow,
 * isFootShow and lastFootState, which stateChange, onClick and onKeyDown keep in step.
 */
package cn.mivevex.customer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MessageListAdapter;
import cn.mivevex.customer.config.Constants;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.manager.MessageManager;
import cn.mivevex.customer.manager.UpLoadImageManager;
import cn.mivevex.customer.manager.UserManager;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.module.message.m.MessageInfo;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.core.utils.NetUtil;
import cn.mivevex.customer.utils.DialogUtil;
import cn.mivevex.core.security.MivevexEncrypt;
import cn.mivevex.customer.utils.KeyBoardUtils;
import cn.mivevex.customer.utils.LoginUtils;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.utils.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.widget.TouchToSpeak;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 跟医生聊天
 * 
 */
public class CommunicationActivity extends BaseActivity implements
		View.OnClickListener, ListenerHeightChangeView.KeyBoradStateListener,
		RefreshListView.IOnRefreshListener, TextWatcher,
		TouchToSpeak.SendVoiceMessageListener,
		MessageListAdapter.SetOnReSendMessage {
	/**
	 * Request code for picking an existing image; onActivityResult matches it and reads the chosen
	 * file's path from the media store.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;// 选择图片
	/**
	 * Request code for the camera capture, whose picture is written to the path held in fileName.
	 */
	private static final int TAKE_PICTURE_REQUEST_CODE = 2;// 拍摄照片
	private MessageListAdapter messageListAdapter;
	@ViewInject(R.id.activity_communication_main)
	private ListenerHeightChangeView main;
	@ViewInject(R.id.activity_communication_listview)
	private RefreshListView listView;
	@ViewInject(R.id.activity_communication_header_back)
	private ImageView back;
	@ViewInject(R.id.activity_communication_doctor_name)
	private TextView title;
	@ViewInject(R.id.activity_communication_header_seecase)
	private Button doctorCase;
	@ViewInject(R.id.activity_communication_foot1)
	private RelativeLayout foot1;
	@ViewInject(R.id.activity_communication_foot2)
	private LinearLayout foot2;
	@ViewInject(R.id.activity_communication_foot1_left)
	private ImageView leftButton;
	@ViewInject(R.id.activity_communication_foot1_right)
	private ImageView more;
	@ViewInject(R.id.activity_communication_edittext)
	private EditText messageConent;
	@ViewInject(R.id.activity_communication_send_messeng)
	private Button sendButton;
	@ViewInject(R.id.send_image)
	private LinearLayout sendImage;
	@ViewInject(R.id.send_pic)
	private LinearLayout sendPic;
	@ViewInject(R.id.send_case)
	private LinearLayout sendCase;
	private InputMethodManager inputMethodManager;
	/**
	 * Pixel height of the more-options panel, reloaded from a dimension resource on every toggle
	 * and used as the slide distance in showFoot and hideFoot.
	 */
	private int height;
	/**
	 * True while the more-options panel is open; showFoot sets it and hideFoot clears it.
	 */
	private boolean isFootShow = false;
	/**
	 * Records whether the panel was open when the keyboard came up, so the panel can be reopened
	 * once the keyboard closes.
	 */
	private boolean lastFootState = false;
	private boolean isKeyShow = false;
	/**
	 * The first keyboard-hidden callback is ignored, so the panel is not toggled by the state the
	 * layout reports when it first appears.
	 */
	private boolean isFirstIn = true;
	/**
	 * True while the hold-to-talk control replaces the text box.
	 */
	private boolean isSpeak = false;
	@ViewInject(R.id.activity_communication_tv)
	private TouchToSpeak touchToSpeak;
	private int doctorId;
	private String doctorName;
	private String doctorAvatar;
	private MessageRecords messageRecords;
	private List<Message> messages;
	private int customerId;
	/**
	 * Server fetch parameters: one request for page 1 with up to 1000 messages.
	 */
	private int pageNO = 1;
	private int pageSize = 1000;
	/**
	 * Camera output path, set just before the capture intent starts and read back when the result
	 * arrives.
	 */
	private String fileName;
	private MessageManager manager;
	private MessageInfo messageInfo;
	private MessagesDBService messagesDBService;
	private MessageRecordsDBService messageRecordsDBService;
	private UpLoadImageManager upLoadManager;
	/**
	 * Local paging cursor, in pages of limit rows; initData reads page 0 and each pull-to-refresh
	 * increments it before reading, so the third refresh skips 3 * 10 = 30 rows and loads the next
	 * 10. Every send or receipt resets it to 0.
	 */
	private int offset = 0;
	private int limit = 10;
	/**
	 * Extension of the last file uploaded; a path without a dot keeps the previous value, which
	 * starts as png.
	 */
	private String suffix = "png";
	/**
	 * Remote address returned by the last upload, with type holding its extension and notype the
	 * upload category.
	 */
	private String url;
	private String type;
	private String notype = "";
	@ViewInject(R.id.buy_service)
	private RelativeLayout buyServiceRl;
	@ViewInject(R.id.close_buy_service)
	private ImageView closeBuyService;
	@ViewInject(R.id.doctor_service_iv)
	private ImageView doctorService;

	/**
	 * Listens for new chat messages; registered in initView and unregistered in onDestroy.
	 */
	private ChatBroadcastReceiver receiver;
	/**
	 * Counts successful sends and received messages for this doctor. Only the step from 5 to 6
	 * runs checkShowBuyService, and the count starts over only when the banner is closed or
	 * auto-hidden.
	 */
	private int chatCount = 0;

	@Override
	protected int initLayout() {
		return R.layout.activity_communication;
	}

	@Override
	protected void initLogin() {
		UserManager manager = new UserManager(this);
		int type = SpUtils.getInt(this, "societyLogin", -1);
		switch (type) {
		case 0:
		case 1:
		case 2:
			String userCode = SpUtils.getString(this, "userCode", "");
			String token = SpUtils.getString(this, "token", "");
			userCode = MivevexEncrypt.encrypt(userCode, token);
			manager.societyAutoLogin(userCode, new ARequestListener() {

				@Override
				public boolean onError(String error) {
					return false;
				}

				@Override
				public void onSuccess(String result) {
					LoginUtils.saveLoginMsg(CommunicationActivity.this, result);
					initView();
					initData();
				}
			});
			break;
		case 3:
			String password = SpUtils.getString(this, "password", "");
			String token2 = SpUtils.getString(this, "token", "");

			String newPwd = MivevexEncrypt.encrypt(password, token2);
			manager.login(SpUtils.getString(this, "username", ""), newPwd,
					true, new ARequestListener() {

						@Override
						public boolean onError(String error) {
							return false;
						}

						@Override
						public void onSuccess(String result) {
							LoginUtils.saveLoginMsg(CommunicationActivity.this,
									result);
							initView();
							initData();
						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {

		receiver = new ChatBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.mivevex.customer.ACTION_CHAT");
		registerReceiver(receiver, filter);

		customerId = IDRApplication.getInstance().getUserInfo().data.customer
				.getId();

		doctorId = getIntent().getIntExtra("doctorId", -1);
		if (doctorId != -1) {
			doctorName = getIntent().getStringExtra("doctorName");
			doctorAvatar = getIntent().getStringExtra("doctorAvatar");
			// Needs customerId and doctorId, so it runs only after both are set.
			checkShowBuyService();
			title.setText(doctorName + getResources().getString(R.string.doctor));
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			more.setOnClickListener(this);
			main.setKeyBordStateListener(this);
			back.setOnClickListener(this);
			messageConent.addTextChangedListener(this);
			leftButton.setOnClickListener(this);
			sendButton.setOnClickListener(this);
			sendImage.setOnClickListener(this);
			sendPic.setOnClickListener(this);
			sendCase.setOnClickListener(this);
			doctorCase.setOnClickListener(this);
			doctorService.setOnClickListener(this);
			closeBuyService.setOnClickListener(this);
			listView.setOnRefreshListener(this);
			touchToSpeak.setOnSendVoiceMessage(this);
			listView.removeFootView();
		}
	}

	@Override
	protected void initData() {
		messagesDBService = new MessagesDBService(IDRApplication.getInstance().getApplication());
		messagesDBService.createTable(Message.class);
		messages = messagesDBService.findAll(Message.class, customerId,
				doctorId, "time", true, limit, (offset) * limit);
		// With no stored history the method returns before an adapter exists and before the unread
		// count is cleared. The send methods and the receiver create an adapter on demand, and
		// OnRefresh then takes the server path.
		if (messages == null || messages.size() == 0) {
			return;
		}
		messages = StringUtils.sortList(messages);
		messageListAdapter = new MessageListAdapter(this, messages, this);
		listView.setAdapter(messageListAdapter);
		// Selecting the last row keeps the newest message in view.
		listView.setSelection(messages.size() - 1);
		messageRecordsDBService = new MessageRecordsDBService(
				IDRApplication.getInstance().getApplication());

		messageRecords = messageRecordsDBService.findById(
				MessageRecords.class, customerId, doctorId);
		// Opening the chat marks the conversation as read.
		if (messageRecords != null) {
			messageRecords.setUnReadMessageCount(0);
			messageRecordsDBService.update(messageRecords);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen hides the buy-service banner, so it is only shown again by a later
		// checkShowBuyService.
		if (buyServiceRl.getVisibility() == View.VISIBLE) {
			buyServiceRl.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the buy-service banner unless the stored conversation record has a non-zero service
	 * expiry time later than now. A missing record, a null or zero expiry, or an expiry already
	 * passed all show it. For example, an expiry one second in the future hides it. When shown, a
	 * delayed handler message hides it again after 3000 ms.
	 */
	private void checkShowBuyService() {
		// Created lazily because this can run from initView, before initData has built the
		// service.
		if (messageRecordsDBService == null) {
			messageRecordsDBService = new MessageRecordsDBService(
					IDRApplication.getInstance().getApplication());
		}
		MessageRecords centerRecord = messageRecordsDBService.findById(
				MessageRecords.class, customerId, doctorId);
		if (centerRecord == null) {
			buyServiceRl.setVisibility(View.VISIBLE);
		} else {
			if (centerRecord.getServiceOutData() != null
					&& centerRecord.getServiceOutData() != 0) {
				if (System.currentTimeMillis() < centerRecord
						.getServiceOutData()) {
					buyServiceRl.setVisibility(View.GONE);
				} else {
					buyServiceRl.setVisibility(View.VISIBLE);
				}
			} else {
				buyServiceRl.setVisibility(View.VISIBLE);
			}
		}
		if (buyServiceRl.getVisibility() == View.VISIBLE) {
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		chatCount = 0;
	}

	@Override
	public void OnRefresh() {
		if (messages != null && messages.size() != 0) {
			List<Message> msgList = messagesDBService.findAll(Message.class,
					customerId, doctorId, "time", true, limit, (++offset)
					* limit);
			// The refresh header closes before any list work, so it also closes when there are no
			// older rows.
			listView.onRefreshComplete();
			if (msgList != null && msgList.size() != 0) {
				msgList = StringUtils.sortList(msgList);
				messageListAdapter.addFirstData(msgList);
			}
			return;
		}
		if (manager == null) {
			manager = new MessageManager(this);
		}
		manager.getMessageList(doctorId, pageNO, pageSize,
				new ARequestListener() {

					@Override
					public void onSuccess(String result) {
						listView.onRefreshComplete();
						gson = new Gson();
						messageInfo = gson.fromJson(result, MessageInfo.class);
						messages = messageInfo.data.messages;
						if (messages == null || messages.size() == 0) {
							return;
						}
						for (int i = 0; i < messages.size(); i++) {
							Message message = messages.get(i);
							message.setDoctorName(doctorName);
							message.setDoctorAvatar(doctorAvatar);
							// State 1 is the same delivered state a sent message gets on success.
							message.setState(1);
						}
						messagesDBService.insert(messages);
						// The view is rebuilt from the table rather than from the server list, so
						// at most limit rows are shown.
						List<Message> msgList = messagesDBService.findAll(
								Message.class, customerId, doctorId, "time",
								true, limit, (offset) * limit);
						if (msgList == null || msgList.size() == 0) {
							return;
						}
						msgList = StringUtils.sortList(msgList);
						messages = msgList;
						messageListAdapter = new MessageListAdapter(
								CommunicationActivity.this, msgList,
								CommunicationActivity.this);
						listView.setAdapter(messageListAdapter);
						listView.setSelection(msgList.size() - 1);
					}

					@Override
					public boolean onError(String error) {
						listView.onRefreshComplete();
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.activity_communication_header_back:
			if (messageListAdapter != null) {
				// Stops any playing voice message before the screen closes.
				messageListAdapter.stopSound();
			}
			finish();
			break;
		case R.id.activity_communication_header_seecase:
			intent = new Intent(this, NewDoctorCaseActivity.class);
			intent.putExtra("doctorid", doctorId);
			intent.putExtra("doctorname", doctorName);
			intent.putExtra("isCase", true);
			intent.putExtra("doctorpic", doctorAvatar);
			startActivity(intent);
			break;
		case R.id.doctor_service_iv:
			intent = new Intent(this, NewDoctorDetailActivity.class);
			intent.putExtra("doctorId", doctorId);
			intent.putExtra("doctorName", doctorName);
			intent.putExtra("doctorAvatar", doctorAvatar);
			startActivity(intent);
			break;
		case R.id.close_buy_service:
			buyServiceRl.setVisibility(View.GONE);
			chatCount = 0;
			break;
		case R.id.activity_communication_foot1_left:
			// Flips between voice and text input; in voice mode the button shows the keyboard icon
			// so the user can switch back.
			isSpeak = !isSpeak ? true : false;
			if (isSpeak) {
				leftButton
						.setBackgroundResource(R.drawable.communication_keyborad);
			} else {
				leftButton.setBackgroundResource(R.drawable.icon_speak);
			}
			toggleCenter(isSpeak);
			break;
		case R.id.activity_communication_foot1_right:
			// Closing the keyboard later fires stateChange(0), which reopens the panel when
			// lastFootState is true. Toggling here only when it is false means the panel opens
			// exactly once in either case.
			if (isKeyShow) {
				KeyBoardUtils.closeKeybord(messageConent, this);
				isKeyShow = false;
				if (!lastFootState) {
					toggleFootState();
				}
			} else {
				toggleFootState();
			}
			break;
		case R.id.activity_communication_send_messeng:
			// Three checks run before sending: empty text, text over 200 characters, and no
			// network. Each shows a toast and returns before anything is added to the list or
			// stored.
			if (StringUtils.isEmpty(messageConent.getText().toString())) {
				ToastUtils.show(this, "请输入发送内容");
				return;
			}

			if (messageConent.getText().toString().length() > 200) {
				ToastUtils.show(this, "发送内容不能超过200个字");
				return;
			}

			if (!NetUtil.isNetworkConnected(this)) {
				ToastUtils.show(this, "请检查网络连接");
				return;
			}

			sendTextMessage(messageConent.getText().toString());
			break;
		case R.id.send_image:
			Intent in = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(in, RESULT_LOAD_IMAGE);
			break;
		case R.id.send_pic:
			// Without mounted external storage the camera is not started and nothing is shown.
			if (!Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			// A timestamped name under Constants.IMG_PATH, kept in a field because the camera's
			// result intent is not used to locate the file.
			fileName = Constants.IMG_PATH + "/" + System.currentTimeMillis()
					+ ".png";
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(fileName)));
			startActivityForResult(intent2, TAKE_PICTURE_REQUEST_CODE);
			break;

		case R.id.send_case:
			// Asks for confirmation before the case message is sent; cancel does nothing.
			new DRDialog(this, "提示", "是否发送病案给医生",
					new DRDialog.DRDialogOnclickListener() {

						@Override
						public void submit() {

							sendCaseMessage();
						}

						@Override
						public void cancel() {
						}
					}).show();
			break;
		}

	}

	// 发送文字信息
	private void sendTextMessage(final String content) {
		// Sends text optimistically. The message is shown, the input is cleared and the row is
		// stored with state 0 before the request. On success the counter advances, the
		// conversation record is inserted or updated, and the message gets its server id and state
		// 1 in memory and in the table. On error sendFail marks it state 2.
		if (manager == null) {
			manager = new MessageManager(this);
		}
		final Message sentMessage = createMessage(content, "text");

		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		messages.add(sentMessage);
		if (messageListAdapter == null) {
			messageListAdapter = new MessageListAdapter(this, messages, this);
			listView.setAdapter(messageListAdapter);
		}
		messageListAdapter.notifyDataSetChanged();
		messageConent.setText("");
		// Scrolls to the new last row; paging then restarts at offset 0, because the table now
		// holds a newer row.
		listView.setSelection(messageListAdapter.getCount() - 1);
		// 0距离滑到底部
		offset = 0;
		// Stored before the request so the callbacks can find the row by customer id and send
		// time.
		messagesDBService.insert(sentMessage);
		manager.sendTextMessage(2, IDRApplication.APP_VERSION_CODE, doctorId,
				content, "text", new ARequestListener() {

					@Override
					public void onSuccess(String result) {
						chatCount = chatCount + 1;
						if (chatCount == 6) {
							checkShowBuyService();
						}
						if (messageRecordsDBService == null) {
							messageRecordsDBService = new MessageRecordsDBService(
									IDRApplication.getInstance().getApplication());
						}
						messageRecords = messageRecordsDBService.findById(
								MessageRecords.class, customerId, doctorId);
						// The conversation summary is created on the first successful message and
						// afterwards only has its time, last message and type refreshed.
						if (messageRecords == null) {
							messageRecords = createMessageRecord(content,
									"text");
							messageRecordsDBService
									.insert(messageRecords);
						} else {
							messageRecords.setTime(System.currentTimeMillis());
							messageRecords.setLastMessage(content);
							messageRecords.setType("text");
							messageRecordsDBService.update(messageRecords);

						}
						sentMessage.setState(1);
						JSONObject json;
						try {
							json = new JSONObject(result);
							JSONObject data = json.getJSONObject("data");
							int messageId = data.getInt("messageId");
							sentMessage.setId(messageId);
							messageListAdapter.notifyDataSetChanged();

							// The stored copy is found by customer id and the local send time,
							// since the server id is only known from this reply.
							Message updateMessage = messagesDBService
									.findById(Message.class, customerId,
											sentMessage.getTime());
							updateMessage.setState(1);
							updateMessage.setId(messageId);
							messagesDBService.update(updateMessage);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean onError(String error) {
						sendFail(sentMessage);
						return false;
					}
				});
	}

	/**
	 * Builds a new conversation summary for this doctor with no unread messages and both
	 * timestamps set to now.
	 */
	private MessageRecords createMessageRecord(String content, String type) {
		MessageRecords record = new MessageRecords();
		record.setAvatar(doctorAvatar);
		record.setDoctorId(doctorId);
		record.setTime(System.currentTimeMillis());
		record.setName(doctorName);
		record.setCustomerId(customerId);
		record.setUnReadMessageCount(0);
		record.setLastMessage(content);
		record.setType(type);
		record.setLastUpdataTime(System.currentTimeMillis());
		return record;
	}

	/**
	 * Builds an outgoing message with send direction 2, device type 2 and state 0, meaning
	 * pending. Its time of creation serves as the local key that later lookups use with
	 * customerId.
	 */
	private Message createMessage(String content, String type) {
		Message message = new Message();
		message.setDoctorId(doctorId);
		message.setDoctorName(doctorName);
		message.setDoctorAvatar(doctorAvatar);
		message.setCustomerId(customerId);
		message.setTime(System.currentTimeMillis());
		message.setSendDirection(2);
		message.setType(type);
		message.setState(0);
		message.setRecordContent(content);
		message.setDeviceType(2);
		message.setVersionCode(IDRApplication.APP_VERSION_CODE);
		return message;
	}

	/**
	 * Voice mode hides the text box and the send button. Text mode shows the send button only when
	 * text is present, the same rule afterTextChanged applies.
	 */
	private void toggleCenter(boolean isSpeak) {
		if (isSpeak) {
			messageConent.setVisibility(View.GONE);
			touchToSpeak.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			messageConent.setVisibility(View.VISIBLE);
			touchToSpeak.setVisibility(View.GONE);
			if (messageConent.getText().toString().length() == 0) {
				sendButton.setVisibility(View.GONE);
			} else {
				sendButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 切换更多选项动画状态
	 */
	private void toggleFootState() {
		// The height is reloaded before each show or hide, so both use the same current dimension.
		height = (int) getResources().getDimension(
				R.dimen.communication_menu_height);
		if (!isFootShow) {
			showFoot();
		} else {
			hideFoot();
		}
	}

	/**
	 * 显示按钮
	 */
	public void showFoot() {
		// Makes the panel visible, slides it up from height pixels below while fading it in, and
		// moves the input bar, the list and a visible banner up by height. The durations of 5 to
		// 50 ms make the change appear almost instant.
		foot2.setVisibility(View.VISIBLE);
		PropertyValuesHolder foot2ToUp = PropertyValuesHolder.ofFloat(
				"translationY", height, 0);
		PropertyValuesHolder foot2FadeIn = PropertyValuesHolder.ofFloat("alpha",
				0f, 1f);

		ObjectAnimator.ofPropertyValuesHolder(foot2, foot2FadeIn)
				.setDuration(50).start();
		ObjectAnimator.ofPropertyValuesHolder(foot2, foot2ToUp)
				.setDuration(10).start();

		ObjectAnimator foot1ToUp = ObjectAnimator.ofFloat(foot1,
				"translationY", 0, -height);
		foot1ToUp.setDuration(5);
		foot1ToUp.start();

		ObjectAnimator listViewToUp = ObjectAnimator.ofFloat(listView,
				"translationY", 0, -height);
		listViewToUp.setDuration(5);
		listViewToUp.start();

		if (buyServiceRl.getVisibility() == View.VISIBLE) {
			ObjectAnimator listViewToUp4 = ObjectAnimator.ofFloat(
					buyServiceRl, "translationY", 0, -height);
			listViewToUp4.setDuration(5);
			listViewToUp4.start();
		}

		isFootShow = true;
	}

	/**
	 * 隐藏按钮
	 */
	public void hideFoot() {

		// Moves the input bar, the list and a visible banner from minus height minus half the
		// input bar's height back to 0. For example, a height of 200 and an input bar of 100 start
		// at -250. The panel slides down and fades, and is set GONE right after its animations
		// start.
		ObjectAnimator foot2ToUp = ObjectAnimator.ofFloat(foot1,
				"translationY", -height - foot1.getHeight() / 2, 0);
		foot2ToUp.setDuration(5);
		foot2ToUp.start();

		PropertyValuesHolder foot1ToUp = PropertyValuesHolder.ofFloat(
				"translationY", 0, height);
		PropertyValuesHolder foot1Fade = PropertyValuesHolder.ofFloat("alpha",
				1f, 0f);

		ObjectAnimator.ofPropertyValuesHolder(foot2, foot1ToUp).setDuration(10)
				.start();
		ObjectAnimator.ofPropertyValuesHolder(foot2, foot1Fade).setDuration(50)
				.start();

		ObjectAnimator listViewToUp1 = ObjectAnimator.ofFloat(listView,
				"translationY", -height - foot1.getHeight() / 2, 0);
		listViewToUp1.setDuration(5);
		listViewToUp1.start();

		isFootShow = false;

		if (buyServiceRl.getVisibility() == View.VISIBLE) {
			ObjectAnimator listViewToUp3 = ObjectAnimator.ofFloat(
					buyServiceRl, "translationY", -height - foot1.getHeight()
							/ 2, 0);
			listViewToUp3.setDuration(5);
			listViewToUp3.start();
		}

		foot2.setVisibility(View.GONE);
	}

	@Override
	public void stateChange(int currentState) {
		// Keyboard callback; 0 means hidden and 1 means shown, as the inline comments note.
		switch (currentState) {
		case 0:
			// 键盘收起
			if (isFirstIn) {
				isFirstIn = false;
			} else {
				isKeyShow = false;
				// Reopens the panel that was open before the keyboard appeared; it is made visible
				// first so that showFoot has a view to animate.
				if (lastFootState) {
					foot2.setVisibility(View.VISIBLE);
					toggleFootState();
				}
			}
			break;
		case 1:
			// 键盘弹出
			listView.setSelection(messages.size() - 1);
			// The panel is hidden while the keyboard is up; lastFootState records whether it was
			// open so case 0 can restore it.
			foot2.setVisibility(View.GONE);
			isKeyShow = true;
			if (isFootShow) {
				lastFootState = true;
				toggleFootState();
			} else {
				lastFootState = false;
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (DialogUtil.isDialogShowing()) {
				// 直接取消dialog
				DialogUtil.dismissProgessDirectly();
			} else {
				if (isKeyShow || isFootShow) {
					if (isKeyShow) {
						KeyBoardUtils.closeKeybord(messageConent,
								CommunicationActivity.this);
						isKeyShow = false;
					}
					if (isFootShow) {
						toggleFootState();
					}
				} else {
					if (messageListAdapter != null) {
						messageListAdapter.stopSound();
					}
					finish();
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the send button only for non-empty text. Text over 200 characters triggers a
		// warning toast but is not trimmed; onClick rejects it when send is tapped.
		if (s.toString().length() == 0) {
			sendButton.setVisibility(View.GONE);
		} else {
			sendButton.setVisibility(View.VISIBLE);
		}
		if (s.toString().length() > 200) {
			ToastUtils.show(this, "发送内容不能超过200个字");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// A gallery pick is resolved to a file path through the media store's data column. A null
		// cursor or a null path sends nothing. A camera result uses the path stored in fileName
		// before capture.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) {
				return;
			}
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if (picturePath != null) {
				sendImageMessage(picturePath);
			}

		}
		if (requestCode == TAKE_PICTURE_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			if (!StringUtils.isEmpty(fileName)) {
				sendImageMessage(fileName);
			}
		}
	}

	/**
	 * Marks a message failed (state 2) in the list and in its stored row, which is found by
	 * customer id and send time.
	 */
	private void sendFail(Message sentMessage) {
		sentMessage.setState(2);
		messageListAdapter.notifyDataSetChanged();

		Message updateMessage = messagesDBService.findById(Message.class,
				customerId, sentMessage.getTime());
		updateMessage.setState(2);
		messagesDBService.update(updateMessage);
	}

	/**
	 * Sends an image in two requests: the file is uploaded first, then the returned address is
	 * sent as the message. The list shows the local file straight away, and the stored row keeps
	 * the local path until the second request succeeds.
	 */
	private void sendImageMessage(final String picturePath) {
		if (manager == null) {
			manager = new MessageManager(this);
		}
		final Message sentMessage = createMessage("file:/" + picturePath, "png");

		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		messages.add(sentMessage);
		if (messageListAdapter == null) {
			messageListAdapter = new MessageListAdapter(this, messages, this);
			listView.setAdapter(messageListAdapter);
		}
		messageListAdapter.notifyDataSetChanged();
		listView.setSelection(messageListAdapter.getCount() - 1);
		// 0距离滑到底部
		offset = 0;
		BitmapFactory.Options bo = new BitmapFactory.Options();

		// 设置为ture只获取图片大小, 不返回实际bitmap对象
		bo.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, only the image's width and height are read; no bitmap is
		// allocated. They travel with the message so the receiver can size the picture.
		BitmapFactory.decodeFile(picturePath, bo);
		final float width = bo.outWidth;
		final float height = bo.outHeight;

		sentMessage.setImageWidth(width);
		sentMessage.setImageHeight(height);
		messagesDBService.insert(sentMessage);

		File file = new File(picturePath);
		// Takes the text after the last dot as the upload suffix, for example "jpeg" from
		// "/x/photo.jpeg".
		int lastLenght = picturePath.lastIndexOf(".");
		if (lastLenght != -1) {
			suffix = picturePath.substring(lastLenght + 1,
					picturePath.length());
		}
		notype = "im_image";
		if (upLoadManager == null) {
			upLoadManager = new UpLoadImageManager(this);
		}

		upLoadManager.uploadFileNoDialog(suffix, notype, file,
				new ARequestListener() {

					@Override
					public boolean onError(String error) {
						sendFail(sentMessage);
						return false;
					}

					@Override
					public void onSuccess(String result) {
						chatCount = chatCount + 1;
						if (chatCount == 6) {
							checkShowBuyService();
						}
						try {
							JSONObject j = new JSONObject(result);
							JSONObject object = new JSONObject(j
									.getString("data"));
							// The data field is read as a string and parsed again as JSON; any
							// failure here marks the message failed and stops before the second
							// request.
							url = object.getString("url");
						} catch (Exception e1) {
							e1.printStackTrace();
							sendFail(sentMessage);
							return;
						}

						// The message type sent to the server is the extension of the uploaded
						// address, not the local file's.
						int last = url.lastIndexOf(".");
						if (last != -1) {
							type = url.substring(last + 1, url.length());
						}
						manager.sendImageMessage(2,
								IDRApplication.APP_VERSION_CODE, doctorId, url,
								type, width, height, new ARequestListener() {

									@Override
									public void onSuccess(String result) {
										if (messageRecordsDBService == null) {
											messageRecordsDBService = new MessageRecordsDBService(
													IDRApplication.getInstance().getApplication());
										}
										messageRecords = messageRecordsDBService.findById(
												MessageRecords.class, customerId, doctorId);
										if (messageRecords == null) {
											messageRecords = createMessageRecord(
													url, type);
											messageRecordsDBService.insert(messageRecords);
										} else {
											messageRecords.setTime(System.currentTimeMillis());
											messageRecords.setLastMessage(url);
											messageRecords.setType(type);
											messageRecordsDBService.update(messageRecords);
										}
										sentMessage.setState(1);

										JSONObject json;
										try {
											json = new JSONObject(result);
											JSONObject data = json.getJSONObject("data");
											int messageId = data.getInt("messageId");
											sentMessage.setId(messageId);
											messageListAdapter.notifyDataSetChanged();

											Message updateMessage = messagesDBService.findById(Message.class, customerId, sentMessage.getTime());
											updateMessage.setState(1);
											updateMessage.setId(messageId);
											// After success the stored row points to the remote
											// address, while the in-memory message keeps its local
											// path.
											updateMessage.setRecordContent(url);
											messagesDBService.update(updateMessage);

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public boolean onError(String error) {
										sendFail(sentMessage);
										return false;
									}

								});
					}
				});
	}

	/**
	 * Sends a recording in the same two steps as an image, with upload category im_audio. The
	 * recorder's sendTime replaces the creation time as the local key, and the recording length is
	 * stored with the message and sent with it.
	 */
	@Override
	public void sendVoiceMessage(String content, final Long sendTime,
			final float voiceLenght) {
		if (manager == null) {
			manager = new MessageManager(this);
		}
		final Message sentMessage = createMessage(content, "amr");

		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		messages.add(sentMessage);
		if (messageListAdapter == null) {
			messageListAdapter = new MessageListAdapter(this, messages, this);
			listView.setAdapter(messageListAdapter);
		}
		messageListAdapter.notifyDataSetChanged();
		listView.setSelection(messageListAdapter.getCount() - 1);
		// 0距离滑到底部
		offset = 0;
		sentMessage.setVoiceLength(voiceLenght);
		// Must be set before the insert, because every later lookup of this row uses sendTime.
		sentMessage.setTime(sendTime);
		messagesDBService.insert(sentMessage);

		File file = new File(content);
		int lastLenght = content.lastIndexOf(".");
		if (lastLenght != -1) {
			suffix = content.substring(lastLenght + 1, content.length());
		}
		notype = "im_audio";

		// A new upload manager is created on every call, separate from the field that
		// sendImageMessage reuses.
		UpLoadImageManager upLoadManager = new UpLoadImageManager(this);
		upLoadManager.uploadFileNoDialog(suffix, notype, file,
				new ARequestListener() {

					@Override
					public boolean onError(String error) {
						sendFail(sentMessage);
						return false;
					}

					@Override
					public void onSuccess(String result) {
						chatCount = chatCount + 1;
						if (chatCount == 6) {
							checkShowBuyService();
						}
						try {
							JSONObject j = new JSONObject(result);
							JSONObject object = new JSONObject(j
									.getString("data"));
							url = object.getString("url");
						} catch (Exception e1) {
							e1.printStackTrace();
							sendFail(sentMessage);
							return;
						}

						int last = url.lastIndexOf(".");
						if (last != -1) {
							type = url.substring(last + 1, url.length());
						}
						manager.sendVoiceMessage(2,
								IDRApplication.APP_VERSION_CODE, doctorId, url,
								type, voiceLenght, new ARequestListener() {

									@Override
									public void onSuccess(String result) {
										if (messageRecordsDBService == null) {
											messageRecordsDBService = new MessageRecordsDBService(
													IDRApplication.getInstance().getApplication());
										}
										messageRecords = messageRecordsDBService
												.findById(MessageRecords.class,
														customerId, doctorId);
										if (messageRecords == null) {
											messageRecords = createMessageRecord(
													url, type);
											messageRecordsDBService
													.insert(messageRecords);
										} else {
											// The conversation time is the recording's sendTime
											// rather than the current time.
											messageRecords.setTime(sendTime);
											messageRecords.setLastMessage(url);
											messageRecords.setType(type);
											messageRecordsDBService
													.update(messageRecords);
										}
										sentMessage.setState(1);

										JSONObject json;
										try {
											json = new JSONObject(result);
											JSONObject data = json
													.getJSONObject("data");
											int messageId = data
													.getInt("messageId");
											sentMessage
													.setId(messageId);
											messageListAdapter
													.notifyDataSetChanged();

											Message updateMessage = messagesDBService
													.findById(Message.class,
															customerId,
															sentMessage
																	.getTime());
											updateMessage.setState(1);
											updateMessage.setId(messageId);
											updateMessage.setRecordContent(url);
											messagesDBService
													.update(updateMessage);

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public boolean onError(String error) {
										sendFail(sentMessage);
										return false;
									}

								});
					}
				});
	}

	private void sendCaseMessage() {
		if (manager == null) {
			manager = new MessageManager(this);
		}
		// Starts as a pending case message with "sending" text, which the reply replaces with a
		// sent or failed label.
		final Message sentMessage = createMessage("正在发送", "icase");

		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		messages.add(sentMessage);
		if (messageListAdapter == null) {
			messageListAdapter = new MessageListAdapter(this, messages, this);
			listView.setAdapter(messageListAdapter);
		}
		messageListAdapter.notifyDataSetChanged();
		listView.setSelection(messageListAdapter.getCount() - 1);
		// 0距离滑到底部
		offset = 0;
		messagesDBService.insert(sentMessage);
		// Sends the customer's case record to the doctor; the reply updates the placeholder text
		// and state.
		manager.sendMyCase(doctorId, 2, IDRApplication.APP_VERSION_CODE,
				"icase", new ARequestListener() {

					@Override
					public void onSuccess(String result) {
						chatCount = chatCount + 1;
						if (chatCount == 6) {
							checkShowBuyService();
						}
						try {
							JSONObject json = new JSONObject(result);
							int code = json.getInt("code");

							// Code 6001 is treated as a failure with a "not filled in" label, and
							// the method returns before the conversation record is updated. Any
							// other code is expected to carry data.messageId.
							if (code == 6001) {
								sentMessage.setState(2);
								sentMessage.setRecordContent("发送失败,未填写");
								messageListAdapter.notifyDataSetChanged();
								Message updateMessage = messagesDBService
										.findById(Message.class, customerId,
												sentMessage.getTime());
								updateMessage.setState(2);
								updateMessage.setRecordContent("发送失败,未填写");
								messagesDBService.update(updateMessage);
								return;
							}

							JSONObject data = json.getJSONObject("data");
							int messageId = data.getInt("messageId");
							sentMessage.setId(messageId);
							sentMessage.setState(1);
							sentMessage.setRecordContent("已经发送");
							messageListAdapter.notifyDataSetChanged();

							Message updateMessage = messagesDBService
									.findById(Message.class, customerId,
											sentMessage.getTime());
							updateMessage.setRecordContent("已经发送");
							updateMessage.setState(1);
							updateMessage.setId(messageId);
							messagesDBService.update(updateMessage);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after success or a JSON parse error, so in both cases the
						// conversation summary shows a sent case.
						if (messageRecordsDBService == null) {
							messageRecordsDBService = new MessageRecordsDBService(
									IDRApplication.getInstance().getApplication());
						}
						messageRecords = messageRecordsDBService.findById(
								MessageRecords.class, customerId, doctorId);
						if (messageRecords == null) {
							messageRecords = createMessageRecord("发送病历",
									"icase");
							messageRecordsDBService.insert(messageRecords);
						} else {
							messageRecords.setTime(System.currentTimeMillis());
							messageRecords.setLastMessage("发送病历");
							messageRecords.setType("icase");
							messageRecordsDBService.update(messageRecords);

						}

					}

					@Override
					public boolean onError(String error) {
						// A request error marks the message failed and shows a toast saying the
						// case is not filled in.
						sentMessage.setState(2);
						sentMessage.setRecordContent("发送失败");
						messageListAdapter.notifyDataSetChanged();
						Message updateMessage = messagesDBService.findById(
								Message.class, customerId,
								sentMessage.getTime());
						updateMessage.setState(2);
						updateMessage.setRecordContent("发送失败");
						messagesDBService.update(updateMessage);
						ToastUtils.show(CommunicationActivity.this, "病案未填写");
						return false;
					}

				});

	}

	@Override
	public void reSendMessage(Message message) {
		Message deleteMessage = messagesDBService.findById(Message.class,
				message.getCustomerId(), message.getTime());
		messagesDBService.delete(deleteMessage);
		messages.remove(message);
		messageListAdapter.notifyDataSetChanged();
		if (message.getType().equals("text")) {
			sendTextMessage(message.getRecordContent());
		} else if (message.getType().equals("gif")
				|| message.getType().equals("jpg")
				|| message.getType().equals("png")) {
			if (message.getRecordContent() != null) {
				sendImageMessage(message.getRecordContent().substring(
						"file:/".length()));
			}
		} else if (message.getType().equals("amr")) {
			// The resent recording gets the current time as its key, since the old row was
			// deleted.
			sendVoiceMessage(message.getRecordContent(),
					System.currentTimeMillis(), message.getVoiceLength());
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			if (Build.VERSION.SDK_INT > 11) {
				ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				copy.setText(messageListAdapter.getContent());
				ToastUtils.show(this, "复制成功");
			} else if (Build.VERSION.SDK_INT <= 11) {
				ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				copy.setText(messageListAdapter.getContent());
				ToastUtils.show(this, "复制成功");
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Handles the ACTION_CHAT broadcast. For the open doctor it advances the counter, appends the
	 * message, scrolls to it and resets the unread count. Broadcasts for other doctors are
	 * ignored.
	 */
	class ChatBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.mivevex.customer.ACTION_CHAT")) {
				int recDoctorId = intent.getIntExtra("doctorId", -1);
				int messageId = intent.getIntExtra("messageId", -1);
				if (doctorId == recDoctorId) {
					chatCount = chatCount + 1;
					if (chatCount == 6) {
						checkShowBuyService();
					}
					// The message is read from the table by customer id and the broadcast
					// messageId, so it must already be stored when the broadcast arrives.
					Message message = messagesDBService.findById(Message.class,
							customerId, messageId);
					if (messages == null) {
						messages = new ArrayList<Message>();
					}
					messages.add(message);
					if (messageListAdapter == null) {
						messageListAdapter = new MessageListAdapter(
								CommunicationActivity.this, messages,
								CommunicationActivity.this);
						listView.setAdapter(messageListAdapter);
					}
					messageListAdapter.notifyDataSetChanged();
					listView.setSelection(messageListAdapter.getCount() - 1);
					// 0距离滑到底部
					offset = 0;

					if (messageRecordsDBService == null) {
						messageRecordsDBService = new MessageRecordsDBService(
								IDRApplication.getInstance().getApplication());
					}
					MessageRecords messageRecord = messageRecordsDBService
							.findById(MessageRecords.class, customerId,
									recDoctorId);
					// Because this chat is open, the new message is counted as read at once.
					messageRecord.setUnReadMessageCount(0);
					messageRecordsDBService.update(messageRecord);
				}
			}
		}

	}

	/**
	 * Receives the delayed message 0 posted by checkShowBuyService; if the banner is still
	 * visible, it hides it and restarts the counter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (buyServiceRl.getVisibility() == View.VISIBLE) {
					buyServiceRl.setVisibility(View.GONE);
					chatCount = 0;
				}
			}
		}
	};
}
