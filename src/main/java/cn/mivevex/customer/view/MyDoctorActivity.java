/*
 * Shows the signed-in customer's private-chat records, one per doctor, in a swipe list backed by a
 * local MessageRecords table. On a customer's first open, or when the table has no rows for them,
 * the records come from the server, are stamped with the current time, replace that customer's
 * rows and fill the list. Otherwise the stored rows are shown at once, and the doctors' names,
 * avatars and service end times are refreshed from the server. While the screen is started, a chat
 * broadcast reloads the list from the table, and so does returning from a chat; tapping a row
 * clears its unread count and opens the chat, and the swipe menu opens the doctor's plan screen.
 */
package cn.mivevex.customer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MyDoctorListViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.manager.MessageManager;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.mode.MessageRecordsInfo;
import cn.mivevex.customer.mode.UpdateDBInfo;
import cn.mivevex.customer.mode.UpdateInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenu;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuCreator;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuItem;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuListView;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CommunicationActivity;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: MyDoctorActivity
* @Description: 我的医生界面
*
 */
public class MyDoctorActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**我的医生列表*/
	@ViewInject(R.id.activity_my_doctor_listview)
	private SwipeMenuListView listview;
	/**无数据显示时的界面*/
	@ViewInject(R.id.activity_my_doctor_nodoctor)
	private ImageView noDoctorImageView;
	/**我的医生适配器*/
	private MyDoctorListViewAdapter myDoctorListViewAdapter;
	//私聊记录列表信息
	private List<MessageRecords> messageRecords;
	//私聊接收广播
	private ChatBroadcastReceiver receiver;
	/**接口请求中介类*/
	private MessageManager messageManager;
	/**私聊记录数据库处理类*/
	private MessageRecordsDBService recordsDBService;
	/**私聊记录请求后的信息*/
	private MessageRecordsInfo messageRecordsInfo;
	/**用户Id*/
	private int customerId;
	@Override
	protected int initLayout() {
		return R.layout.activity_my_doctor;
	}

	@Override
	protected void initView() {
		// Every table query and the preference key below are scoped by this id, so it must be read
		// before anything else in this method.
		customerId=IDRApplication.getInstance().getUserInfo().data.customer.getId();
		if (recordsDBService==null) {
			recordsDBService=MessageRecordsDBService.getInstance(IDRApplication.getInstance().getApplication());
		}
		// Called before the first findAll so the query below runs against the table.
		recordsDBService.createTable(MessageRecords.class);
		messageManager=new MessageManager(this);
		initListViewMenu();
		listview.setOnItemClickListener(this);
		// The same column and flag are used in onStart and loadMsg, so all three reads give the
		// list in the same order.
		messageRecords=recordsDBService.findAll(MessageRecords.class,customerId,"time",true);
		// The flag defaults to true, so a customer never seen on this device always takes the
		// server branch; the key carries the customer id, so customer 42 reads
		// isFirstGetMessageRecords42 and each account keeps its own flag.
		boolean isFirstGetMessageRecords=SpUtils.getBoolean(this, "isFirstGetMessageRecords"+customerId, true);
		if (isFirstGetMessageRecords||messageRecords==null||messageRecords.size()==0 ) {
			messageManager.getMessageRecords(new ARequestListener() {
				
				@Override
				public void onSuccess(String result) {
					// Cleared on any successful reply, even an empty one, so later opens use the
					// local table unless it has no rows.
					SpUtils.putBoolean(MyDoctorActivity.this, "isFirstGetMessageRecords"+customerId, false);
					messageRecordsInfo=gson.fromJson(result, MessageRecordsInfo.class);
					// The records are parsed straight from data.messages in the raw JSON,
					// separately from the MessageRecordsInfo object parsed above.
					messageRecords=gson.fromJson(new JsonParser().parse(result).getAsJsonObject().getAsJsonObject("data").get("messages"), new TypeToken<List<MessageRecords>>(){}.getType());
					if (messageRecords==null||messageRecords.size()==0) {
						noDoctorImageView.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}else {
						noDoctorImageView.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						// Every fetched record gets the same local timestamp, which
						// updateDoctorInfos later sends as the time each doctor was last
						// refreshed.
						for (int i=0;i<messageRecords.size();i++) {
							//初始化为当前时间
							messageRecords.get(i).setLastUpdataTime(System.currentTimeMillis());
						}
						// Only this customer's rows are deleted before the insert, so the table
						// ends up holding the server's list for this customer while rows of other
						// accounts stay.
						recordsDBService.delete(MessageRecords.class,WhereBuilder.b("customerId", "=", customerId));
						recordsDBService.insert(messageRecords);
						myDoctorListViewAdapter=new MyDoctorListViewAdapter(MyDoctorActivity.this,messageRecords);
						listview.setAdapter(myDoctorListViewAdapter);
					}
				}
				
				@Override
				public boolean onError(String error) {
					return false;
				}
			});
		}else {
			// Rows came from the table, so the list is shown without waiting, and only the doctor
			// profiles are checked against the server.
			noDoctorImageView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			myDoctorListViewAdapter=new MyDoctorListViewAdapter(MyDoctorActivity.this,messageRecords);
			listview.setAdapter(myDoctorListViewAdapter);
			updateDoctorInfos();
		}
	}
	/**
	 * 
	*<p>Title: updateDoctorInfos</p>
	*<p>Description:  更新医生信息</p>
	*
	 */
	private void updateDoctorInfos() {
		// Rows are selected using the lastUpdataTime column; when none come back no request is
		// sent.
		List<MessageRecords> doctorRecords=recordsDBService.findUpdateDoctorInfos(MessageRecords.class,customerId,"lastUpdataTime");
		if (doctorRecords==null||doctorRecords.size()==0) {
			return;
		}
		ArrayList<UpdateInfo> updateInfos=new ArrayList<UpdateInfo>();
		// Builds one UpdateInfo per record, pairing the doctor id with its last update time, and
		// the list is sent as a JSON array.
		for (int i=0;i<doctorRecords.size();i++) {
			UpdateInfo updateInfo=new UpdateInfo();
			updateInfo.setId(doctorRecords.get(i).getDoctorId());
			updateInfo.setTime(doctorRecords.get(i).getLastUpdataTime());
			updateInfos.add(updateInfo);
		}
		String updateInfoList=gson.toJson(updateInfos);
		messageManager.getDoctorInfoList(updateInfoList, new ARequestListener() {
			
			@Override
			public void onSuccess(String result) {
				UpdateDBInfo updateDBInfo=gson.fromJson(result, UpdateDBInfo.class);
				List<UpdateDBInfo.Doctors> doctors=updateDBInfo.data.doctors;
				if (doctors==null ||doctors.size()==0) {
					return;
				}
				MessagesDBService messageDBService=MessagesDBService.getInstance(MyDoctorActivity.this);
				for (int i=0;i<doctors.size();i++) {
					// Only a record already in this customer's table is updated; when none is
					// found the doctor's stored messages below are still updated.
					MessageRecords oldMessageRecords=recordsDBService.findById(MessageRecords.class,customerId ,doctors.get(i).id,1);
					if (oldMessageRecords!=null) {
						oldMessageRecords.setAvatar(doctors.get(i).avatar);
						oldMessageRecords.setServiceOutData(doctors.get(i).endTime);
						oldMessageRecords.setName(doctors.get(i).name);
						// Storing the server's update time means the next request for this doctor
						// sends that time instead of the local stamp.
						oldMessageRecords.setLastUpdataTime(doctors.get(i).updateTime);
						recordsDBService.update(oldMessageRecords);
					}
					// Rewrites the doctor's name and avatar on stored chat messages; updateAll is
					// limited to those two columns so the rest of each message is left as it is.
					List<Message> updateMessageHistory= messageDBService.findUpdateDoctorInfo(Message.class,customerId ,doctors.get(i).id);
					if (updateMessageHistory!=null) {
						for (int j=0;j<updateMessageHistory.size();j++) {
							updateMessageHistory.get(j).setDoctorAvatar(doctors.get(i).avatar);
							updateMessageHistory.get(j).setDoctorName(doctors.get(i).name);
						}
						messageDBService.updateAll(updateMessageHistory,"doctorName","doctorAvatar");
					}
				}
			}
			
			@Override
			public boolean onError(String error) {
				return false;
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is registered on each start and unregistered in onStop, so broadcasts are
		// handled only while the screen is started.
		receiver=new ChatBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.mivevex.customer.ACTION_CHAT");
		registerReceiver(receiver, filter);
		// Re-reads the table so changes made while the screen was stopped appear; an empty result
		// leaves the list as it was.
		messageRecords=recordsDBService.findAll(MessageRecords.class,customerId,"time",true);
		if (messageRecords != null && messageRecords.size() > 0) {
			// The adapter can still be null here while initView is waiting on the server request.
			if (myDoctorListViewAdapter == null) {
				myDoctorListViewAdapter = new MyDoctorListViewAdapter(this,messageRecords);
				listview.setAdapter(myDoctorListViewAdapter);
			} else {
				myDoctorListViewAdapter.refreshData(messageRecords);
			}
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}
	/**
	 * 隐藏菜单
	 */
	private void initListViewMenu() {
		// The creator adds one item per row, which is why the click listener below handles only
		// index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建菜单项
				SwipeMenuItem delItem = new SwipeMenuItem(
						getApplicationContext());
				// 设置背景
				delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// 设置宽度
				delItem.setWidth(getResources().getDimensionPixelSize(
						R.dimen.my_doctor_item_menu_width));
				// 设置标题
				delItem.setTitle("医生\n方案");
				// 设置字体大小
				delItem.setTitleSize(StringUtils.px2dip(MyDoctorActivity.this, 30));
				// 设置字体颜色
				delItem.setTitleColor(Color.WHITE);
				// 添加
				menu.addMenuItem(delItem);
			}
		};
		listview.setMenuCreator(creator);
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					Intent intent = new Intent(MyDoctorActivity.this,
							NewDoctorCaseActivity.class);
					intent.putExtra("doctorid",
							messageRecords.get(position).getDoctorId());
					intent.putExtra("doctorname",
							messageRecords.get(position).getName());
					intent.putExtra("isCase", true);
					intent.putExtra("doctorpic", 
							messageRecords.get(position).getAvatar());
					startActivity(intent);
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The stored row is looked up by doctor id so the cleared unread count is written to the
		// table before the chat opens.
		MessageRecords messageRecord = recordsDBService.findById(MessageRecords.class,customerId, messageRecords.get(position).getDoctorId(),1);
		messageRecord.setUnReadMessageCount(0);
		recordsDBService.update(messageRecord);
		Intent intent = new Intent(MyDoctorActivity.this, CommunicationActivity.class);
		intent.putExtra("chatId",messageRecords.get(position).getDoctorId());
		intent.putExtra("chatName",messageRecords.get(position).getName());
		intent.putExtra("chatAvatar",messageRecords.get(position).getAvatar());
		intent.putExtra("chatType", 2);
		intent.putExtra("gType", 1);
		// Started for a result so onActivityResult can reload the list on return; the request and
		// result codes are not checked there.
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		loadMsg();
	}
	
	/**
	 * 重新加载消息界面的数据源
	 */
	private void loadMsg() {
		// An existing adapter is refreshed even with an empty result, while a missing adapter is
		// created only when rows exist.
		messageRecords=recordsDBService.findAll(MessageRecords.class,customerId,"time",true);
		if (myDoctorListViewAdapter != null) {
			myDoctorListViewAdapter.refreshData(messageRecords);
		} else if (messageRecords != null && messageRecords.size() > 0) {
			// 之前没有记录时适配器尚未创建
			myDoctorListViewAdapter = new MyDoctorListViewAdapter(this,messageRecords);
			listview.setAdapter(myDoctorListViewAdapter);
		}
	}
	/**
	 * 用于接收服务推送过来的信息的广播接收者
	 */
	class ChatBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.mivevex.customer.ACTION_CHAT")) {
				loadMsg();
			}
		}
	}
}
