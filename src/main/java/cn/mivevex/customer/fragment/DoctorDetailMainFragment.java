/*
 * Shows a doctor's introduction and expertise areas, read from the DoctorDetailInfo held by
 * DoctorDetailActivity. updateView splits the expertise string into tags and lays them out as
 * colored, equal-width cells in two rows of three. createPertiseAreaTextView builds each of those
 * cells.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.DoctorDetailActivity;
import cn.mivevex.customer.view.widget.ExpandableTextView;

import com.lidroid.xutils.view.annotation.ViewInject;

public class DoctorDetailMainFragment extends BaseFragment {

	@ViewInject(R.id.info_content)
	private ExpandableTextView doctorMsg;

	@ViewInject(R.id.doctor_pertise_area1)
	private LinearLayout pertise_area1;

	@ViewInject(R.id.doctor_pertise_area2)
	private LinearLayout pertise_area2;

	private LinearLayout doctorMainView;
	private DoctorDetailInfo doctorDetailInfo;
	/**
	 * There are six colors, one per tag position, and this count also caps how many tags are
	 * shown.
	 */
	private int[] colors = {R.color.doctor_pertise_area_color1,R.color.doctor_pertise_area_color2,
			R.color.doctor_pertise_area_color3,R.color.doctor_pertise_area_color4,R.color.doctor_pertise_area_color5,R.color.doctor_pertise_area_color6};
	private int colorWhite = android.graphics.Color.WHITE;

	@Override
	public ViewGroup onCreateView(LayoutInflater inflater,
								  Bundle savedInstanceState) {
		doctorMainView = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_doctor_detail_main_pager, null);
		return doctorMainView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		doctorDetailInfo = ((DoctorDetailActivity)getActivity()).getDoctiorInfo();
		updateView();
	}

	public void updateView(){
		doctorMsg.setText(doctorDetailInfo.data.doctorInfo.getIntroduction());
		String pertiseAreaStr = doctorDetailInfo.data.doctorInfo.getExpertiseArea();
		if(pertiseAreaStr ==null||pertiseAreaStr.length()<=0){
			return;
		}
		// Full-width commas are turned into ASCII commas first, so either separator splits the
		// string.
		String[] pertiseArea = pertiseAreaStr.replaceAll("，",",").split(",");
		TextView textView;
		int i=0;
		// Up to three tags fill the first row, and blank white cells pad it to three so each cell
		// stays a third wide; for example, two tags get one blank.
		if(pertiseArea.length<=3){
			pertise_area2.setVisibility(View.GONE);
			for(i=0;i<pertiseArea.length;i++){
				textView = createPertiseAreaTextView(pertiseArea[i],getResources().getColor(colors[i]));
				pertise_area1.addView(textView);
			}
			for(i=0;i<3-pertiseArea.length;i++){
				textView = createPertiseAreaTextView("",colorWhite);
				pertise_area1.addView(textView);
			}
			return;
		}
		pertise_area2.setVisibility(View.VISIBLE);
		// Tags 0-2 go in the first row and 3-5 in the second; any tag beyond the sixth is dropped.
		for(i=0;i<pertiseArea.length && i<colors.length;i++){
			textView = createPertiseAreaTextView(pertiseArea[i],getResources().getColor(colors[i]));
			if(i<3){
				pertise_area1.addView(textView);
			}else if(i>=3 && i<6){
				pertise_area2.addView(textView);
			}
		}
		// This loop pads the second row to three cells: four tags get two blanks, and with six or
		// more tags the loop runs zero times.
		for(i=0;i<6-pertiseArea.length;i++){
			textView =  createPertiseAreaTextView("",colorWhite);
			pertise_area2.addView(textView);
		}
	}

	public TextView createPertiseAreaTextView(String strs,int textColor){
		// A width of 0 with a weight of 1 makes every cell take an equal share of its row's width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = StringUtils.dip2px(getActivity(), 2);
		params.weight =1;
		TextView textView = new TextView(getActivity());
		// The textColor argument becomes the background color; the text itself always uses
		// R.color.white.
		textView.setBackgroundColor(textColor);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(10,5,10,5);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.doctor_pertise_area_textview_size));
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setText(strs);
		textView.setLayoutParams(params);
		return textView;
	}


}
