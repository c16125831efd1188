package cn.mivevex.customer.view.common.v.contract;

/**
 * The rating screen: told how the rating went.
 */
public interface EvaluationView {
    void onSubmitSuccess();

    void onSubmitError();
}
