/*
 * Shows the next follow-up consultation date for the case as separate year, month and day fields,
 * along with either the number of days left or an expired marker. The timestamp comes from the
 * solution detail held by CaseDetailActivity. It is compared with the current time through two
 * Calendar instances.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.view.CaseDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.Date;

/**
 * 复诊 tab 界面
 *
 */
public class CaseDetailConsultationFragment extends BaseFragment {
	
	@ViewInject(R.id.fragment_case_detail_consultation_year_textview)
	private TextView yearTv;
	@ViewInject(R.id.fragment_case_detail_consultation_month_textview)
	private TextView monthTv;
	@ViewInject(R.id.fragment_case_detail_consultation_day_textview)
	private TextView dayTv;
	@ViewInject(R.id.fragment_case_detail_consultation_remainday_textview)
	private TextView remainDayTv;
	@ViewInject(R.id.fragment_case_detail_consultation_foot)
	private LinearLayout foot;
	
	@ViewInject(R.id.time_out)
	private TextView timeOutTv;
	
	private SolutionDetailInfo solutionDetailInfo;

	private static final String NULL_STR = "";

	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_case_detail_consultation, null);
		return viewGroup;
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		solutionDetailInfo = ((CaseDetailActivity)getActivity()).getSolutionDetail();
		if(solutionDetailInfo.data.solutionDetail!=null){
			//复诊时间
			Date nextConsultation = new Date(solutionDetailInfo.data.solutionDetail.getNextConsultationTime());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(nextConsultation);
			//现在时间
			Calendar nowDate = Calendar.getInstance();
			nowDate.setTime(new Date());
			yearTv.setText(calendar.get(Calendar.YEAR)+NULL_STR);
			// Calendar.MONTH is zero-based, so one is added for display.
			monthTv.setText((calendar.get(Calendar.MONTH)+1)+NULL_STR);
			dayTv.setText(calendar.get(Calendar.DAY_OF_MONTH)+NULL_STR);
			// after() compares full instants including the time of day, so a consultation later
			// today counts as upcoming with 0 days left.
			if(calendar.after(nowDate)){
				//未过期
				timeOutTv.setVisibility(View.GONE);
				foot.setVisibility(View.VISIBLE);
				// Within one year this difference is already the answer; across years it goes
				// negative. For example, if today is day 364 of a 365-day year and the
				// consultation is day 2 of the next year, 2 - 364 = -362, and the loop below adds
				// 365 to give 3.
				int remainDays = calendar.get(Calendar.DAY_OF_YEAR)-nowDate.get(Calendar.DAY_OF_YEAR);
				// add the length of every year passed before the consultation year
				Calendar yearCal = (Calendar) nowDate.clone();
				for(int year = nowDate.get(Calendar.YEAR); year < calendar.get(Calendar.YEAR); year++){
					// Setting the year on the clone lets getActualMaximum return 366 for a leap
					// year and 365 otherwise.
					yearCal.set(Calendar.YEAR, year);
					remainDays += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
				}
				remainDayTv.setText(remainDays+NULL_STR);
			}else{
				//已过期
				timeOutTv.setVisibility(View.VISIBLE);
				foot.setVisibility(View.GONE);
			}
		}
		
	}
}
