/*
 * Single callback; SafePlanPresenterImpl passes null here when loading fails.
 */
package cn.mivevex.customer.view.safeplan.v.view;

import cn.mivevex.customer.mode.PlanFlowInfo;

/**
 * 保障计划页：按计划状态显示对应的内容
 */
public interface SafePlanView {

    void showPlanFlow(PlanFlowInfo planFlowInfo);
}
