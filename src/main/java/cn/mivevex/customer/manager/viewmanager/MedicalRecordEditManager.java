/*
 * Tracks which answer options are chosen for each first-level question in a medical-record
 * questionnaire. setQuestionAnswerList stores the list and builds a parallel list with one Boolean
 * list per question and one false entry per answer item. setFirstSelectQuestionAnswers then either
 * toggles one entry (multi-select) or makes it the only true entry (single-select). The question
 * and answer indices must fall inside those lists.
 */
package cn.mivevex.customer.manager.viewmanager;

import cn.mivevex.customer.mode.SingleInquiryInfo;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordEditManager {
    private ArrayList<SingleInquiryInfo> mQuestionAnswerList;
    private List<List<Boolean>> mFirstSelectFlag;

    public void setQuestionAnswerList(ArrayList<SingleInquiryInfo> list) {
        mQuestionAnswerList = list;
        initTempFirstSelectQuestionAnswers(list);
    }

    private void initTempFirstSelectQuestionAnswers(ArrayList<SingleInquiryInfo> list) {
        // The flags are rebuilt from scratch on every call. A null or empty list leaves an empty
        // outer list.
        mFirstSelectFlag = new ArrayList<List<Boolean>>();
        if (list != null && list.size() > 0) {
            int iLen = list.size();
            for (int i = 0; i < iLen; i++) {
                List<Boolean> mTempList = new ArrayList<Boolean>();
                // A question with a null or empty answerItem still gets an empty inner list, so
                // outer indices keep matching question indices.
                if (list.get(i).answerItem != null && list.get(i).answerItem.size() > 0) {
                    int jLen = list.get(i).answerItem.size();
                    for (int j = 0; j < jLen; j++) {
                        mTempList.add(j, false);
                    }
                }
                mFirstSelectFlag.add(i, mTempList);
            }
        }
    }

    public ArrayList<SingleInquiryInfo> getQuestionAnswerList() {
        return mQuestionAnswerList;
    }

    public List<List<Boolean>> getFirstSelectFlag() {
        return mFirstSelectFlag;
    }

    /**
     * 一级问答的选择
     *
     * @param isRadio       多选还是单选
     * @param questionIndex 选择项的位置
     */
    public void setFirstSelectQuestionAnswers(int isRadio, int questionIndex, int answerIndex) {
        // 2 means single choice and 3 means multiple choice. Any other value changes nothing.
        switch (isRadio) {
            case 2://单选
                setRadioFirstSelectQuestionAnswers(questionIndex, answerIndex);
                break;
            case 3://多选
                setMoreOptionsFirstSelectQuestionAnswers(questionIndex, answerIndex);
                break;
        }
    }

    /**
     * 一级问多选时的处理
     *
     * @param questionIndex 选择项的位置
     */
    private void setMoreOptionsFirstSelectQuestionAnswers(int questionIndex, int answerIndex) {
        List<Boolean> tempList = mFirstSelectFlag.get(questionIndex);
        if (tempList != null) {
            // A multi-select toggle turns [false, true, false] with answerIndex 0 into [true,
            // true, false]. An index outside the list throws IndexOutOfBoundsException.
            tempList.set(answerIndex, !tempList.get(answerIndex));
            mFirstSelectFlag.set(questionIndex, tempList);
        }
    }

    /**
     * 一级问单选时的处理
     *
     * @param questionIndex 选择项的位置
     */
    private void setRadioFirstSelectQuestionAnswers(int questionIndex, int answerIndex) {
        List<Boolean> tempList = mFirstSelectFlag.get(questionIndex);
        if (tempList != null) {
            int len = tempList.size();
            // For a single choice, [true, false, true] with answerIndex 1 becomes [false, true,
            // false]. If answerIndex is at or past the size, every entry becomes false.
            for (int i = 0; i < len; i++) {
                if (i != answerIndex) {
                    tempList.set(i, false);
                } else {
                    tempList.set(answerIndex, true);
                }
            }
            mFirstSelectFlag.set(questionIndex, tempList);
        }
    }
}
