/*
 * Declares the customer-account Retrofit calls: welcome content, captcha and login, logout, phone
 * binding, profile updates, addresses, feedback, the pay switch, weekly and home notices, visit
 * records, orders, drug orders and VIP orders. Each POSTs the caller's map as form fields, and a
 * null value in that map makes Retrofit reject the call. Observable results send nothing until
 * subscribed.
 */
package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.module.auth.m.VipOrderInfo;
import cn.mivevex.customer.module.auth.m.WelcomeInfo;
import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.home.m.HomeNotifyInfo;
import cn.mivevex.customer.module.home.m.WeeklyInfo;
import cn.mivevex.customer.module.person.m.AddressListInfo;
import cn.mivevex.customer.module.person.m.DrugOrderInfo;
import cn.mivevex.customer.module.person.m.OrderListInfo;
import cn.mivevex.customer.module.person.m.UpdateInfoInfo;
import cn.mivevex.customer.module.person.m.VisitRecordListInfo;

import com.pelnevel.core.mode.BaseMode;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import rx.Observable;

//用户相关接口
public interface UserService {

    /**
     * Results mix BaseMode from com.pelnevel with this app's own models. isDisablePay is the only
     * call here that returns this app's BaseData.
     */
    @FormUrlEncoded
    @POST("/open/v1/getWelcome")
    Observable<WelcomeInfo> getWelcome(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getCaptcha")
    Observable<BaseMode> getCaptcha(@FieldMap Map<String, String> params);

    /**
     * loginByPhone, loginByOpenCode, bindPhone and both autoLogin calls decode into CustomerInfo,
     * so a change to that model touches all five.
     */
    @FormUrlEncoded
    @POST("/open/v1/customerPhoneLogin")
    Observable<CustomerInfo> loginByPhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/customerOpenCodeLogin")
    Observable<CustomerInfo> loginByOpenCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/logout")
    Observable<BaseMode> logout(@FieldMap Map<String, String> params);

    /**
     * bindPhone uses the v2 path; the rest of this interface uses v1.
     */
    @FormUrlEncoded
    @POST("/customer/v2/bindPhone")
    Observable<CustomerInfo> bindPhone(@FieldMap Map<String, String> params);

    /**
     * A Call result, as in autoLoginSingle, can run with execute() on the current thread or with
     * enqueue(); this Observable form runs only when subscribed.
     */
    @FormUrlEncoded
    @POST("/open/v1/customerAutoLogin")
    Observable<CustomerInfo> autoLogin(@FieldMap Map<String, String> params);

    /**
     * Uses the same path as autoLogin but is wrapped in Call instead of Observable. A path change must be
     * made in both.
     */
    @FormUrlEncoded
    @POST("/open/v1/customerAutoLogin")
    Call<CustomerInfo> autoLoginSingle(@FieldMap Map<String, String> params);

    /**
     * checkBindGuider sits under /customer while the welcome, captcha and login calls sit under
     * /open.
     */
    @FormUrlEncoded
    @POST("/customer/v1/checkBindGuider")
    Observable<BaseMode> checkBindGuider(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/updateInfo")
    Observable<UpdateInfoInfo> updateInfo(@FieldMap Map<String, String> params);

    /**
     * saveAddress and deleteAddress return only BaseMode; the address list itself comes from
     * getAddressList.
     */
    @FormUrlEncoded
    @POST("/customer/v1/saveAddress")
    Observable<BaseMode> saveAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/getAddressList")
    Observable<AddressListInfo> getAddressList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/deleteAddress")
    Observable<BaseMode> deleteAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/feedback")
    Observable<BaseMode> submitFeedback(@FieldMap Map<String, String> params);

    //是否禁止支付
    @FormUrlEncoded
    @POST("/open/v1/isDisablePay")
    Observable<BaseData> isDisablePay(@FieldMap Map<String, String> params);

    /**
     * getWeeklyNotify and getHomeNotify are under /open, while the record and order lists are
     * under /customer.
     */
    @FormUrlEncoded
    @POST("/open/v1/weeklyNotify")
    Observable<WeeklyInfo> getWeeklyNotify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/getVisitRecordList")
    Observable<VisitRecordListInfo> getVisitRecordList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/getOrderList")
    Observable<OrderListInfo> getOrderList(@FieldMap Map<String, String> params);

    /**
     * getDrugOrderDetail returns DrugOrderInfo; the refund, cancel and submit calls that follow
     * return only BaseMode.
     */
    @FormUrlEncoded
    @POST("/customer/v1/getDrugOrderDetail")
    Observable<DrugOrderInfo> getDrugOrderDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/refundDrugOrder")
    Observable<BaseMode> refundDrugOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/cancelDrugOrder")
    Observable<BaseMode> cancelDrugOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/v1/submitDrugOrder")
    Observable<BaseMode> submitDrugOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getHomeNotify")
    Observable<HomeNotifyInfo> getHomeNotify(@FieldMap Map<String, String> params);

    /**
     * createVipOrder returns VipOrderInfo from the auth models, unlike the other order calls here,
     * which use person models or BaseMode.
     */
    @FormUrlEncoded
    @POST("/customer/v1/createVIPOrder")
    Observable<VipOrderInfo> createVipOrder(@FieldMap Map<String, String> params);
}
