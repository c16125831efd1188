/*
 * Pay result screens' presenter and view pair; the view only shows success or failure.
 */
package cn.mivevex.customer.module.pay.order.contract;

import cn.mivevex.customer.module.base.MvpView;

/**
 * 用于支付成功和失败的MVP
 */
public interface PayContract {
    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
    }

    interface View2 extends MvpView {
        void showPaySuccess();
        void showPayFailure();
    }
}
