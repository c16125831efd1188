/*
 * String key names for saved values such as login state, user info, token, customer id, the push
 * registration id, first-start and follow-up state, and the last message time. The class holds
 * only the key names, never the values.
 */
package cn.mivevex.customer.Constants;

/**
 * Every field is a static final String constant, so callers use the class name directly. If a key
 * string changes, values stored under the old string are no longer found through that constant.
 */
public class SpConstants {
    /**
     * 用户登录信息
     */
    public static final String USER_INFO = "userInfo";
    /**
     * 用户唯一标识，后续请求必传
     */
    public static final String TOKEN = "token";

    /**
     * 是否已登录，true已登录，false未登录
     */
    public static final String IS_LOGIN = "islogin";
    /**
     * 自动登录code
     */
    public static final String AUTO_LOGIN_CODE = "autologincode";
    /**
     * 用户名
     */
    public static final String USERNAME = "username";
    /**
     * 登录密码
     */
    public static final String PASSWORD = "password";
    /**
     * 是否自动登录
     */
    public static final String ISAUTOLOGIN = "isautologin";
    /**
     * 极光推送的ID  JPUSH_REGISTRATIONID
     */
    public static final String JGREGISTRATIONID = "jgregistrationid";
    /**
     * norder
     */
    public static final String NORDER = "norder";
    /**
     * socity端是否登录了
     */
    public static final String SOCIETY_LOGIN = "societyLogin";

    /**
     * 用户 UserId
     */
    public static final String CUSTOMERID = "customerId";
    /**
     * This key is separate from TOKEN, which is "token", so the two values are stored and read
     * independently.
     */
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * 存储跟随的状态
     */
    public static final String FOLLOW_UP_STATE = "followUpState";

    /**
     * 是否为第一次启动应用
     */
    public static final String IS_FIRST_START = "isFirstStart";

    /**
     * 更新Drug表字段
     */
    public static final String UPDATE_DRUG = "updateDrugList6";

    /**
     * 接收到消息的时间
     */
    public static final String RECEIVE_MESSAGE_TIME_CUSTOMER = "receiveMessageTime_customer";

    /**
     * 图标 药品分类
     */
    public static final String PIC_DRUG_TYPE = "picDrugType";


    /**
     * 系统公告id
     */
    public static final String SYSTEMNOTIFYID = "SYSTEMNOTIFYID";
}
