/*
 * Lists the steps of a topic, one string per row, and labels each row with a step prefix followed
 * by the Chinese numeral for its one-based number.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;

import java.util.List;

public class TopicBuzhouListAdapter extends AbstractAdapter<String> {

    public TopicBuzhouListAdapter(Context context, List<String> data) {
        super(context, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder kept
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_topic_buzhou, null);
            holder.step = (TextView) convertView.findViewById(R.id.step);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position is zero-based, so it is shifted by one: row 0 is labelled with the numeral for
        // 1.
        holder.step.setText("步骤" + getChinesePosition(position + 1));
        holder.content.setText(mList.get(position));
        return convertView;
    }

    /**
     * Maps 1 through 10 to their Chinese numerals. Any other value, such as 0 or 11, matches no
     * case and returns the empty string, so from the eleventh row on the label is only the prefix.
     */
    public String getChinesePosition(int position) {
        String chinesePosition = "";
        switch (position) {
            case 1:
                chinesePosition = "一";
                break;
            case 2:
                chinesePosition = "二";
                break;
            case 3:
                chinesePosition = "三";
                break;
            case 4:
                chinesePosition = "四";
                break;
            case 5:
                chinesePosition = "五";
                break;
            case 6:
                chinesePosition = "六";
                break;
            case 7:
                chinesePosition = "七";
                break;
            case 8:
                chinesePosition = "八";
                break;
            case 9:
                chinesePosition = "九";
                break;
            case 10:
                chinesePosition = "十";
                break;
        }
        return chinesePosition;
    }

    static class ViewHolder {
        TextView step;
        TextView content;
    }

}
