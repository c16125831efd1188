/*
 * Collects string keys for values passed between screens, and integer request and result codes
 * used when one screen starts another for a result. Keys are plain strings, so a sender and a
 * receiver only exchange a value when they use the same string. Codes are compared as ints, and
 * every code here is positive and below 65536.
 */
package cn.mivevex.customer.Constants;

public class IntentConstants {

    public static final String SERVICE = "service";

    /**
     * 成功支付
     */
    // 是否关闭支付页面到我的订单
    public static final String PAYMENT_STATUS = "paySuccess";

    /**
     * 图文咨询
     */
    public static final String DESCRIBE = "describe";
    public static final String PHOTO_URL = "photoUrl";

    /**
     * 疾病（服务建议）名称;//服务ID;//服务名称;//疾病图片;//疾病描述
     */
    public static final String OPTION_NAME = "optionName";
    public static final String OPTION_ID = "optionId";
    public static final String SERVICENAME = "serviceName";
    public static final String SERVICEID = "serviceid";
    /**
     * PHOTO_TYPE is the key, and PHOTO_TYPE_STATE is an int value that can be stored under it.
     */
    public static final String PHOTO_TYPE = "photo_type";
    public static final int PHOTO_TYPE_STATE = 1;
    public static final String OPTION_LIST = "optionList";

    public static final String MAX_DOCTOR_COUNT = "maxDoctorCount";
    /**
     * 是否可以继续跟医生聊天
     */
    public static final String CAN_CHECK = "cancheck";
    /**
     * 医生聊天页面
     */
    public static final String M_TYPE = "mType"; // 消息类型
    // 1,聊天消息;----2,AS消息;----3,系统通知;
    public static final String G_TYPE = "gType";

    public static final String MESSAGE_ID = "messageId";
    public static final String DOCTORID = "doctorId";

    public static final String CUSTOMERID = "customerId";
    public static final String RECOMMENDCASEID = "recommendCaseId";

    /**
     * The constant name is spelled COUNSULTANT, but the key string is consultantRecordId; only the
     * string matters once it is in the intent.
     */
    public static final String COUNSULTANT_RECORDIT = "consultantRecordId";

    /**
     * 消息类型1,IM，2,ICASE；3，病例；4，个人服务；5，个人服务；6，3退款；7，退款；8，退款；9，退款；10，已转接；
     */
    public static final String B_TYPE = "bType";

    // 图片页面
    public static final int IMG_ACTIVITY = 2003;

    // 最新方案
    public static final String RECOMMENDDRUGTYPE = "recommendDrugType";

    public static final String SUPPORTDRUGTYPE = "supportDrugType";// 支持的购药类型
    // 请求取消订单
    public static final int REFUND = 2020;

    // 点击返回退出登录
    public static final int TO_LOGIN_ACTIVITY = 2007;
    // 未登录跳转
    public static final int NOT_LOGIN_MESSAGE = 2009;
    // 更新用户信息
    public static final int UPDATE_USERINFO_REQUEST_CODE = 2010;
    /**
     * 2010 and 2011 form a pair: one is checked as requestCode and the other as resultCode in
     * onActivityResult.
     */
    public static final int UPDATE_USERINFO_RESULT_CODE = 2011;
    public static final int UPDATE_HEAD_PICTURE = 2012;
    /**
     * 2025 is also the value of TO_WATCH_PICTURE_RESULT_CODE, so a handler that compares a code
     * with either name matches both.
     */
    public static final int UPDATE_USER_INFO = 2025;
    public static final int TO_UPDATE_SEX_REQUEST = 2000;
    public static final int TO_UPDATE_NAME_REQUEST = 2001;
    public static final int TO_UPDATE_DESCRIBE_REQUEST = 2002;

    // 发起病例
    public static final int SELECT_PIC = 2013;
    /**
     * These are the request and result codes for sending a case. A result code only reaches the
     * caller if the started screen passes it to setResult.
     */
    public static final int SEND_CASE_REQUEST = 2004;
    public static final int SEND_CASE_RESULT = 2005;
    public static final String TOPICID = "topicId";
    // 购药方案
    public static final int TO_ORDER_DETAIL_REQUESTCODE = 2014;
    public static final int CANCLE_ORDER_RESULTCODE = 2015;
    // 选择图片
    public static final int TO_CHOOSE_PIC_REQUEST_CODE = 2016;
    public static final int TO_WATCH_PICTURE_REQUEST_CODE = 2024;
    public static final int TO_WATCH_PICTURE_RESULT_CODE = 2025;
    public static final int SELECTED_PIC_BUY_DRUG = 2017;
    /**
     * Unlike most keys here, this one is not final. It is not a compile-time constant, so it
     * cannot be a switch label, and any code can reassign it for every reader.
     */
    public static String SELECT_PHONE_PIC = "selectPhonePic";
    // 导购信息提交
    public static final String DRUG_TYPE_LIST = "drug_type_list";
    public static final String CASE_MIRROR_DETAIL = "key_case_mirror_detail";
    public static final String CASE_MIRROR_ID = "caseMirrorId";
    public static final String PREVIOUS_TITLE = "previous_page_title";

    public static final String IS_PROMOTION = "ispromotion";

    // 设置
    public static final int TO_SETTING_RESULT_CODE = 14000;

    public static final int OPEN_CAMERA = 111;

    public static final int OPEN_PHOTO = 15001;

    /**
     * WRITE_EXTERNAL_STORAGE and RECORD_AUDIO hold ints, so they are codes, not the Android
     * permission strings with the same names.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 15002;

    public static final int RECORD_AUDIO = 15003;

    // 完成发起病例界面
    public static final int FINISH_HOME_ACTIVITY = 2008;

    // 完成导购信息提交界面
    public static final int FINISH_ACTIVITY_RESULT_CODE = 2023;

    // 更新用户信息
    public static final int UPDATE_AVATAR = 2022;

    // 购药 选择药材
    public static final int TO_CHOOSE_DRUG_TYPE_REQUEST_CODE = 13101;
    /**
     * 13101 and 13201 pair a request with its result for choosing a drug type. The similarly named
     * TO_CHOOSE_DRUG_TYPE_REQUESTCODE below is a different number, 1129.
     */
    public static final int TO_CHOOSE_DRUG_TYPE_RESULT_CODE = 13201;

    /**
     * Keys for handing over a chosen drug type: its list position, the list object, the selected
     * drug and the selected type.
     */
    public static final String DRUG_TYPE_POSITION = "drug_type_position";
    public static final String KEY_DRUG_TYPE_LIST_OBJECT = "key_drug_type_list";
    public static final String KEY_SELECT_DRUG_OBJECT = "key_drug_object_select";
    public static final String KEY_SELECT_DRUG_TYPE = "key_drug_type_select";

    // KEY
    public final static String BUNDLE_KEY_QUESTIONS = "key_question_lists";

    /**
     * Short generic keys. Extras on one intent share one namespace, so NAME cannot carry two
     * different values on the same intent.
     */
    public static final String NAME = "name";
    public static final String SEX = "sex";
    public static final String PRICE = "price";
    public static final String BUY_ACOUNT = "buyacount";

    public static final String FOLLOW_HOME_IN = "followHomeIn";
    public static final String CHOOSE_DRUGS = "choosedrugs";
    public static final String COUPONSLIST = "couponslist";
    // 刷新医生列表状态
    public static final String IS_UPDATE = "isUpdate";

    // 购药看诊
    // 从mess进Docotr

    public static final String IS_VISIT = "isVisit"; // 医生离线下在添加到集合

    // 聊天页面
    public static final String CHAT_ID = "chatId";
    /**
     * The chat keys share a prefix in their names, but CHAT_IMAGE uses an underscored string while
     * the others use camelCase.
     */
    public static final String CHAT_TYPE = "chatType";
    public static final String CHAT_NAME = "chatName";
    public static final String CHAT_AVATAR = "chatAvatar";
    public static final String CHAT_IMAGE = "chat_image";

    // 用户信息
    public static final String USER_NAME = "username";
    /**
     * Not final, like FOLLOW_UP_STATE below, so an assignment anywhere changes the key for every
     * reader.
     */
    public static String USER_INFO = "userInfo";

    // 咨询页面结束
    public static String FOLLOW_UP_STATE = "followUpState";

    // 去缴费页面
    public static final String ORDER_ID = "orderid";
    /**
     * 2006 is the payment request code, and ORDER_ID is the all-lowercase key orderid.
     */
    public static final int TO_PAY_REQUEST_CODE = 2006;
    public static final String ORDER_SUBMIT_REQUEST = "key_order_submit_request";

    // 订单入口来源
    public static final String PAY_ACTION_COME_FROM_KEY = "key_pay_action_come_from";
    /**
     * The value to store under PAY_ACTION_COME_FROM_KEY when payment is opened from order detail.
     */
    public static final String PAY_ACTION_COME_FROM_ORDER_DETAIL = "pay_action_come_from_order_detail";

    public static final String VIDEOPATH = "videoPath";

    // 随访
    public static final String SERVICERECORDID = "serviceRecordId";

    // 选取照片
    public static final String SELECTED_PICTURE = "selectedPicture";
    /**
     * Codes 1122 to 1130 are all taken by picture, coupon, address and drug-choice requests, so a
     * new code in this range must avoid each of them.
     */
    public static final int SELECT_PICTURE_REQUEST_CODE = 1124;
    // 拍照
    public static final int TAKE_PICTURE_REQUEST_CODE = 1123;
    // 图库
    public static final int RESULT_LOAD_IMAGE = 1122;

    // 收货地址
    // 选择地址
    public static final int CHOOSE_ADDRESS_REQUEST_CODE = 1126;
    // 跳转添加添加
    public static final int TO_ADD_ADDRESS_RESULTCODE = 1127;
    // 跳转编辑
    public static final int TO_EDIT_ADDRESS_RESULTCODE = 1128;

    public static final String ADDRESSID = "addressid";

    public static final String ADDRESSLIST = "addressList";

    public static final String ADDRESS_POSITION = "addressposition";
    public static final String ADDRESS_SELECT_ID = "address_select_id";

    // 导购信息
    public static final String LOGISTICS = "logistics";
    public static final String ADDRESS = "address";

    // 选择购药
    public static final int TO_CHOOSE_DRUG_TYPE_REQUESTCODE = 1129;

    // 优惠列表传递参数KEY
    public static final String TO_PROMOTION_DATA = "promotion";

    // 选择优惠券
    public static final int CHOOSE_COUPON_REQUEST_CODE = 1125;
    /**
     * There are two coupon request codes, 1125 and 1130, and a handler has to compare against the
     * one its caller used.
     */
    public static final int TO_CHOOSE_COUPONS_REQUEST = 1130;
    public static final String COUPONS_ID_SELECT = "select_coupons_id";
    // 优惠券位置
    public static final String COUPONS_CHECK_POSITION = "couponscheckposition";

    /**
     * 优惠券是否通过
     */
    public static final String PROMOTION_PASSED = "promotionPassed";

    public static final String PROMOTION_INTIME = "promotionIntime";

    public static final String CURRENTPOSITION = "currentPosition";

    // 方案详情
    public static final String SOLUTION_ID = "solution_id";

    /**
     * ActivyNewPerson
     */
    public static final String IS_FINISH = "isFinish";
    // -------------------------隨訪醫生列表---------------------------//
    // 隨訪醫生列表
    public static final String FOLLOW_UP_DOCTOR_INFO = "followUpDoctorInfo";
    public static final String DOCTOR_LIST = "doctorList";
    public static final String DOCTORHEADER = "doctorHeader";
    public static final String SERVICE_ICON = "serviceIcon";

    public static final String COUNSULTANT_PAGE_COME_FROM = "key_consultant_page_come_from";// 图文咨询页面入口
    /**
     * Values for the COUNSULTANT_PAGE_COME_FROM key. Compare through these constants, since the
     * stored text is what must match.
     */
    public static final String COUNSULTANT_PAGE_COME_FROM_MESSAGE = "value_consultant_page_come_from_messge";// 消息列表进入
    public static final String COUNSULTANT_PAGE_COME_FROM_ORDER_LIST = "value_consultant_page_come_from_order_liset";// 订单列表进入

    public static final String VISITDIS_COUNT = "visitDiscount";// 到店服务折扣

    public static final String SUBMIT_ORDER_SHOW_INFO = "key_SubmitOrderShowInfo";// 导购单信息
    public static final String SUBMIT_ORDER_PAGE_COME = "key_SubmitOrderComeFrom";// 导购单入口

    /**
     * Int values stored under SUBMIT_ORDER_PAGE_COME: 1 for a doctor's solution and 2 for photo
     * drug purchase.
     */
    public static final int SUBMIT_ORDER_PAGE_COME_FROM_SCHEME = 1; // 入口为 医生方案
    public static final int SUBMIT_ORDER_PAGE_COME_FROM_PHOTO = 2; // 入口为 拍照购药

    /*****支付渠道*****/
    public static final String PAY_WAY_NAME = "pay_way_name";
    /**
     * Keys for the name and code of the chosen payment option.
     */
    public static final String PAY_WAY_CODE = "pay_way_code";

}
