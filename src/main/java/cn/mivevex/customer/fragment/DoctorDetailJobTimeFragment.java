/*
 * Shows a doctor's online time slots in an InnerListView, or a no-data image when the list is
 * empty, using the DoctorDetailInfo held by DoctorDetailActivity.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorDetailJobTimeAdapter;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.view.DoctorDetailActivity;
import cn.mivevex.core.widget.InnerListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class DoctorDetailJobTimeFragment extends BaseFragment {

	@ViewInject(R.id.doctor_detail_job_time_lv)
	private InnerListView mListView;
	@ViewInject(R.id.no_data)
	private ImageView noData;
	
	private LinearLayout doctorJobTimeView;
	private DoctorDetailInfo doctorDetailInfo;
	private List<DoctorDetailInfo.JobTime> jobTime;
	private DoctorDetailJobTimeAdapter  adapter;

	@Override
	public ViewGroup onCreateView(LayoutInflater inflater,
								  Bundle savedInstanceState) {
		// The inflated root is kept in doctorJobTimeView as well as returned.
		doctorJobTimeView = (LinearLayout) inflater.inflate(R.layout.fragment_doctor_detail_job_time, null);
		return doctorJobTimeView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		doctorDetailInfo = ((DoctorDetailActivity) getActivity()).getDoctiorInfo();
		jobTime = doctorDetailInfo.data.doctorInfo.getDoctorOnlineTimeList();

		// getDoctorOnlineTimeList must not return null here, since size() is called on its result
		// directly.
		if(jobTime.size()>0){
			noData.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// The adapter survives view recreation on the same fragment instance. A later
			// onViewCreated therefore reuses it with the list it was first built from, not the
			// list just read.
			if(adapter ==null){
				adapter = new DoctorDetailJobTimeAdapter(getActivity(),jobTime);
			}
			mListView.setAdapter(adapter);

		}else {
			noData.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

}
