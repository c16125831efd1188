package cn.mivevex.customer.view.pay.v.contract;

/**
 * The safe plan's pay screen, as its presenter fills it in.
 */
public interface PaySafePlanView {
    void showAddress();

    void showFinalPrice(double price);

    void showPayNow();

    void disablePayButton();

    void showPaid();

    void showPlanImage(String url);

    void showHintText(String text);
}
