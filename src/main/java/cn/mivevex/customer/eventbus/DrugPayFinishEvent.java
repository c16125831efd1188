package cn.mivevex.customer.eventbus;

/**
 * A drug order's payment is over (the pay result page was left): the screens of the purchase close.
 */
public class DrugPayFinishEvent {
    public boolean finished;

    public DrugPayFinishEvent(boolean finished) {
        this.finished = finished;
    }
}
