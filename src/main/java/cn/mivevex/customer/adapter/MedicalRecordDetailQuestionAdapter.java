/*
 * Shows the questions and answers of a case-mirror record as a list, with one row for each
 * question and its answer. Rows are recycled through a view holder stored as the row's tag, so
 * inflation and view lookups happen only when a new row is created.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.MyCaseMirrorList;

import java.util.List;

/**
 * 病例镜像详情的自问页面
 */
public class MedicalRecordDetailQuestionAdapter extends AbstractAdapter<MyCaseMirrorList.QuestionsAndAnswer> {
    public MedicalRecordDetailQuestionAdapter(Context ctx, List<MyCaseMirrorList.QuestionsAndAnswer> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_medical_recor_detail_question, null);
            holder = new ViewHolder();
            holder.tvQuestionTitle = (TextView) convertView.findViewById(R.id.tv_query_title);
            holder.tvQuestionContent = (TextView) convertView.findViewById(R.id.tv_query_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvQuestionTitle.setText(mList.get(position).questionContent + "");
        // TextUtils.isEmpty covers both null and empty answers, so an unanswered question shows
        // the placeholder 无 rather than a blank line.
        holder.tvQuestionContent.setText(TextUtils.isEmpty(mList.get(position).answerContent) ? "无" : mList.get(position).answerContent);
        return convertView;
    }

    static class ViewHolder {
        TextView tvQuestionTitle, tvQuestionContent;
    }
}
