/*
 * Fetches the plan flow through ApiClient and hands it to the SafePlanView. On failure the view
 * gets null, which the page treats as having no plan, so showPlanFlow must accept null.
 */
package cn.mivevex.customer.view.safeplan.p.impl;

import android.content.Context;

import cn.mivevex.customer.mode.PlanFlowInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.view.safeplan.p.SafePlanPresenter2;
import cn.mivevex.customer.view.safeplan.v.view.SafePlanView;

/**
 * 加载计划流程交给保障计划页（请求失败时也显示，按没有计划处理）
 */
public class SafePlanPresenterImpl implements SafePlanPresenter2 {

    private final Context context;
    private final SafePlanView view;

    public SafePlanPresenterImpl(Context context, SafePlanView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadPlanFlow() {
        ApiClient.getInstance().getPlanFlow(context, true, PlanFlowInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast depends on ApiClient building an object of the PlanFlowInfo class
                // passed as the fourth argument.
                view.showPlanFlow((PlanFlowInfo) data);
            }

            @Override
            public void onFailure(String msg) {
                // A failed request still updates the page, so it never stays waiting for data.
                view.showPlanFlow(null);
            }
        });
    }
}
