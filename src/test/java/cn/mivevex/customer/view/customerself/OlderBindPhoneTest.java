/*
 * Checks that a phone can be bound after a WeChat sign-in. The test posts the WeChat login to the
 * test server and parses the reply into UserInfo. It stores the token and the customer id the same
 * way the sign-in flow stores them, then opens BindPhoneActivity with that user. The agreement
 * link, the SMS code and the confirm button are used in that order. The server record and the
 * userInfo kept in preferences both end up holding the phone, and the server record also holds the
 * WeChat open id.
 */
package cn.mivevex.customer.view.customerself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.mivevex.customer.OlderSignInSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.WebViewActivity;

import com.google.gson.Gson;

import org.junit.Test;

/** Binding a phone after a WeChat sign-in. */
public class OlderBindPhoneTest extends OlderSignInSupport {

    /** The code sent to the phone binds it to the WeChat account, then home opens. */
    @Test
    public void bindAPhone() throws Exception {
        String phone = "13700000301";
        // signed in with WeChat as LoginManager is: it keeps the token and opens the binding with the user
        UserInfo info = new Gson().fromJson(post("/api/open/weixinLogin", "accessToken", "wx-access-0301",
                "openId", "o-older-0301"), UserInfo.class);
        String token = info.getData().getToken().getToken();
        // The token goes both to preferences and to the application instance, so requests from the
        // binding screen are authorised.
        PreferenceUtils.putString(app(), "token", token);
        PreferenceUtils.putInt(app(), "customerId", info.getData().getCustomer().getCustomerId());
        IDRApplication.getInstance().setToken(token);
        IDRApplication.getInstance().setUserInfo(info);
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class).putExtra("userInfo", info));

        tap(bind, R.id.layout_agreement_tv);
        assertEquals("http://www.clinic-app.example/html/agreement/customer-register.html",
                opens(bind, WebViewActivity.class).getStringExtra("address"));

        type(bind, R.id.telphone_et, phone);
        tap(bind, R.id.get_yzm_bt);
        // The code typed is the one the server sent to this phone, read back with smsCode after
        // get_yzm_bt was tapped.
        type(bind, R.id.yzm_et, smsCode(phone));
        tap(bind, R.id.enter_btn);
        toasted("绑定手机号成功");
        opens(bind, HomeActivity.class);
        assertTrue(bind.isFinishing());
        // The server customer for the phone now carries the WeChat open id used at sign-in, so the
        // two accounts are linked.
        assertEquals("o-older-0301", server.customer(phone).get("wxOpenId").getAsString());
        // The userInfo saved in preferences is parsed again to check that it was updated with the
        // bound phone.
        UserInfo kept = new Gson().fromJson(PreferenceUtils.getString(app(), "userInfo", ""), UserInfo.class);
        assertEquals(phone, kept.getData().getCustomer().getPhoneNumber());
    }
}
