package cn.mivevex.customer.view.safeplan.p;

import android.content.Context;

import cn.mivevex.customer.mode.SolutionDetailInfo;

/**
 * 保障计划的专属方案
 */
public interface SolutionDetailPresenter {

    /**
     * 打开页面时带来的方案，没有时为 null（再按方案id加载）
     */
    void setSolutionData(SolutionDetailInfo.Data data);

    void loadSolution(Context context, int solutionId);

    SolutionDetailInfo.Solution getSolution();

    SolutionDetailInfo.HealthAdviceInfo getHealthAdvice();

    /**
     * 从哪里看到的方案：8 去复购，9 参与保障计划
     */
    int getFromType();

    boolean needShowBuyButton();

    int getPlanApplicationId();
}
