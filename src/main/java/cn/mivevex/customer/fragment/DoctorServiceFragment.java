/*
 * Shows a doctor's profile, a list of services and a weekly on-duty grid on one scrolling page.
 * initData takes the doctor id from the host activity. When that id is non-zero, it sends two
 * independent requests: one for on-duty hospitals, which fills the grid, and one for doctor and
 * service data, which fills the header and the list. Both callbacks write the hospital line from
 * the shared hospitalName and titleText, so whichever returns last sets the final text. Tapping a
 * grid cell moves selectedIndex, and bindSelectedDay then shows that cell's date and hospital.
 */
package cn.mivevex.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.view.widget.InnerGridView;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.OnDutyTimeAdapter;
import cn.mivevex.customer.adapter.ServiceAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.util.DoctorUtils;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import cn.mivevex.customer.mode.DoctorOnDutyHospitalInfo;
import cn.mivevex.customer.mode.DoctorOnDutyList;
import cn.mivevex.customer.mode.DoctorServiceInfo;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.message.DoctorCommentActivity;
import cn.mivevex.customer.view.message.DoctorServiceActivity;
import cn.mivevex.customer.view.message.ServiceDetailActivity;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生服务详情
 */
public class DoctorServiceFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.activity_doctor_service_comment_btn)
	private Button commentBtn; // 评价按钮
	@ViewInject(R.id.doctor_header)
	private ImageView doctorHeader;// 医生头像
	@ViewInject(R.id.hospital)
	private TextView hospitalTv; // 职位信息
	@ViewInject(R.id.expertise_area_fl)
	private FlowLayout expertiseArea; // 擅长专业layout
	@ViewInject(R.id.descript)
	private TextView descript;// 医生简介
	@ViewInject(R.id.service_number)
	private TextView serviceNumber;// 服务数量
	@ViewInject(R.id.service_lv)
	private InnerListView serviceListView;// 服务列表
	@ViewInject(R.id.doctor_name)
	private TextView doctorName;// 医生姓名
	@ViewInject(R.id.support_consultation)
	private ImageView supportConsultation;// 可面诊
	@ViewInject(R.id.service_ll)
	private LinearLayout serviceLayout;
	@ViewInject(R.id.service_support_time_tv)
	private TextView supportTimeTv;
	@ViewInject(R.id.service_support_time_ll)
	private LinearLayout supportTimeLayout;
	@ViewInject(R.id.service_support_time_gv)
	private InnerGridView supportTimeGridView;
	@ViewInject(R.id.service_support_time)
	private TextView supportTime; // 可面诊的时间
	@ViewInject(R.id.service_support_hospital_tv)
	private TextView supportHospitalTv; // 可面诊的医院
	@ViewInject(R.id.sv)
	private ScrollView scrollView;
	/**
	 * Assigned in initView and dereferenced in initData, so initData relies on initView having run
	 * first.
	 */
	private ApiClient requester;
	/**
	 * Stays 0 when the host is neither chat nor service activity, and 0 stops both requests in
	 * initData.
	 */
	private int doctorId;
	private DoctorInfo.Doctor doctor;
	private List<Service> services;
	private ServiceAdapter serviceAdapter;
	/**
	 * The 24 grid cells built by bindOnDutyTable; null until an on-duty response with face
	 * diagnosis and at least one hospital arrives.
	 */
	private List<DoctorOnDutyList> onDutyList;
	/**
	 * Index into onDutyList of the highlighted cell; starts at 0 and keeps its last value when
	 * getHalfOfDay returns neither 0 nor 1.
	 */
	private int selectedIndex;
	/**
	 * Set only by the on-duty response; when non-empty, bindDoctor shows it instead of the
	 * doctor's own hospital.
	 */
	private String hospitalName;
	/**
	 * The same label array is handed to every grid cell.
	 */
	private String [] weekly={"星期","一","二","三","四","五","六","日","上午"};
	/**
	 * Empty until bindDoctor runs, so an on-duty response that arrives first writes the hospital
	 * name plus a trailing space, which bindDoctor later rewrites.
	 */
	private String titleText="";

	@Override
	protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
		return (RelativeLayout) inflater.inflate(
				R.layout.fragment_doctor_service, null);
	}

	@Override
	protected void initView() {
		requester = ApiClient.getInstance();
		commentBtn.setOnClickListener(this);
		supportConsultation.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Activity activity = getActivity();
		if (activity instanceof CustomerChatActivity) {
			doctorId = ((CustomerChatActivity) activity).getChatId();
		} else if (activity instanceof DoctorServiceActivity) {
			doctorId = ((DoctorServiceActivity) activity).getDoctorId();
		}
		// Zero means no doctor was resolved, so nothing is requested and the inflated layout stays
		// as it is.
		if (doctorId != 0) {
			loadOnDutyHospital();
			requester.getDoctorServiceInfo(getActivity(), doctorId, true,
					DoctorServiceInfo.class, new DataCallback() {

						@Override
						public void onSuccess(Object data) {
							DoctorServiceInfo info = (DoctorServiceInfo) data;
							doctor = info.getData().getDoctor();
							services = info.getData().getServiceList();
							// bindDoctor binds both the profile and the service list, so both
							// fields are set before it runs.
							bindDoctor();
						}

						@Override
						public void onFailure(String msg) {

						}

					});
		}
	}
	
	/**
	 * 加载出诊医院
	 */
	private void loadOnDutyHospital(){
		ApiClient.getInstance().getOnDutyHospitals(getActivity(), doctorId, DoctorOnDutyHospitalInfo.class, true, new DataCallback() {
			
			@Override
			public void onSuccess(Object data) {
				DoctorOnDutyHospitalInfo info=(DoctorOnDutyHospitalInfo)data;
				// The hospital name and the grid are applied separately: a missing name still lets
				// the grid bind, but the grid needs face diagnosis enabled and a non-empty
				// hospital list.
				if(info!=null&&info.getData()!=null){
					if(!StringUtils.isEmpty(info.getData().getFaceDiagnosisHospitalName())){
						hospitalName=info.getData().getFaceDiagnosisHospitalName();
						// titleText may still be empty here if the doctor response has not come
						// back yet.
						hospitalTv.setText(hospitalName+" "+titleText);
					}
					if(info.getData().isSupportFaceDiagnosis()&&info.getData().getOnDutyHospitalList()!=null&&info.getData().getOnDutyHospitalList().size()>0){
						bindOnDutyTable(info.getData().getOnDutyHospitalList());
					}
				}
			}
			
			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * 绑定医生数据
	 */
	private void bindDoctor() {
		// A null doctor skips only the profile part; the service section below is still bound.
		if (doctor != null) {
			if (getActivity() instanceof DoctorServiceActivity) {
				((DoctorServiceActivity) getActivity()).setBackIconText(doctor.getName());
			}
			ImageLoader.displayImage(R.mipmap.message_default_icon,doctor.getAvatar(), doctorHeader);
			// A missing title falls back to a fixed label, and the on-duty callback reuses this
			// value.
			titleText=StringUtils.isEmpty(doctor.getTitle())?"执业医师":doctor.getTitle();
			// The on-duty hospital name takes priority; without it, the doctor's hospital is
			// formatted with its audit state.
			if(StringUtils.isEmpty(hospitalName)){
				hospitalTv.setText(GenderFormatter.formatHospital(doctor.getHospitalAuditState(), doctor.getHospital())+" "+titleText);
			}else{
				hospitalTv.setText(hospitalName+" "+titleText);
			}
			addExpertiseTags(expertiseArea, doctor.getExpertiseArea());//导入擅长数据
			if(!StringUtils.isEmpty(doctor.getIntroduction())){
				descript.setText("     "+doctor.getIntroduction());
			}else{
				descript.setText("暂无医生详细说明");
			}
			doctorName.setText(""+doctor.getName());
		}
		// The service section becomes visible only when DoctorUtils does not hide it for this id
		// and the list is non-empty; otherwise its inflated visibility is kept.
		if(!DoctorUtils.isServiceHidden(doctorId)){
			if(services!=null&&services.size()>0){
				serviceLayout.setVisibility(View.VISIBLE);
				serviceListView.setVisibility(View.VISIBLE);
				serviceNumber.setText(""+services.size());
				// The adapter is created on the first non-empty list only; later calls update the
				// count text but keep the first adapter.
				if(serviceAdapter==null){
					serviceAdapter = new ServiceAdapter(getActivity(), services);
					serviceListView.setAdapter(serviceAdapter);//服务项目列表
					serviceListView.setOnItemClickListener(this);
				}
			}
		}
	}

	private void addExpertiseTags(FlowLayout flowLayout, String expertiseArea) {
		// A null or empty string leaves any existing tags untouched; otherwise the tags are
		// cleared and rebuilt.
		if (!TextUtils.isEmpty(expertiseArea)) {
			flowLayout.removeAllViews();
			// Splits on a full-width or an ASCII comma, so "A，B,C" gives three tags.
			String[] areas = expertiseArea.split("，|,");
			// One params instance is shared by all tags: 8dp above each and 10dp to its right.
			MarginLayoutParams marginParams = new MarginLayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			marginParams.setMargins(0, DensityUtils.dp2px(8), DensityUtils.dp2px(10), 0);// 设置TextView间的间距
			for (String area : areas) {
				addExpertiseTag(flowLayout, marginParams, area);
			}
		}
	}

	private void addExpertiseTag(FlowLayout flowLayout,
			MarginLayoutParams marginParams, String area) {
		// Each tag is white 12sp text centred on a drawable background, padded 10dp horizontally
		// and 4dp vertically.
		TextView areaTV = new TextView(flowLayout.getContext());
		areaTV.setText(area);
		areaTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		areaTV.setBackgroundResource(R.drawable.shape_doctor_item_tag);
		areaTV.setGravity(Gravity.CENTER);
		areaTV.setTextColor(Color.WHITE); // 显示类型颜色
		areaTV.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(4),
				DensityUtils.dp2px(10), DensityUtils.dp2px(4));
		flowLayout.addView(areaTV, marginParams);
	}
	
	/**
	 * Cells are indexed in rows of eight: a morning entry for day d lands at 8+d and an afternoon
	 * entry at 16+d, so cells 8 and 16 begin those rows.
	 */
	private void bindOnDutyTable(List<DoctorOnDutyHospitalInfo.OnDutyHospitalList> onDutyHospitalList){
		// The consultation icon and the on-duty section are revealed only here, once there is data
		// to show.
		supportConsultation.setVisibility(View.VISIBLE);
		supportTimeTv.setVisibility(View.VISIBLE);
		supportTimeLayout.setVisibility(View.VISIBLE);
		onDutyList=new ArrayList<DoctorOnDutyList>();
		// A fresh list on each call; each cell gets its own index and the shared labels.
		for(int i=0;i<24;i++){
			onDutyList.add(new DoctorOnDutyList(i, weekly));
		}
		for(int i=0;i<onDutyHospitalList.size();i++){
			// Null or hidden hospitals, and hospitals with a null or empty duty list, contribute
			// nothing.
			if(onDutyHospitalList.get(i)!=null&&onDutyHospitalList.get(i).isShow()){
				if(onDutyHospitalList.get(i).getDutyTimes()!=null&&onDutyHospitalList.get(i).getDutyTimes().size()>0){
					for(int j=0;j<onDutyHospitalList.get(i).getDutyTimes().size();j++){
						// 表格下标：第二行为上午，第三行为下午
						int onDutyTimeInterval=-1;
						// A zero interval or day, or an interval other than 1 or 2, leaves -1 and
						// the entry is skipped. For example, interval 2 on day 3 gives 16+3 = 19.
						if(onDutyHospitalList.get(i).getDutyTimes().get(j)!=null&&onDutyHospitalList.get(i).getDutyTimes().get(j).getOnDutyTimeInterval()!=0&&onDutyHospitalList.get(i).getDutyTimes().get(j).getOnDutyDay()!=0){
							if(onDutyHospitalList.get(i).getDutyTimes().get(j).getOnDutyTimeInterval()==1){
								onDutyTimeInterval=8+onDutyHospitalList.get(i).getDutyTimes().get(j).getOnDutyDay();
							}else if(onDutyHospitalList.get(i).getDutyTimes().get(j).getOnDutyTimeInterval()==2){
								onDutyTimeInterval=16+onDutyHospitalList.get(i).getDutyTimes().get(j).getOnDutyDay();
							}
						}
						if(onDutyTimeInterval!=-1){
							// Marks the slot. The name is set only when both area and hospital
							// names are present, joined by a space, and a later hospital on the
							// same slot overwrites it.
							onDutyList.get(onDutyTimeInterval).setIsShowImageView(true);
							if(!StringUtils.isEmpty(onDutyHospitalList.get(i).getAreaName())&&!StringUtils.isEmpty(onDutyHospitalList.get(i).getHospitalName())){
								onDutyList.get(onDutyTimeInterval).setOnDutyDayHospitalName(onDutyHospitalList.get(i).getAreaName()+" "+onDutyHospitalList.get(i).getHospitalName());
							}
						}
					}
				}
			}
		}
		final OnDutyTimeAdapter adapter=new OnDutyTimeAdapter(getActivity(), onDutyList);
		supportTimeGridView.setAdapter(adapter);
		// The initial selection comes from the current time: half 0 picks the morning row and half
		// 1 the afternoon row, so day 2 in half 1 gives 18.
		int countNumber=DateUtils.getDayOfWeek(System.currentTimeMillis());
		int onDuty=DateUtils.getHalfOfDay(System.currentTimeMillis());
		if(onDuty==0){
			selectedIndex=8+countNumber;
		}else if(onDuty==1){
			selectedIndex=16+countNumber;
		}
		// The adapter highlight and the text below must agree, so bindSelectedDay follows straight
		// away.
		adapter.setSelectedPosition(selectedIndex);
		bindSelectedDay();
		supportTimeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DoctorOnDutyList onDuty=onDutyList.get(position);
				// Taps on cells the cell reports as not clickable are ignored, and the selection
				// stays as it is.
				if(onDuty.isCanClick()){
					selectedIndex=position;
					adapter.setSelectedPosition(position);
					bindSelectedDay();
				}
			}
		});
	}
	
	private void bindSelectedDay(){
		// Needs onDutyList to be built; shows the selected cell's date text and either its
		// hospital name or a rest label when it has none.
		supportTime.setText(onDutyList.get(selectedIndex).getOnDutyDayString());
		if(!StringUtils.isEmpty(onDutyList.get(selectedIndex).getOnDutyDayHospitalName())){
			supportHospitalTv.setText(onDutyList.get(selectedIndex).getOnDutyDayHospitalName());
		}else{
			supportHospitalTv.setText("停诊休息");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the comment screen with this doctor's id under "doctorId".
		case R.id.activity_doctor_service_comment_btn:
			Intent intent = new Intent(getActivity(),
					DoctorCommentActivity.class);
			intent.putExtra("doctorId", doctorId);
			startActivity(intent);
			break;
		case R.id.support_consultation:
			// Scrolls the page to its bottom.
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has no header here, so position indexes services directly.
		Service location= services.get(position);//跳转服务
		Intent intent=new Intent();
		// Opens the detail screen only when there is no active promotion: promotion is null, the
		// promotion flag is false, or inTime or auditState differs from 1. A tap on an in-time,
		// approved promotion does nothing here.
		if(location.getPromotion()==null||!location.isPromotion()||
				location.getPromotion().getInTime()!=1||
				location.getPromotion().getAuditState()!=1){
			intent.setClass(getActivity(), ServiceDetailActivity.class);
			// The service mirror id is passed under "serviceid", with request code 0.
			intent.putExtra("serviceid",services.get(position).getServiceMirrorId());//传递serviceid
			startActivityForResult(intent,0);
		}
	}


}
