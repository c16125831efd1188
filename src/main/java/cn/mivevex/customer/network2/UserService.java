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

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;
import retrofit2.b_2;

import rx.c_2;

//用户相关接口
public interface UserService {

    /**
     * Results mix BaseMode from com.pelnevel with this app's own models. isDisablePay is the only
     * call here that returns this app's BaseData.
     */
    @e
    @o(a = "/open/v1/getWelcome")
    c_2<WelcomeInfo> getWelcome(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/getCaptcha")
    c_2<BaseMode> getCaptcha(@d Map<String, String> params);

    /**
     * Phone login, open-code login, bindPhone and both auto-login calls all return CustomerInfo,
     * so a change to that model affects all five.
     */
    @e
    @o(a = "/open/v1/customerPhoneLogin")
    c_2<CustomerInfo> loginByPhone(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/customerOpenCodeLogin")
    c_2<CustomerInfo> loginByOpenCode(@d Map<String, String> params);

    /**
     * Logout is under /customer/, while the login calls are under /open/.
     */
    @e
    @o(a = "/customer/v1/logout")
    c_2<BaseMode> logout(@d Map<String, String> params);

    @e
    @o(a = "/customer/v2/bindPhone")
    c_2<CustomerInfo> bindPhone(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/customerAutoLogin")
    c_2<CustomerInfo> autoLogin(@d Map<String, String> params);

    /**
     * Uses the same path as autoLogin but is wrapped in b_2 instead of c_2. A path change must be
     * made in both.
     */
    @e
    @o(a = "/open/v1/customerAutoLogin")
    b_2<CustomerInfo> autoLoginSingle(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/checkBindGuider")
    c_2<BaseMode> checkBindGuider(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/updateInfo")
    c_2<UpdateInfoInfo> updateInfo(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/saveAddress")
    c_2<BaseMode> saveAddress(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/getAddressList")
    c_2<AddressListInfo> getAddressList(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/deleteAddress")
    c_2<BaseMode> deleteAddress(@d Map<String, String> params);

    /**
     * The method is submitFeedback, but the path is feedback.
     */
    @e
    @o(a = "/customer/v1/feedback")
    c_2<BaseMode> submitFeedback(@d Map<String, String> params);

    //是否禁止支付
    @e
    @o(a = "/open/v1/isDisablePay")
    c_2<BaseData> isDisablePay(@d Map<String, String> params);

    /**
     * The method is getWeeklyNotify, but the path is weeklyNotify.
     */
    @e
    @o(a = "/open/v1/weeklyNotify")
    c_2<WeeklyInfo> getWeeklyNotify(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/getVisitRecordList")
    c_2<VisitRecordListInfo> getVisitRecordList(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/getOrderList")
    c_2<OrderListInfo> getOrderList(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/getDrugOrderDetail")
    c_2<DrugOrderInfo> getDrugOrderDetail(@d Map<String, String> params);

    /**
     * The refund, cancel and submit drug-order calls all return plain BaseMode.
     */
    @e
    @o(a = "/customer/v1/refundDrugOrder")
    c_2<BaseMode> refundDrugOrder(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/cancelDrugOrder")
    c_2<BaseMode> cancelDrugOrder(@d Map<String, String> params);

    @e
    @o(a = "/customer/v1/submitDrugOrder")
    c_2<BaseMode> submitDrugOrder(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/getHomeNotify")
    c_2<HomeNotifyInfo> getHomeNotify(@d Map<String, String> params);

    /**
     * The path spells VIP in capitals, unlike the method name.
     */
    @e
    @o(a = "/customer/v1/createVIPOrder")
    c_2<VipOrderInfo> createVipOrder(@d Map<String, String> params);
}
