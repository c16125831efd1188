/*
 * Binds one visit record into an item_visit_record row and chooses between two layouts by
 * treatType. A treatType of 1 shows the online block, with a fee title built from the doctor name
 * and the price. Any other value shows the offline block, with a fixed title and doctor, hospital
 * and booking time lines. The creation time is shown in both cases.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.person.m.VisitRecordListInfo;

import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @Description: 访问记录ViewHolder
 */

public class VisitRecordViewHolder extends BaseViewHolder<VisitRecordListInfo.VisitRecordList> {

    private LinearLayout downLineLayout;    // 线下
    private LinearLayout onLineLayout;      // 线上

    private TextView titleView;
    private TextView createTimeView;

    // 线下
    private TextView doctorNameView;
    private TextView hospitalView;
    private TextView bespeakTimeView;

    // 线上
    private TextView priceView;

    public VisitRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_visit_record);

        downLineLayout = (LinearLayout) $(R.id.visit_treat_type_down_line_ll);
        onLineLayout = (LinearLayout) $(R.id.visit_treat_type_on_line_ll);

        titleView = (TextView) $(R.id.visit_record_title);
        createTimeView = (TextView) $(R.id.visit_record_create_tv);

        doctorNameView = (TextView) $(R.id.visit_record_doctor_name_tv);
        hospitalView = (TextView) $(R.id.visit_record_doctor_hospital_tv);
        bespeakTimeView = (TextView) $(R.id.visit_record_time_tv);

        priceView = (TextView) $(R.id.visit_record_price_tv);
    }

    @Override
    public void setData(VisitRecordListInfo.VisitRecordList data) {
        // A createTime of 0 is treated as unset and shows blank.
        createTimeView.setText(data.createTime == 0 ? "" : TimeUtils.formatCreateTime(data.createTime));

        // Only 1 selects the online branch; 0, 2 or any other value falls to the offline branch.
        // Both layouts' visibilities are set on each bind because rows are reused.
        if (data.treatType == 1) {
            onLineLayout.setVisibility(View.VISIBLE);
            downLineLayout.setVisibility(View.GONE);

            // With an empty doctor name the title is blank rather than the fee wording alone.
            titleView.setText(DisplayUtils.isEmpty(data.doctorName) ? "" : data.doctorName + "医生的挂号费");

            // The price's own string form follows the yuan sign with no formatting applied.
            priceView.setText("￥" + data.price);
        } else {
            onLineLayout.setVisibility(View.GONE);
            downLineLayout.setVisibility(View.VISIBLE);

            titleView.setText("预约挂号问诊");
            doctorNameView.setText(DisplayUtils.isEmpty(data.doctorName) ? "" : "预约医生：" + data.doctorName);
            hospitalView.setText(DisplayUtils.isEmpty(data.hospital) ? "" : "医馆：" + data.hospital);
            // A bespakeTime of 0 leaves the booking line blank instead of formatting it.
            bespeakTimeView.setText(data.bespeakTime == 0 ? "" : "预约时间：" + TimeUtils.formatBespeakTime(data.bespeakTime));
        }
    }
}
