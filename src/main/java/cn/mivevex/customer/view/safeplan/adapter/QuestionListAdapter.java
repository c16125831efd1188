package cn.mivevex.customer.view.safeplan.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.safeplan.m.PlanProjectListResponse;

import java.util.HashSet;
import java.util.List;

/**
 * 保障计划项目的问题：单选、多选题点选项（记在 tempSelectPosSet），填空题输入（记在 tempFillInAnswer）
 */
public class QuestionListAdapter extends AbstractAdapter<PlanProjectListResponse.SalePlanMedicalQuesion> {

    public QuestionListAdapter(Context context) {
        super(context, null);
    }

    public void setData(List<PlanProjectListResponse.SalePlanMedicalQuesion> questions) {
        refresh(questions);
    }

    public List<PlanProjectListResponse.SalePlanMedicalQuesion> getData() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每行的选项和输入框各不相同，不复用
        View view = View.inflate(mContext, R.layout.item_safe_plan_question, null);
        final PlanProjectListResponse.SalePlanMedicalQuesion question = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_question_name)).setText((position + 1) + "." + question.itemName);
        final LinearLayout optionLayout = (LinearLayout) view.findViewById(R.id.ll_options);
        EditText fillInEdit = (EditText) view.findViewById(R.id.edt_fill_in);
        if (question.itemAnswerType == PlanProjectListResponse.TYPE_FILL_IN) {
            optionLayout.setVisibility(View.GONE);
            fillInEdit.setText(question.tempFillInAnswer);
            fillInEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    question.tempFillInAnswer = s.toString().trim();
                }
            });
        } else {
            fillInEdit.setVisibility(View.GONE);
            if (question.tempSelectPosSet == null) {
                question.tempSelectPosSet = new HashSet<Integer>();
            }
            if (question.optionList != null) {
                for (int i = 0; i < question.optionList.size(); i++) {
                    final int index = i;
                    CheckBox option = new CheckBox(mContext);
                    option.setText(question.optionList.get(i).optionName);
                    option.setChecked(question.tempSelectPosSet.contains(i));
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (question.itemAnswerType == PlanProjectListResponse.TYPE_MULTIPLE_CHOICE) {
                                if (!question.tempSelectPosSet.remove(index)) {
                                    question.tempSelectPosSet.add(index);
                                }
                            } else {
                                question.tempSelectPosSet.clear();
                                question.tempSelectPosSet.add(index);
                            }
                            for (int k = 0; k < optionLayout.getChildCount(); k++) {
                                ((CheckBox) optionLayout.getChildAt(k)).setChecked(question.tempSelectPosSet.contains(k));
                            }
                        }
                    });
                    optionLayout.addView(option);
                }
            }
        }
        return view;
    }
}
