package cn.mivevex.customer.view.safeplan.v.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.safeplan.adapter.QuestionListAdapter;
import cn.mivevex.customer.view.safeplan.p.MedicalRecordAddQuestionPresenter;
import cn.mivevex.customer.view.safeplan.p.impl.MedicalRecordAddQuestionPresenterImpl;
import cn.mivevex.customer.view.safeplan.v.view.MedicalRecordAddQuestionView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SafePlanMedicalRecordAddQuestionFragment extends Fragment implements MedicalRecordAddQuestionView {
    @ViewInject(R.id.lv_question)
    private InnerListView questionListView;

    private View rootView;
    private QuestionListAdapter questionAdapter;
    private MedicalRecordAddQuestionPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MedicalRecordAddQuestionPresenterImpl(this);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            try {
                ViewGroup group = (ViewGroup) rootView.getParent();
                if (group != null) {
                    group.removeView(rootView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_safe_plan_medical_record_add_question, container, false);
            ViewUtils.inject(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
    }

    private void setupAdapter() {
        questionAdapter = new QuestionListAdapter(getActivity());
        questionListView.setAdapter(questionAdapter);
    }
}
