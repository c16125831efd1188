/*
 * Collects a refund reason and optional photos for one service record, submits them through
 * UserManager.refundApply, and on success returns the server's new order state to the caller
 * before recording the refund as a local chat message. initView wires the grid and buttons only
 * when the launching intent carries a serviceRecordId, so otherwise they stay inert. Photo paths
 * live in photoList, which the grid adapter shares: onItemClick opens a photo or delete screen,
 * and onActivityResult edits that list and redraws the grid. After a successful submit,
 * saveRefundMessage writes a Message row, creates or updates the doctor's MessageRecords row, and
 * broadcasts the new message id.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.RefundGridViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.manager.UserManager;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */
public class RefundActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	@ViewInject(R.id.activity_refund_header_back)
	private ImageView back;
	@ViewInject(R.id.activity_refund_header_commit)
	private Button refundCommit;
	@ViewInject(R.id.refund_money)
	private TextView refundMoney;
	@ViewInject(R.id.refund_reason)
	private EditText refundReasonEt;
	@ViewInject(R.id.activity_refund_gridview)
	private GridView gridView;
	/**
	 * Built over photoList itself, so changes to the list appear after notifyDataSetChanged.
	 */
	private RefundGridViewAdapter adapter;
	private MessagesDBService messagesDBService;
	private MessageRecordsDBService messageRecordsDBService;
	private Intent toPhoto;
	private List<String> photoList;
	/**
	 * -1 when the intent lacks the extra; initView then skips all setup.
	 */
	private int serviceRecordId;
	/**
	 * Read from the "price" extra, then shown and sent unchanged; -1 if the extra is missing.
	 */
	private double price;

	@Override
	protected int initLayout() {
		return R.layout.activity_refund;
	}

	@Override
	protected void initView() {
		serviceRecordId = getIntent().getIntExtra("serviceRecordId",-1);
		if(serviceRecordId != -1){
			price = getIntent().getDoubleExtra("price", -1);
			// Concatenation shows the double in Java's default form, e.g. 50.0 for a price of 50.
			refundMoney.setText(price+"");
			
			photoList = new ArrayList<String>();
			adapter = new RefundGridViewAdapter(this, photoList);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			
			back.setOnClickListener(this);
			refundCommit.setOnClickListener(this);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int reqCode;
		// 点击已有图片进入删除界面，点击最后一项进入拍照界面
		if(position != photoList.size()){
			toPhoto = new Intent(RefundActivity.this, DeletePhotoActivity.class);
			toPhoto.putExtra("path", photoList.get(position));
			reqCode = 1104;
		}else{
			toPhoto = new Intent(RefundActivity.this, PhotoActivity.class);
			toPhoto.putExtra("flag", 10);
			reqCode = 1101;
		}
		// Both screens receive the tapped position, and the delete screen's result hands a
		// position back so onActivityResult knows which entry to remove.
		toPhoto.putExtra("position", position);
		startActivityForResult(toPhoto, reqCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1102 changes the list; any other result just redraws the grid. Request
		// 1101 appends the returned path and 1104 removes the entry at the returned position.
		if (resultCode == 1102) {
			switch (requestCode) {
			case 1101:
				String url = data.getStringExtra("path");
				photoList.add(url);
				break;
			case 1104:
				photoList.remove(data.getIntExtra("position", -1));
				break;
			}
		} 
		// Runs for every result so the grid always matches photoList.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_refund_header_back:
			finish();
			break;
		case R.id.activity_refund_header_commit:
			String refundReason = refundReasonEt.getText().toString().trim();
			// The reason is trimmed first, so whitespace-only input counts as empty and nothing is
			// sent.
			if(StringUtils.isEmpty(refundReason)){
				ToastUtils.show(this, "请填写退款原因");
				return;
			}
			// Paths are joined with ";" and no trailing separator, e.g. ["a","b","c"] becomes
			// "a;b;c"; with no photos an empty string is sent.
			String photoUrls = "";
			if(photoList != null && photoList.size() != 0){
				for (int i = 0; i < photoList.size(); i++) {
					if(i == photoList.size()-1){
						photoUrls += photoList.get(i);
					}else{
						photoUrls += photoList.get(i)+";";
					}
				}
			}
			UserManager manager = new UserManager(this);
			manager.refundApply(serviceRecordId, refundReason, price, photoUrls, IDRApplication.APP_VERSION_CODE, new ARequestListener() {
				@Override
				public boolean onError(String error) {
					// Returning false leaves error handling to whatever invokes the listener.
					return false;
				}
				@Override
				public void onSuccess(String result) {
					ToastUtils.show(RefundActivity.this, "申请成功");
					try {
						// The order state is read from data.state; a JSONException here skips
						// setResult, finish and the local save, although the success toast has
						// already shown.
						int state = new JSONObject(result).getJSONObject("data").getInt("state");//当前订单的状态
						Intent intent = new Intent();
						intent.putExtra("position", getIntent().getIntExtra("position", -1));
						intent.putExtra("state", state);
						// Result code 3456 carries the list position the caller passed in plus the
						// new state, so the caller can update that row.
						setResult(3456,intent);
						finish();
						
						//保存消息到数据库和更新消息记录
						saveRefundMessage(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;

		default:
			break;
		}
	}
	/**
	 * Lazily creates both DB services on first use, then builds the message from the intent's
	 * doctor extras and the logged-in customer's id.
	 */
	protected void saveRefundMessage(String result) {
		if(messageRecordsDBService == null){
			messageRecordsDBService = new MessageRecordsDBService(IDRApplication.getInstance().getApplication());
		}
		if(messagesDBService == null){
			messagesDBService = new MessagesDBService(IDRApplication.getInstance().getApplication());
		}
		//拿到客户和医生的ID
		int customerId = IDRApplication.getInstance().getUserInfo().data.customer.getId();
		int doctorId = getIntent().getIntExtra("doctorId", -1);
		String doctorName = getIntent().getStringExtra("doctorName");
		String doctorAvatar = getIntent().getStringExtra("doctorAvatar");
		// endTime falls back to the current time when the caller gave none; it is stored only on a
		// newly created record.
		Long endTime = getIntent().getLongExtra("endTime", System.currentTimeMillis());
		Message message = new Message();
		message.setDoctorId(doctorId);
		message.setDoctorName(doctorName);
		message.setDoctorAvatar(doctorAvatar);
		message.setCustomerId(customerId);
		message.setRecordContent("[申请退款]");
		message.setTime(System.currentTimeMillis());
		message.setSendDirection(2);
		message.setType("request_refund");
		message.setDeviceType(2);
		message.setVersionCode(IDRApplication.APP_VERSION_CODE);
		try {
			// The message row is inserted only if the response carries data.messageId; otherwise
			// the record update and broadcast still happen without a server id on the message.
			int messageId = new JSONObject(result).getJSONObject("data").getInt("messageId");
			message.setId(messageId);
			message.setState(1);
			messagesDBService.insert(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Looked up by the customer and doctor pair: a missing pair gets a new record with one
		// unread message, while an existing one only has its time, last message and type replaced.
		MessageRecords messageRecords = messageRecordsDBService.findById(MessageRecords.class,customerId,doctorId);
		//判断消息记录是新建还是修改
		if (messageRecords == null) {
			MessageRecords messageRecords2 = new MessageRecords();
			messageRecords2.setAvatar(doctorAvatar);
			messageRecords2.setDoctorId(doctorId);
			messageRecords2.setTime(System.currentTimeMillis());
			messageRecords2.setName(doctorName);
			messageRecords2.setServiceOutData(endTime);
			messageRecords2.setCustomerId(customerId);
			messageRecords2.setUnReadMessageCount(messageRecords2.getUnReadMessageCount()+1);
			messageRecords2.setLastMessage("[申请退款]");
			messageRecords2.setType("request_refund");
			messageRecords2.setLastUpdataTime(System.currentTimeMillis());
			messageRecordsDBService.insert(messageRecords2);
		} else {
			messageRecords.setTime(System.currentTimeMillis());
			messageRecords.setLastMessage("[申请退款]");
			messageRecords.setType("request_refund");
			messageRecordsDBService.update(messageRecords);
		}
		//发送广播,修改最后一条聊天消息
		sendBroadcast(message);
	}
	/**
	 * Sends the ACTION_CHAT broadcast with the doctor id, message id and type so listening chat
	 * screens can update their last message.
	 */
	private void sendBroadcast(Message message) {
		Intent intent = new Intent();
		intent.setAction("cn.mivevex.customer.ACTION_CHAT");
		intent.putExtra("doctorId", message.getDoctorId());
		intent.putExtra("messageId", message.getId());
		intent.putExtra("type", message.getType());
		sendBroadcast(intent);
	}
}
