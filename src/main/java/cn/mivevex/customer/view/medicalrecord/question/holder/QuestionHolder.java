/*
 * Tracks the answers to a doctor's questions. setQuestions builds one flag list per question,
 * sized to its options and all false. select and setAnswerContent record the patient's input, and
 * toJsonString joins each question's answer for sending. Indexes into the flags follow the
 * question list, so the flags are rebuilt by setQuestions whenever the questions change.
 */
package cn.mivevex.customer.view.medicalrecord.question.holder;

import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import cn.mivevex.customer.mode.SendQuestionsAnswerInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生要问的问题和患者的回答：选择题记下每个选项是否选中（单选只选一个，多选可选多个），
 * 填写的内容记在问题的 tempAnswerContent 里。回答转成发给医生的 json。
 */
public class QuestionHolder {

    private List<SingleInquiryInfo> questions = new ArrayList<SingleInquiryInfo>();
    /**
     * Parallel to questions: selectFlags.get(i).get(j) tells whether option j of question i is
     * chosen.
     */
    private List<List<Boolean>> selectFlags = new ArrayList<List<Boolean>>();

    public void setQuestions(List<SingleInquiryInfo> questions) {
        // Null becomes an empty list, and any earlier selections are discarded.
        this.questions = questions == null ? new ArrayList<SingleInquiryInfo>() : questions;
        selectFlags = new ArrayList<List<Boolean>>();
        for (SingleInquiryInfo question : this.questions) {
            List<Boolean> flags = new ArrayList<Boolean>();
            // A question without options gets an empty flag list, so it can only be answered with
            // text.
            if (question.answerItem != null) {
                for (int j = 0; j < question.answerItem.size(); j++) {
                    flags.add(false);
                }
            }
            selectFlags.add(flags);
        }
    }

    public List<SingleInquiryInfo> getQuestions() {
        return questions;
    }

    public boolean isSelected(int questionIndex, int answerIndex) {
        // Both indexes must be in range, or the list access throws.
        return selectFlags.get(questionIndex).get(answerIndex);
    }

    /**
     * 点了某个选项：单选题选中它并取消其它，多选题切换它
     */
    public void select(int questionIndex, int answerIndex) {
        List<Boolean> flags = selectFlags.get(questionIndex);
        // Any type other than multiple options acts as single choice: tapping option 2 of four
        // sets the flags to false, false, true, false, and tapping a chosen option again keeps it
        // chosen.
        if (questions.get(questionIndex).questionType == SingleInquiryInfo.QUESTION_TYPE_MORE_OPTIONS) {
            flags.set(answerIndex, !flags.get(answerIndex));
        } else {
            for (int j = 0; j < flags.size(); j++) {
                flags.set(j, j == answerIndex);
            }
        }
    }

    public void setAnswerContent(int questionIndex, String content) {
        questions.get(questionIndex).tempAnswerContent = content;
    }

    /**
     * 每个问题一项：选中的选项以 ; 连接，再接填写的内容（如选了 A、C 又填了 x 为 "A;C;x"）
     */
    public String toJsonString() {
        List<SendQuestionsAnswerInfo> answers = new ArrayList<SendQuestionsAnswerInfo>();
        for (int i = 0; i < questions.size(); i++) {
            SingleInquiryInfo question = questions.get(i);
            StringBuilder answer = new StringBuilder();
            List<Boolean> flags = selectFlags.get(i);
            for (int j = 0; j < flags.size(); j++) {
                if (flags.get(j)) {
                    // The separator goes only between parts, so a lone choice yields just its
                    // text, and no choice with no text yields an empty answer.
                    if (answer.length() > 0) {
                        answer.append(";");
                    }
                    answer.append(question.answerItem.get(j));
                }
            }
            if (!TextUtils.isEmpty(question.tempAnswerContent)) {
                if (answer.length() > 0) {
                    answer.append(";");
                }
                answer.append(question.tempAnswerContent);
            }
            SendQuestionsAnswerInfo info = new SendQuestionsAnswerInfo();
            info.questionId = question.questionId;
            info.questionContent = question.questionContent;
            info.answerContent = answer.toString();
            // Every question adds an entry, answered or not.
            answers.add(info);
        }
        return JsonUtils.toJson(answers);
    }
}
