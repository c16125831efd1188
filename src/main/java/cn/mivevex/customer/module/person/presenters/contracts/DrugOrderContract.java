/*
 * MVP contract for a drug order's detail screen: the presenter takes an order id and drives
 * loading, refund, receipt, cancel, payment and a countdown. The view has one show method for each
 * order outcome.
 */
package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.base.Presenter;
import cn.mivevex.customer.module.person.m.DrugOrderInfo;

/**
 * Drug order module MVP contract.
 */
public interface DrugOrderContract {
    interface OrderDetailView extends MvpView {

        void showOrder(DrugOrderInfo.DrugOrder order);

        void showCountDown(final String time);

        void showCancelled();

        /**
         * Receives the order id of the failed payment.
         */
        void showPayFail(final int orderId);

        void showTradeSuccess();

        void showRefunding();

        void showClosed();

        void showPaySuccess();
    }

    public interface DrugOrderPresenter extends Presenter<OrderDetailView> {
        void setOrderId(int orderId);

        void loadOrderDetail();

        void applyRefund(String reason);

        void confirmReceipt();

        void cancelOrder();

        /**
         * remainTime is a long, and the countdown reaches the view as formatted text through
         * showCountDown.
         */
        void startCountdown(long remainTime);

        void payOrder();
    }
}
