package cn.mivevex.customer.view.common.presenter;

/**
 * Sends a rating: reply speed and service attitude (stars) and a comment, for the customer
 * service (gType 2) or for another carer (gType 6 auditor, 7 private carer, with their id).
 */
public interface EvaluationPresenter {
    void submitServiceEvaluation(int speedScore, int attitudeScore, String content);

    void submitTargetEvaluation(int gType, int targetId, int speedScore, int attitudeScore, String content);
}
