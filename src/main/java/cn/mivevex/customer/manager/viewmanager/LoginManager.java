/*
 * Runs every login route: username and password with token-based password encryption, WeChat,
 * other social platforms, and login by a stored code. Each successful route ends in loginSuccess.
 * loginSuccess saves session data through SpUtils, updates IDRApplication, starts follow-up
 * fetches, and routes to phone binding, follow-up confirmation or the home screen. Server result
 * codes choose the branch: 4012 for wrong credentials, 4002 to fetch a new token and retry, and
 * 2003 for an account-problem dialog. Failures only navigate when the context is a SplashActivity,
 * and then they open LoginActivity.
 */
package cn.mivevex.customer.manager.viewmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mivevex.core.dialog.IDRDialog;
import cn.mivevex.core.security.MivevexEncrypt;
import cn.mivevex.customer.utils.AppUtils;
import cn.mivevex.core.utils.ParseDataUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.utils.UIUtils;
import cn.mivevex.customer.Constants.IntentConstants;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.manager.netmanager.UserManager;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.LoginUtils;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.LoginActivity;
import cn.mivevex.customer.view.SplashActivity;
import cn.mivevex.customer.view.customerself.BindPhoneActivity;
import cn.mivevex.customer.view.followUp.ConfirmFollowUpActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class LoginManager {
    private Context mContext;
    private UserManager userManager;

    public LoginManager(Context context) {
        mContext = context;
        userManager = CustomerManagerControl.getUserManager();
    }

    /**
     * 登录请求
     */
    public void login(final String username, String password, String token, final boolean hasDialog) {
        // With a token already in hand the password is encrypted at once. Otherwise the plaintext
        // password goes to getTokenAndLogin, which fetches a token first.
        if (!StringUtils.isEmpty(token)) {
            String encryptPwd = MivevexEncrypt.encrypt(password, token);
            loginByUsername(username, encryptPwd, hasDialog);
        } else {
            getTokenAndLogin(username, password, hasDialog);
        }
    }

    private void getTokenAndLogin(final String username, final String password, final boolean hasDialog) {
        userManager.getToken(mContext, hasDialog, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    // The token is read from data.token in the raw JSON. A missing key throws and
                    // lands in the catch block below.
                    String token = data.getJSONObject("data").getString("token");
                    String encryptPwd = MivevexEncrypt.encrypt(password, token);
                    loginByUsername(username, encryptPwd, hasDialog);
                } catch (Exception e) {
                    // Errors are only handled for logins with hasDialog false. Even then
                    // splashToLoginActivity does nothing unless the context is a SplashActivity.
                    if (!hasDialog) {
                        splashToLoginActivity();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (!hasDialog) {
                    splashToLoginActivity();
                }
            }
        });
    }

    /**
     * 使用手机号登录
     */
    public void loginByUsername(final String username, final String password, final boolean hasDialog) {
        // The password reaching this method is already encrypted with a token.
        userManager.login(mContext, username, password, UserInfo.class, hasDialog, new ManagerDataListener() {
            @Override
            public void onSuccess(Object result) {
                UserInfo info = (UserInfo) result;
                if (info.getCode() == 4012) {//登录失败
                    ToastUtils.show(mContext, "用户名或密码错误");
                    splashToLoginActivity();
                } else if (info.getCode() == 4002) {//登录失败，token无效
                    // For code 4002, decipher recovers the plaintext password as element 0. A new
                    // token is then fetched and the login runs again.
                    getTokenAndLogin(username, MivevexEncrypt.decipher(password)[0], hasDialog);
                } else if (info.getCode() == 2003) {
                    showOnLoginError("您的账号存在异常，请联系我们400-000-0000客服解决。");
                } else {//登录成功
                    IDRApplication.getInstance().setUserInfo(info);
                    UserInfo.Customer customer = info.getData().getCustomer();
                    // The username and the deciphered plaintext password are saved. societyLogin 3
                    // marks a password login, next to the 0, 1 and 2 used for social logins, and
                    // any stored access_token is cleared.
                    SpUtils.putString(mContext, "username", username);
                    String[] s = MivevexEncrypt.decipher(password);
                    SpUtils.putString(mContext, "password", s[0]);
                    SpUtils.putInt(mContext, "societyLogin", 3);
                    SpUtils.putString(mContext, "access_token", "");
                    // The session token comes from the response's data.token.token.
                    loginSuccess(info, info.getData().getToken().getToken());
                }
            }

            @Override
            public void onError(String error) {
                if (!hasDialog) {
                    splashToLoginActivity();
                }
            }
        });
    }

    /**
     * 使用微信登录
     */
    public void weixinLogin(final String token, String openId, final boolean hasDialog) {
        userManager.weixinLogin(mContext, token, openId, UserInfo.class, hasDialog, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                UserInfo info = (UserInfo) data;
                societyLoginSuccess((UserInfo) info, SHARE_MEDIA.WEIXIN);
            }

            // A failed WeChat login is ignored here: no navigation and no message.
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 使用第三方登录
     */
    public void societyLogin(final SHARE_MEDIA media, String token, final boolean hasDialog) {
        userManager.societyLogin(mContext, token, media, UserInfo.class, hasDialog, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                UserInfo info = (UserInfo) data;
                societyLoginSuccess((UserInfo) info, media);
            }

            // A failed social login is ignored here in the same way.
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 自动登录
     */
    public void loginByCode(String token, final SHARE_MEDIA media, final boolean hasDialog) {
        userManager.loginByCode(mContext, token, UserInfo.class, hasDialog, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                UserInfo info = (UserInfo) data;
                societyLoginSuccess((UserInfo) info, media);
            }

            @Override
            public void onError(String error) {
                // Unlike the other routes, this error handler calls splashToLoginActivity whatever
                // the value of hasDialog.
                splashToLoginActivity();
            }
        });
    }

    private void splashToLoginActivity() {
        // Only a SplashActivity context is sent to LoginActivity and finished. Any other context
        // is left as it is.
        if (mContext instanceof SplashActivity) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            ((Activity) mContext).finish();
        }
    }

    /******************************************************
     * =====================第三方登陆/微信登陆================
     ********************************************************/

    /**
     * 第三方登陆成功,第三方登录成功，以下特征码含义如下： 0：QQ 1：新浪微博 2：微信
     */
    public void societyLoginSuccess(UserInfo info, SHARE_MEDIA media) {
        // Only code 2003 is treated as a failure. Every other code takes the success path.
        if (info.getCode() == 2003) {//登录失败，账号异常
            showOnLoginError("您的账号存在异常，请联系我们400-000-0000客服解决。");

        } else {//登录成功
            // loginWay stays -1 for any media other than WEIXIN, QQ or SINA, and -1 is then saved
            // as societyLogin.
            int loginWay = -1;
            switch (media) {
                case WEIXIN:
                    loginWay = 2;
                    break;
                case QQ:
                    loginWay = 0;
                    break;
                case SINA:
                    loginWay = 1;
                    break;
            }

            IDRApplication.getInstance().setUserInfo(info);
            UserInfo.Customer customer = info.getData().getCustomer();
            // The customer's auto-login code is saved under "autologincode", next to the login-way
            // marker.
            SpUtils.putString(mContext, "autologincode", customer.getAutoLoginCode());
            SpUtils.putInt(mContext, "societyLogin", loginWay);
            loginSuccess(info, info.getData().getToken().getToken());
        }
    }

    /**
     * 当登录成功后进行下一步操作，如保存用户信息，查询用户的资料填写情况等等
     *
     * @param tokenStr 登录成功返回的token
     */
    private void loginSuccess(UserInfo info, String tokenStr) {
        UserInfo.Customer customer = info.getData().getCustomer();
        // An empty token leaves the previously saved token and the application token untouched.
        if (!StringUtils.isEmpty(tokenStr)) {
            SpUtils.putString(mContext, "token", tokenStr);
            IDRApplication.getInstance().setToken(tokenStr);
        }

        SpUtils.putInt(mContext, "customerId", customer.getCustomerId());

        IDRApplication.getInstance().setLogin(true);
        SpUtils.putBoolean(mContext, "isautologin", true);
        SpUtils.putBoolean(mContext, "islogin", true);
        SpUtils.putInt(mContext, "followUpState", customer.getFollowUpState());

        //用户信息持久化
        SpUtils.putString(mContext, "userInfo", ParseDataUtils.toJson(info));

        //修改用户状态
        if (customer.getPushId() != null)
            LoginUtils.updateJGRegistrationId(mContext, customer.getPushId());
        else LoginUtils.updateJGRegistrationId(mContext, "");
        // The push alias is set to the customer id, and the registration id is sent as an empty
        // string when getPushId returns null.
        LoginUtils.setAlias(mContext, customer.getCustomerId());

        // initFirstData asks the server only when no cached home data exists yet.
        initFirstData();
        // 获取消息记录
        LoginUtils.getMessageRecords(mContext, customer.getCustomerId());
        // 获取所有的药品信息
        LoginUtils.getAllDrugsInfo(mContext);

        //在登录成功以后判断用户注册的时候是否已经绑定了手机号
        if (StringUtils.isEmpty(customer.getPhoneNumber())) {//0.如果用户没有绑定手机号，跳转到绑定手机号界面
            //进入到绑定手机号界面
            Intent intent = new Intent(mContext, BindPhoneActivity.class);
            // Without a phone number the user goes to BindPhoneActivity with the full UserInfo,
            // and none of the follow-up routing below runs.
            intent.putExtra(IntentConstants.USER_INFO, info);
            mContext.startActivity(intent);
        } else {
            /**
             *1.  0： 未处于随访状态，普通首页
             2.   1： 待确认随访，跳转随访确认页面
             3.   2： 处于随访状态，个人随访首页
             */
            if (customer.getFollowUpState() == 0) {//0： 未处于随访状态，普通首页
                //首页已启动则不需要再跳转
                if (!AppUtils.isActivityLunch(mContext, HomeActivity.class.getName())) {
                    // State 0 starts HomeActivity unless AppUtils reports that it is already
                    // running.
                    mContext.startActivity(new Intent(mContext, HomeActivity.class));
                }
            } else if (customer.getFollowUpState() == 1) {//1： 待确认随访，跳转随访确认页面
                // State 1 opens the confirmation page only when doctor info is present. Otherwise
                // it falls back to home, which is skipped if home is already running.
                if (customer.getFollowDoctorInfo() != null) {
                    Intent intent = new Intent(mContext, ConfirmFollowUpActivity.class);
                    intent.putExtra(IntentConstants.FOLLOW_UP_STATE, customer.getFollowUpState());
                    intent.putExtra("followUpDoctorInfo", customer.getFollowDoctorInfo());
                    mContext.startActivity(intent);
                } else if (!AppUtils.isActivityLunch(mContext, HomeActivity.class.getName())) {
                    mContext.startActivity(new Intent(mContext, HomeActivity.class));
                }
            } else if (customer.getFollowUpState() == 2) {//2： 处于随访状态，个人随访首页
                // State 2 starts home with the doctor info and state extras, and skips it if home
                // is already running. Any other state value starts nothing.
                if (customer.getFollowDoctorInfo() != null) {
                    //如果之前没有进入就进入
                    if (!AppUtils.isActivityLunch(mContext, HomeActivity.class.getName())) {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.putExtra("followUpDoctorInfo", customer.getFollowDoctorInfo());
                        intent.putExtra(IntentConstants.FOLLOW_UP_STATE, customer.getFollowUpState());
                        mContext.startActivity(intent);
                    }
                } else if (!AppUtils.isActivityLunch(mContext, HomeActivity.class.getName())) {
                    mContext.startActivity(new Intent(mContext, HomeActivity.class));
                }
            }
        }

        //当前为该页面需要关闭当前界面(除首页和随访中首页)
        if (mContext instanceof Activity) {
            // Unless HomeActivity is the top activity, the current activity returns RESULT_OK and
            // finishes, which also happens after a new activity has been started.
            String[] activityName = {HomeActivity.class.getName()};
            if (!UIUtils.isTopActivity(mContext, activityName)) {
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * 初次获取首页数据
     */
    private void initFirstData() {
        // The cache is filled at most once. An error stores nothing, so the next login tries
        // again.
        if (StringUtils.isEmpty(SpUtils.getString(mContext, "firstShowData", ""))) {
            userManager.getFirst(mContext, new ManagerStringListener() {
                @Override
                public void onSuccess(String result) {
                    SpUtils.putString(mContext, "firstShowData", result);
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /************************************************
     * =====================弹窗设置=================
     ***********************************************/

    private void showOnLoginError(String message) {
        // Confirming the dialog turns off auto-login, marks the app as logged out and, from the
        // splash screen, opens LoginActivity. Cancelling does nothing.
        IDRDialog dialog = new IDRDialog(mContext, message, new IDRDialog.IDRDialogOnclickListener() {
            @Override
            public void submit() {
                SpUtils.putBoolean(mContext, "isautologin", false);//使自动登录策略失效
                IDRApplication.getInstance().setLogin(false);
                splashToLoginActivity();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.hideLeftButton();
        dialog.show();
    }
}
