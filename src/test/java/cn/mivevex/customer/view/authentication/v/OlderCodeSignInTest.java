/*
 * Checks the older SMS-code sign-in screen, LoginWithCodeActivity, from an empty phone field
 * through to HomeActivity. The test first tries phone numbers that are refused, then asks the test
 * server for a real code and reads it back with smsCode. A wrong code shows the error hint and
 * keeps the screen open. The right code opens home and stores the token, the auto-login code and
 * the customer id in preferences, each compared against the server's values.
 */
package cn.mivevex.customer.view.authentication.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.mivevex.customer.OlderSignInSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.util.PreferenceUtils;

import org.junit.Test;

/** Signing in with an SMS code on the older code sign-in screen. */
public class OlderCodeSignInTest extends OlderSignInSupport {

    /** An empty or malformed number gets no code; a wrong code is refused; the code the server sent signs in. */
    @Test
    public void codeSignIn() throws Exception {
        String phone = "13700000201";
        LoginWithCodeActivity login = open(LoginWithCodeActivity.class, new Intent(app(), LoginWithCodeActivity.class));

        // The phone field is still empty here, so the request for a code is refused with a toast.
        tap(login, R.id.get_verify_code);
        toasted("请输入正确的手机号码!");
        type(login, R.id.phone_et, "1370000");
        // A seven-digit number leaves the get-code button disabled.
        assertFalse(login.findViewById(R.id.get_verify_code).isEnabled());
        // The server holds no captcha for the short number, so no request was sent.
        assertNull(server.lastCaptcha("1370000"));

        type(login, R.id.phone_et, phone);
        tap(login, R.id.get_verify_code);
        // The code is read from the server, so the test never has to know its value in advance.
        String code = smsCode(phone);
        assertFalse(login.findViewById(R.id.get_verify_code).isEnabled());
        assertFalse(login.findViewById(R.id.login_tv).isEnabled());

        // The wrong code always differs from the real one: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        type(login, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.login_tv);
        toasted("验证码错误");
        // The hint is polled because it appears only after the server has replied.
        waitUntil(() -> login.findViewById(R.id.error_hint_tv).getVisibility() == View.VISIBLE);
        assertFalse(login.isFinishing());

        type(login, R.id.code_et, code);
        tap(login, R.id.login_tv);
        opens(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(serverToken(phone), PreferenceUtils.getString(app(), "token", ""));
        // The stored autologincode must match the server customer's _code field.
        assertEquals(server.customer(phone).get("_code").getAsString(), PreferenceUtils.getString(app(), "autologincode", ""));
        assertEquals(server.customer(phone).get("id").getAsInt(), PreferenceUtils.getInt(app(), "customerId", 0));
    }
}
