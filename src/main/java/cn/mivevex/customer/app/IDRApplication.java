/*
 * Runs the app-wide setup when the process starts and then serves as a global holder. onCreate
 * reads the version and the Android ID into static fields, builds the AppComponent, registers the
 * WeChat API, initialises Universal Image Loader with defaults, starts the push service and loads
 * the saved customer. Other code reaches it through getInstance and getAppComponent, so the
 * constructor and onCreate must run first. Session data (login flag, customer, token, user info
 * and pay-way lists) lives in plain fields for the life of the process, and several getters return
 * the same UserInfo.
 */
package cn.mivevex.customer.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import cn.mivevex.customer.BuildConfig;
import cn.mivevex.customer.R;
import cn.mivevex.customer.di.AppComponent;
import cn.mivevex.customer.di.AppComponentImpl;
import cn.mivevex.customer.injection.module.AppModule;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.module.auth.m.CustomerInfo;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.util.PreferenceUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.bumptech.glide.request.target.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.loader.app.ApplicationLike;

import java.util.ArrayList;

/**
 * The application delegate that IDRTinkerApplication loads by name. It holds the app component,
 * the WeChat API object, the push service and the signed-in state.
 */
public class IDRApplication extends ApplicationLike {

    /**
     * Used for both createWXAPI and registerApp in onCreate.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set in onCreate; the name is null and the code is 0 until then.
     */
    public static String APP_VERSION_NAME;
    public static int APP_VERSION_CODE;
    /**
     * Read from Build when the class loads, so these two need no onCreate.
     */
    public static String MOBILE_TYPE = Build.MODEL;
    public static String SYSTEM_TYPE = "Android " + Build.VERSION.RELEASE;
    /**
     * onCreate stores Settings.Secure.ANDROID_ID here, or an empty string when that is null.
     */
    public static String DEVICE_IMEI = "";
    public static String CHANNEL_NAME = BuildConfig.FLAVOR;

    /**
     * Set in onCreate right after PushServiceFactory.init; null before that.
     */
    public static CloudPushService pushService;

    static {
        // Glide keeps its request under its own tag key, so the older adapters can tag their views
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Set in the constructor, which runs before onCreate, so getInstance works from then on.
     */
    private static IDRApplication instance;
    /**
     * Built in onCreate; getAppComponent returns null before that.
     */
    private static AppComponent appComponent;

    private IWXAPI wxApi;
    private boolean login;
    private CustomerInfo customerInfo;
    /**
     * Set only from outside through the setters; nothing here loads these lists.
     */
    private ArrayList<DictionaryInfo.DictionaryList> payWays;
    private ArrayList<DictionaryInfo.DictionaryList> payDictionaryList;
    private String token;
    private UserInfo userInfo;

    public IDRApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                          long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        instance = this;
    }

    public static IDRApplication getInstance() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        // If the package lookup throws, the code falls back to BuildConfig.VERSION_CODE.
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            APP_VERSION_NAME = info.versionName;
            APP_VERSION_CODE = info.versionCode;
        } catch (Exception e) {
            APP_VERSION_CODE = BuildConfig.VERSION_CODE;
        }
        // Also covers a versionName that is null, not only the failure path.
        if (APP_VERSION_NAME == null) {
            APP_VERSION_NAME = BuildConfig.VERSION_NAME;
        }
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        DEVICE_IMEI = androidId == null ? "" : androidId;

        // Built once per process; AppModule is given this delegate.
        appComponent = AppComponentImpl.builder().setModule(new AppModule(this)).build();

        // getWXApiInstance returns this object, which is null before onCreate.
        wxApi = WXAPIFactory.createWXAPI(app, WX_APP_ID, false);
        wxApi.registerApp(WX_APP_ID);

        // Universal Image Loader refuses to display images until it has been given a
        // configuration; here that is the default one, and getImageLoader returns this same
        // instance.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));

        PushServiceFactory.init(app);
        pushService = PushServiceFactory.getCloudPushService();

        // 登录状态：保存的用户信息在启动时读出，登录由自动登录（customerAutoLogin）恢复
        customerInfo = AppPrefs.getCustomerInfo();
        // Starts false even when a saved customer was loaded above.
        login = false;
    }

    public IWXAPI getWXApiInstance() {
        return wxApi;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public ArrayList<DictionaryInfo.DictionaryList> getPayWays() {
        return payWays;
    }

    public void setPayWays(ArrayList<DictionaryInfo.DictionaryList> payWays) {
        this.payWays = payWays;
    }

    /**
     * The session token of the older versions' sign-in; their requests are signed with it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The signed-in customer of the older versions' sign-in.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<DictionaryInfo.DictionaryList> getPayDictionaryList() {
        return payDictionaryList;
    }

    public void setPayDictionaryList(ArrayList<DictionaryInfo.DictionaryList> payDictionaryList) {
        this.payDictionaryList = payDictionaryList;
    }

    /**
     * Whether the older versions' sign-in keeps the user signed in ("isautologin", stored by their
     * LoginManager).
     */
    public boolean isAutoLogin() {
        // Falls back to false when the key was never written.
        return PreferenceUtils.getBoolean(getApplication(), "isautologin", false);
    }

    /**
     * Same object as getUserInfo, getUserData and getUserInfoHolder.
     */
    public UserInfo getLoginInfo() {
        return getUserInfo();
    }

    public UserInfo getUserData() {
        return getUserInfo();
    }

    /**
     * The older sign-in's UserInfo, under the name some older callers use.
     */
    public UserInfo getUserInfoHolder() {
        return getUserInfo();
    }

    /**
     * The image loader of the older versions' picture screens (set up at start).
     */
    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}
