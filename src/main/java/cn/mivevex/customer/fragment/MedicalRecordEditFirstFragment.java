/*
 * Shows one page of inquiry questions, four per page, taken from the QuestionHolder of the host
 * activity when that activity is a QuestionProvider. The page index comes from the
 * key_current_page argument and defaults to 0. Options are checkboxes: a tap goes to the holder's
 * select, and then every option's checked state is read back from the holder. Text answers sit in
 * two parallel lists and reach the holder only when a PageChangeEvent for this page arrives. The
 * fragment stays registered on EventBus from onCreate to onDestroy.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.PageChangeEvent;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.view.medicalrecord.question.holder.QuestionHolder;
import cn.mivevex.customer.view.medicalrecord.v.provider.QuestionProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊问题的一页（每页 4 个问题）：问题来自宿主的 QuestionHolder。选择题的选项点一下即记下，
 * 填空（文字题和可补充的问题）在离开这一页时（PageChangeEvent）记下。
 */
public class MedicalRecordEditFirstFragment extends Fragment {

    /**
     * Page p shows the questions with indexes 4p to 4p+3.
     */
    private static final int EACH_PAGE_COUNT = 4;

    private int currentPage;
    private QuestionHolder questionHolder;
    /**
     * Parallel to answerEditQuestions: answerEdits.get(k) holds the text for the question at index
     * answerEditQuestions.get(k).
     */
    private final List<EditText> answerEdits = new ArrayList<EditText>();
    private final List<Integer> answerEditQuestions = new ArrayList<Integer>();

    public static MedicalRecordEditFirstFragment newInstance(Bundle args) {
        MedicalRecordEditFirstFragment fragment = new MedicalRecordEditFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentPage = getArguments().getInt("key_current_page", 0);
        }
        // Registered for the whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medical_record_edit_first, container, false);
        LinearLayout questionLayout = (LinearLayout) rootView.findViewById(R.id.ll_questions);
        // With a host that is not a QuestionProvider, questionHolder keeps its earlier value, null
        // on first creation, and a null holder leaves the page without questions.
        if (getActivity() instanceof QuestionProvider) {
            questionHolder = ((QuestionProvider) getActivity()).getQuestionHolder();
        }
        // Cleared on every view creation, so the lists never keep EditTexts of an earlier view.
        answerEdits.clear();
        answerEditQuestions.clear();
        if (questionHolder != null) {
            List<SingleInquiryInfo> questions = questionHolder.getQuestions();
            // Clamps the last page, e.g. 10 questions on page 2 give end = min(10, 12) = 10, so i
            // runs from 8 to 9.
            int end = Math.min(questions.size(), (currentPage + 1) * EACH_PAGE_COUNT);
            for (int i = currentPage * EACH_PAGE_COUNT; i < end; i++) {
                addQuestion(inflater, questionLayout, i, questions.get(i));
            }
        }
        return rootView;
    }

    private void addQuestion(LayoutInflater inflater, LinearLayout questionLayout, final int index, SingleInquiryInfo question) {
        View item = inflater.inflate(R.layout.item_medical_record_edit_first_question, questionLayout, false);
        TextView titleView = (TextView) item.findViewById(R.id.tv_question);
        // Numbers come from the overall index, so the first question on page 1 shows as "5.".
        titleView.setText((index + 1) + "." + question.questionContent);
        final LinearLayout optionLayout = (LinearLayout) item.findViewById(R.id.ll_options);
        if (question.answerItem != null) {
            for (int j = 0; j < question.answerItem.size(); j++) {
                final int answerIndex = j;
                CheckBox option = new CheckBox(getActivity());
                option.setText(question.answerItem.get(j));
                // The initial state comes from the holder, so choices made before leaving the page
                // show again.
                option.setChecked(questionHolder.isSelected(index, j));
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        questionHolder.select(index, answerIndex);
                        // Every box is reset from the holder after select, so the shown marks
                        // follow the holder rather than the checkbox's own toggle, and one tap can
                        // change other options too.
                        for (int k = 0; k < optionLayout.getChildCount(); k++) {
                            ((CheckBox) optionLayout.getChildAt(k)).setChecked(questionHolder.isSelected(index, k));
                        }
                    }
                });
                optionLayout.addView(option);
            }
        }
        EditText answerEdit = (EditText) item.findViewById(R.id.edt_answer);
        // The text box stays for text questions and for questions that allow added options,
        // prefilled from tempAnswerContent.
        if (question.questionType == SingleInquiryInfo.QUESTION_TYPE_TEXT
                || question.canAddOptions == SingleInquiryInfo.CAN_ADD_OPTIONS) {
            answerEdit.setText(question.tempAnswerContent);
            answerEdits.add(answerEdit);
            answerEditQuestions.add(index);
        } else {
            // Other questions hide the box and do not track it, so no text is saved for them.
            answerEdit.setVisibility(View.GONE);
        }
        questionLayout.addView(item);
    }

    /**
     * 离开这一页时记下本页填写的内容
     */
    public void onEventMainThread(PageChangeEvent event) {
        // Only the page being left saves; other pages still alive ignore the event. Text is
        // trimmed, e.g. "  fever " is saved as "fever".
        if (event.page == currentPage && questionHolder != null) {
            for (int k = 0; k < answerEdits.size(); k++) {
                questionHolder.setAnswerContent(answerEditQuestions.get(k), answerEdits.get(k).getText().toString().trim());
            }
        }
    }
}
