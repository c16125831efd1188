/*
 * Central table of the app's status codes, each paired by name with a Chinese message (the code
 * plus _MESSAGE, with two exceptions noted below). Code and text are linked only through those
 * names, not by any lookup structure, so adding or renaming one side means doing the same on the
 * other by hand. Every field in an interface is implicitly public, static and final, so the
 * explicit modifiers change nothing. These are compile-time constants that the compiler copies
 * into each class that reads them, so changing a value means recompiling those classes too.
 */
package cn.mivevex.customer.app;

/**
 * 服务器返回码及错误信息常量类
 */
public interface ResultCode {

    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * General outcomes sit in the 1001 to 1016 range. Values 1009 and 1011 to 1015 are not taken
     * here.
     */
    public static final int UNKNOW = 1001;
    public static final int OTHER_ERROR = 1002;
    public static final int PARAMETER_ERROR = 1003;
    public static final int FORBIDDEN = 1004;
    public static final int LOGIN_OUT = 1005;
    public static final int OPERATION_ERROR = 1006;
    public static final int NO_DATA = 1007;
    public static final int VERIFY_HIGH_FREQUENCY = 1008;
    public static final int REGIST_NO = 1010;
    public static final int OPERATION_SUCCESS = 1016;


    /**
     * Input and account checks use the 4000s. Within this block the values are not declared in
     * numeric order (4031 comes before 4030, and 4063 before 4062), so check the whole interface
     * before picking a new number.
     */
    public static final int PHONE_NULL = 4000;
    public static final int PHONE_ERROR = 4001;

    /**
     * TOKEN_ERROR and TOKEN_FAILED both equal 4002, so a received 4002 matches either name. A Java
     * switch cannot list both as separate case labels, because duplicate constant labels do not
     * compile.
     */
    public static final int TOKEN_ERROR = 4002;
    //token 失效
    public static final int TOKEN_FAILED = 4002;

    public static final int PASSWORD_NULL = 4010;
    public static final int PASSWORD_FORMAT_ERROR = 4011;
    public static final int PHONE_PASSWORD_ERROR = 4012;
    public static final int PHONE_NO_FOUND = 4013;
    public static final int PHONE_EXIST = 4014;
    /**
     * PASSWORD_ERROR and OLD_PASSWORD_ERROR pair with PASSWORD_MESSAGE and OLD_PASSWORD_MESSAGE,
     * which drop the _ERROR part that other message names keep.
     */
    public static final int PASSWORD_ERROR = 4015;
    public static final int OLD_PASSWORD_ERROR = 4016;
    public static final int CERT_NUMBER_ERROR = 4031;
    public static final int SMS_CODE_ERROR = 4030;
    public static final int EMAIL_NULL = 4020;
    public static final int EMAIL_ERROR = 4021;
    public static final int IDCARD_NULL = 4022;
    public static final int IDCARD_ERROR = 4025;
    public static final int ADDRESS_NULL = 4040;
    public static final int AREACODE_NULL = 4041;
    public static final int AREACODE_ERROR = 4042;
    public static final int POSTCODE_NULL = 4043;
    public static final int POSTCODE_ERROR = 4044;
    public static final int LINKMANNAME_NULL = 4045;
    public static final int LOGIN_ERROR = 4063;
    public static final int DICTIONARY_NULL = 4062;

    /**
     * SESSION_LOSE is the only three-digit code and the only code without a matching _MESSAGE
     * constant.
     */
    public static final int SESSION_LOSE = 403;

    /**
     * Drug and purchase codes use the 7000s. USERID_NULL (7001) is declared after 7002, and
     * MANY_BUY skips ahead to 7033.
     */
    public static final int SENDMESSAGES_NULL = 7002;
    public static final int USERID_NULL = 7001;
    public static final int NO_DRUG_PRICE = 7003;
    public static final int NO_DRUG = 7004;
    public static final int OVER_DOSAGE = 7005;
    public static final int DRUG_NONSUPPORT = 7006;
    public static final int MANY_BUY = 7033;


    /**
     * Case-record codes use the 6000s.
     */
    public static final int CASE_NULL = 6001;

    public static final int CASE_SEND_FAILED = 6002;

    /**
     * Payment codes use the 5000s, with 5002 declared before 5001.
     */
    public static final int OVERSPEND_WITHDRAW = 5002;

    public static final int PAY_ERR = 5001;

    //文件相关
    public static final int FILE_NULL = 4900;
    /**
     * The file block 4900 to 4903 lies inside the same thousand as the input checks, so new input
     * codes must stay below 4900 to avoid a clash.
     */
    public static final int FILE_EXCEPTION = 4901;
    public static final int FILE_MAX = 4902;
    public static final int FILE_TYPE_ERROR = 4903;

    /**
     * 成功
     */
    public static final String SUCCESS_MESSAGE = "成功";

    /**
     * 未知错误
     */
    public static final String UNKNOW_MESSAGE = "未知错误";

    /**
     * 其它错误
     */
    public static final String OTHER_ERROR_MESSAGE = "其它错误";

    /**
     * 参数错误
     */
    public static final String PARAMETER_ERROR_MESSAGE = "参数错误";

    /**
     * 被拒绝(权限不足)
     */
    public static final String FORBIDDEN_MESSAGE = "被拒绝(权限不足)";

    /**
     * 未登录错误
     */
    public static final String LOGIN_OUT_MESSAGE = "未登录错误";

    //操作失败
    public static final String OPERATION_ERROR_MESSAGE = "操作失败";

    /**
     * Messages below are plain display strings, looked up only through the naming convention
     * stated above.
     */
    public static final String NO_DATA_MESSAGE = "无数据";

    public static final String VERIFY_HIGH_FREQUENCY_MESSAGE = "验证码已发送到您的手机,请查收";

    public static final String REGIST_NO_MESSAGE = "注册用户已达上限,无法注册";

    public static final String OPERATION_SUCCESS_MESSAGE = "操作成功";


    /**
     * 电话号码为空
     */
    public static final String PHONE_NULL_MESSAGE = "电话号码为空";

    /**
     * 电话号码格式错误
     */
    public static final String PHONE_ERROR_MESSAGE = "电话号码格式错误";

    //    TOKEN无效
    public static final String TOKEN_ERROR_MESSAGE = "TOKEN无效";

    /**
     * 密码为空错误
     */
    public static final String PASSWORD_NULL_MESSAGE = "密码为空错误";

    /**
     * 密码不符合规范
     */
    public static final String PASSWORD_FORMAT_ERROR_MESSAGE = "密码不符合规范";

    /**
     * 用户名或密码错误
     */
    public static final String PHONE_PASSWORD_ERROR_MESSAGE = "用户名或密码错误";

    /**
     * 用户不存在，请注册!
     */
    public static final String PHONE_NO_FOUND_MESSAGE = "用户不存在，请注册!";


    /**
     * 用户已经存在，请勿重复注册!
     */
    public static final String PHONE_EXIST_MESSAGE = "用户已经存在，请勿重复注册!";

    /**
     * 密码错误
     */
    public static final String PASSWORD_MESSAGE = "密码错误";

    /**
     * 原密码错误
     */
    public static final String OLD_PASSWORD_MESSAGE = "原密码错误";

    public static final String CERT_NUMBER_ERROR_MESSAGE = "医师资格证编号错误";
    public static final String SMS_CODE_ERROR_MESSAGE = "验证码错误";
    public static final String EMAIL_NULL_MESSAGE = "邮箱为空错误";
    public static final String EMAIL_ERROR_MESSAGE = "邮箱格式错误";
    public static final String IDCARD_NULL_MESSAGE = "身份证为空错误";
    public static final String IDCARD_ERROR_MESSAGE = "身份证格式错误";

    public static final String ADDRESS_NULL_MESSAGE = "地址不能为空";
    public static final String AREACODE_NULL_MESSAGE = "区县编号不能为空";
    public static final String AREACODE_ERROR_MESSAGE = "区县编码格式错误";
    public static final String POSTCODE_NULL_MESSAGE = "邮政编码不能为空";
    public static final String POSTCODE_ERROR_MESSAGE = "邮政编码格式错误";
    public static final String LINKMANNAME_NULL_MESSAGE = "联系人不能为空";

    /**
     * Both TOKEN_FAILED_MESSAGE and TOKEN_ERROR_MESSAGE belong to code 4002, so the caller decides
     * which text to show for that number.
     */
    public static final String TOKEN_FAILED_MESSAGE = "token失效 请重新登录";
    public static final String LOGIN_ERROR_MESSAGE = "登录失败";
    public static final String DICTIONARY_NULL_MESSAGE = "字典编码不能为空";

    public static final String USERID_NULL_MESSAGE = "用户ＩＤ为空";
    public static final String SENDMESSAGES_NULL_MESSAGE = "发送消息为空";

    public static final String NO_DRUG_PRICE_MESSAGE = "药品价格不存在";
    public static final String NO_DRUG_MESSAGE = "药物不存在";
    public static final String OVER_DOSAGE_MESSAGE = "药物剂量过大";
    public static final String DRUG_NONSUPPORT_MESSAGE = "药状未提供";

    public static final String MANY_BUY_MESSAGE = "不能重复购买同一个医生的义诊";

    public static final String CASE_NULL_MESSAGE = "病案未填写";
    public static final String CASE_SEND_FAILED_MESSAGE = "病案发送失败";

    public static final String OVERSPEND_WITHDRAW_MESSAGE = "超额提现";
    public static final String PAY_ERR_MESSAGE = "支付结果确认异常";
    //文件异常
    public static final String FILE_NULL_MESSAGE = " 空文件错误";
    public static final String FILE_EXCEPTION_MESSAGE = "文件异常";
    public static final String FILE_MAX_MESSAGE = "文件过大";
    public static final String FILE_TYPE_ERROR_MESSAGE = "文件业务类型错误";
}
