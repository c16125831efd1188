/*
 * Formats prescription drug lists into one display line while summing their amounts into a running
 * drugWeight, and shows or hides a dictionary description label. Both formatters add to drugWeight
 * on every call without resetting it, so setDrugWeight is the only way to reset the total.
 */
package cn.mivevex.customer.manager.groupmanager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.utils.StringUtils;

import java.util.List;

/**
 * @description 购药订单数据管理类
 * 
 * 
 */
public class BuyDrugManager {

	/**
	 * Running total of drug amounts; e.g. formatting amounts 10 and 5 gives 15, and formatting the
	 * same list again gives 30.
	 */
	private double drugWeight = 0;
	private Context mContext;

	public BuyDrugManager(Context mContext) {
		this.mContext = mContext;
	}

	public String getDrugsMes(List<SolutionDetailInfo.Drug> case_drugs) {

		String drug = "";
		for (int i = 0; i < case_drugs.size(); i++) {
			drugWeight += case_drugs.get(i).getAmount();
			// The last drug gets no trailing 、, so entries are joined as name, two spaces, amount
			// and unit; an empty list returns "" and a null list throws NullPointerException.
			if (i == case_drugs.size() -1) {
				drug += case_drugs.get(i).getName() + "  "
						+ case_drugs.get(i).getAmount() + case_drugs.get(i).getUnit();
			} else {
				drug += case_drugs.get(i).getName() +"  "+ case_drugs.get(i).getAmount()
						+ case_drugs.get(i).getUnit() + "、";
			}
		}
		return drug;

	}
	
	public String getDrugsMesPic(List<Drugs> case_drugs) {

		String drug = "";
		for (int i = 0; i < case_drugs.size(); i++) {
			drugWeight += case_drugs.get(i).getAmount();
			if (i == case_drugs.size() -1) {
				drug += case_drugs.get(i).getName() +"  "+ case_drugs.get(i).getAmount() + case_drugs.get(i).getUnit();
			} else {
				drug += case_drugs.get(i).getName() + "  "+ case_drugs.get(i).getAmount()
						+ case_drugs.get(i).getUnit() + "、";
			}
		}
		return drug;

	}


	public double getDrugWeight() {
		return drugWeight;
	}

	public void setDrugWeight(double drugWeight) {
		this.drugWeight = drugWeight;
	}

	public void showDrugTypeDes(DictionaryInfo.DictionaryList dictionaryList,
			TextView doctorType_tv) {
		// A memo that StringUtils.isEmpty reports as empty hides the label; otherwise it shows
		// name:memo.
		if (StringUtils.isEmpty(dictionaryList.memo)) {
			doctorType_tv.setVisibility(View.GONE);
		} else {
			doctorType_tv.setVisibility(View.VISIBLE);

			doctorType_tv
					.setText(dictionaryList.name + ":" + dictionaryList.memo);
		}
	}

}
