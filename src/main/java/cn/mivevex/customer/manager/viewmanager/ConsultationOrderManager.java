/*
 * Wraps the IConsultationOrderView it is given and exposes a no-argument requestConsultationDetail
 * entry point.
 */
package cn.mivevex.customer.manager.viewmanager;

import cn.mivevex.customer.view.order.IConsultationOrderView;

public class ConsultationOrderManager {
    private IConsultationOrderView mIView;

    public ConsultationOrderManager(IConsultationOrderView iView) {
        mIView = iView;
    }

    public void requestConsultationDetail() {

    }
}
