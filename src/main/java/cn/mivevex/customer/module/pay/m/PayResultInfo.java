/*
 * Response of a pay request: the BaseMode envelope wraps a Data, whose PayResult holds the signed
 * fields that PayFlow.sendWxPayRequest copies into a WeChat PayReq.
 */
package cn.mivevex.customer.module.pay.m;

import com.pelnevel.core.mode.BaseEntity;
import com.pelnevel.core.mode.BaseMode;

public class PayResultInfo extends BaseMode {
    public Data data;

    /**
     * Data and PayResult are non-static inner classes, so each instance needs an enclosing
     * PayResultInfo.
     */
    public class Data implements BaseEntity {
        public PayResult payResult;
    }

    public class PayResult implements BaseEntity {
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
