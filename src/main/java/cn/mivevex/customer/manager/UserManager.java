/*
 * Builds form-encoded POST requests for the customer API and passes each one to NetworkService,
 * which reports the result to the caller's ARequestListener. Each method creates a fresh
 * RequestParams and adds body fields as strings, turning numbers into text by concatenating them
 * with an empty string. It then sends the request through either postWithLoading or post, and some
 * methods let the caller choose between them with a hasDialog flag or a NoDialog twin. Methods
 * that send no fields use the NetworkService overloads that take no params. Several profile and
 * case methods fill in fields from the customer stored in IDRApplication's UserInfo.
 */
package cn.mivevex.customer.manager;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.net.NetworkService;
import cn.mivevex.customer.utils.AppUtils;
import cn.mivevex.customer.utils.StringUtils;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

/**
 * One instance is bound to the Context given at construction, and every request it sends passes
 * that Context on to NetworkService.
 */
public class UserManager {
    /**
     * Set once by the constructor and never reassigned; it is handed unchanged to every
     * NetworkService call and to AppUtils.getAppVersionCode.
     */
    private Context context;
    /**
     * Package-visible, and most methods overwrite it before sending, so it refers to the body
     * built by the latest such call. getDictionary, computeSolutionPrice and computeDrugPrice use
     * a local variable instead and leave it untouched.
     */
    RequestParams params;

    /**
     * Stores the Context without checking it; a null value would be passed on to every request
     * made through this instance.
     */
    public UserManager(Context context) {
        this.context = context;
    }

    /**
     * Posts to getToken with no body fields, through the NetworkService.post overload that takes
     * no RequestParams.
     */
    public void getTokenFromNet(ARequestListener callback){
        NetworkService.post(context, "http://www.api-host.example:80/api/open/getToken", callback);
    }

    /**
     * Sends terminal "2", the app version code and name from IDRApplication, the phone number and
     * the password. A true hasDialog sends through postWithLoading and a false one through post;
     * the body is identical either way.
     */
    public void login(final String username, final String pwd, boolean hasDialog,final ARequestListener callback) {
        params = new RequestParams();
        params.addBodyParameter("terminal", "2");
        // Concatenation turns the numeric version code into text, so a code of 12 is sent as "12".
        params.addBodyParameter("versionCode", IDRApplication.APP_VERSION_CODE+"");
        params.addBodyParameter("version", IDRApplication.APP_VERSION_NAME);
        params.addBodyParameter("phoneNumber", username);
        params.addBodyParameter("password", pwd);
        if (hasDialog) NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/open/customerLogin", params, callback);
        else  NetworkService.post(context, "http://www.api-host.example:80/api/open/customerLogin", params, callback);
    }

    /**
     * Builds exactly the same body as login and always uses plain post, so any field added to
     * login must be added here too or the two login paths will send different bodies.
     */
    public void loginNoDailog(final String username, final String pwd, final ARequestListener callback) {
        params = new RequestParams();
        params.addBodyParameter("terminal", "2");
        params.addBodyParameter("versionCode", IDRApplication.APP_VERSION_CODE+"");
        params.addBodyParameter("version", IDRApplication.APP_VERSION_NAME);
        params.addBodyParameter("phoneNumber", username);
        params.addBodyParameter("password", pwd);
        NetworkService.post(context, "http://www.api-host.example:80/api/open/customerLogin", params, callback);
    }

    //更改用户信息
    public void updateUserInfo(String field, String value, ARequestListener callback) {
        // Sends the field name under "updateParam" and the value under a key equal to that name.
        // For field "work" and value "teacher" the body is updateParam=work and work=teacher.
        params = new RequestParams();
        params.addBodyParameter("updateParam", field);
        params.addBodyParameter(field, value);
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/customer/updateCustomerInfo", params, callback);
    }
    //更改用户信息不会出现加载框
    public void updateUserInfoWithNoDialog(String field, String value, ARequestListener callback) {
        // Same two-field body as updateUserInfo, sent through plain post instead of
        // postWithLoading.
        params = new RequestParams();
        params.addBodyParameter("updateParam", field);
        params.addBodyParameter(field, value);
        NetworkService.post(context, "http://www.api-host.example:80/api/customer/updateCustomerInfo", params, callback);
    }
    /**
     * Posts every profile field of the given UserInfo's customer to the same endpoint as
     * updateUserInfo, with updateParam set to an empty string. userInfo, its data and
     * data.customer must be non-null, or the first line throws NullPointerException.
     */
    public void AddNikcNameAndSex(UserInfo userInfo,ARequestListener callback) {
        UserInfo.Customer custome = userInfo.data.customer;
        params = new RequestParams();
        params.addBodyParameter("updateParam", "");
        // Text fields that StringUtils.isEmpty rejects are sent as empty strings rather than left
        // out, so the server receives every key on each call.
        if(StringUtils.isEmpty(custome.getNickname()))params.addBodyParameter("nickname", "");
        else params.addBodyParameter("nickname", custome.getNickname());
        if(StringUtils.isEmpty(custome.getName()))params.addBodyParameter("name", "");
        else params.addBodyParameter("name", custome.getName());
        if(StringUtils.isEmpty(custome.getEmail()))params.addBodyParameter("email", "");
        else params.addBodyParameter("email", custome.getEmail());
        if(StringUtils.isEmpty(custome.getWork()))params.addBodyParameter("work", "");
        else params.addBodyParameter("work", custome.getWork());
        // A height or weight of 0 counts as unset and is sent as ""; any other value is sent as
        // its text, so 175 becomes "175".
        if(custome.getHeight() == 0)params.addBodyParameter("height", "");
        else params.addBodyParameter("height", custome.getHeight()+"");
        if(custome.getWeight() == 0)params.addBodyParameter("weight", "");
        else params.addBodyParameter("weight", custome.getWeight()+"");
        // The null test has to come before the comparison with 0, because comparing a null wrapper
        // with 0 unboxes it and throws NullPointerException.
        if(custome.getBirthday() == null || custome.getBirthday() == 0)params.addBodyParameter("birthday", "");
        else params.addBodyParameter("birthday",custome.getBirthday()+"");
        if(StringUtils.isEmpty(custome.getAvatar()))params.addBodyParameter("avatar", "");
        else params.addBodyParameter("avatar",custome.getAvatar()+"");
        // Sex has no empty case and is always sent as the text of getSex().
        params.addBodyParameter("sex", custome.getSex()+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/customer/updateCustomerInfo", params, callback);
    }

    /**
     * Sends only the order number, converted to text.
     */
    public void updateDrugFile(int order,ARequestListener listener){
        params = new RequestParams();
        params.addBodyParameter("order",order+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/open/updateDrugFile",params,listener);
    }

    /**
     * Sends only the phone number to getSMSCode.
     */
    public void getRegistCode(String phoneNumber, ARequestListener callback) {
        params = new RequestParams();
        params.addBodyParameter("phoneNumber", phoneNumber);
        NetworkService.post(context, "http://www.api-host.example:80/api/open/getSMSCode", params, callback);
    }

    /**
     * Sends the phone number, SMS code and password, plus the same terminal and version fields
     * that login sends.
     */
    public void Regist(String phoneNumber, String password, String registCode, final ARequestListener callback) {
        params = new RequestParams();
        params.addBodyParameter("phoneNumber", phoneNumber);
        params.addBodyParameter("code", registCode);
        params.addBodyParameter("password", password);
        params.addBodyParameter("terminal", "2");
        params.addBodyParameter("versionCode", IDRApplication.APP_VERSION_CODE+"");
        params.addBodyParameter("version", IDRApplication.APP_VERSION_NAME);
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/open/customerRegister", params, callback);
    }

    //获取我的病历
    public void getMyCase(final ARequestListener callback) {
        // Posts to getCustomerCase with no body fields, through the no-params overload.
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/customer/getCustomerCase", callback);
    }

    //更改我的病历
    public void updateMyCase(int id,String field,String value,ARequestListener callback){
        // Sends the case id and one changed field, then appends profile fields read from the
        // application-wide UserInfo. IDRApplication.getInstance().getUserInfo() must already hold
        // a customer, or building the body throws.
        params = new RequestParams();
        params.addBodyParameter("caseId", id+"");
        params.addBodyParameter(field,value);

        UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
        params.addBodyParameter("name", userInfo.data.customer.getName());
        params.addBodyParameter("sex", userInfo.data.customer.getSex()+"");
        // "age" is filled from getBirthday(), the same value that is sent under "birthday" a few
        // lines below.
        params.addBodyParameter("age", userInfo.data.customer.getBirthday()+"");
        params.addBodyParameter("work", userInfo.data.customer.getWork());
        params.addBodyParameter("height", userInfo.data.customer.getHeight()+"");
        params.addBodyParameter("weight", userInfo.data.customer.getWeight()+"");
        params.addBodyParameter("birthday", userInfo.data.customer.getBirthday()+"");
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/customer/updateCustomerCase", params, callback);
    }

    //更新我的病征
    public void updateMyCaseSymptom(int id,Map<String,String> param,boolean hasDialog,ARequestListener callback){
        params = new RequestParams();
        params.addBodyParameter("caseId", id+"");
        // Each map entry is copied into the body in the map's iteration order. An empty map adds
        // nothing beyond caseId and the profile fields, and a null map throws when the loop
        // starts.
        for(Map.Entry<String, String> entry : param.entrySet()){
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // This profile block matches the one in updateMyCase, so both requests to
        // updateCustomerCase carry the same customer fields.
        UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
        params.addBodyParameter("name", userInfo.data.customer.getName());
        params.addBodyParameter("sex", userInfo.data.customer.getSex()+"");
        params.addBodyParameter("age", userInfo.data.customer.getBirthday()+"");
        params.addBodyParameter("work", userInfo.data.customer.getWork());
        params.addBodyParameter("height", userInfo.data.customer.getHeight()+"");
        params.addBodyParameter("weight", userInfo.data.customer.getWeight()+"");
        params.addBodyParameter("birthday", userInfo.data.customer.getBirthday()+"");
        // hasDialog chooses between postWithLoading and post; the body is the same either way.
        if(hasDialog)NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/customer/updateCustomerCase", params, callback);
        else NetworkService.post(context, "http://www.api-host.example:80/api/customer/updateCustomerCase", params, callback);
    }

    //获取医生的服务和价格列表
    public void getDoctorService(int doctorid,ARequestListener callback){
        // Sends only the doctor id, as text.
        params = new RequestParams();
        params.addBodyParameter("doctorId",doctorid+"");
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/open/getDoctorService",params,callback);
    }

    //获取医生的服务和价格列表不会出现等待框
    public void getDoctorServiceNoDialog(int doctorid,ARequestListener callback){
        // Same body and endpoint as getDoctorService, sent through plain post.
        params = new RequestParams();
        params.addBodyParameter("doctorId",doctorid+"");
        NetworkService.post(context, "http://www.api-host.example:80/api/open/getDoctorService",params,callback);
    }

    //获取该服务的评论列表
    public void getServiceCommentList(int serviceMirrorId,int page,boolean hasDialog,ARequestListener callback){
        // The page size is fixed at 10 and the caller's page number is sent as pageNO, so page 2
        // is sent as pageNO "2" with pageSize "10".
        params = new RequestParams();
        params.addBodyParameter("pageNO",page+"");
        params.addBodyParameter("pageSize",10+"");
        params.addBodyParameter("serviceMirrorId",serviceMirrorId+"");
        if(hasDialog)NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/open/getServiceCommentList",params,callback);
        else NetworkService.post(context,"http://www.api-host.example:80/api/open/getServiceCommentList",params,callback);
    }

    //获取医生点评列表
    public void getDoctorCommentList(int doctorid,ARequestListener callback){
        // Sends no paging fields, unlike getDoctorCommentListNoDialog, so the two methods are not
        // interchangeable for paged loading.
        params = new RequestParams();
        params.addBodyParameter("doctorId",doctorid+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/open/getDoctorCommentList",params,callback);
    }

    //获取医生点评列表
    public void getDoctorCommentListNoDialog(int pageNO,int doctorid,ARequestListener callback){
        // Adds pageNO and a fixed pageSize of 10 to the doctor id and sends through plain post.
        params = new RequestParams();
        params.addBodyParameter("pageNO",pageNO+"");
        params.addBodyParameter("pageSize",10+"");
        params.addBodyParameter("doctorId",doctorid+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/open/getDoctorCommentList",params,callback);
    }

    //获取医生方案列表
    public void getDoctorPlan(Integer doctorid,Integer pageNo,ARequestListener callback){
        params = new RequestParams();
        // Both arguments are nullable Integers, and a null leaves its key out of the body, while
        // pageSize "10" is always sent. For example, getDoctorPlan(null, 1, cb) sends pageNO=1 and
        // pageSize=10 with no doctorId.
        if(pageNo != null){
            params.addBodyParameter("pageNO", pageNo + "");
        }
        params.addBodyParameter("pageSize", 10 + "");
        if(doctorid != null)params.addBodyParameter("doctorId",doctorid+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/getDoctorSolutionList",params,callback);
    }

    public void getDoctorPlanRefresh(Integer doctorid, Integer pageNo, ARequestListener callback){
        // Builds the same body as getDoctorPlan with the same null handling and sends it through
        // plain post.
        params = new RequestParams();
        if(pageNo != null){
            params.addBodyParameter("pageNO", pageNo + "");
        }
        params.addBodyParameter("pageSize", 10 + "");
        if(doctorid != null)params.addBodyParameter("doctorId",doctorid+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/customer/getDoctorSolutionList",params,callback);
    }

    //我的服务列表
    public void getMyService(int pageNO,ARequestListener callback){
        // Sends a page number and the fixed page size of 10.
        params = new RequestParams();
        params.addBodyParameter("pageNO",pageNO+"");
        params.addBodyParameter("pageSize",10+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/getMyService",params,callback);
    }

    //我的订单列表
    public void getMyOrders(int pageNo,ARequestListener callback){
        // Same paging fields as getMyService, sent to getMyOrder.
        params = new RequestParams();
        params.addBodyParameter("pageNO",pageNo+"");
        params.addBodyParameter("pageSize",10+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/getMyOrder",params,callback);
    }

    //我的订单列表不会显示Loading框
    public void getMyOrdersNoDialog(int pageNo,ARequestListener callback){
        // Same body and endpoint as getMyOrders, sent through plain post.
        params = new RequestParams();
        params.addBodyParameter("pageNO",pageNo+"");
        params.addBodyParameter("pageSize",10+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/customer/getMyOrder",params,callback);
    }

    //下拉刷新我的服务列表
    public void getMyServiceRefresh(int pageNO,ARequestListener callback){
        // Same body and endpoint as getMyService, sent through plain post.
        params = new RequestParams();
        params.addBodyParameter("pageNO",pageNO+"");
        params.addBodyParameter("pageSize",10+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/customer/getMyService",params,callback);
    }

    //医生简介
    public void getDoctorInfo(int doctorId,ARequestListener callback){
        params = new RequestParams();
        // Sends only the doctor id.
        params.addBodyParameter("doctorId",doctorId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/open/getDoctorInfo",params,callback);
    }

    //方案详细内容
    public void getSolutionDetail(int nsolutionId,ARequestListener callback){
        params = new RequestParams();
        // Sends only the solution id, as text.
        params.addBodyParameter("solutionId",nsolutionId+"" );
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/getSolutionDetail",params,callback);
    }

    //发表评论
    public void publishComment(int nserviceMirrorId,int nsolutionId,int doctorId,String scontent,ARequestListener callback){
        // Sends the three numeric ids as text and the comment text as given.
        params = new RequestParams();
        params.addBodyParameter("serviceMirrorId",nserviceMirrorId+"" );
        params.addBodyParameter("solutionId",nsolutionId+"" );
        params.addBodyParameter("content",scontent);
        params.addBodyParameter("doctorId",doctorId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/publishComment",params,callback);
    }

    //上传pushId
    public void uploadPushId(String pushId,ARequestListener listener){
        // Sends the push id as given, through plain post.
        params = new RequestParams();
        params.addBodyParameter("pushId",pushId);
        NetworkService.post(context,"http://www.api-host.example:80/api/customer/uploadPushId",params,listener);
    }

    //付款成功
    public void paySucess(String recordId,String tradeCode,String tradeType,String account,int payResult,ARequestListener callback){
        params = new RequestParams();
        // recordId is already a String, so concatenating it with "" only matters when it is null,
        // in which case the text "null" is sent.
        params.addBodyParameter("recordId",recordId+"");
        params.addBodyParameter("tradeCode",tradeCode);
        // payResult is sent as the text of the int, so 1 becomes "1".
        params.addBodyParameter("payResult",payResult+"");
        params.addBodyParameter("tradeType",tradeType);
        params.addBodyParameter("account",account);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/payForService",params,callback);
    }

    //获取地区代码
    public void getArea(int areaLevel,String codeString,ARequestListener callback){
        params = new RequestParams();
        // Sends the level as text and codeString unchanged.
        params.addBodyParameter("areaLevel",areaLevel+"");
        params.addBodyParameter("codeString",codeString);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/open/getAreaList",params,callback);
    }

    //添加地址
    public void addAddress(String areaCode,String address,String postCode,String name,String phoneNumber,ARequestListener callback){
        params = new RequestParams();
        params.addBodyParameter("areaCode",areaCode);
        params.addBodyParameter("address",address);
        // The postCode argument goes out under the lowercase key "postcode", the same key that
        // updateAddress uses.
        params.addBodyParameter("postcode",postCode);
        params.addBodyParameter("name",name);
        params.addBodyParameter("phoneNumber", phoneNumber);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/createAddress",params,callback);
    }

    //获取地址列表
    public void getAddressList(ARequestListener callback){
        // Posts to getAddressList with no body fields.
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/getAddressList",callback);
    }

    //删除地址
    public void  deleteAddress(int addressId,ARequestListener listener){
        params = new RequestParams();
        // Sends only the address id.
        params.addBodyParameter("addressId",addressId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/deleteAddress",params,listener);
    }

    //更新地址
    public void updateAddress(int addressId,String areaCode,String address,String postcode,String name,String phoneNumber,ARequestListener listener){
        params = new RequestParams();
        // Uses the same keys as addAddress plus addressId, which identifies the stored address to
        // change.
        params.addBodyParameter("addressId",addressId+"");
        params.addBodyParameter("areaCode",areaCode);
        params.addBodyParameter("address",address);
        params.addBodyParameter("postcode",postcode);
        params.addBodyParameter("name",name);
        params.addBodyParameter("phoneNumber",phoneNumber);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/updateAddress",params,listener);
    }

    //购买服务
    public void createServiceOrder(int serviceId,ARequestListener callback){
        params = new RequestParams();
        // Sends only the service id.
        params.addBodyParameter("serviceId",serviceId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/createServiceOrder",params,callback);
    }

    //创建药品购买订单
    public void createDrugOrder(int buyNumber,String drugType,int solutionId,String drugProvide,int addressId,ARequestListener callback){
        params = new RequestParams();
        // The numeric arguments are sent as text; drugType and drugProvide are sent exactly as
        // given.
        params.addBodyParameter("buyNumber",buyNumber+"");
        params.addBodyParameter("drugType",drugType);
        params.addBodyParameter("solutionId",solutionId+"");
        params.addBodyParameter("drugProvide",drugProvide);
        params.addBodyParameter("addressId",addressId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/creteDrugOrder",params,callback);
    }

    //创建用户自主提交的药品订单
    public void createCustomerDrugOrder(String drugs,String imageUrls,int buyNumber,String drugType,String drugProvide,int addressId,ARequestListener callback){
        // drugs and imageUrls are each sent as one string, so the caller must combine multiple
        // entries in whatever form the server expects.
        params = new RequestParams();
        params.addBodyParameter("buyNumber",buyNumber+"");
        params.addBodyParameter("drugType",drugType);
        params.addBodyParameter("drugs",drugs);
        params.addBodyParameter("imageUrls",imageUrls);
        params.addBodyParameter("drugProvide",drugProvide);
        params.addBodyParameter("addressId",addressId+"");
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/customer/createCustomerDrugOrder", params, callback);
    }

    //支付购药订单
    public void payForDrug(String recordId, String tradeCode, ARequestListener callback){
        params = new RequestParams();
        // Like paySucess, a null recordId would be sent as the text "null".
        params.addBodyParameter("recordId",recordId+"");
        params.addBodyParameter("tradeCode",tradeCode);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/payForDrug",params,callback);
    }

    //退款申请
    public void refundApply(int serviceRecordId,String reason,double money,String photoUrls,int versionCode,ARequestListener listener){
        params = new RequestParams();
        params.addBodyParameter("serviceRecordId",serviceRecordId+"");
        params.addBodyParameter("reason",reason);
        // money is converted with Java's double-to-string rules, so 12.5 is sent as "12.5" and 100
        // as "100.0".
        params.addBodyParameter("money",money+"");
        params.addBodyParameter("photoUrls",photoUrls);
        // The version code comes from the caller here, not from IDRApplication as in login.
        params.addBodyParameter("versionCode",versionCode+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/refundApply",params,listener);
    }


    //确认支付
    public void confirmPay(int recordId,ARequestListener listener){
        params = new RequestParams();
        params.addBodyParameter("recordId",recordId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/confirmPay",params,listener);
    }

    //意见反馈
    public void addFeedback(int terminal,int versionCode,String content,String imei,ARequestListener listener){
        params = new RequestParams();
        // terminal and versionCode come from the caller instead of the fixed "2" and the
        // IDRApplication value used by login.
        params.addBodyParameter("terminal",terminal+"");
        params.addBodyParameter("versionCode",versionCode+"");
        params.addBodyParameter("content",content);
        params.addBodyParameter("imei",imei);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/addFeedback",params,listener);
    }
    //获取字典数据
    public void getDictionary(String pcode,ARequestListener listener){
        // The local variable hides the field, so this call leaves the shared params field as it
        // was.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pcode", pcode);
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/open/getDictionary", params, listener);
    }
    //计算方案价格
    public void computeSolutionPrice(String drugProvideCode,String drugTypeCode,int number,int solutionId,ARequestListener listener){
        // Uses a local RequestParams like getDictionary and sends through plain post.
        RequestParams params = new RequestParams();
        params.addBodyParameter("drugProvideCode",drugProvideCode);
        params.addBodyParameter("drugTypeCode",drugTypeCode);
        params.addBodyParameter("number",number+"");
        params.addBodyParameter("solutionId",solutionId+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/customer/computeSolutionPrice",params,listener);
    }

    //自购药订单的价格
    public void computeDrugPrice(String drugProvide,String drugType,int buyNumber,String drugs,ARequestListener listener){
        // Also uses a local RequestParams and plain post. The key names differ from
        // computeSolutionPrice: this method uses drugProvide, drugType and buyNumber.
        RequestParams params = new RequestParams();
        params.addBodyParameter("drugProvide",drugProvide);
        params.addBodyParameter("drugType",drugType);
        params.addBodyParameter("buyNumber",buyNumber+"");
        params.addBodyParameter("drugs",drugs);
        NetworkService.post(context, "http://www.api-host.example:80/api/customer/computeDrugPrice", params, listener);
    }

    //更改密码
    public void changePassword(String oldPwd,String newPwd,ARequestListener callback)
    {
        // The old password goes under "oldPassword" and the new one under "password".
        params = new RequestParams();
        params.addBodyParameter("oldPassword",oldPwd);
        params.addBodyParameter("password", newPwd);
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/customer/updatePassword", params, callback);
    }

    //注销
    public void logout(final ARequestListener callback){
        // Posts to logout with no body fields.
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/customer/logout", callback);
    }

    //找回密码
    public void findPassword(String phomeNumber,String newPwd,String code,final ARequestListener callback){
        // Sends the same terminal and version fields as Regist, plus a fixed type of "0", along
        // with the phone number, new password and SMS code.
        params = new RequestParams();
        params.addBodyParameter("phoneNumber", phomeNumber);
        params.addBodyParameter("password", newPwd);
        params.addBodyParameter("code", code);
        params.addBodyParameter("terminal", "2");
        params.addBodyParameter("versionCode", IDRApplication.APP_VERSION_CODE+"");
        params.addBodyParameter("version", IDRApplication.APP_VERSION_NAME);
        params.addBodyParameter("type","0");
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/open/forgetPassword", params, callback);
    }

    //是否为第一次运行
    public void getFirst(int terminalType,int versionNO,ARequestListener callback){
        // Sends both numbers as text, through plain post.
        params = new RequestParams();
        params.addBodyParameter("terminalType",terminalType+"");
        params.addBodyParameter("versionNO",versionNO+"");
        NetworkService.post(context, "http://www.api-host.example:80/api/open/getFirst", params, callback);
    }

    //优惠服务
    public void getPromotionServices(String page,boolean hasDialog,ARequestListener callback){
        // promotionConfigId is fixed at "1", and page is already a String, so it is sent exactly
        // as the caller supplies it.
        params = new RequestParams();
        params.addBodyParameter("promotionConfigId","1");
        params.addBodyParameter("pageNO", page);
        params.addBodyParameter("pageSize", 10 + "");
        if(hasDialog) NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/open/getPromotionServiceList", params, callback);
        else NetworkService.post(context, "http://www.api-host.example:80/api/open/getPromotionServiceList", params, callback);

    }

    public void pleasePay(int orderId,String channel,ARequestListener callback){
        // Sends the order id as text and the channel string unchanged.
        params = new RequestParams();
        params.addBodyParameter("orderId",orderId+"");
        params.addBodyParameter("channel", channel);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/pay",params,callback);
    }

    public void isPay(int orderId,ARequestListener callback){
        // Sends only the order id to isPay.
        params = new RequestParams();
        params.addBodyParameter("orderId",orderId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/isPay",params,callback);
    }


    public void societyAutoLogin(String userCode,ARequestListener callback){
        // Reads the version code through AppUtils.getAppVersionCode(context) instead of
        // IDRApplication.APP_VERSION_CODE, and sends no version name.
        params = new RequestParams();
        params.addBodyParameter("code",userCode);
        params.addBodyParameter("terminal","2");
        params.addBodyParameter("versionCode",AppUtils.getAppVersionCode(context)+"");
        NetworkService.post(context,"http://www.api-host.example:80/api/open/loginCode",params,callback);
    }

    //社交登录
    public void societyLogin(int type,String accessToken,String wxCode,boolean hasDialog,ARequestListener callback){
        params = new RequestParams();
        // A null accessToken leaves the key out of the body instead of sending an empty value.
        if(accessToken != null)params.addBodyParameter("accessToken",accessToken);
        params.addBodyParameter("terminal","2");
        params.addBodyParameter("versionCode",AppUtils.getAppVersionCode(context)+"");
        // type 0, 1 and 2 each select a different endpoint. Any other value builds the params but
        // sends nothing, and the callback is not called.
        switch (type){
            case 0://qq登录
                if(hasDialog)NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/open/QQLogin",params,callback);
                else NetworkService.post(context,"http://www.api-host.example:80/api/open/QQLogin",params,callback);
                break;
            case 1://weibo
                if(hasDialog)NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/open/weiboLogin",params,callback);
                else NetworkService.post(context,"http://www.api-host.example:80/api/open/weiboLogin",params,callback);
                break;
            case 2://weixing
                // Only type 2 adds wxCode, under the key "code"; for types 0 and 1 that argument
                // is ignored.
                params.addBodyParameter("code",wxCode);
                if(hasDialog)NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/open/weixinLogin",params,callback);
                else NetworkService.post(context,"http://www.api-host.example:80/api/open/weixinLogin",params,callback);
                break;
        }
    }

    public void attendFreeInquiry(ARequestListener listener){
        // Posts to attendFreeInquiry with no body fields.
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/attendFreeInquiry",listener);
    }


    //推荐应用列表
    public void getTuijian(int page,ARequestListener callback){
        // Sends a page number and the fixed page size of 10.
        params = new RequestParams();
        params.addBodyParameter("pageNO", page + "");
        params.addBodyParameter("pageSize", 10 + "");
        NetworkService.postWithLoading(context, "http://www.api-host.example:80/api/open/getRecommendAppList", params, callback);
    }

    public void getCommentByRecordId(int recordId,ARequestListener callback){
        // The record id goes under "serviceRecordId", the same key that publishCommentByRecordId
        // uses.
        params = new RequestParams();
        params.addBodyParameter("serviceRecordId",recordId+"");
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/getCommentListByRecord",params,callback);
    }
    public void publishCommentByRecordId(int recordId,String content,ARequestListener callback){
        // Sends the record id and the comment text as given.
        params = new RequestParams();
        params.addBodyParameter("serviceRecordId",recordId+"");
        params.addBodyParameter("content",content);
        NetworkService.postWithLoading(context,"http://www.api-host.example:80/api/customer/publishCommentForRecord",params,callback);
    }


}
