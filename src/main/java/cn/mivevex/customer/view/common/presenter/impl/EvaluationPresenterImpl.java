/*
 * Sends each rating through ApiClient.addEvaluation and tells the view only whether it succeeded;
 * the service rating is the target rating with fixed values.
 */
package cn.mivevex.customer.view.common.presenter.impl;

import android.content.Context;

import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.view.common.presenter.EvaluationPresenter;
import cn.mivevex.customer.view.common.v.contract.EvaluationView;

/**
 * Sends the rating (see {@link EvaluationPresenter}); the customer service's rating has no target id.
 */
public class EvaluationPresenterImpl implements EvaluationPresenter {

    private Context context;
    private EvaluationView view;

    public EvaluationPresenterImpl(Context context, EvaluationView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void submitServiceEvaluation(int speedScore, int attitudeScore, String content) {
        // The customer-service rating is gType 2 with target id 0; for example, speed 5 and
        // attitude 4 go out as (2, 0, 5, 4, content).
        submitTargetEvaluation(2, 0, speedScore, attitudeScore, content);
    }

    @Override
    public void submitTargetEvaluation(int gType, int targetId, int speedScore, int attitudeScore, String content) {
        ApiClient.getInstance().addEvaluation(context, gType, targetId, speedScore, attitudeScore, content, true, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                view.onSubmitSuccess();
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is dropped, so the view learns only that the rating failed.
                view.onSubmitError();
            }
        });
    }
}
