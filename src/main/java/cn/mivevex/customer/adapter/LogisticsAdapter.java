/*
 * Shows a parcel's tracking steps in a list, each row with a marker icon, a connecting line, the
 * tracking text and its formatted time. The row at position 0 is styled as the current step: its
 * line is hidden, it gets the place_now icon and the expand_textview_button color. Every other row
 * shows the line, the place_ago icon and the text_black_light color. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.common.m.LogisticsListInfo;

import java.util.List;

public class LogisticsAdapter extends AbstractAdapter<LogisticsListInfo.Data.LogisticsList> {

    public LogisticsAdapter(Context context, List<LogisticsListInfo.Data.LogisticsList> datas) {
        super(context,datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_logistics_listview, null);

            holder.logisticsLine = convertView.findViewById(R.id.logistics_line);
            holder.logisticsIv = (ImageView) convertView.findViewById(R.id.logistics_place_iv);
            holder.logisticsPlace = (TextView) convertView.findViewById(R.id.logistics_place);
            holder.logisticsPlaceTime = (TextView) convertView.findViewById(R.id.logistics_place_time);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set all four properties, because a recycled row that once showed position
        // 0 must have its line, icon and colors reset.
        if(position==0){
            holder.logisticsLine.setVisibility(View.GONE);
            holder.logisticsIv.setBackgroundResource(R.mipmap.place_now);
            holder.logisticsPlace.setTextColor(mContext.getResources().getColor(R.color.expand_textview_button));
            holder.logisticsPlaceTime.setTextColor(mContext.getResources().getColor(R.color.expand_textview_button));

        }else {
            holder.logisticsLine.setVisibility(View.VISIBLE);
            holder.logisticsIv.setBackgroundResource(R.mipmap.place_ago);
            holder.logisticsPlace.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
            holder.logisticsPlaceTime.setTextColor(mContext.getResources().getColor(R.color.text_black_light));
        }
        holder.logisticsPlace.setText(mList.get(position).getTrackingContent());
        // The boxed tracking time is unboxed with longValue and formatted by
        // TimeUtil.fullTimeAndDay as date and time text.
        holder.logisticsPlaceTime.setText(TimeUtil.fullTimeAndDay(mList.get(position).getTrackingTime().longValue()));
        return convertView;
    }

    /**
     * Static nested holder, so it keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        public View logisticsLine;
        public ImageView logisticsIv;
        public TextView logisticsPlace;
        public TextView logisticsPlaceTime;

    }
}
