/*
 * Lists hospitals with a logo and a computed total price. The caller supplies the list, the
 * process-cost table, the purchase count, the selected drug type and a consultation fee through
 * setters. Each bind computes unit price times count plus the process cost for the row's type
 * name, and adds the fee when it is positive. The result is written into the item's
 * tempTotalPrices and shown.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.MathUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.HospitalPricesShowInfo;
import com.pelnevel.core.util.ImageUtils;

import java.util.List;
import java.util.Map;

public class HospitalPricesAdapter extends BaseAdapter {

	private List<HospitalPricesShowInfo> mList;
	private Context mContext;
	/**
	 * Process costs keyed first by drug type, then by the row's type name.
	 */
	private Map<String, Map<String, Double>> mProcessCostMap;
	private int mWantBuyCount;
	private String mSelectDrugType;
	private double mConsultantMoney;

	public HospitalPricesAdapter(Context context) {
		mContext = context;
	}

	public void setHospitalPricesList(List<HospitalPricesShowInfo> list) {
		mList = list;
	}

	public void setProcessCostMap(Map<String, Map<String, Double>> processCostMap) {
		mProcessCostMap = processCostMap;
	}

	public void setWantBuyCount(int coutNumber) {
		mWantBuyCount = coutNumber;
	}

	public void setSelectDrugType(String drugType) {
		mSelectDrugType = drugType;
	}

	public void setConsultantMoney(double consultantMoney) {
		mConsultantMoney = consultantMoney;
	}

	@Override
	public int getCount() {
		// Shows zero rows until a list has been set.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public HospitalPricesShowInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every bind, so convertView is never reused.
		convertView = View.inflate(mContext, R.layout.item_hospital_prices, null);
		ImageView imgVLogo = (ImageView) convertView.findViewById(R.id.imgV_logo);
		TextView tvTotalPrices = (TextView) convertView.findViewById(R.id.tv_total_prices);
		
		// Rows without an icon URL show the local resource directly.
		if(!TextUtils.isEmpty(mList.get(position).iconUrl)){
			ImageUtils.displayNormalImg(mList.get(position).imgRes, mList.get(position).iconUrl, imgVLogo);
		}else{
			imgVLogo.setImageResource(mList.get(position).imgRes);
		}
		
		// Stored back on the item, so tempTotalPrices holds a total only after its row has been
		// bound. Example: unit price 2.5, count 4, process cost 10 and fee 20 give 10 + 10 + 20 =
		// 40.
		mList.get(position).tempTotalPrices = MathUtils.add(
				MathUtils.mul(mList.get(position).unitPrice, mWantBuyCount),
				getProcessCost(mList.get(position).typeName));
		
		if (mConsultantMoney > 0) {
			mList.get(position).tempTotalPrices = MathUtils.add(mList.get(position).tempTotalPrices, mConsultantMoney);
		}
		
		tvTotalPrices.setText("￥" + mList.get(position).tempTotalPrices);

		return convertView;
	}

	/**
	 * Returns 0.0 when the table is missing, the drug type or name is empty, or either lookup
	 * finds nothing.
	 */
	private double getProcessCost(String hospitalName) {
		double processCost  = 0.0;
		if (mProcessCostMap != null && !TextUtils.isEmpty(mSelectDrugType)
				&& !TextUtils.isEmpty(hospitalName)) {
			Map<String, Double>  hospitalProcessCost = mProcessCostMap.get(mSelectDrugType);
			if (hospitalProcessCost != null) {
				Double cost = hospitalProcessCost.get(hospitalName);
				if (cost != null) {
					processCost = cost.doubleValue();
				}
			}
		}
		return processCost;
	}
}
