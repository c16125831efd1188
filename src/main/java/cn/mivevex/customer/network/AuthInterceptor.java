/*
 * Adds client fields and a signed token to POST form requests and logs in again when the stored
 * token is missing, near expiry or rejected. intercept rebuilds the form with device and version
 * fields, then skips signing for URLs containing "open", or signs through signRequestBody, first
 * running a blocking auto-login and saveLoginInfo if needed. A 403 with a stored code triggers one
 * more auto-login, a re-signed body and a single resend. saveLoginInfo writes the token that
 * signRequestBody reads from AppPrefs, so it must run before signing.
 */
package cn.mivevex.customer.network;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.websocket.WebSocketManager;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.utils.Md5Utils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response;
    // Non-POST requests pass straight through; a POST whose body is not a form is sent unchanged
    // but can still get the 403 retry.
    if (request.method().equals("POST")) {
      if (request.body() instanceof FormBody) {
        FormBody.Builder builder = new FormBody.Builder();
        FormBody oldBody = (FormBody) request.body();
        // Existing fields are copied first so the added client fields follow the caller's own.
        for (int i = 0; i < oldBody.size(); i++) {
          builder.add(oldBody.name(i), oldBody.value(i));
        }
        builder.add("terminal", "2");
        builder.add("versionCode", IDRApplication.APP_VERSION_CODE + "");
        builder.add("mobileType", IDRApplication.MOBILE_TYPE);
        builder.add("systemType", IDRApplication.SYSTEM_TYPE);
        builder.add("versionName", IDRApplication.APP_VERSION_NAME);
        builder.add("imeiCode", IDRApplication.DEVICE_IMEI);
        builder.add("channel", IDRApplication.CHANNEL_NAME);

        FormBody newBody;
        // Open endpoints are sent without a token
        if (request.url().toString().contains("open")) {
          newBody = builder.build();
        } else {
          long timestamp = System.currentTimeMillis();
          // The token counts as valid only if non-empty and expire exceeds now plus 300; for
          // example, now 1000 needs expire above 1300.
          if (!DisplayUtils.isEmpty(AppPrefs.getString("token", "")) && AppPrefs.getLong("expire", 0L)
              > timestamp + 300) {
            newBody = signRequestBody(builder, timestamp);
          } else {
            // Token missing or about to expire: log in again with the stored code
            retrofit2.Response<CustomerInfo> loginResponse = ServiceLocator.getUserService()
                .autoLoginSingle(RequestParams.authCodeParams(AppPrefs.getCode()))
                .execute();
            if (loginResponse.body() != null && loginResponse.body().code == 0) {
              saveLoginInfo(loginResponse.body(), timestamp);
              newBody = signRequestBody(builder, timestamp);
            } else {
              // Login failed: the original form is sent, dropping the client fields added above.
              newBody = oldBody;
            }
          }
        }
        request = request.newBuilder().post(newBody).build();
      }
      response = chain.proceed(request);
      // Rejected: refresh the token and send the request once more
      if (response.code() == 403 && !DisplayUtils.isEmpty(AppPrefs.getCode())) {
        retrofit2.Response<CustomerInfo> loginResponse = ServiceLocator.getUserService()
            .autoLoginSingle(RequestParams.authCodeParams(AppPrefs.getCode()))
            .execute();
        long timestamp = System.currentTimeMillis();
        if (loginResponse.body() != null && loginResponse.body().code == 0) {
          saveLoginInfo(loginResponse.body(), timestamp);
          if (request.body() instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody oldBody = (FormBody) request.body();
            for (int i = 0; i < oldBody.size(); i++) {
              // The old token, timestamp and sign are skipped so the fresh ones added by
              // signRequestBody are not duplicated.
              if (oldBody.name(i).equals("token") || oldBody.name(i).equals("timestamp") || oldBody.name(i)
                  .equals("sign")) {
              } else {
                builder.add(oldBody.name(i), oldBody.value(i));
              }
            }
            FormBody newBody = signRequestBody(builder, timestamp);
            request = request.newBuilder().post(newBody).build();
          }
        }
        // The rejected response is closed before the second proceed; if the login failed, the same
        // request is simply sent again. A second 403 is returned as is.
        response.close();
        response = chain.proceed(request);
      }
    } else {
      response = chain.proceed(request);
    }
    return response;
  }

  private FormBody signRequestBody(FormBody.Builder builder, long timestamp) {
    // Sign is the MD5 of timestamp, customerId, "_1" and token joined as text; for example,
    // timestamp 1000, customerId 7 and token abc hash "10007_1abc".
    String sign = Md5Utils.md5(
        String.valueOf(timestamp) + AppPrefs.getInt("customerId", 0) + "_1" + AppPrefs.getString("token", ""));
    builder.add("token", AppPrefs.getString("token", ""));
    builder.add("timestamp", timestamp + "");
    builder.add("sign", sign);
    return builder.build();
  }

  private void saveLoginInfo(CustomerInfo newInfo, long timestamp) {
    IDRApplication.getInstance().setLogin(true);
    AppPrefs.putBoolean2("isAutoLogin", true);
    AppPrefs.putString2("token", newInfo.data.token.token);
    AppPrefs.putLong2("expire", newInfo.data.token.expire);
    AppPrefs.setCode(newInfo.data.code);
    IDRApplication.getInstance().setCustomerInfo(newInfo);
    AppPrefs.putString2("customerInfo", JsonUtils.toJson(newInfo));
    // Runs after setLogin(true), and is skipped while the manager reports a connection, so the new
    // token only opens the push socket when none is connected.
    if (IDRApplication.getInstance().isLogin() && !WebSocketManager.getInstance().isConnected()) {
      String url = DisplayUtils.buildPushUrl(PushConfig.PUSH_URL, newInfo.data.token.token, timestamp,
          newInfo.data.customer.id, 1);
      WebSocketManager.getInstance().connect(url);
    }
  }
}
