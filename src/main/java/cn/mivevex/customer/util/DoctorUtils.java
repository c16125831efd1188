package cn.mivevex.customer.util;

/**
 * 医生相关的判断
 */
public class DoctorUtils {

    /**
     * 客服（会话 id 1）和通知（会话 id 3）是平台自己的账号，不是医生，没有可买的服务
     */
    private static final int CUSTOMER_SERVICE_ID = 1;
    private static final int NOTICE_ID = 3;

    /**
     * 这个 id 的服务列表是否不显示：平台自己的账号（客服、通知）不显示，医生的都显示
     */
    public static boolean isServiceHidden(int doctorId) {
        return doctorId == CUSTOMER_SERVICE_ID || doctorId == NOTICE_ID;
    }
}
