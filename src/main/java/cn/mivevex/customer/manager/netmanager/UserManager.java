/*
 * Turns each customer-app action (sign-in, profile, addresses, drug and service orders, payment,
 * paged lists, feedback) into form body parameters and sends them through request helpers
 * inherited from BaseManager. Every method first assigns the inherited params field, mostly from
 * getRequestParams, adds its own keys, and then hands the field to one of four helpers. The
 * getJsonString pair reports the reply to a ManagerStringListener, while the getData pair also
 * takes a Class and reports to a ManagerDataListener. Where a showPD flag exists, true picks the
 * HasDialog helper and false the NoDialog one; methods without the flag always use one fixed
 * helper. Optional ids are left out of the body when they hold a sentinel value.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.app.IDRApplication;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Declares no fields of its own; the params it fills is inherited and reassigned at the start of
 * every call, so it only reflects the request most recently built.
 */
public class UserManager extends BaseManager {
	/**
	 * Sends a single code key to loginCode and returns the raw reply through the string helpers,
	 * unlike loginByCode, which uses the data helpers and a different endpoint.
	 */
	public void societyAutoLogin(Context context, String code, boolean showPD, ManagerStringListener listener) {
		params = getRequestParams();
		params.addBodyParameter("code", code);
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/open/loginCode", params, listener);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/open/loginCode", params, listener);
	}
	/**
	 * Posts the phone number and password to customerLogin through the data helpers, passing clz
	 * on to the helper together with the listener.
	 */
	public void login(Context context, String phone, String psw, Class clz, boolean showPD, ManagerDataListener listener){
		params = getRequestParams();
		params.addBodyParameter("phoneNumber", phone);
		params.addBodyParameter("password", psw);
		// The channel key is added only when StringUtils.isEmpty reports CHANNEL_NAME as
		// non-empty, so an unset channel yields a body of just phoneNumber and password.
		if(!StringUtils.isEmpty(IDRApplication.CHANNEL_NAME))
			params.addBodyParameter("channel", IDRApplication.CHANNEL_NAME);
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/customerLogin", params, clz, listener);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/customerLogin", params, clz, listener);
	}

	/**
	 * Adds no keys of its own; the body carries only what getRequestParams supplies.
	 */
	public void logout(Context context, boolean showPD, ManagerStringListener listener) {
		params = getRequestParams();
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/logout", params, listener);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/logout", params, listener);
	}
	/**
	 * Sends the given pushId as its only added key to uploadPushId.
	 */
	public void uploadPushId(Context context, String pushId, boolean showPD, ManagerStringListener listener){
		params = getRequestParams();
		params.addBodyParameter("pushId", pushId);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/uploadPushId", params, listener);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/uploadPushId", params, listener);
	}
	
	public void updateDrugFile(Context context, int order, boolean showPD, Class clz, ManagerDataListener listener) {
		params = getRequestParams();
		// The int is sent as its decimal text, for example order 5 becomes the value "5".
		params.addBodyParameter("order", order + "");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/updateDrugFile", params, clz, listener);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/updateDrugFile", params, clz, listener);
	}
	
	/**
	 * Like logout, adds no keys and relies entirely on getRequestParams for the body.
	 */
	public  void getToken(Context context, boolean showPD, ManagerStringListener callback){
		params = getRequestParams();
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/open/getToken", params, callback);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/open/getToken", params, callback);
	}

	/**
	 * Always uses the NoDialog helper, and useType is fixed to "2" on every call; callers cannot
	 * change either.
	 */
	public void getFirst(Context context, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("useType", "2");
		getJsonStringFromNetNoDialog(context, "http://www.app.example/api/open/getFirst", params, callback);
	}
	
	/**
	 * One method serves both free-text search and label selection, paging ten results at a time.
	 */
	public void searchDoctor(Context context, String text, int pageNo, boolean isItemClick, Class clz, boolean showPD, ManagerDataListener callback){
		params = getRequestParams();
		// Exactly one of labelCode or keyword is ever present: isItemClick true sends text as
		// labelCode, false sends the same text as keyword.
		if (isItemClick) 
			params.addBodyParameter("labelCode", text);
		else 
			params.addBodyParameter("keyword", text);
		params.addBodyParameter("pageNo", "" + pageNo);
		// Page size is fixed here; for example pageNo 3 produces pageNo=3 and pageSize=10, so
		// callers advance pages rather than resize them.
		params.addBodyParameter("pageSize", "10");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/searchDoctor", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/searchDoctor", params, clz, callback);
	}
	
	/**
	 * Always shows the dialog and adds no keys beyond the base parameters.
	 */
	public void getPromotionList(Context context, Class clz, ManagerDataListener callback) {
		params = getRequestParams();
		getDataFromNetHasDialog(context, "http://www.app.example/api/open/getPromotionServiceList", params, clz, callback);
	}
	
	/**
	 * Always uses the dialog helper; the coupon code is the only added key.
	 */
	public void bindCoupon(Context context, String code, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("code", code);
		getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/bindCoupon", params, callback);
	}
	/**
	 * Fetches only page 1 with a page size of 100 and no dialog, so coupons past the hundredth are
	 * never requested by this call.
	 */
	public void getCoupons(Context context, Class clz, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("pageNo", "1");
		params.addBodyParameter("pageSize", "100");
		getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getCouponList", params, clz, callback);
	}
	public void getAreaList(Context context, int areaLevel, String code, Class clz, ManagerDataListener callback) {
		params = getRequestParams();
		// The level is sent as text, for example areaLevel 2 becomes "2", alongside the code
		// exactly as given.
		params.addBodyParameter("areaLevel", areaLevel + "");
		params.addBodyParameter("code", code);
		getDataFromNetNoDialog(context, "http://www.app.example/api/open/getAreaList", params, clz, callback);
	}
	
	/**
	 * Requests the dictionary entries for one pCode, sent unchanged.
	 */
	public void getDictionary(Context context, String pCode, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("pCode", pCode);
		if (showPD) 
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/getDictionary", params, clz, callback);
		else 
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/getDictionary", params, clz, callback);
	}
	
	/**
	 * Adds no keys; the address list is identified only by the base parameters.
	 */
	public  void getAddressList(Context context, Class clz, boolean showPD, ManagerDataListener callback){
		params = getRequestParams();
		if (showPD) 
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/getAddressList", params, clz, callback);
		else 
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getAddressList", params, clz, callback);
	}
	
	/**
	 * Saves an address whose id is optional; the four descriptive fields are sent on every call.
	 */
	public void saveAddress(Context context, int addressId, String areaCode, String address, String name, String phoneNumber, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		// -1 is the only value that drops the addressId key; any other value, including 0, is sent
		// as text.
		if(addressId != -1) 
			params.addBodyParameter("addressId", addressId + "");
		params.addBodyParameter("areaCode", areaCode);
		params.addBodyParameter("address", address);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phoneNumber", phoneNumber);
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/saveAddress", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/saveAddress", params, callback);
	}
	
	/**
	 * Takes an int id, while setDefaultAddress below takes a long; both send it under addressId as
	 * decimal text.
	 */
	public void deleteAddress(Context context, int addressId,boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("addressId", addressId + "");
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/deleteAddress", params, callback);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/deleteAddress", params, callback);
	}
	
	public void setDefaultAddress(Context context, long addressId, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("addressId", addressId + "");
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/setDefaultAddress", params, callback);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/setDefaultAddress", params, callback);
	}
	/**
	 * Sends the drugs string unchanged to getDrugsPrice and reports through the string helpers, so
	 * the reply reaches a ManagerStringListener.
	 */
	public void getDrugPrice(Context context,String drugs, Class clz, boolean showPD,
			ManagerStringListener callback){
		params = getRequestParams();
		params.addBodyParameter("drugs", drugs);
		if(showPD){
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/getDrugsPrice", params, callback);
		}else{
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/getDrugsPrice", params, callback);
		}
	}
	public void getServiceDetail(Context context, int serviceId, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		// The caller's serviceId goes out under the key serviceMirrorId, the same key
		// createServiceOrderV33 uses.
		params.addBodyParameter("serviceMirrorId", serviceId + "");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/getServiceDetail", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/getServiceDetail", params, clz, callback);
	}
	
	public void getDoctorComments(Context context, int doctorId, int pageNo, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("doctorId", doctorId + "");
		// The page number goes out under the key pageNO, spelled with a capital O, unlike the
		// pageNo key used by the other paged calls.
		params.addBodyParameter("pageNO", pageNo + "");
		params.addBodyParameter("pageSize", "10");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/getDoctorCommentList", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getDoctorCommentList", params, clz, callback);
	}
	
	/**
	 * Publishes a comment whose target is named by the caller rather than fixed in this method.
	 */
	public void addDoctorComment(Context context, String forWhat, int id, String text, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		// forWhat becomes the key itself: forWhat "doctorId" with id 7 adds doctorId=7, then
		// content carries the text, so callers must pass a key the publishComment endpoint
		// accepts.
		params.addBodyParameter(forWhat, id + "");
		params.addBodyParameter("content", text);
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/publishComment", params, callback);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/publishComment", params, callback);
	}
	
	/**
	 * Updates one profile field per call through updateCustomerInfo.
	 */
	public void updateUserInfo(Context context, String updateParam, String param, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("updateParam", updateParam);
		// updateParam is used twice, once as a value and once as a key: updateParam "sex" with
		// param "1" yields updateParam=sex and sex=1.
		params.addBodyParameter(updateParam, param);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/updateCustomerInfo", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/updateCustomerInfo", params, callback);
	}
	
	/**
	 * Sends four profile fields in one request to the same updateCustomerInfo endpoint, without
	 * the updateParam key that updateUserInfo adds.
	 */
	public void firstSetUserInfo(Context context,String avatar, String name, long birthday, int sex, boolean showPD, ManagerStringListener callback){
		// Builds a new RequestParams directly instead of calling getRequestParams, so the body
		// holds only the four keys added below.
		params = new RequestParams();
		params.addBodyParameter("avatar", avatar);
		params.addBodyParameter("name", name);
		// The long birthday and int sex are sent as their decimal text.
		params.addBodyParameter("birthday", birthday + "");
		params.addBodyParameter("sex", sex + "");
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/updateCustomerInfo", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/updateCustomerInfo", params, callback);
	}
	
	/**
	 * Pages the drug purchase records ten at a time, with pageNo sent as text.
	 */
	public void getDrugOrder(Context context, int pageNo, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", "10");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/getDrugBuyRecordList", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getDrugBuyRecordList", params, clz, callback);
	}
	/**
	 * Same paging shape as getDrugOrder, ten per page, against getOrderList.
	 */
	public void getOrderList(Context context, int pageNo, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", "10");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/getOrderList", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getOrderList", params, clz, callback);
	}
	/**
	 * Fetches one drug purchase record by drugBuyRecordId, the same key cancleDrugOrder sends.
	 */
	public void getDrugOrderDetail(Context context, int drugBuyRecordId, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("drugBuyRecordId", drugBuyRecordId + "");
		if (showPD) 
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/getDrugBuyRecordDetail", params, clz, callback);
		else 
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getDrugBuyRecordDetail", params, clz, callback);
	}
	
	/**
	 * Fetches one solution by its solutionId, sent as text.
	 */
	public void getSolutionDetail(Context context, int solutionId, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("solutionId", solutionId + "");
		if (showPD) 
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/getSolutionDetail", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getSolutionDetail", params, clz, callback);
	}
	
	/**
	 * Sends only the phone number to getSMSCode; the reply goes to the string listener.
	 */
	public void getSMSCode(Context context, String phone, boolean showPD, ManagerStringListener callback){
		params = getRequestParams();
		params.addBodyParameter("phoneNumber", phone);
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/open/getSMSCode", params, callback);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/open/getSMSCode", params, callback);
	}
	
	/**
	 * Registers with phone, password and code; nothing here checks that getSMSCode was called
	 * first.
	 */
	public void userRigist(Context context, String phone, String pwd, String code, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("phoneNumber", phone);
		params.addBodyParameter("password", pwd);
		params.addBodyParameter("code", code);
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/open/customerRegister", params, callback);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/open/customerRegister", params, callback);
	}
	
	public void forgetPassword(Context context, String phone, String pwd, String code, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("phoneNumber", phone);
		params.addBodyParameter("password", pwd);
		params.addBodyParameter("code", code);
		// type is fixed to "0" on every call and is not exposed to callers.
		params.addBodyParameter("type", "0");
		if (showPD) 
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/open/forgetPassword", params, callback);
		else 
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/open/forgetPassword", params, callback);
	}
	
	/**
	 * Creates a photo-based drug order; buyNumber and addressId are always sent as text.
	 */
	public void createPhotoDrugOrder(Context context, String drugs, String imageUrl, int buyNumber, String drugTypeCode, String drugProvideCode, int addressId, int goodsId, String message, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("drugs", drugs);
		params.addBodyParameter("imageUrl", imageUrl);
		params.addBodyParameter("buyNumber", buyNumber + "");
		params.addBodyParameter("drugTypeCode", drugTypeCode);
		params.addBodyParameter("drugProvideCode", drugProvideCode);
		params.addBodyParameter("addressId", addressId + "");
		// The goodsId argument is sent under the key couponId; goodsId 12 adds couponId=12, while
		// -1 leaves the key out entirely.
		if(goodsId != -1)
			params.addBodyParameter("couponId", goodsId + "");
		params.addBodyParameter("message", message);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/createPhotoDrugOrder", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/createPhotoDrugOrder", params, callback);
	}
	
	/**
	 * Same body as createPhotoDrugOrder without imageUrl and with solutionId added, posted to
	 * createDrugOrder.
	 */
	public void createDrugOrder(Context context, int solutionId, String drugs, int buyNumber, String drugTypeCode, String drugProvideCode, int addressId, int goodsId, String message, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("drugs", drugs);
		params.addBodyParameter("buyNumber", buyNumber + "");
		params.addBodyParameter("drugTypeCode", drugTypeCode);
		params.addBodyParameter("drugProvideCode", drugProvideCode);
		params.addBodyParameter("addressId", addressId + "");
		params.addBodyParameter("solutionId", solutionId + "");
		if(goodsId != -1)
			params.addBodyParameter("couponId", goodsId + "");
		params.addBodyParameter("message", message);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/createDrugOrder", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/createDrugOrder", params, callback);
	}
	/**
	 * Uses long ids and posts to createDrugOrderV33; addressId, buyNumber and solutionId are
	 * always sent.
	 */
	public void createNewDrugOrder(Context context, long solutionId, int buyNumber, String drugTypeCode, String drugProvideCode, long addressId, long couponId, String message, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("addressId", "" + addressId);
		params.addBodyParameter("buyNumber", "" + buyNumber);
		params.addBodyParameter("drugTypeCode", drugTypeCode);
		params.addBodyParameter("drugProvideCode", drugProvideCode);
		// This test omits couponId for 0 as well as -1, whereas the -1 checks in createDrugOrder
		// and createServiceOrderV33 would still send a 0.
		if(couponId > 0)
			params.addBodyParameter("couponId", "" + couponId);
		params.addBodyParameter("solutionId", "" + solutionId);
		params.addBodyParameter("message", message);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/createDrugOrderV33", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/createDrugOrderV33", params, callback);
	}
	/**
	 * Photo order variant posted to createPhotoDrugOrderV33 with long ids.
	 */
	public void createPhotoDrugOrderV33(Context context, String drugsJson, String imageUrl, int buyNumber, String drugTypeCode, String drugProvideCode, long addressId, long couponId, String message, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		// Prefixing "" turns a null drugsJson or imageUrl into the text "null" before it reaches
		// addBodyParameter.
		params.addBodyParameter("drugs", "" + drugsJson);
		params.addBodyParameter("imageUrl", "" + imageUrl);
		params.addBodyParameter("buyNumber", "" + buyNumber);
		params.addBodyParameter("drugTypeCode", drugTypeCode);
		params.addBodyParameter("drugProvideCode", drugProvideCode);
		// Only a positive couponId is sent; 0 and negative values leave the key out.
		if(couponId > 0)
			params.addBodyParameter("couponId", "" + couponId);
		params.addBodyParameter("message", message);
		params.addBodyParameter("addressId", "" + addressId);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/createPhotoDrugOrderV33", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/createPhotoDrugOrderV33", params, callback);
	}
	
	/**
	 * Creates a service order; serviceMirrorId, promotionId and solutionId are always sent, even
	 * when negative.
	 */
	public void createServiceOrderV33(Context context, int serviceId, int couponId, int promotionId, int solutionId, boolean isOriginal, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("serviceMirrorId", serviceId + "");
		// Only -1 drops couponId here, so a couponId of 0 is still sent as "0".
		if(couponId != -1)
			params.addBodyParameter("couponId", couponId + "");
		params.addBodyParameter("promotionId", promotionId + "");
		params.addBodyParameter("solutionId", solutionId + "");
		// The boolean is sent as its text form, "true" or "false".
		params.addBodyParameter("isOriginal", "" + isOriginal);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/createServiceOrderV33", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/createServiceOrderV33", params, callback);
	}
	
	/**
	 * Picks the login endpoint and token key from the social platform, then sends through the data
	 * helpers.
	 */
	public void societyLogin(Context context, String token, SHARE_MEDIA media, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		// url starts empty so the SINA branch can tell whether the QQ case already chose an
		// endpoint.
		String url = "";
		// Switching on a null media throws a NullPointerException before any request is sent.
		switch (media) {
			case WEIXIN:
				url = "http://www.app.example/api/open/weixinLogin";
				params.addBodyParameter("code", token);
				break;
			case QQ:
				url  = "http://www.app.example/api/open/QQLogin";
				// falls through to share the accessToken parameter
			case SINA:
				// Trace: QQ sets QQLogin and falls in here, isEmpty is false and the url is kept;
				// SINA arrives with "" and gets weiboLogin. A media with no case leaves url empty
				// and adds no token key, and the request is still sent with that empty url.
				if(StringUtils.isEmpty(url))
					url = "http://www.app.example/api/open/weiboLogin";
				params.addBodyParameter("accessToken", token);
				break;
		}
		if (showPD)
			getDataFromNetHasDialog(context, url, params, clz, callback);
		else
			getDataFromNetNoDialog(context, url, params, clz, callback);
	}
	/**
	 * Hits the same weixinLogin endpoint as the WEIXIN case of societyLogin, but sends accessToken
	 * and openId instead of code.
	 */
	public void weixinLogin(Context context, String accessToken, String openId, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("openId", openId);
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/weixinLogin", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/weixinLogin", params, clz, callback);
	}
	
	/**
	 * Always shows the dialog; channel goes out as pingChannel and type as recordType.
	 */
	public void pay(Context context, int recordId, String channel, String type, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("recordId", recordId + "");
		params.addBodyParameter("pingChannel", channel);
		params.addBodyParameter("recordType", type);
		getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/pay", params, callback);
	}
	
	/**
	 * Keyed by a long orderId with no recordType, posted to payV33.
	 */
	public void payV33(Context context, long orderId, String channel, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("orderId", orderId + "");
		params.addBodyParameter("pingChannel", channel);
		getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/payV33", params, callback);
	}
	
	/**
	 * Queries payment status by recordId and recordType, always with the dialog.
	 */
	public void isPay(Context context, int recordId, String type, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("recordId", recordId + "");
		params.addBodyParameter("recordType", type);
		getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/isPay", params, callback);
	}
	/**
	 * Status query keyed only by a long orderId.
	 */
	public void isPayV33(Context context, long orderId, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("orderId", orderId + "");
		getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/isPayV33", params, callback);
	}
	
	/**
	 * Pages recommended cases ten at a time.
	 */
	public void getRecommendCaseList(Context context, int pageNo, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", "10");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/recommendCaseList", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/recommendCaseList", params, clz, callback);
	}
	
	public void getRecommendCaseMsgList(Context context, int caseId, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("recommendCaseId", caseId + "");
		// Requests page 1 with a page size of 1000, so up to 1000 messages of the case arrive in
		// one reply and no later pages are fetched.
		params.addBodyParameter("pageNo", "1");
		params.addBodyParameter("pageSize", "1000");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/recommendCaseMsgList", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/recommendCaseMsgList", params, clz, callback);
	}
	
	/**
	 * Cancels a drug purchase by sending the id under drugBuyRecordId.
	 */
	public void cancleDrugOrder(Context context, int id, boolean showPD, ManagerStringListener callback) {
		params = getRequestParams();
		params.addBodyParameter("drugBuyRecordId", id + "");
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/cancelDrugBuyRecord", params, callback);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/cancelDrugBuyRecord", params, callback);
	}

	/**
	 * Sends a code to codeLogin through the data helpers, so the reply is handled with clz.
	 */
	public void loginByCode(Context context, String code, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("code", code);
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/codeLogin", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/codeLogin", params, clz, callback);
	}
	
	/**
	 * Files a refund against a service record, sending recordId as serviceRecordId.
	 */
	public void refundApply(Context context, int recordId, String reason, double money, String photoUrls, boolean showPD, Class clazz, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("serviceRecordId", "" + recordId);
		params.addBodyParameter("reason", reason);
		// The double is sent as Java's text form: 12.5 becomes "12.5" and 10 becomes "10.0".
		params.addBodyParameter("money", "" + money);
		params.addBodyParameter("photoUrls", photoUrls);
		if(showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/refundApply", params, clazz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/refundApply", params, clazz, callback);
	}
	
	/**
	 * Pages the recommended app list ten at a time from getRecommendAppList.
	 */
	public void getIntroduceApp(Context context, int pageNo, Class clz, boolean showPD, ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", "10");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/getRecommendAppList", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/getRecommendAppList", params, clz, callback);
	}
	
	public void getLogisticsTrack(Context context, int orderId, boolean showPD, Class clazz, ManagerDataListener listener) {
		params = getRequestParams();
		// The caller's orderId is sent under the key recordId.
		params.addBodyParameter("recordId", orderId + "");
		if(showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/getLogisticsTrack", params, clazz, listener);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/getLogisticsTrack", params, clazz, listener);
	}
	
	/**
	 * Pages new doctor entries ten at a time from getAllNewDoctorInfo.
	 */
	public void getNewDoctor(Context context, int pageNo, Class clz, boolean showPD,
			ManagerDataListener callback) {
		params = getRequestParams();
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", "10");
		if (showPD)
			getDataFromNetHasDialog(context, "http://www.app.example/api/open/getAllNewDoctorInfo", params, clz, callback);
		else
			getDataFromNetNoDialog(context, "http://www.app.example/api/open/getAllNewDoctorInfo", params, clz, callback);
	}

	/**
	 * All three fields are added on every call, whatever values the caller passes.
	 */
	public void addFeedback(Context context, String content, String picUrl, String contactNumber, boolean showPD, ManagerStringListener listener) {
		params = getRequestParams();
		params.addBodyParameter("content", content);
		params.addBodyParameter("picUrl", picUrl);
		params.addBodyParameter("contactNumber", contactNumber);
		if (showPD)
			getJsonStringFromNetHasDialog(context, "http://www.app.example/api/customer/addFeedback", params, listener);
		else
			getJsonStringFromNetNoDialog(context, "http://www.app.example/api/customer/addFeedback", params, listener);
	}
	/**
	 * Binds a phone number using a code, through the data helpers so the reply is handled with
	 * clazz.
	 */
	public void bindPhone(Context context, String phone, String code,
			Class clazz, boolean showPD, ManagerDataListener listener) {
		params = getRequestParams();
		params.addBodyParameter("phoneNumber", phone);
		params.addBodyParameter("code", code);
		if(showPD){
			getDataFromNetHasDialog(context, "http://www.app.example/api/customer/bindPhone", params, clazz, listener);
		}else{
			getDataFromNetNoDialog(context, "http://www.app.example/api/customer/bindPhone", params, clazz, listener);
		}
	}
}
