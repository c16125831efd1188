/*
 * Holds the string keys that screens use to put and read values in Intent extras; two of the names
 * share one key.
 */
package cn.mivevex.customer.constants;

/**
 * Intent 里传值用的键
 */
public class IntentKeys {

    /**
     * 用户信息
     */
    public static final String USER_INFO = "userInfo";

    /**
     * 随诊状态
     */
    public static final String FOLLOW_UP_STATE = "followUpState";

    /**
     * 进入会话的来源
     */
    public static final String FROM_TYPE = "fromType";

    /**
     * 图片是从相册选的，不是刚拍的（看图时不用旋转）。与 EXTRA_NO_ROTATE 是同一个键
     */
    public static final String FROM_ALBUM = "selectPhonePic";

    /**
     * Same string as FROM_ALBUM, so either name reads and writes the same extra.
     */
    public static final String EXTRA_NO_ROTATE = FROM_ALBUM;
}
