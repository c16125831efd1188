/*
 * Single callback that hands the refund application page its result.
 */
package cn.mivevex.customer.view.safeplan.v.iview;

import cn.mivevex.customer.view.safeplan.m.PlanRefundResultInfo;

/**
 * 退款申请页
 */
public interface RefundView {

    void onRefundResult(PlanRefundResultInfo info);
}
