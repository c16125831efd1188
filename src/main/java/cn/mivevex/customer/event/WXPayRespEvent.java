/*
 * Holds a WeChat Open SDK BaseResp in a public field set by the constructor.
 */
package cn.mivevex.customer.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayRespEvent {
    public BaseResp resp;

    public WXPayRespEvent(BaseResp resp) {
        this.resp = resp;
    }
}
