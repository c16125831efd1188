/*
 * Shows the drug list of a case prescription, its attention note, a dismissible header and a buy
 * button. The data comes from the SolutionDetailInfo held by CaseDetailActivity. The buy button
 * forwards that object, plus the activity's doctor name and picture, to BuyingMedicineActivity.
 */
package cn.mivevex.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.FragmentCaseDetailPrescriptListAdaptr;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.view.BuyingMedicineActivity;
import cn.mivevex.customer.view.CaseDetailActivity;
import cn.mivevex.customer.view.widget.CircleImageView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 处方的ViewPager 界面
 * 
 */
public class CaseDetailPrescriptFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.fragment_case_detail_prescript_listview)
	private ListView listView;
	@ViewInject(R.id.fragment_case_detail_prescript_buy_button)
	private Button buyButton;
	@ViewInject(R.id.fragment_case_detail_prescript_header)
	private RelativeLayout header;
	@ViewInject(R.id.fragment_case_detail_prescript_header_iknow)
	private TextView iKnowButton;
	@ViewInject(R.id.activity_buy_medicine_headpicture)
	private CircleImageView headPictureIv;
	@ViewInject(R.id.attention)
	private TextView attention;
	private SolutionDetailInfo solutionDetailInfo;
	
	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_case_detail_prescript, null);
		return viewGroup;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		solutionDetailInfo = ((CaseDetailActivity)getActivity()).getSolutionDetail();
		// Both early returns leave the list empty and the buy and dismiss buttons without
		// listeners, so with no solution detail or no drugs those buttons do nothing when tapped.
		if(solutionDetailInfo.data.solutionDetail==null){
			return;
		}
		List<SolutionDetailInfo.Drug> drugs = solutionDetailInfo.data.solutionDetail.getDrugList();
		if(drugs==null||drugs.size()==0){
			return;
		}
		attention.setText(solutionDetailInfo.data.solutionDetail.getAttention());
		// The adapter is given the drug list directly and is built afresh each time the view is
		// created.
		FragmentCaseDetailPrescriptListAdaptr adaptr = new FragmentCaseDetailPrescriptListAdaptr(getActivity(), drugs);
		listView.setAdapter(adaptr);
		buyButton.setOnClickListener(this);
		iKnowButton.setOnClickListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_case_detail_prescript_header_iknow://知道了
			// Hiding the header only changes this view; nothing records the dismissal here.
			header.setVisibility(View.GONE);
			break;
		case R.id.fragment_case_detail_prescript_buy_button://购买
			Intent intent = new Intent(getActivity(),BuyingMedicineActivity.class);
			// The extras are keyed "solution", "doctorname" and "doctorpicture", and the receiving
			// activity must read the same keys. putExtra accepts the solution object only as a
			// Serializable or a Parcelable.
			intent.putExtra("solution",solutionDetailInfo);
			intent.putExtra("doctorname",((CaseDetailActivity)getActivity()).getDoctorName());
			intent.putExtra("doctorpicture",((CaseDetailActivity)getActivity()).getDoctorPicture());
			startActivity(intent);
			break;
		}
	}

}
