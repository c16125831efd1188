package cn.mivevex.customer.view.safeplan.p;

/**
 * 保障计划页：加载我的计划流程
 */
public interface SafePlanPresenter2 {

    void loadPlanFlow();
}
