/*
 * Declares the numeric result codes and the Chinese message text that goes with each. A code and
 * its text are linked only by name, NAME for the number and NAME_MESSAGE for the text. The codes
 * fall in bands: 0 for success, 1001–1016 for general outcomes, 2003 for account state, 4000–4903
 * for phone, token, password, ID, address, dictionary, login and file checks, 5001–5002 for
 * payment, 6001–6002 for case records, 7001–7035 for user, message and drug errors, and 403 for a
 * lost session.
 */
package cn.mivevex.customer.Constants;

/**
 * Fields of an interface are implicitly public static final. These values are compile-time
 * constants, so the compiler copies them into the classes that use them, and changing a number
 * takes effect there only after they are recompiled.
 */
public interface ResultCode {
    /**
     * 成功
     */
    int SUCCESS = 0;

    /**
     * Codes and their messages are not declared in numeric order, so the place of a field in this
     * list says nothing about its range.
     */
    String SUCCESS_MESSAGE = "成功";

    /**
     * 未知错误
     */
    int UNKNOW = 1001;

    String UNKNOW_MESSAGE = "未知错误";

    /**
     * 其它错误
     */
    int OTHER_ERROR = 1002;

    String OTHER_ERROR_MESSAGE = "其它错误";

    /**
     * 参数错误
     */
    int PARAMETER_ERROR = 1003;
    String PARAMETER_ERROR_MESSAGE = "参数错误";

    /**
     * 被拒绝(权限不足)
     */
    int FORBIDDEN = 1004;
    String FORBIDDEN_MESSAGE = "被拒绝(权限不足)";

    /**
     * 未登陆
     */
    int LOGIN_OUT = 1005;
    String LOGIN_OUT_MESSAGE = "未登录错误";

    /**
     * 操作失败
     */
    int OPERATION_ERROR = 1006;
    String OPERATION_ERROR_MESSAGE = "操作失败";

    /**
     * 无数据
     */
    int NO_DATA = 1007;
    String NO_DATA_MESSAGE = "无数据";

    /**
     * 验证码已经发送到您的手机,请查收
     */
    int VERIFY_HIGH_FREQUENCY = 1008;
    String VERIFY_HIGH_FREQUENCY_MESSAGE = "验证码已经发送到您的手机,请查收";

    /**
     * 注册用户已达上限,无法注册
     */
    int REGIST_NO = 1010;
    String REGIST_NO_MESSAGE = "注册用户已达上限,无法注册";

    /**
     * 无需更新
     */
    int NO_UPDATE = 1013;
    String NO_UPDATE_MESSAGE = "无需更新";

    /**
     * 操作成功
     */
    int OPERATION_SUCCESS = 1016;
    String OPERATION_SUCCESS_MESSAGE = "操作成功";

    /**
     * 手机号码为空
     */
    int PHONE_NULL = 4000;
    String PHONE_NULL_MESSAGE = "电话号码为空";

    /**
     * 电话号码格式错误
     */
    int PHONE_ERROR = 4001;
    String PHONE_ERROR_MESSAGE = "电话号码格式错误";
    /**
     * This message is declared above its code TOKEN_ERROR; only the name pairs them.
     */
    String TOKEN_ERROR_MESSAGE="TOKEN无效";
    /**
     * TOKEN无效
     */
    int TOKEN_ERROR = 4002;

    /**
     * TOKEN_FAILED has the same value 4002 as TOKEN_ERROR. Code that compares numbers cannot tell
     * the two apart, and only the message text differs.
     */
    int TOKEN_FAILED = 4002;
    String TOKEN_FAILED_MESSAGE = "token失效 请重新登录";

    /**
     * 密码为空错误
     */
    int PASSWORD_NULL = 4010;
    String PASSWORD_NULL_MESSAGE = "密码为空错误";

    /**
     * 密码不符合规范
     */
    int PASSWORD_FORMAT_ERROR = 4011;
    String PASSWORD_FORMAT_ERROR_MESSAGE = "密码不符合规范";

    /**
     * One code covers both a wrong user name and a wrong password.
     */
    int PHONE_PASSWORD_ERROR = 4012;
    String PHONE_PASSWORD_ERROR_MESSAGE = "用户名或密码错误";

    /**
     * The name of this text does not match a code name. It carries the same words as the comment
     * on PASSWORD_ERROR below.
     */
    String PASSWORD_MESSAGE = "密码错误";
    /**
     * 用户不存在，请注册!
     */
    int PHONE_NO_FOUND = 4013;
    String PHONE_NO_FOUND_MESSAGE = "用户不存在，请注册!";

    /**
     * 用户已经存在，请勿重复注册!
     */
    int PHONE_EXIST = 4014;
    String PHONE_EXIST_MESSAGE = "用户已经存在，请勿重复注册!";

    /**
     * 密码错误
     */
    int PASSWORD_ERROR = 4015;

    /**
     * 原密码错误
     */
    int OLD_PASSWORD_ERROR = 4016;
    String OLD_PASSWORD_MESSAGE = "原密码错误";

    /**
     * 邮箱为空错误
     */
    int EMAIL_NULL = 4020;
    String EMAIL_NULL_MESSAGE = "邮箱为空错误";

    /**
     * 邮箱格式错误
     */
    int EMAIL_ERROR = 4021;
    String EMAIL_ERROR_MESSAGE = "邮箱格式错误";

    /**
     * 身份证为空错误
     */
    int IDCARD_NULL = 4022;
    String IDCARD_NULL_MESSAGE = "身份证为空错误";

    /**
     * 身份证格式错误
     */
    int IDCARD_ERROR = 4025;
    String IDCARD_ERROR_MESSAGE = "身份证格式错误";

    /**
     * 验证码错误
     */
    int SMS_CODE_ERROR = 4030;
    String SMS_CODE_ERROR_MESSAGE = "验证码错误";

    /**
     * 医师资格证编号错误
     */
    int CERT_NUMBER_ERROR = 4031;
    String CERT_NUMBER_ERROR_MESSAGE = "医师资格证编号错误";
    /**
     * 地址不能为空
     */
    int ADDRESS_NULL = 4040;
    String ADDRESS_NULL_MESSAGE = "地址不能为空";
    /**
     * 区县编号不能为空
     */
    int AREACODE_NULL = 4041;
    String AREACODE_NULL_MESSAGE = "区县编号不能为空";
    /**
     * 区县编号格式错误
     */
    int AREACODE_ERROR = 4042;
    String AREACODE_ERROR_MESSAGE = "区县编码格式错误";
    /**
     * 邮政编码不能为空
     */
    int POSTCODE_NULL = 4043;
    String POSTCODE_NULL_MESSAGE = "邮政编码不能为空";
    /**
     * 邮政编码格式错误
     */
    int POSTCODE_ERROR = 4044;
    String POSTCODE_ERROR_MESSAGE = "邮政编码格式错误";
    /**
     * 联系人不能为空
     */
    int LINKMANNAME_NULL = 4045;
    String LINKMANNAME_NULL_MESSAGE = "联系人不能为空";
    /**
     * 字典编码不能为空||字典编码错误
     */
    int DICTIONARY_NULL = 4062;
    String DICTIONARY_NULL_MESSAGE = "字典编码不能为空";
    /**
     * 登录失败
     */
    int LOGIN_ERROR = 4063;
    String LOGIN_ERROR_MESSAGE = "登录失败";
    /**
     * 姓名包含敏感词汇
     */
    int NAME_BANNED = 4064;
    /**
     * 文件异常
     */
    int FILE_EXCEPTION = 4901;
    String FILE_EXCEPTION_MESSAGE = "文件异常";
    /**
     * 文件过大
     */
    int FILE_MAX = 4902;
    String FILE_MAX_MESSAGE = "文件过大";
    /**
     * 文件为空
     */
    int FILE_NULL = 4900;
    /**
     * The text begins with a space, and that space appears wherever the message is shown.
     */
    String FILE_NULL_MESSAGE = " 空文件错误";
    /**
     * 文件业务类型有误
     */
    int FILE_TYPE_ERROR = 4903;
    String FILE_TYPE_ERROR_MESSAGE = "文件业务类型错误";
    /**
     * 付款结果确认异常
     */
    int PAY_ERR = 5001;
    String PAY_ERR_MESSAGE = "支付结果确认异常";
    /**
     * 超额提现
     */
    int OVERSPEND_WITHDRAW = 5002;
    String OVERSPEND_WITHDRAW_MESSAGE = "超额提现";
    /**
     * 用户ＩＤ为空
     */
    int USERID_NULL = 7001;
    String USERID_NULL_MESSAGE = "用户ＩＤ为空";

    /**
     * 发送消息为空
     */
    int SENDMESSAGES_NULL = 7002;
    String SENDMESSAGES_NULL_MESSAGE = "发送消息为空";
    /**
     * 药品价格不存在
     */
    int NO_DRUG_PRICE = 7003;
    String NO_DRUG_PRICE_MESSAGE = "药品价格不存在";
    /**
     * 药物不存在
     */
    int NO_DRUG = 7004;
    String NO_DRUG_MESSAGE = "药物不存在";
    /**
     * 药物剂量过大
     */
    int OVER_DOSAGE = 7005;
    String OVER_DOSAGE_MESSAGE = "药物剂量过大";
    /**
     * 该药未提供
     */
    int DRUG_NONSUPPORT = 7006;
    String DRUG_NONSUPPORT_MESSAGE = "药状未提供";
    /**
     * 不能重复购买同一个医生的义诊
     */
    int MANY_BUY = 7033;
    String MANY_BUY_MESSAGE = "不能重复购买同一个医生的义诊";

    /**
     * 没有货源了
     */
    int SOLD_OUT = 7035;
    /**
     * 病案未填写
     */
    int CASE_NULL = 6001;
    /**
     * The 6000 band of case-record codes is declared after the 7000 band.
     */
    String CASE_NULL_MESSAGE = "病案未填写";
    /**
     * 病案发送失败
     */
    int CASE_SEND_FAILED = 6002;
    String CASE_SEND_FAILED_MESSAGE = "病案发送失败";
    /**
     * 用户处于禁止或冻结状态
     */
    int ACCOUNT_BANNED = 2003;
    /**
     * 2003 lies outside the 1000 and 4000 bands used for other account and login results.
     */
    String ACCOUNT_BANNED_MESSAGE = "您的账号存在异常，请联系我们400-000-0000客服解决。";
    /**
     * session丢失
     */
    int SESSION_LOSE = 403;

}
