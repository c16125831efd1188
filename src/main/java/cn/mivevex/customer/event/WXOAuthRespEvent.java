/*
 * Holds a WeChat Open SDK BaseResp in a public field set by the constructor.
 */
package cn.mivevex.customer.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信授权回调事件
 */

public class WXOAuthRespEvent {
    public BaseResp resp;

    public WXOAuthRespEvent(BaseResp resp) {
        this.resp = resp;
    }
}
