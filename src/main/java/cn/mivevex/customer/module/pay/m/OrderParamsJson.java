/*
 * Order parameters as public fields; the constructor sets only type, doctorId and isActivity, so
 * the other ints start at zero and the strings start null.
 */
package cn.mivevex.customer.module.pay.m;

import com.pelnevel.core.mode.BaseEntity;

public class OrderParamsJson implements BaseEntity {
    public int type;
    public int addressId;
    public int doctorId;
    public int buyNumber;
    public int solutionId;
    public String drugProvideCode;
    public String drugTypeCode;
    public int isActivity;

    public OrderParamsJson(int type, int doctorId, int isActivity) {
        this.type = type;
        this.doctorId = doctorId;
        this.isActivity = isActivity;
    }
}
