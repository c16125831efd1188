package cn.mivevex.customer.view.safeplan.p.impl;

import cn.mivevex.customer.view.safeplan.p.MedicalRecordAddQuestionPresenter;
import cn.mivevex.customer.view.safeplan.v.view.MedicalRecordAddQuestionView;

public class MedicalRecordAddQuestionPresenterImpl implements MedicalRecordAddQuestionPresenter {

    private final MedicalRecordAddQuestionView view;

    public MedicalRecordAddQuestionPresenterImpl(MedicalRecordAddQuestionView view) {
        this.view = view;
    }
}
