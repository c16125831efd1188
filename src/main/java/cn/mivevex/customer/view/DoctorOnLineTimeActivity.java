/*
 * Shows a doctor's full list of visiting times, taken whole from the serialized
 * "doctorOnlineTimeList" extra without any network request. The back icon finishes the screen.
 */
package cn.mivevex.customer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DoctorDetailJobTimeAdapter;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 查看全部出诊时间界面
 * */
public class DoctorOnLineTimeActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.doctor_detail_job_time_lv)
	private ListView doctorWorkTimeLv;
	private DoctorDetailJobTimeAdapter adapter;
	private List<DoctorDetailInfo.JobTime> jobTimeList;
	@Override
	protected int initLayout() {
		return R.layout.activity_doctor_online_time;
	}

	@Override
	protected void initView() {
		back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The cast is unchecked, so the caller must put a serializable list of JobTime under this
		// key. If the extra is missing, the adapter receives null.
		jobTimeList = (List<DoctorDetailInfo.JobTime>) getIntent().getSerializableExtra("doctorOnlineTimeList");
		// The adapter is created only once; a repeat call reuses it with the list from the first
		// call.
		if(null == adapter){
			adapter = new DoctorDetailJobTimeAdapter(this, jobTimeList);
		}
		doctorWorkTimeLv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
