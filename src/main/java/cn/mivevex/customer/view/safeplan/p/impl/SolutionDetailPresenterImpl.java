/*
 * Holds the solution data behind the solution detail page and tells the SolutionDetailView when to
 * redraw. Data passed to setSolutionData is shown directly. Otherwise loadSolution fetches it by
 * id, and only a response with non-null data is stored and shown. The view reads everything back
 * through the getters, which return null or 0 until data exists. setSolutionData has to come
 * before loadSolution for the request to be skipped.
 */
package cn.mivevex.customer.view.safeplan.p.impl;

import android.content.Context;

import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.view.safeplan.p.SolutionDetailPresenter;
import cn.mivevex.customer.view.safeplan.v.iview.SolutionDetailView;

/**
 * 方案由打开页面时带来，没有时按方案id从服务器取；取到后显示方案，再按来源决定购买按钮
 */
public class SolutionDetailPresenterImpl implements SolutionDetailPresenter {

    private final SolutionDetailView view;
    /**
     * Null until it is set or fetched, and every getter checks it.
     */
    private SolutionDetailInfo.Data data;

    public SolutionDetailPresenterImpl(SolutionDetailView view) {
        this.view = view;
    }

    @Override
    public void setSolutionData(SolutionDetailInfo.Data data) {
        this.data = data;
    }

    @Override
    public void loadSolution(Context context, int solutionId) {
        if (data != null) {
            show();
        } else if (solutionId > 0) {
            ApiClient.getInstance().getSolutionDetail(context, solutionId, true, SolutionDetailInfo.class, new DataCallback() {
                @Override
                public void onSuccess(Object result) {
                    SolutionDetailInfo info = (SolutionDetailInfo) result;
                    if (info != null && info.getData() != null) {
                        data = info.getData();
                        show();
                    }
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    /**
     * The solution is rendered first, and then the buy button is updated.
     */
    private void show() {
        view.renderSolution();
        view.updateBuyButton();
    }

    @Override
    public SolutionDetailInfo.Solution getSolution() {
        return data == null ? null : data.getSolution();
    }

    @Override
    public SolutionDetailInfo.HealthAdviceInfo getHealthAdvice() {
        return data == null ? null : data.healthAdvice;
    }

    @Override
    public int getFromType() {
        return data == null ? 0 : data.fromType;
    }

    @Override
    public boolean needShowBuyButton() {
        // Only from-types 8 and 9 show the button. With no data getFromType gives 0, so the button
        // stays hidden.
        return getFromType() == 8 || getFromType() == 9;
    }

    @Override
    public int getPlanApplicationId() {
        return data == null ? 0 : data.planApplicationId;
    }
}
