package cn.mivevex.customer.view.safeplan.p;

import java.util.List;

/**
 * 保障计划的退款申请
 */
public interface RefundPresenter {

    void setOrderId(int orderId);

    /**
     * 退款原因和图片（本地路径，先上传）
     */
    void applyRefund(String content, List<String> images);
}
