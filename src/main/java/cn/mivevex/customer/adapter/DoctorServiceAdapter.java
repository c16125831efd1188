/*
 * Renders a doctor's service offerings: the icon, the name, the number of buyers and the price per
 * service period. If a row has a promotion with inTime equal to 1, it shows the promotion's final
 * price as the current price, with the regular price struck through beside it and the number of
 * chances left. Any other row shows only the regular price and hides the other two views. Each
 * branch sets the visibility of both optional views, because a recycled row may still show them
 * from an earlier row.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.HotServiceInfo;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.widget.CircleImageView;

import java.util.List;

public class DoctorServiceAdapter extends AbstractAdapter<HotServiceInfo.ServiceData> {
    public DoctorServiceAdapter(Context context, List<HotServiceInfo.ServiceData> datas) {
        super(context, datas);
    }

    @Override
    View getView(int position, View convertView) {
        HotServiceInfo.ServiceData service = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_doctor_service_listview, null);
            holder.doctorServicePic = (CircleImageView) convertView.findViewById(R.id.doctor_service_pic);
            holder.servicePayCount = (TextView) convertView.findViewById(R.id.doctor_service_pay_count);
            holder.serviceName = (TextView) convertView.findViewById(R.id.doctor_service_name);
            holder.serviceMoneyDay = (TextView) convertView.findViewById(R.id.doctor_service_money_day);
            holder.preServiceMoneyDay = (TextView) convertView.findViewById(R.id.doctor_service_pre_money_day);
            holder.lastChange = (TextView) convertView.findViewById(R.id.doctor_service_lastchange);

            // Applied once per inflated view, and it persists when the view is recycled. setFlags
            // adds the strike-through flag and keeps the other paint flags.
            holder.preServiceMoneyDay.getPaint().setFlags(holder.preServiceMoneyDay.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageUtil.displayNormalImg(service.getIcon(), holder.doctorServicePic);
        // The count is followed by a label, e.g. 12 gives "12人付款".
        holder.servicePayCount.setText(service.getSoldCount() + "人付款");
        holder.serviceName.setText(service.getName());
        // Example: price 100 and serviceDay 30 with no promotion give "￥100/30天". In this branch
        // and the last, the price is joined in as returned, while the promotion branch formats
        // both prices through StringUtils.getPrice.
        if (service.getPromotion() == null) {
            holder.serviceMoneyDay.setText("￥" + mList.get(position).getPrice() + "/" + mList.get(position).getServiceDay() + "天");
            holder.preServiceMoneyDay.setVisibility(View.GONE);
            holder.lastChange.setVisibility(View.GONE);
        } else if (service.getPromotion() != null && service.getPromotion().getInTime() == 1) {
            holder.preServiceMoneyDay.setVisibility(View.VISIBLE);
            holder.lastChange.setVisibility(View.VISIBLE);
            holder.preServiceMoneyDay.setText("￥" + StringUtils.getPrice(service.getPrice()) + "/" + service.getServiceDay() + "天");
            holder.serviceMoneyDay.setText("￥" + StringUtils.getPrice(service.getPromotion().getFinalPrice()) + "/" + service.getServiceDay() + "天");
            // The left number from the promotion, wrapped in a label for the chances that remain.
            holder.lastChange.setText("还剩" + service.getPromotion().getLeftNumber() + "个机会");
        } else {
            holder.serviceMoneyDay.setText("￥" + mList.get(position).getPrice() + "/" + mList.get(position).getServiceDay() + "天");
            holder.preServiceMoneyDay.setVisibility(View.GONE);
            holder.lastChange.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class ViewHolder {

        public CircleImageView doctorServicePic;
        public TextView servicePayCount;
        public TextView serviceName;
        public TextView serviceMoneyDay;
        public TextView preServiceMoneyDay;
        public TextView lastChange;
    }
}
