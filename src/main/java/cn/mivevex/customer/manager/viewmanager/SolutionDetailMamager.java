/*
 * Loads a prescription's details over the network and passes them to a SolutionDetailIView. Both
 * getters return null until requestSolutionDetail has a successful response. On success it stores
 * the solution, derives a SubmitOrderShowInfo from it for order submission, and then calls the
 * view.
 */
package cn.mivevex.customer.manager.viewmanager;

import android.content.Context;

import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.mode.SubmitOrderShowInfo;

public class SolutionDetailMamager {
	private SolutionDetailIView mView;

	public SolutionDetailMamager(SolutionDetailIView view) {
		mView = view;
	}
	/**
	 * 返回处方详情
	 */
	public SolutionDetailInfo.Solution getSolutionDetail() {
		return mSolutionDetailInfo;
	}
	/**
	 * 处方信息的封装类
	 */
	public SubmitOrderShowInfo getSubmitOrderShowInfo() {
		return mSubmitOrderShowInfo;
	}

	/**
	 * 请求处方详情
	 * @param context
	 */
	public void requestSolutionDetail(Context context,final int solutionId) {
		// Kept as the latest requested id. A second request started before the
		// first returns overwrites it.
		mSolutionId = solutionId;
		// The callback uses its own captured solutionId, so the show info carries the id of the
		// request that returned, not mSolutionId.
		CustomerManagerControl.getUserManager().getSolutionDetail(context,solutionId, SolutionDetailInfo.class,true,new ManagerDataListener() {
			@Override
			public void onSuccess(Object result) {
				// Assigned before the null check, so a response without a solution clears the
				// stored detail while the previous show info stays.
				mSolutionDetailInfo = ((SolutionDetailInfo) result).getData().getSolution();
				if (mSolutionDetailInfo != null) {	
					mSubmitOrderShowInfo = new SubmitOrderShowInfo();
					// Sums every drug's amount: amounts 10, 15 and 5 give an everyDrugWeight of 30
					// and a drugNumberCount of 3.
					double countWeight=0;
					for(Drugs itemInfo:mSolutionDetailInfo.getDrugs())
					{
						countWeight+=itemInfo.getAmount();
					}
					mSubmitOrderShowInfo.everyDrugWeight = countWeight;
					mSubmitOrderShowInfo.solutionId=solutionId;
					mSubmitOrderShowInfo.drugNumberCount=mSolutionDetailInfo.getDrugs().size();
					mSubmitOrderShowInfo.bestBuyCount=mSolutionDetailInfo.getDosage();
					mSubmitOrderShowInfo.treatTime=mSolutionDetailInfo.getTreatTime();
					mSubmitOrderShowInfo.defaultDrugType=mSolutionDetailInfo.getRecommendDrugType();
					mSubmitOrderShowInfo.defaultDrugName=mSolutionDetailInfo.getRecommendDrugName();
					mSubmitOrderShowInfo.drugsList=mSolutionDetailInfo.getDrugs();
					mSubmitOrderShowInfo.consultantMoney=mSolutionDetailInfo.consultantMoney;
					
					// The view is updated in order: consultant fee, then drug type, then the full
					// detail view last, after both values are set.
					if (mView != null) {
						mView.setConsultantMoney(mSolutionDetailInfo.consultantMoney);//设置咨询费
						mView.setDrugType(mSolutionDetailInfo.getRecommendDrugType());//药品的类型
						mView.setSolutionView();//设置处方详情显示
					}
				}
			}

			@Override
			public void onError(String error) {
				
			}
		});
	}

	/**
	 * Package-private, unlike the other fields; it is replaced on each successful response that
	 * has a solution.
	 */
	SubmitOrderShowInfo mSubmitOrderShowInfo;//提交订单时的显示数据
	private SolutionDetailInfo.Solution mSolutionDetailInfo;//处方的详情
	private int mSolutionId;//处方ID

	
}
