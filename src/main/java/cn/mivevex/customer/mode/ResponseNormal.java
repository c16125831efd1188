package cn.mivevex.customer.mode;

import java.io.Serializable;

/**
 * 标准型的消息响应实体
 */
public class ResponseNormal<T> implements Serializable {
    /**
     * 消息响应码
     */
    public int code;

    /**
     * 消息响应消息
     */
    public String msg;

    /**
     * 响应的业务数据信息
     */
    public T data;
}
