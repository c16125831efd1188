/*
 * Shows the advice text for a case, read from the SolutionDetailInfo that CaseDetailActivity holds
 * once the view exists. When the advice string is non-empty, the text view is shown and the
 * no-info image is hidden. Otherwise the image is shown in its place.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.view.CaseDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 医嘱
 *
 */
public class CaseDetailAdviseFragment extends BaseFragment {
	
	@ViewInject(R.id.fragment_case_detail_advice_textview)
	private TextView adviceTv;
	@ViewInject(R.id.fragment_case_detail_advice_no)
	private ImageView noInfoIv;
	private SolutionDetailInfo solutionDetailInfo;
	
	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_case_detial_advice, null);
		return viewGroup;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		solutionDetailInfo = ((CaseDetailActivity)getActivity()).getSolutionDetail();
		// With no solution detail, neither view's visibility is touched, so both keep whatever the
		// layout declares.
		if(solutionDetailInfo.data.solutionDetail!=null){
			String solutionStr = solutionDetailInfo.data.solutionDetail.getEnjoin();
			if(solutionStr!=null&&solutionStr.length()>0){
				adviceTv.setVisibility(View.VISIBLE);
				noInfoIv.setVisibility(View.GONE);
				adviceTv.setText(solutionStr);
			}else{
				noInfoIv.setVisibility(View.VISIBLE);
				adviceTv.setVisibility(View.GONE);
			}
		}
	}
}
