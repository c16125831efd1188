/*
 * Sends each of the app's server requests through one shared BaseManager, reached through the
 * lazily created instance from getInstance. Each public request method fills RequestParams from
 * manager.getRequestParams(), adds its own body fields, and hands them to postData (reply parsed
 * into the caller's class) or postString (reply kept as text). Both of those choose the manager
 * call with or without a loading dialog and wrap the caller's callback so that a null callback is
 * skipped. The upload calls work in two steps: uploadFile asks for target addresses, then putFile
 * sends the file body by PUT with its own headers. Alias methods and the RequestCallback adapter,
 * dataCallback, end up in these same paths.
 */
package cn.mivevex.customer.net.api;

import android.content.Context;

import cn.mivevex.customer.manager.netmanager.BaseManager;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;

/**
 * 旧版页面的网络请求客户端：每个请求一个方法，经 NetworkService 发出（403 与返回码的处理共用）。
 * 登录后的请求带上会话签名（见 BaseManager.getRequestParams）；DataCallback/RequestCallback 的请求把返回内容
 * 用 Gson 解析成调用方给的类，StringCallback 的请求直接给返回内容。showDialog 为 true 时请求期间显示加载框。
 * 同一请求在调用方有几个名字的，其余名字转到同一个方法。
 */
public class ApiClient {

    /**
     * Single shared client: created on the first getInstance call and kept for the life of the
     * process, since nothing in this class clears it.
     */
    private static ApiClient instance;

    /**
     * The one BaseManager behind every request: each public method takes its starting
     * RequestParams from it, and postData, postString and putFile hand the finished request back
     * to it for sending.
     */
    private final BaseManager manager = new BaseManager();

    /**
     * Lazy creation: the first call builds the client and every later call returns that same
     * object. Callers should go through here rather than `new ApiClient()` if they want to share
     * the one manager.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /************************************************
     * =====================账号=====================
     ***********************************************/

    /**
     * 获取令牌（登录、注册时加密密码用的一次性密钥）
     */
    public void requestToken(Context context, boolean showDialog, StringCallback callback) {
        // No body fields beyond those from getRequestParams; the reply is handed over as raw text,
        // so the caller parses out the token itself.
        RequestParams params = manager.getRequestParams();
        postString(context, "http://www.app.example/api/open/getToken", params, showDialog, callback);
    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode(Context context, String phone, boolean showDialog, StringCallback callback) {
        // The number goes under phoneNumber, the same key the register, reset, bind and code login
        // calls use.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("phoneNumber", phone);
        postString(context, "http://www.app.example/api/open/getSMSCode", params, showDialog, callback);
    }

    /**
     * Second name for sendVerifyCode; same fields, endpoint and callback type.
     */
    public void requestVerifyCode(Context context, String phone, boolean showDialog, StringCallback callback) {
        sendVerifyCode(context, phone, showDialog, callback);
    }

    /**
     * 注册（password 为用令牌加密后的密码）
     */
    public void registAccount(Context context, String phone, String password, String code, boolean showDialog, StringCallback callback) {
        // Posts the same three fields as resetPassword (phoneNumber, password, code) but to the
        // register endpoint and without the type field.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("phoneNumber", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("code", code);
        postString(context, "http://www.app.example/api/open/customerRegister", params, showDialog, callback);
    }

    /**
     * 找回密码
     */
    public void resetPassword(Context context, String phone, String password, String code, boolean showDialog, StringCallback callback) {
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("phoneNumber", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("code", code);
        // type is a fixed value on every call, so callers can't choose it.
        params.addBodyParameter("type", "0");
        postString(context, "http://www.app.example/api/open/forgetPassword", params, showDialog, callback);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(Context context, String phone, String code, Class clz, boolean showDialog, DataCallback callback) {
        // The only account call here that parses the reply into a caller class (clz) rather than
        // returning text, along with loginWithCode.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("phoneNumber", phone);
        params.addBodyParameter("code", code);
        postData(context, "http://www.app.example/api/customer/bindPhone", params, showDialog, clz, callback);
    }

    /**
     * 退出登录
     */
    public void logout(Context context, boolean showDialog, StringCallback callback) {
        RequestParams params = manager.getRequestParams();
        postString(context, "http://www.app.example/api/customer/logout", params, showDialog, callback);
    }

    /**
     * 修改用户的一项资料：updateParam 为资料名，value 为新值
     */
    public void updateUserInfo(Context context, String updateParam, String value, boolean showDialog, StringCallback callback) {
        // Sends two fields: updateParam carries the field's name and the new value goes under that
        // same name. For updateParam "name" and value "Li", the body gets updateParam=name and
        // name=Li.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("updateParam", updateParam);
        // The key here comes from the caller, so a misspelled updateParam sends the value under
        // that misspelled key.
        params.addBodyParameter(updateParam, value);
        postString(context, "http://www.app.example/api/customer/updateCustomerInfo", params, showDialog, callback);
    }

    /**
     * Alias. With a String value this resolves to the single-field overload, not the four-field
     * one, which takes a long and an int.
     */
    public void updateCustomerInfo(Context context, String updateParam, String value, boolean showDialog, StringCallback callback) {
        updateUserInfo(context, updateParam, value, showDialog, callback);
    }

    /**
     * A third name for the same single-field update.
     */
    public void updateCustomer(Context context, String updateParam, String value, boolean showDialog, StringCallback callback) {
        updateUserInfo(context, updateParam, value, showDialog, callback);
    }

    /**
     * 首次填写用户资料：头像、名字、生日、性别
     */
    public void updateUserInfo(Context context, String avatar, String name, long birthday, int sex, boolean showDialog, StringCallback callback) {
        // Posts to the same endpoint as the single-field overload but with no updateParam field;
        // it sends all four fields together. Each number goes as decimal text: sex 1 becomes "1".
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("avatar", avatar);
        params.addBodyParameter("name", name);
        params.addBodyParameter("birthday", birthday + "");
        params.addBodyParameter("sex", sex + "");
        postString(context, "http://www.app.example/api/customer/updateCustomerInfo", params, showDialog, callback);
    }

    /**
     * 启动页数据（欢迎图）
     */
    public void loadFirstComeInfo(Context context, StringCallback callback) {
        // The dialog flag is fixed to false, so this request never shows a loading box. useType is
        // a fixed value.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("useType", "2");
        postString(context, "http://www.app.example/api/open/getFirst", params, false, callback);
    }

    /**
     * 意见反馈
     */
    public void submitFeedback(Context context, String content, String picUrl, String contactNumber, boolean showDialog, StringCallback callback) {
        // The three texts are sent as given; picUrl is a single value, not a list.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("content", content);
        params.addBodyParameter("picUrl", picUrl);
        params.addBodyParameter("contactNumber", contactNumber);
        postString(context, "http://www.app.example/api/customer/addFeedback", params, showDialog, callback);
    }

    /************************************************
     * =====================地址=====================
     ***********************************************/

    public void getAddressList(Context context, Class clz, boolean showDialog, DataCallback callback) {
        // Nothing is added to the base parameters; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.app.example/api/customer/getAddressList", params, showDialog, clz, callback);
    }

    /**
     * 保存地址：addressId 为 -1 时新建
     */
    public void saveAddress(Context context, int addressId, String areaCode, String address, String name, String phoneNumber, boolean showDialog, StringCallback callback) {
        // -1 marks a new address: the addressId field is then left out entirely. Any other value,
        // including 0, is sent, so 12 goes as addressId=12 and updates that address.
        RequestParams params = manager.getRequestParams();
        if (addressId != -1) {
            params.addBodyParameter("addressId", addressId + "");
        }
        // These four fields are sent for both new and existing addresses.
        params.addBodyParameter("areaCode", areaCode);
        params.addBodyParameter("address", address);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phoneNumber", phoneNumber);
        postString(context, "http://www.app.example/api/customer/saveAddress", params, showDialog, callback);
    }

    /**
     * The id is always sent; this method has no -1 rule.
     */
    public void deleteAddress(Context context, int addressId, boolean showDialog, StringCallback callback) {
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("addressId", addressId + "");
        postString(context, "http://www.app.example/api/customer/deleteAddress", params, showDialog, callback);
    }

    /**
     * 地区列表：areaLevel 级、上级代码为 code 的地区
     */
    public void getAreaList(Context context, int areaLevel, String code, Class clz, DataCallback callback) {
        // Never shows a dialog (false is fixed), which suits being called again and again as the
        // user picks a province, city and so on.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("areaLevel", areaLevel + "");
        params.addBodyParameter("code", code);
        postData(context, "http://www.app.example/api/open/getAreaList", params, false, clz, callback);
    }

    /************************************************
     * =====================字典=====================
     ***********************************************/

    /**
     * 字典数据（如 PAY 支付方式、SERVICE_TYPE）
     */
    public void getDictionary(Context context, String pCode, Class clz, boolean showDialog, DataCallback callback) {
        // The pCode argument picks which dictionary comes back; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("pCode", pCode);
        postData(context, "http://www.app.example/api/open/getDictionary", params, showDialog, clz, callback);
    }

    /**
     * Overload for callers that hold a RequestCallback: dataCallback wraps it so that failures
     * arrive through its onFail method.
     */
    public void getDictionary(Context context, String pCode, Class clz, boolean showDialog, RequestCallback callback) {
        getDictionary(context, pCode, clz, showDialog, dataCallback(callback));
    }

    /**
     * Alias of getDictionary. The String second parameter keeps it apart from the other request
     * overload, which takes an int doctor id.
     */
    public void request(Context context, String pCode, Class clz, boolean showDialog, DataCallback callback) {
        getDictionary(context, pCode, clz, showDialog, callback);
    }

    /**
     * Another alias of getDictionary, used with a payment pCode.
     */
    public void requestPaymentWays(Context context, String pCode, Class clz, boolean showDialog, DataCallback callback) {
        getDictionary(context, pCode, clz, showDialog, callback);
    }

    /************************************************
     * =====================医生=====================
     ***********************************************/

    /**
     * 擅长技能的信息
     */
    public void getDoctorSkills(Context context, Class clz, boolean showDialog, DataCallback callback) {
        // Only the base parameters are sent; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.clinic-app.example/api/customer/getDoctorSkillInfo", params, showDialog, clz, callback);
    }

    /**
     * 擅长某项技能的医生列表
     */
    public void getDoctorsBySkill(Context context, int optionId, int pageNo, int pageSize, Class clz, boolean showDialog, DataCallback callback) {
        // optionId picks the skill; pageNo and pageSize are passed through as text.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("optionId", optionId + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        postData(context, "http://www.clinic-app.example/api/customer/getDoctorSkillList", params, showDialog, clz, callback);
    }

    /**
     * 某城市的医生列表
     */
    public void getDoctors(Context context, String cityCode, int pageNo, int pageSize, Class clz, boolean showDialog, DataCallback callback) {
        // Paging like getDoctorsBySkill, but filtered by cityCode.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("cityCode", cityCode);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        postData(context, "http://www.clinic-app.example/api/open/getDoctorList", params, showDialog, clz, callback);
    }

    /**
     * 搜索医生：isOption 为 true 时按标签代码搜，否则按关键字
     */
    public void searchDoctor(Context context, String searchContent, int pageNo, boolean isOption, Class clz, boolean showDialog, RequestCallback callback) {
        // Exactly one search field is sent: labelCode when isOption is true, keyword otherwise,
        // both holding searchContent.
        RequestParams params = manager.getRequestParams();
        if (isOption) {
            params.addBodyParameter("labelCode", searchContent);
        } else {
            params.addBodyParameter("keyword", searchContent);
        }
        params.addBodyParameter("pageNo", pageNo + "");
        // Page size is fixed at 10, so callers only move pageNo.
        params.addBodyParameter("pageSize", "10");
        // Takes a RequestCallback and converts it with dataCallback, unlike most methods here,
        // which take a DataCallback directly.
        postData(context, "http://www.clinic-app.example/api/open/searchDoctor", params, showDialog, clz, dataCallback(callback));
    }

    /**
     * 医生的服务项目
     */
    public void getDoctorServiceInfo(Context context, int doctorId, boolean showDialog, Class clz, DataCallback callback) {
        // Here showDialog comes before clz, the reverse of getOnDutyHospitals just below. Both are
        // typed parameters, so a swap in the call fails to compile rather than going unnoticed.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        postData(context, "http://www.clinic-app.example/api/open/getDoctorServiceList", params, showDialog, clz, callback);
    }

    /**
     * 医生出诊的医院
     */
    public void getOnDutyHospitals(Context context, int doctorId, Class clz, boolean showDialog, DataCallback callback) {
        // doctorId is the only field added; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        postData(context, "http://www.clinic-app.example/api/open/getOnDutyHospitals", params, showDialog, clz, callback);
    }

    /**
     * 医生的评价列表
     */
    public void getDoctorComments(Context context, int doctorId, int pageNo, Class clz, boolean showDialog, DataCallback callback) {
        // Page size is fixed at 10.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        // The page number goes under the key pageNO, as in getTopicList and getTopicComments; the
        // other paged calls use pageNo.
        params.addBodyParameter("pageNO", pageNo + "");
        params.addBodyParameter("pageSize", "10");
        postData(context, "http://www.app.example/api/customer/getDoctorCommentList", params, showDialog, clz, callback);
    }

    /**
     * 发表评价：forWhat 为被评价对象的参数名（如 doctorId），id 为其值
     */
    public void addComment(Context context, String forWhat, int id, String content, boolean showDialog, StringCallback callback) {
        // forWhat becomes the field name: forWhat "doctorId" with id 7 sends doctorId=7 next to
        // content.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter(forWhat, id + "");
        params.addBodyParameter("content", content);
        postString(context, "http://www.app.example/api/customer/publishComment", params, showDialog, callback);
    }

    /**
     * 医生各类服务项目的数量
     */
    public void getProjectTypeCount(Context context, int doctorId, Class clz, boolean showDialog, DataCallback callback) {
        // doctorId is the only field; the counts come back parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        postData(context, "http://www.clinic-app.example/api/open/getProjectTypeCount", params, showDialog, clz, callback);
    }

    /************************************************
     * =====================病例=====================
     ***********************************************/

    /**
     * 推荐病例列表
     */
    public void getRecommendCases(Context context, int pageNo, Class clz, boolean showDialog, DataCallback callback) {
        // Fixed page size of 10; only the page number varies.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", "10");
        postData(context, "http://www.app.example/api/open/recommendCaseList", params, showDialog, clz, callback);
    }

    /**
     * 推荐病例的交流记录
     */
    public void getRecommendCaseMessages(Context context, int recommendCaseId, Class clz, boolean showDialog, DataCallback callback) {
        // Page 1 with size 1000 is fixed, so one request returns the whole message list up to 1000
        // entries and no paging is done.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("recommendCaseId", recommendCaseId + "");
        params.addBodyParameter("pageNo", "1");
        params.addBodyParameter("pageSize", "1000");
        postData(context, "http://www.app.example/api/open/recommendCaseMsgList", params, showDialog, clz, callback);
    }

    /**
     * 检查是否有草稿
     */
    public void checkExistPoolCase(Context context, boolean showDialog, Class clz, DataCallback callback) {
        // No fields beyond the base parameters; whether a draft exists is read from the parsed
        // reply.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.clinic-app.example/api/customer/checkExistPoolCase", params, showDialog, clz, callback);
    }

    /**
     * 最新的病例
     */
    public void getLatestCase(Context context, boolean showDialog, Class clz, DataCallback callback) {
        // Same shape as checkExistPoolCase, at a different endpoint.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.clinic-app.example/api/customer/getLatestCase", params, showDialog, clz, callback);
    }

    /**
     * 保存病例并发给医生（doctorId 为 0 时发给可接诊的医生）
     */
    public void submitCase(Context context, String name, int sex, Long birthday, int height, int weight, String describe, int doctorId, String caseImageList, boolean showDialog, Class clz, DataCallback callback) {
        // All numbers, including the boxed Long birthday, are sent as text by string
        // concatenation; doctorId 0 is sent as "0", which the method comment describes.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("name", name);
        params.addBodyParameter("sex", sex + "");
        params.addBodyParameter("birthday", birthday + "");
        params.addBodyParameter("height", height + "");
        params.addBodyParameter("weight", weight + "");
        params.addBodyParameter("describe", describe);
        params.addBodyParameter("doctorId", doctorId + "");
        params.addBodyParameter("caseImageList", caseImageList + "");
        postData(context, "http://www.clinic-app.example/api/customer/saveAndSendCase", params, showDialog, clz, callback);
    }

    /**
     * Alias of submitCase. This send overload takes Context first and a DataCallback; the other
     * send takes Context near the end and a StringCallback.
     */
    public void send(Context context, String name, int sex, Long birthday, int height, int weight, String describe, int doctorId, String caseImageList, boolean showDialog, Class clz, DataCallback callback) {
        submitCase(context, name, sex, birthday, height, weight, describe, doctorId, caseImageList, showDialog, clz, callback);
    }

    /**
     * 发送复诊病情：questionsAndAnswers 为问题与回答的json；remark 与 caseId 调用方都给空值
     */
    public void sendFollowUpCase(String name, int sex, long birthday, String work, int height, int weight, String describe, String remark, String caseImageList, int doctorId, String questionsAndAnswers, int caseId, Context context, boolean showDialog, StringCallback callback) {
        // Most fields are forced to text with + "", so every key is sent, even for empty input.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("name", name + "");
        // sex is only sent when positive: 0 or a negative value leaves the field out, while 1
        // sends sex=1.
        if (sex > 0) {
            params.addBodyParameter("sex", sex + "");
        }
        params.addBodyParameter("birthday", birthday + "");
        params.addBodyParameter("work", work + "");
        params.addBodyParameter("height", height + "");
        params.addBodyParameter("weight", weight + "");
        params.addBodyParameter("describe", describe + "");
        params.addBodyParameter("remark", remark + "");
        params.addBodyParameter("caseImageList", caseImageList + "");
        // Unlike the fields around it, questionsAndAnswers is passed as given without
        // concatenation.
        params.addBodyParameter("questionsAndAnswers", questionsAndAnswers);
        params.addBodyParameter("doctorId", doctorId + "");
        params.addBodyParameter("caseId", caseId + "");
        postString(context, "http://www.clinic-app.example/api/customer/sendFollowUpCase", params, showDialog, callback);
    }

    /**
     * Alias of sendFollowUpCase, with the same argument order, Context near the end.
     */
    public void send(String name, int sex, long birthday, String work, int height, int weight, String describe, String remark, String caseImageList, int doctorId, String questionsAndAnswers, int caseId, Context context, boolean showDialog, StringCallback callback) {
        sendFollowUpCase(name, sex, birthday, work, height, weight, describe, remark, caseImageList, doctorId, questionsAndAnswers, caseId, context, showDialog, callback);
    }

    /**
     * 医生要问的问题
     */
    public void getQuestions(int doctorId, Context context, boolean showDialog, StringCallback callback) {
        // The reply comes back as raw text, which the caller parses into the question list.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        postString(context, "http://www.clinic-app.example/api/customer/getQuestions", params, showDialog, callback);
    }

    /**
     * Second name for getQuestions.
     */
    public void fetchQuestions(int doctorId, Context context, boolean showDialog, StringCallback callback) {
        getQuestions(doctorId, context, showDialog, callback);
    }

    /**
     * 发给某医生的病例列表
     */
    public void requestCaseMirrorList(Context context, int doctorId, int pageNo, int pageSize, boolean showDialog, StringCallback callback) {
        // Paging comes entirely from the caller; pageSize is not fixed here.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        postString(context, "http://www.clinic-app.example/api/customer/myCaseMirrorDetailList", params, showDialog, callback);
    }

    /**
     * 取消发给医生的病情
     */
    public void cancelInquiry(Context context, int caseMirrorId, boolean showDialog, StringCallback callback) {
        // Identified by caseMirrorId, the id of the copy sent to a doctor, not by a case id.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("caseMirrorId", caseMirrorId + "");
        postString(context, "http://www.clinic-app.example/api/customer/cancelCase", params, showDialog, callback);
    }

    /**
     * 对某个医生确认是否复诊
     */
    public void confirmFollowUp(Context context, int doctorId, int followUpState, boolean showDialog, StringCallback callback) {
        // followUpState is sent as given; this method does not check which values are allowed.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        params.addBodyParameter("followUpState", followUpState + "");
        postString(context, "http://www.clinic-app.example/api/customer/confirmFollowUp", params, showDialog, callback);
    }

    /************************************************
     * =====================消息=====================
     ***********************************************/

    /**
     * 会话对象（医生、客服、系统通知）的资料
     */
    public void getContactInfo(Context context, int oType, int oId, boolean showDialog, Class clz, DataCallback callback) {
        // oType and oId together name the chat partner; the same pair is used by getMessages.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("oType", oType + "");
        params.addBodyParameter("oId", oId + "");
        postData(context, "http://www.clinic-app.example/api/customer/getObjectInfo", params, showDialog, clz, callback);
    }

    /**
     * 与某会话对象的消息，分页
     */
    public void getMessages(Context context, int oType, int oId, int pageNo, int pageSize, boolean showDialog, Class clz, DataCallback callback) {
        // Same oType and oId pair as getContactInfo, plus paging chosen by the caller.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("oType", oType + "");
        params.addBodyParameter("oId", oId + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        postData(context, "http://www.clinic-app.example/api/customer/getMessageList", params, showDialog, clz, callback);
    }

    /**
     * Alias of getMessages.
     */
    public void fetchMessages(Context context, int oType, int oId, int pageNo, int pageSize, boolean showDialog, Class clz, DataCallback callback) {
        getMessages(context, oType, oId, pageNo, pageSize, showDialog, clz, callback);
    }

    /**
     * 医生的简介
     */
    public void getDoctorFirstPage(Context context, int doctorId, boolean showDialog, Class clz, DataCallback callback) {
        // doctorId is the only field; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        postData(context, "http://www.clinic-app.example/api/customer/getDoctorFirstPage", params, showDialog, clz, callback);
    }

    /**
     * Alias of getDoctorFirstPage.
     */
    public void fetchDoctorInfo(Context context, int doctorId, boolean showDialog, Class clz, DataCallback callback) {
        getDoctorFirstPage(context, doctorId, showDialog, clz, callback);
    }

    /**
     * 与医生的会话信息
     */
    public void getDoctorChatInfo(Context context, int doctorId, boolean showDialog, Class clz, DataCallback callback) {
        // Same single doctorId field as getDoctorFirstPage, at a different endpoint.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        postData(context, "http://www.clinic-app.example/api/customer/getDoctorChatInfo", params, showDialog, clz, callback);
    }

    /**
     * Alias of getDoctorChatInfo. Its int second parameter keeps it apart from the request
     * overload that goes to getDictionary.
     */
    public void request(Context context, int doctorId, boolean showDialog, Class clz, DataCallback callback) {
        getDoctorChatInfo(context, doctorId, showDialog, clz, callback);
    }

    /**
     * 给医生发消息：mType 为消息类型（1 文字、2 图片、3 语音）
     */
    public void sendMessage(Context context, int rType, int rId, int mType, String msg, boolean showDialog, Class clz, DataCallback callback) {
        // rType and rId name the receiver and mType the message kind; msg is the text or, for
        // other kinds, what the caller puts there.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("rType", rType + "");
        params.addBodyParameter("rId", rId + "");
        params.addBodyParameter("mType", mType + "");
        params.addBodyParameter("msg", msg);
        postData(context, "http://www.clinic-app.example/api/customer/sendMessage", params, showDialog, clz, callback);
    }

    /**
     * Alias of sendMessage.
     */
    public void sendToDoctor(Context context, int rType, int rId, int mType, String msg, boolean showDialog, Class clz, DataCallback callback) {
        sendMessage(context, rType, rId, mType, msg, showDialog, clz, callback);
    }

    /**
     * 给客服发消息
     */
    public void sendCustomerServiceMessage(Context context, int rType, int rId, int mType, String msg, boolean showDialog, Class clz, DataCallback callback) {
        // Same five fields as sendMessage; only the endpoint differs.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("rType", rType + "");
        params.addBodyParameter("rId", rId + "");
        params.addBodyParameter("mType", mType + "");
        params.addBodyParameter("msg", msg);
        postData(context, "http://www.clinic-app.example/api/customer/sendCustomerServiceMessage", params, showDialog, clz, callback);
    }

    /**
     * Alias of sendCustomerServiceMessage.
     */
    public void sendToCustomerService(Context context, int rType, int rId, int mType, String msg, boolean showDialog, Class clz, DataCallback callback) {
        sendCustomerServiceMessage(context, rType, rId, mType, msg, showDialog, clz, callback);
    }

    /**
     * 售后服务的流程
     */
    public void getServiceFlow(Context context, int doctorId, boolean showDialog, Class clz, DataCallback callback) {
        // doctorId is the only field; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        postData(context, "http://www.clinic-app.example/api/customer/getCustomerServiceFlow", params, showDialog, clz, callback);
    }

    /************************************************
     * =====================上传=====================
     ***********************************************/

    /**
     * 上传第一步：按文件后缀、业务类型和文件MD5列表（json）取上传地址，返回 contentType 和每个文件的 uploadUrl、downloadUrl
     */
    public void uploadFile(Context context, String suffix, String type, String contentMd5s, boolean showDialog, Class clz, DataCallback callback) {
        // Step one of an upload: the parsed reply gives contentType and the uploadUrl and
        // downloadUrl of each file, which putFile then uses.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("suffix", suffix);
        params.addBodyParameter("type", type);
        params.addBodyParameter("contentMd5s", contentMd5s);
        postData(context, "http://www.clinic-app.example/api/open/uploadFile", params, showDialog, clz, callback);
    }

    /**
     * Alias of step one.
     */
    public void requestUpload(Context context, String suffix, String type, String contentMd5s, boolean showDialog, Class clz, DataCallback callback) {
        uploadFile(context, suffix, type, contentMd5s, showDialog, clz, callback);
    }

    /**
     * 上传第二步：把文件内容 PUT 到第一步返回的 uploadUrl
     */
    public void putFile(Context context, String contentType, String contentMd5, String uploadUrl, File file, boolean showDialog, final StringCallback callback) {
        // Starts from a new RequestParams, not manager.getRequestParams(), so none of the base
        // parameters or session fields go with the PUT; only these headers and the file body are
        // sent.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", contentType);
        params.addHeader("Content-MD5", contentMd5);
        params.addHeader("Content-Encoding", "utf-8");
        // The file itself becomes the request body, labelled with the same contentType as the
        // header.
        params.setBodyEntity(new FileUploadEntity(file, contentType));
        // Step two uses the manager's PUT calls, with or without dialog, and a text listener; the
        // reply is not parsed into a class.
        if (showDialog) {
            manager.getDataFromNetHasDialogPut(context, uploadUrl, params, stringListener(callback));
        } else {
            manager.getDataFromNetNoDialogPut(context, uploadUrl, params, stringListener(callback));
        }
    }

    /**
     * Alias of putFile.
     */
    public void uploadFileContent(Context context, String contentType, String contentMd5, String uploadUrl, File file, boolean showDialog, StringCallback callback) {
        putFile(context, contentType, contentMd5, uploadUrl, file, showDialog, callback);
    }

    /**
     * Also step two, not step one: this uploadFile overload is picked when a File and a
     * StringCallback are passed, while the step-one overload takes a Class and a DataCallback.
     */
    public void uploadFile(Context context, String contentType, String contentMd5, String uploadUrl, File file, boolean showDialog, StringCallback callback) {
        putFile(context, contentType, contentMd5, uploadUrl, file, showDialog, callback);
    }

    /************************************************
     * =====================订单与支付=================
     ***********************************************/

    public void requestOrderList(Context context, int pageNo, Class clz, boolean showDialog, DataCallback callback) {
        // Fixed page size of 10; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", "10");
        postData(context, "http://www.app.example/api/customer/getOrderList", params, showDialog, clz, callback);
    }

    /**
     * orderId is the only field; the reply is parsed into clz.
     */
    public void requestOrderDetail(Context context, int orderId, Class clz, boolean showDialog, DataCallback callback) {
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("orderId", orderId + "");
        postData(context, "http://www.clinic-app.example/api/customer/getDrugOrderDetail", params, showDialog, clz, callback);
    }

    /**
     * Same single orderId field as requestOrderDetail; the result is parsed into clz.
     */
    public void requestCancelOrder(Context context, int orderId, Class clz, boolean showDialog, DataCallback callback) {
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("orderId", orderId + "");
        postData(context, "http://www.clinic-app.example/api/customer/cancelOrderV33", params, showDialog, clz, callback);
    }

    /**
     * 购买医生的服务：requests 为各服务项目请求（json字符串）组成的json数组
     */
    public void createServiceOrder(Context context, int doctorId, String requests, boolean showDialog, StringCallback callback) {
        // requests is passed as given; building the JSON array is left to the caller. The reply is
        // raw text.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        params.addBodyParameter("requests", requests);
        postString(context, "http://www.api-host.example:80/api/customer/createServiceOrder", params, showDialog, callback);
    }

    /**
     * 退款申请：photoUrls 为图片地址的json数组（可为空串）
     */
    public void applyRefund(Context context, int serviceRecordId, String reason, double money, String photoUrls, boolean showDialog, Class clz, DataCallback callback) {
        // The amount goes through string concatenation, so 12.5 is sent as "12.5" and 10 as
        // "10.0".
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("serviceRecordId", "" + serviceRecordId);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("money", "" + money);
        // photoUrls is sent even when it is an empty string.
        params.addBodyParameter("photoUrls", photoUrls);
        postData(context, "http://www.app.example/api/customer/refundApply", params, showDialog, clz, callback);
    }

    /**
     * 安心计划的支付订单
     */
    public void fetchSafePlanOrder(Context context, int planId, Class clz, boolean showDialog, DataCallback callback) {
        // planId is the only field; the order is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("planId", planId + "");
        postData(context, "http://www.clinic-app.example/api/customer/getSafePlanPayOrder", params, showDialog, clz, callback);
    }

    /**
     * 文案：type 为取法（如 single），key 为文案键（如 express_text）
     */
    public void requestCopywriter(Context context, String type, String key, Class clz, boolean showDialog, DataCallback callback) {
        // Both type and key are passed through as given; the text comes back parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("key", key);
        postData(context, "http://www.clinic-app.example/api/open/getCopywriterText", params, showDialog, clz, callback);
    }

    /**
     * 物流跟踪
     */
    public void getLogistics(Context context, int recordId, boolean showDialog, Class clz, DataCallback callback) {
        // recordId is the only field; the tracking data is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("recordId", recordId + "");
        postData(context, "http://www.app.example/api/customer/getLogisticsTrack", params, showDialog, clz, callback);
    }

    /**
     * 服务评价：回复速度、服务态度（星级）和意见；gType 2 为客服，6 审核员、7 私人陪护（targetId 为其 id）
     */
    public void addEvaluation(Context context, int gType, int targetId, int speedScore, int attitudeScore, String content, boolean showDialog, StringCallback callback) {
        // Both scores and the gType and targetId pair are sent as decimal text; content goes as
        // given.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("gType", gType + "");
        params.addBodyParameter("targetId", targetId + "");
        params.addBodyParameter("speedScore", speedScore + "");
        params.addBodyParameter("attitudeScore", attitudeScore + "");
        params.addBodyParameter("content", content);
        postString(context, "http://www.clinic-app.example/api/customer/addEvaluation", params, showDialog, callback);
    }

    /************************************************
     * =====================用药=====================
     ***********************************************/

    /**
     * 药的重量（煎药助手）
     */
    public void getDrugWeight(Context context, boolean showDialog, StringCallback callback) {
        // Only the base parameters; the reply is raw text.
        RequestParams params = manager.getRequestParams();
        postString(context, "http://www.clinic-app.example/api/customer/getDrugWeight", params, showDialog, callback);
    }

    /**
     * 服药记录，分页
     */
    public void getTakeDrugRecords(Context context, int pageNo, int type, Class clz, boolean showDialog, DataCallback callback) {
        // Page size fixed at 10; type is passed through as given.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("type", type + "");
        postData(context, "http://www.clinic-app.example/api/customer/getTakeDrugRecordList", params, showDialog, clz, callback);
    }

    /**
     * 领取服药优惠
     */
    public void applyTakeDrugCoupon(Context context, Class clz, boolean showDialog, DataCallback callback) {
        // No extra fields; the result is parsed into clz.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.clinic-app.example/api/customer/applyTakeDrugCoupon", params, showDialog, clz, callback);
    }

    /**
     * 添加服药记录（服药照片）
     */
    public void addTakeDrugRecord(Context context, String imageUrl, Class clz, boolean showDialog, DataCallback callback) {
        // imageUrl is normally a downloadUrl from the two-step upload.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("imageUrl", imageUrl);
        postData(context, "http://www.clinic-app.example/api/customer/addTakeDrugRecord", params, showDialog, clz, callback);
    }

    /**
     * 开始记录服药
     */
    public void startTakeMedicineRecord(Context context, Class clz, boolean showDialog, DataCallback callback) {
        // No extra fields; the result is parsed into clz.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.clinic-app.example/api/customer/startTakeMedicineRecord", params, showDialog, clz, callback);
    }

    /************************************************
     * =====================其它=====================
     ***********************************************/

    /**
     * 每日健康资讯，分页
     */
    public void getHealthNews(Context context, int pageNo, int pageSize, Class clz, boolean showDialog, DataCallback callback) {
        // Paging is chosen by the caller here, unlike the fixed size of 10 in most lists.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        postData(context, "http://www.clinic-app.example/api/open/getHealthNewsList", params, showDialog, clz, callback);
    }

    /**
     * 推荐应用列表
     */
    public void requestData(Context context, int pageNo, Class clz, boolean showDialog, DataCallback callback) {
        // Fixed page size of 10; the list is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", "10");
        postData(context, "http://www.app.example/api/open/getRecommendAppList", params, showDialog, clz, callback);
    }

    /**
     * 申请加入计划
     */
    public void applyPlan(Context context, boolean showDialog, StringCallback callback) {
        // Only the base parameters; the reply is raw text.
        RequestParams params = manager.getRequestParams();
        postString(context, "http://www.clinic-app.example/api/customer/applyPlan", params, showDialog, callback);
    }

    /**
     * 安心计划的项目列表（返回内容交给 callback，clz 为其类型）
     */
    public void getProjectList(Context context, Class clz, boolean showDialog, StringCallback callback) {
        // Goes through postString, so the callback receives the raw reply text.
        RequestParams params = manager.getRequestParams();
        postString(context, "http://www.clinic-app.example/api/open/getSafePlanProjectList", params, showDialog, callback);
    }

    /**
     * 申请安心计划
     */
    public void applySafePlan(Context context, int projectId, int sex, long birthday, String work, int height, int weight, boolean safe, String questionsAndAnswers, Class clz, boolean showDialog, DataCallback callback) {
        // Each number and the boolean are sent as text; safe true becomes "true".
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("projectId", projectId + "");
        params.addBodyParameter("sex", sex + "");
        params.addBodyParameter("birthday", birthday + "");
        params.addBodyParameter("work", work + "");
        params.addBodyParameter("height", height + "");
        params.addBodyParameter("weight", weight + "");
        // The boolean is sent as "true" or "false".
        params.addBodyParameter("safe", safe + "");
        params.addBodyParameter("questionsAndAnswers", questionsAndAnswers);
        postData(context, "http://www.clinic-app.example/api/customer/applySafePlan", params, showDialog, clz, callback);
    }

    /**
     * 服务详情
     */
    public void getServiceDetail(Context context, int serviceId, Class clz, boolean showDialog, DataCallback callback) {
        // The argument is sent under the key serviceMirrorId.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("serviceMirrorId", serviceId + "");
        postData(context, "http://www.app.example/api/open/getServiceDetail", params, showDialog, clz, callback);
    }

    /**
     * 话题列表
     */
    public void getTopicList(Context context, int sectionType, int sectionId, int pageNo, Class clz, boolean showDialog, DataCallback callback) {
        // Paged with a fixed size of 10; the page number goes under pageNO, as in
        // getTopicComments.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("sectionId", "" + sectionId);
        params.addBodyParameter("sectionType", "" + sectionType);
        params.addBodyParameter("pageNO", "" + pageNo);
        params.addBodyParameter("pageSize", "10");
        postData(context, "http://www.clinic-app.example/api/open/bbs/getTopicList", params, showDialog, clz, callback);
    }

    /**
     * topicId is the only field; the topic is parsed into clz.
     */
    public void getTopicDetail(Context context, int topicId, Class clz, boolean showDialog, DataCallback callback) {
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("topicId", "" + topicId);
        postData(context, "http://www.clinic-app.example/api/open/bbs/getTopicById", params, showDialog, clz, callback);
    }

    /**
     * 话题的回复列表
     */
    public void getTopicComments(Context context, int topicId, int pageNo, Class clz, boolean showDialog, DataCallback callback) {
        // Page size fixed at 10; page number under pageNO.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("topicId", "" + topicId);
        params.addBodyParameter("pageNO", "" + pageNo);
        params.addBodyParameter("pageSize", "10");
        postData(context, "http://www.clinic-app.example/api/open/bbs/getReplyList", params, showDialog, clz, callback);
    }

    /**
     * 回复话题：parentReplyId 为 null 时回复话题本身
     */
    public void replyTopic(Context context, String content, int topicId, Integer parentReplyId, boolean showDialog, StringCallback callback) {
        // content and topicId are always sent.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("content", content);
        params.addBodyParameter("topicId", "" + topicId);
        // A null parentReplyId leaves the field out, making a reply to the topic; 42 sends
        // parentReplyId=42, a reply to that reply.
        if (parentReplyId != null) {
            params.addBodyParameter("parentReplyId", "" + parentReplyId);
        }
        postString(context, "http://www.clinic-app.example/api/pub/bbs/reply", params, showDialog, callback);
    }

    /**
     * 手机号加短信验证码登录
     */
    public void loginWithCode(Context context, String phone, String code, Class clz, boolean showDialog, DataCallback callback) {
        // The result is parsed into clz, as in bindPhone; the password calls above return raw text
        // instead.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("phoneNumber", phone);
        params.addBodyParameter("code", code);
        postData(context, "http://www.app.example/api/open/customerCodeLogin", params, showDialog, clz, callback);
    }

    /************************************************
     * ================病案、复诊、保障计划================
     ***********************************************/

    /**
     * 处方（调理方案）详情
     */
    public void getSolutionDetail(Context context, int solutionId, boolean showDialog, Class clz, DataCallback callback) {
        // solutionId is the only field; the reply is parsed into clz.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("solutionId", solutionId + "");
        postData(context, "http://www.app.example/api/customer/getSolutionDetail", params, showDialog, clz, callback);
    }

    /**
     * 我的保障计划的流程（状态、参与次数、私人助理、物流等），没有计划时 data.planFlow 为空
     */
    public void getPlanFlow(Context context, boolean showDialog, Class clz, DataCallback callback) {
        // No extra fields. Callers must handle an empty planFlow in the parsed reply, as the
        // method comment notes.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.clinic-app.example/api/customer/getPlanFlow", params, showDialog, clz, callback);
    }

    /**
     * 我的保障计划的专属方案，还没有方案时 data.solution 为空
     */
    public void getPlanSolution(Context context, boolean showDialog, Class clz, DataCallback callback) {
        // Same shape as getPlanFlow, but the reply carries data.solution.
        RequestParams params = manager.getRequestParams();
        postData(context, "http://www.clinic-app.example/api/customer/getPlanSolution", params, showDialog, clz, callback);
    }

    /**
     * 保障计划的用药反馈病历：发给私人助理，questionsAndAnswers 为问题与回答的json
     */
    public void sendPlanCase(Context context, int doctorId, int privateAssistantId, String drugDescribe, String caseImageList, String questionsAndAnswers, boolean showDialog, StringCallback callback) {
        // drugDescribe is sent under the key describe, the same key the case calls use.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        params.addBodyParameter("privateAssistantId", privateAssistantId + "");
        params.addBodyParameter("describe", drugDescribe);
        params.addBodyParameter("caseImageList", caseImageList);
        params.addBodyParameter("questionsAndAnswers", questionsAndAnswers);
        postString(context, "http://www.clinic-app.example/api/customer/sendPlanCase", params, showDialog, callback);
    }

    /**
     * 保障计划退款申请：photoUrls 为图片地址的json数组（可为空串）
     */
    public void applyPlanRefund(Context context, int orderId, String reason, String photoUrls, boolean showDialog, Class clz, DataCallback callback) {
        // Like applyRefund, but keyed by orderId and with no amount field.
        RequestParams params = manager.getRequestParams();
        params.addBodyParameter("orderId", orderId + "");
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("photoUrls", photoUrls);
        postData(context, "http://www.clinic-app.example/api/customer/applyPlanRefund", params, showDialog, clz, callback);
    }

    /************************************************
     * =====================请求=====================
     ***********************************************/

    private void postData(Context context, String url, RequestParams params, boolean showDialog, Class clz, final DataCallback callback) {
        // The listener only forwards to the caller: success passes the parsed object on, and an
        // error passes on the message text.
        ManagerDataListener listener = new ManagerDataListener() {
            @Override
            public void onSuccess(Object t) {
                // A null callback is allowed: the request is still sent and its result is dropped.
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        };
        // The flag only picks between the two manager calls; the URL, params, clz and listener are
        // the same either way.
        if (showDialog) {
            manager.getDataFromNetHasDialog(context, url, params, clz, listener);
        } else {
            manager.getDataFromNetNoDialog(context, url, params, clz, listener);
        }
    }

    /**
     * Same dialog choice as postData, but with a text listener, so the caller gets the reply as
     * text.
     */
    private void postString(Context context, String url, RequestParams params, boolean showDialog, StringCallback callback) {
        if (showDialog) {
            manager.getJsonStringFromNetHasDialog(context, url, params, stringListener(callback));
        } else {
            manager.getJsonStringFromNetNoDialog(context, url, params, stringListener(callback));
        }
    }

    /**
     * Shared by postString and putFile. It maps the manager's onError to the caller's onFailure
     * and skips both calls when the callback is null.
     */
    private static ManagerStringListener stringListener(final StringCallback callback) {
        return new ManagerStringListener() {
            @Override
            public void onSuccess(String t) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        };
    }

    /**
     * Lets RequestCallback users go through postData: success goes to onSuccess, and failure goes
     * to onFail instead of onFailure. A null callback makes both do nothing.
     */
    private static DataCallback dataCallback(final RequestCallback callback) {
        return new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        };
    }
}
