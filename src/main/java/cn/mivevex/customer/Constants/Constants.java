/*
 * Collects app-wide constants in one holder: storage paths under external storage, broadcast
 * action strings, paging defaults, numeric codes for message groups, senders, business types,
 * orders, payments, refunds and promotions, string keys for media categories and dictionary
 * lookups, and payment options laid out as index-aligned arrays. The storage paths are computed
 * once, when the class is first initialized, by calling Environment.getExternalStorageDirectory()
 * and joining segments with File.separator. Many numbers repeat across groups, so each code only
 * has a meaning together with the field or group it was read from.
 */
package cn.mivevex.customer.Constants;

import android.os.Environment;

import cn.mivevex.customer.R;

import java.io.File;

public class Constants {
	/**
	 * Root folder for the app's files. The File from the Environment call becomes its path string
	 * through concatenation, and the result is fixed at class initialization, so later storage
	 * changes are not picked up.
	 */
	public static final String MIVEVEX_PATH = Environment.getExternalStorageDirectory()
	        + File.separator + "idongricustomer";
	/**
	 * The image folder sits under the root, and the cache folder nests one level further, giving
	 * root/img/cache.
	 */
	public static final String IMG_PATH = MIVEVEX_PATH + File.separator + "img";
	public static final String IMG_LOAD_CACHE_PATH = IMG_PATH + File.separator
            + "cache";
	/**
	 * The voice folder is a sibling of img under the same root.
	 */
	public static final String VOICE_PATH = MIVEVEX_PATH + File.separator
            + "voice";

    // 广播 Action
    public static final String ACTION_ACCEPT_CASE = "cn.mivevex.customer.ACTION_ACCEPT_CASE";
    /**
     * The name says MSG but the value ends in ACTION_CHAT; senders and receivers match on the
     * string value, not on the constant's name.
     */
    public static final String ACTION_MSG = "cn.mivevex.customer.ACTION_CHAT";

    /**
     * 默认设置
     */
    public static final int DEFAULT_PAGE_NO = 1;
    /**
     * Page numbers start at 1 with 10 items per page, so page 3 covers items 21 to 30.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

	// 消息聊天类型
	// 0,未确定;---1,聊天消息;----2,AS消息;----3,系统通知;----4,系统命令;
	public static final int UNKNOWN = 0;
	/**
	 * Group type codes run 1 to 4, with 0 kept for an undetermined type.
	 */
	public static final int G_TYPE_IM = 1;
	public static final int G_TYPE_IM_AS = 2;
	public static final int G_TYPE_SYSTEM_NOTIFY = 3;
	public static final int G_TYPE_SYSTEM_COMMAND = 4;

	// 消息message_type
	// 对于im只有1,2,对于systemNotify 1-consume;2-audit 3-others
	// CASE(病例消息),—IM(文本消息),—SERVICE(个人服务),—SOLUTION(方案),—COLLECTION(收藏(达人)),-INITIATIVE_REFUND(发起退款)
	// -IM_COMMAND(发起随访),—VISIT(到访),
	public static final int MESSAGE_TYPE_CUSTOMER = 1;// 消息发送方:终端用户
	/**
	 * Sender codes 1 to 4, one for each party that can author a message.
	 */
	public static final int MESSAGE_TYPE_DOCTOR = 2;// 消息发送方:医生
	public static final int MESSAGE_TYPE_AS = 3;// 消息发送方:售后
	public static final int MESSAGE_TYPE_SYSTEM = 4;// 消息发送方:系统

    // 消息接收方
    public static final int TO_CUSTOMER = 1;
    public static final int TO_DOCTOR = 2;
    /**
     * TERMINAL holds 2, the same number as TO_DOCTOR, so comparing a recipient value with either
     * constant gives the same result.
     */
    public static final int TERMINAL = 2;

	// 消息类型1,IM，2,ICASE；3，病例；4，个人服务；5，服务；6，退款；7，确认退款；8，发起退款；9，拒绝退款；10，已转接； 11 方案
	public static final int B_TYPE_IM_IM = 1;// im消息;im文本，
	public static final int B_TYPE_IM_ICASE = 2;
    public static final int B_TYPE_IM_REQUEST_CASE = 3;// 请求病例;im图片
	public static final int B_TYPE_IM_RECOMENT_SERVICE = 4;// 推荐服务
    public static final int B_TYPE_IM_SERVICE = 5;// 服务
    /**
     * This is the same number as B_TYPE_IM_IM. Business type numbers repeat across group types, so
     * a business type can only be told apart when it is paired with its group type.
     */
    public static final int B_TYPE_IM_AS_IM = 1;// IM消息 存储在customer中
    public static final int B_TYPE_IM_REQUEST_REFUND = 6;// 请求退款
	public static final int B_TYPE_IM_CONFIRM_REFUND = 7;// 确认退款
	public static final int B_TYPE_IM_INITIATIVE_REFUND = 8;// 发起退款
	public static final int B_TYPE_IM_REFUSE_REFUND = 9;// 已拒绝
	public static final int B_TYPE_IM_ALREADY_ACCEPT = 10;// 已转接
	public static final int B_TYPE_IM_SOLUTION = 11;// 方案
	public static final int B_TYPE_IM_CONSULTANT = 12;// 图文咨询
	/**
	 * The IM business type codes run from 1 to 13 without gaps.
	 */
	public static final int B_TYPE_IM_NOTIFY = 13;// 提醒彩盒

	// 0其他，1,服务流程，2.马上诊；3.提问,；4 心跳；5, 消息阅读；6，转接消息
	// ；7,修改服务单状态;8,通用内容（如提示：不在服务时间内操作）；
	public static final int B_TYPE_SYSTEM_COMMAND_OTHERS = 0;
	/**
	 * System command codes start at 0 and reuse numbers from the IM business types, so a command
	 * meaning holds only within the system command group.
	 */
	public static final int B_TYPE_SYSTEM_COMMAND_SERVICE_FLOW = 1;
	public static final int B_TYPE_SYSTEM_COMMAND_DISTRIBUTE_CASE = 2;
	public static final int B_TYPE_SYSTEM_COMMAND_ACCEPT_CASE = 3;
	// 1，审核；2,消费;3,其他；
    public static final int B_TYPE_SYSTEM_NOTIFY_AUDIT = 1;
    /**
     * Notify codes follow the comment above: audit is 1, consume is 2 and others is 3.
     */
    public static final int B_TYPE_SYSTEM_NOTIFY_CONSUME = 2;
	public static final int B_TYPE_SYSTEM_NOTIFY_OTHERS = 3;

	// command 值
	public static final String COMMAND_COUPON = "coupon";
	/**
	 * These are fixed strings for command content. String.equals is case-sensitive, so they must
	 * be used exactly as written.
	 */
	public static final String COMMAND = "command";
	public static final String COMMAND_BUSINESSID = "businessId";
	public static final String COMMAND_BUSINESSCODE = "businessCode";
	public static final String COMMAND_SERVICE = "service";
	public static final String COMMAND_DOCTOR = "doctor";

	// 消息状态
	// 消息转态：0-发送中；1-发送成功,接收成功；2-发送失败, 接收失败；3-缓存；4-已撤回,撤回成功；5-已退款,退款成功；6-已删除,删除成功；
    public static final int STATE_SENDING = 0;// 发送中
    /**
     * Send states are 0 to 2. The state list in the comment above goes up to 6, but only these
     * three have constants here.
     */
    public static final int STATE_SEND_SUCCESS = 1;// 发送成功
    public static final int STATE_SEND_FAIL = 2;// 发送失败

	// AUDITSTATE：0-未审核；1-审核通过；2-审核未通过；3-暂不处理；4-评论后改为审核通过；
	// TYPE： 0--治疗记录；1--购药记录；
    public static final String RECORD_TYPE_SERVICE = "service_record";// 治疗记录
    /**
     * Record kinds are carried as strings rather than as the 0/1 TYPE numbers in the comment
     * above.
     */
    public static final String RECORD_TYPE_DRUG = "drug_record";// 购药记录

    // 订单支付渠道 UPMP 银联, ALIPAY 支付宝, WX 微信
    public static final String CHANNEL_ALIPAY = "alipay";// 支付宝
    /**
     * Channel strings are lowercase, while the pay codes below are uppercase, so alipay and ALIPAY
     * are different keys under case-sensitive comparison.
     */
    public static final String CHANNEL_WECHAT = "wx";// 微信
    public static final String CHANNEL_BFB = "bfb";// 百度钱包
    public static final String CHANNEL_UPMP = "upmp";// 银联

    public static final String PAYCODE_ALIPAY = "ALIPAY";
    public static final String PAYCODE_WX = "WX";

    /**
     * PAYWAYNAMES, PAYWAYICONS and PAYWAYCHANNEL are index-aligned arrays of three entries: index
     * 1 gives the second name, its icon and the channel wx.
     */
    public static final String[] PAYWAYNAMES = { "支付宝快捷支付", "微信支付", "百度钱包支付" };
    public static final int[] PAYWAYICONS = { R.mipmap.icon_alipay, R.mipmap.icon_wechatpay, R.mipmap.icon_baidupay };
    public static final String[] PAYWAYCHANNEL = { CHANNEL_ALIPAY, CHANNEL_WECHAT, CHANNEL_BFB };
    /**
     * PAYWAYLOGO and PAYWAYCODE have only two entries, matching the first two options. Their valid
     * indexes are 0 and 1, and index 2 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] PAYWAYLOGO = { R.drawable.selector_pay_ali_btn,R.drawable.selector_pay_weixin_btn};
    public static final String[] PAYWAYCODE = { "ALIPAY", "WX"
    };

    // 支付状态
    public static final int NOTPAID = 1;// 未支付
    /**
     * The payment flags are 1 and 2; no constant uses 0.
     */
    public static final int PAID = 2;// 已支付

    // 订单状态
    public static final int ORDER_PAY_STATUS_1 = 1;// 已支付
    /**
     * Order statuses run 1 to 7 in the order of their labels, ending with cancelled, expired and
     * refunded.
     */
    public static final int ORDER_PAY_STATUS_2 = 2;// 待配药
    public static final int ORDER_PAY_STATUS_3 = 3;// 待邮寄
    public static final int ORDER_PAY_STATUS_4 = 4;// 已完成
    public static final int ORDER_PAY_STATUS_5 = 5;// 已取消
    public static final int ORDER_PAY_STATUS_6 = 6;// 已过期
    public static final int ORDER_PAY_STATUS_7 = 7;// 已退款

	// 订单类型 1：服务诊金；2：药品订单；3：拍照购药；
    public static final int ORDER_TYPE_VALUE_1 = 1;// 服务诊金
    public static final int ORDER_TYPE_VALUE_2 = 2;// 药品订单
    public static final int ORDER_TYPE_VALUE_3 = 3;// 拍照购药
    /**
     * Type 4 carries the same label as type 1, and ORDER_TYPE_NAME_4 repeats that text, so the
     * displayed name cannot tell the two types apart.
     */
    public static final int ORDER_TYPE_VALUE_4 = 4;// 服务诊金

    /**
     * Each ORDER_TYPE_NAME_n is the display text for the ORDER_TYPE_VALUE_n with the same suffix.
     */
    public static final String ORDER_TYPE_NAME_1 = "医生服务诊金";// 服务诊金
    public static final String ORDER_TYPE_NAME_2 = "医生方案药费";// 药品订单
    public static final String ORDER_TYPE_NAME_3 = "拍照购药费";// 拍照购药
    public static final String ORDER_TYPE_NAME_4 = "医生服务诊金";

    public static final int ORDER_CONSULTAN_PAY_STATUS_1 = 1;// 已支付
    public static final int ORDER_CONSULTAN_PAY_STATUS_2 = 2;// 退款中
    public static final int ORDER_CONSULTAN_PAY_STATUS_3 = 3;// 已退款
    /**
     * Unpaid uses -1, which leaves 1 to 3 for the paid, refunding and refunded states.
     */
    public static final int ORDER_CONSULTAN_PAY_STATUS_01 = -1;// 未支付

    // 支付状态 成功；失败；取消
    public static final String PAY_SUCCESS = "success";
    /**
     * Result strings are lowercase. The value of the cancel constant is cancel, whatever the
     * spelling of its name.
     */
    public static final String PAY_FAIL = "fail";
    public static final String PAY_CANCLE = "cancel";

	// 达人状态 state: 0-认证中；1-认证成功；2-认证失败
    public static final int CHECKING = 0;// 认证中
    public static final int CHECK_SUCCESS = 1;// 认证成功
    public static final int CHECK_FAIL = 2;// 认证失败

	// 医生列表医生状态
    public static final int WAIT_FORMULATED_SOLUTION = 2;// 待开方二诊
    public static final int WAIT_BUY_SERVICE = 1;// 1 待买服务
    public static final int WAIT_BUY_DRUG = 3;// 待购药
    public static final int EAT_DRUG = 4;// 待吃药
    public static final int DISPENSING = 2;// 待配药
    public static final int PROCESSING = 3;// 待邮寄
    public static final int DELIVERED = 4;// 已邮寄
    public static final int CANCEL = 5;// 取消
    public static final int SUCCESS = 4;// 完成
    public static final int RECEIVE = 3;// 待收货
    public static final int WAIT_VISIT = 5;// 待到店

	// 定时刷新聊天界面时间间隔
    public static final int SHOW_CHAT_TIME = 5 * 60 * 1000;

    public static final String PHONE_NUMBER = "400-0000000";

	// 订单退款处理状态
	public static final int STATE_NO_PAY = 1;// 未支付
	public static final int STATE_REFUNDING = 5;// 退款中
	public static final int STATE_SERVICE_FINISH = 4;// 完成服务
	public static final int STATE_SERVICE_CONFIRM = 3;// 服务确认
	public static final int STATE_SERVICEING = 2;// 服务中
	public static final int STATE_DOCTOR_AGREE_REFUND = 6;// 医生同意退款
	public static final int STATE_MANAGER_AGREE_REFUND = 7;// 经理同意退款
	public static final int STATE_DOCTOR_DISAGREE_REFUND = 8;// 医生拒绝退款
	public static final int STATE_MANAGER_DISAGREE_REFUND = 9;// 经理拒绝退款
	public static final int STATE_DEFAULT = 0;// 待定

    /**
     * Category strings, one per kind of media, each equal to its constant name in lowercase.
     */
    public static final String DRUG_IMAGE = "drug_image";
	public static final String IM_IMAGE = "im_image";
	public static final String IM_AUDIO = "im_audio";
	public static final String IM_VIDEO = "im_video";
	public static final String SERVICE_IMAGE = "service_image";
	public static final String DICTIONARY_IMAGE = "dictionary_image";
	public static final String NEWS_IMAGE = "news_image";
	public static final String CASE_IMAGE = "case_image";
	public static final String TAGS_IMAGE = "tags_image";
	public static final String CHECK_IMAGE = "check_image";
	public static final String AVATAR_IMAGE = "avatar_image";
	public static final String BBS_IMAGE = "bbs_image";
    public static final String VIDEO_IMAGE = "video_image";
    public static final String REFUND_IMAGE = "refund_image";
	public static final String DRUG_INFO_IMAGE = "drug_info_image";

    public static final int IMG_POSITION = 3;

	/*** 消息类型 ***/
	/*** 1-文本消息 ***/
    public static final int M_TYPE_TEXT = 1;
	/*** 2-图片消息 ***/
    public static final int M_TYPE_IMAGE = 2;
    /***
     * 3-音频消息
     * ***/
    public static final int M_TYPE_AUDIO = 3;

	/**
	 * Continues the message type sequence after text (1), image (2) and audio (3).
	 */
	public static final int M_TYPE_DICT = 4;

	// 数据字典常量

	// 服务列表
    /*** 服务图标 ***/
    public static final String SERVICE_ICON = "SERVICE_ICON";
    /*** 服务分类 ***/
    public static final String SERVICE_LABEL = "SERVICE_LABEL";
    /*** 服务类型 ***/
    public static final String SERVICE_TYPE = "SERVICE_TYPE";

    /**
     * Like the other dictionary keys in this section, the value equals the constant name, so the
     * string itself is the lookup key.
     */
    public static final String BANK = "BANK";

    /*** 药材--编码 ***/
    public static final String DRUG_PROVIDE = "DRUG_PROVIDE";
    /*** 药材--授权 人用途设计 ***/
    public static final String DRUG_PROVIDE_AUTH = "DRUG_PROVIDE_AUTH";
    /*** 药材--产地 ***/
    public static final String DRUG_PROVIDE_DRGY = "DRUG_PROVIDE_DRGY";
    /*** 药材--批准号 ***/
    public static final String DRUG_PROVIDE_PZH = "DRUG_PROVIDE_PZH";
    /*** 药材--厂家 ***/
    public static final String DRUG_PROVIDE_TRT = "DRUG_PROVIDE_TRT";

    /*** 药材--类型 ***/
    public static final String DRUG_TYPE = "DRUG_TYPE";
    /*** 药材--类型--药材 ***/
    public static final String DRUG_TYPE_YC = "DRUG_TYPE_YC";
    /**
     * Unlike the keys around it, this holds a label rather than a code matching its name; it pairs
     * with DRUG_TYPE_YC.
     */
    public static final String DRUG_TYPE_YC_NAME = "药材";
    /*** 药材--类型---成药 ***/
    public static final String DRUG_TYPE_CJ = "DRUG_TYPE_CJ";
    /*** 药材--类型---饰物 ***/
    public static final String DRUG_TYPE_SW = "DRUG_TYPE_SW";

    /**
     * Zero default for drug values.
     */
    public static final int DRUG_DEFAULT = 0;

    // 评价参数
    public static final String COMMENT_DOCTOR = "doctorId";
    /**
     * The doctor parameter shares its text, doctorId, with IntentConstants.DOCTORID.
     */
    public static final String COMMENT_SERVICE = "serviceMirrorId";
    public static final String COMMENT_SOLUTION = "solutionId";

    // 实名认证页面参数
    public static final String UPDATE_USERINFO_PARAMS_NAME = "name";
    public static final String UPDATE_USERINFO_PARAMS_SEX = "sex";
    public static final String UPDATE_USERINFO_PARAMS_BIRTHDAY = "birthday";

    // 0：未知；1：男；2：女
    public static final int SEX_UNKNOW = 0;
    /**
     * Sex codes: 0 for unknown, 1 and 2 for the two sexes.
     */
    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;

    public static final int MESSAGE_GROUP_TYPE_COMMAND_UNKNOWN = 0;
    public static final int MESSAGE_GROUP_TYPE_COMMAND_XGTX = 1;

    /***
     * 方案的状态，0正常，1在进度中不允许下一步操作
     */
    public static final int SOLUTION_SHOW = 0;
    public static final int SOLUTION_NO_SHOW = 1;

    // 方案
    public static final int DOCTOR_CASE_DRUG_ORDER = 1;
    public static final int TAKE_PIC_DRUG_ORDER = 2; // 拍照购药

    /**
     * Login sources are numbered 0 to 3, with username login as the highest value.
     */
    public static final int LOGIN_BY_USERNAME = 3;
    public static final int LOGIN_BY_WEIXIN = 2;
    public static final int LOGIN_BY_XINLANG = 1;
    public static final int LOGIN_BY_QQ = 0;

    /**
     * Follow-up states start at 0 for a refund, then 1 for a request and 2 for agreement.
     */
    public static final int FOLLOW_UP_REFUND = 0;// 退款
    public static final int FOLLOW_UP_REQUEST = 1;// 请求退款
    public static final int FOLLOW_UP_AGREE = 2;// 同意退款

    // 医生在线状态
    public final static int DOCTOR_OFF_LINE = 2;
    /**
     * Online is 1 and offline is 2; no constant covers 0.
     */
    public final static int DOCTOR_ON_LINE = 1;

    public static final int SINGLE = 1;
    public static final int GENRE = 2;

    /****优惠券是否生效时间标志   0：未开始 1：正常  2：过期***/
    public static final int PROMOTION_INTIME_NO_START = 0;
    /**
     * The time flags use 0 for not started, 1 for in force and 2 for over. The state and audit
     * groups below reuse the same numbers 0 to 2 with different meanings.
     */
    public static final int PROMOTION_INTIME_NORMAL = 1;
    public static final int PROMOTION_INTIME_OVER = 2;

    /***优惠券状态   0：删除 1：正常  2：过期***/
    public static final int PROMOTION_STATE_DELETE = 0;
    public static final int PROMOTION_STATE_NORMAL = 1;
    public static final int PROMOTION_STATE_CANCLE = 2;

    /***优惠券审核状态 0：未开始 1：通过 2：未通过***/
    public static final int PROMOTION_AUDITSTATE_NO_START = 0;
    public static final int PROMOTION_AUDITSTATE_PASS = 1;
    public static final int PROMOTION_AUDITSTATE_NOPASS = 2;

    /**
     * A fixed fallback address, not built from any other constant here.
     */
    public static final String SCAN_DEFAULT_URL = "http://www.app.example/ad/qrerr.html";

    /**
     * Key strings for the download and upload addresses.
     */
    public static final String DOWNLOADURL = "downloadUrl";
    public static final String UPLOADURL = "uploadUrl";

}
