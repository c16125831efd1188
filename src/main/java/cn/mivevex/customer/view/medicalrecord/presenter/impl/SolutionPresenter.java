/*
 * Loads a treatment plan by id and turns it into the order details that the purchase step needs.
 * loadSolution fetches the plan, keeps it along with the derived order info, and then asks the
 * view to show it. Until then both getters return null, and a failed or empty reply leaves them
 * unchanged.
 */
package cn.mivevex.customer.view.medicalrecord.presenter.impl;

import android.content.Context;

import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.mode.SubmitOrderShowInfo;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.view.medicalrecord.v.SolutionView;

/**
 * 调理方案：按方案id加载，并整理出购药下单要带的信息（每副总克数、药味、推荐副数等）
 */
public class SolutionPresenter {

    private final SolutionView view;
    private SolutionDetailInfo.Solution solution;
    private SubmitOrderShowInfo orderInfo;

    public SolutionPresenter(SolutionView view) {
        this.view = view;
    }

    public SolutionDetailInfo.Solution getSolution() {
        return solution;
    }

    /**
     * 购药下单的信息，方案加载前为 null
     */
    public SubmitOrderShowInfo getOrderInfo() {
        return orderInfo;
    }

    public void loadSolution(Context context, final int solutionId) {
        ApiClient.getInstance().getSolutionDetail(context, solutionId, true, SolutionDetailInfo.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                SolutionDetailInfo info = (SolutionDetailInfo) data;
                // An empty reply returns early, so showSolution is called only once both fields
                // are set.
                if (info == null || info.getData() == null || info.getData().getSolution() == null) {
                    return;
                }
                solution = info.getData().getSolution();
                orderInfo = buildOrderInfo(solutionId, solution);
                if (view != null) {
                    view.showSolution();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 每副总克数为各味药用量之和（如 10、15、5 克共 30 克）
     */
    private static SubmitOrderShowInfo buildOrderInfo(int solutionId, SolutionDetailInfo.Solution solution) {
        SubmitOrderShowInfo info = new SubmitOrderShowInfo();
        // Without a drug list the weight stays 0, drugNumberCount is not set, and drugsList
        // receives that same null.
        double weight = 0;
        if (solution.getDrugs() != null) {
            for (Drugs drug : solution.getDrugs()) {
                weight += drug.getAmount();
            }
            // The count is the number of drug entries, not the sum of amounts: three drugs
            // totalling 30 grams give a count of 3.
            info.drugNumberCount = solution.getDrugs().size();
        }
        info.solutionId = solutionId;
        info.everyDrugWeight = weight;
        info.bestBuyCount = solution.getDosage();
        info.treatTime = solution.getTreatTime();
        info.defaultDrugType = solution.getRecommendDrugType();
        info.defaultDrugName = solution.getRecommendDrugName();
        // The plan's own list is passed along, so the order sees the same entries that were
        // summed.
        info.drugsList = solution.getDrugs();
        info.consultantMoney = solution.consultantMoney;
        return info;
    }
}
