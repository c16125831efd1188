/*
 * Lists the appended answers of one question, one TextView per entry, reusing rows through a
 * ViewHolder in the view tag. Each row's text is built as HTML: a time from TimeUtil.fullTime
 * inside a #c0726e font tag, two non-breaking spaces, then the entry's answerContent.
 * Html.fromHtml turns that string into styled text.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.SingleInquiryInfo;

import java.util.List;

public class MedicalRecorAppendQuestion extends AbstractAdapter<SingleInquiryInfo.AppendQuestion> {
    public MedicalRecorAppendQuestion(Context context, List<SingleInquiryInfo.AppendQuestion> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_medical_recor_append_question, null);
            holder=new ViewHolder();
            holder.tvAppendQuestion=(TextView)convertView.findViewById(R.id.tv_append_content);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        SingleInquiryInfo.AppendQuestion info=mList.get(position);
        holder.tvAppendQuestion.setText(Html.fromHtml("<font color='#c0726e'>"+TimeUtil.fullTime(System.currentTimeMillis())+"</font>&nbsp;&nbsp;"+info.answerContent));
        return convertView;
    }


    static class ViewHolder {
        TextView tvAppendQuestion;
    }
}
