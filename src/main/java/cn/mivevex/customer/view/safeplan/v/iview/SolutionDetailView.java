/*
 * Callbacks SolutionDetailPresenterImpl calls in this order: renderSolution, then updateBuyButton.
 */
package cn.mivevex.customer.view.safeplan.v.iview;

/**
 * 保障计划的专属方案页
 */
public interface SolutionDetailView {

    void renderSolution();

    void updateBuyButton();
}
