/*
 * Callbacks a screen implements to receive prescription detail values after SolutionDetailMamager
 * loads them.
 */
package cn.mivevex.customer.manager.viewmanager;

public interface SolutionDetailIView {
	
	/**
	 * 设置处方详情显示
	 */
	void setSolutionView();

	/**
	 * 设置咨询费
	 */
	void setConsultantMoney(double consultantMoney);

	/**
	 * 设置药品类型
	 * @param mRecommendDrugType
	 */
	void setDrugType(String mRecommendDrugType);
	

}
