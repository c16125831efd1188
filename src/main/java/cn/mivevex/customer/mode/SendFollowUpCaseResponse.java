package cn.mivevex.customer.mode;

/**
 * 发送复诊首页响应实体
 */
public class SendFollowUpCaseResponse implements BaseEntity {
    /**
     * 交流消息ID
     */
    public int messageId;

    /**
     * 复诊记录ID
     */
    public int caseMirrorId;

    /**
     * 复诊消息时间
     */
    public long time;
}
