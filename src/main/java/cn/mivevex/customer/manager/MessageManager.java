/*
 * Sends the chat requests between a customer and a doctor: message records, a paged message list
 * for one doctor, text, image and voice messages, a doctor-info lookup and a shared case. Each
 * method builds its own local RequestParams, so calls share no request state, and posts through
 * NetworkService with the caller's listener. The two reads go through postWithLoading; every send
 * and the doctor lookup use plain post. The three message senders hit the same sendMessage
 * endpoint with the same five base fields and differ only in the extra fields they append.
 */
package cn.mivevex.customer.manager;

import android.content.Context;

import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.net.NetworkService;

import com.lidroid.xutils.http.RequestParams;

/**
 * 描述 : 消息管理类: 1.获取消息记录 2.获取消息列表 3.发送文本消息 4.发送语音消息 5.发送图片消息 6.发送一条分享消息
 *
 */
public class MessageManager {

	/**
	 * Context handed to every NetworkService call this manager makes.
	 */
	private Context mContext;

	public MessageManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取消息记录
	 * 
	 * @param listener
	 */
	public void getMessageRecords(ARequestListener listener) {
		NetworkService.postWithLoading(mContext, "http://www.clinic-service.example:80/api/customer/getMessageRecords", listener);
	}

	/**
	 * 获取消息列表
	 * 
	 * @param doctorId
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	public void getMessageList(int doctorId, int pageNo, int pageSize, ARequestListener listener) {
		RequestParams params = new RequestParams();
		// Numbers are sent as decimal strings; here pageSize comes from the caller, unlike the
		// fixed 10 in the home-screen searches.
		params.addBodyParameter("doctorId", doctorId + "");
		params.addBodyParameter("pageNO", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");
		NetworkService.postWithLoading(mContext, "http://www.clinic-service.example:80/api/customer/getMessageList", params, listener);
	}

	/**
	 * 发送一条文本消息
	 * 
	 * @param terminaID
	 * @param versionCode
	 * @param doctorID
	 * @param recordContent
	 * @param type
	 *            发送消息的类型
	 * @param listener
	 */
	public void sendTextMessage(int terminaID, int versionCode, int doctorID, String recordContent, String type,
			ARequestListener listener) {
		RequestParams params = new RequestParams();
		// The terminaID argument is sent under the key terminal, and type is passed through
		// unchanged as the message type.
		params.addBodyParameter("terminal", terminaID + "");
		params.addBodyParameter("versionCode", versionCode + "");
		params.addBodyParameter("doctorId", doctorID + "");
		params.addBodyParameter("recordContent", recordContent);
		params.addBodyParameter("type", type);
		NetworkService.post(mContext, "http://www.clinic-service.example:80/api/customer/sendMessage", params, listener);
	}

	/**
	 * 发送一条图片消息
	 * 
	 * @param terminaID
	 * @param versionCode
	 * @param doctorID
	 * @param recordContent
	 * @param imageWidth
	 * @param imageHeight
	 * @param listener
	 */
	public void sendImageMessage(int terminaID, int versionCode, int doctorID, String recordContent, String type,
			float imageWidth, float imageHeight, ARequestListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("terminal", terminaID + "");
		params.addBodyParameter("versionCode", versionCode + "");
		params.addBodyParameter("doctorId", doctorID + "");
		params.addBodyParameter("recordContent", recordContent);
		params.addBodyParameter("type", type);
		// Float dimensions become strings through Java's float formatting, so a width of 640 is
		// sent as "640.0".
		params.addBodyParameter("imageWidth", imageWidth + "");
		params.addBodyParameter("imageHeight", imageHeight + "");
		NetworkService.post(mContext, "http://www.clinic-service.example:80/api/customer/sendMessage", params, listener);
	}

	/**
	 * 发送一条语音消息
	 * 
	 * @param terminaID
	 * @param versionCode
	 * @param doctorID
	 * @param recordContent
	 * @param voiceLength
	 * @param listener
	 */
	public void sendVoiceMessage(int terminaID, int versionCode, int doctorID, String recordContent, String type,
			float voiceLength, ARequestListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("terminal", terminaID + "");
		params.addBodyParameter("versionCode", versionCode + "");
		params.addBodyParameter("doctorId", doctorID + "");
		params.addBodyParameter("recordContent", recordContent);
		params.addBodyParameter("type", type);
		// voiceLength is formatted the same way, e.g. 3.5f gives "3.5" and 12f gives "12.0".
		params.addBodyParameter("voiceLength", voiceLength + "");
		NetworkService.post(mContext, "http://www.clinic-service.example:80/api/customer/sendMessage", params, listener);
	}

	/**
	 * 获取医生数据
	 * 
	 * @param json
	 *            json格式的数据内容
	 * @param listener
	 */
	public void getDoctorInfoList(String json, ARequestListener listener) {
		RequestParams params = new RequestParams();
		// The json string is posted as-is under idAndTimes; no encoding or validation happens
		// here.
		params.addBodyParameter("idAndTimes", json);
		NetworkService.post(mContext, "http://www.clinic-service.example:80/api/customer/getDoctorInfoList", params, listener);
	}

	/**
	 * 发送一条分享信息(病例)
	 * 
	 * @param doctorId
	 * @param terminal
	 * @param versionCode
	 * @param type
	 * @param listener
	 */
	public void sendMyCase(int doctorId, int terminal, int versionCode, String type, ARequestListener listener) {
		RequestParams params = new RequestParams();
		// Sends no content field: only the doctor, terminal, version and type go with the shared
		// case.
		params.addBodyParameter("doctorId", doctorId + "");
		params.addBodyParameter("terminal", terminal + "");
		params.addBodyParameter("versionCode", versionCode + "");
		params.addBodyParameter("type", type);
		NetworkService.post(mContext, "http://www.clinic-service.example:80/api/customer/sendMyCase", params, listener);
	}

}
