/*
 * Connects MedicalRecorEditAdapter to a host screen. It registers itself as the base adapter's
 * control delegate, so the base's appendContentView and removeAppendContent calls come here and go
 * on to the AnswerListener. The host then calls updateAnswer or updateSelection to change the
 * data. With no listener set, those requests are dropped and the list stays unchanged.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;

import cn.mivevex.customer.mode.SingleInquiryInfo;

import java.util.List;

/**
 * 复诊病案的问题列表，即 MedicalRecorEditAdapter：点问题的编辑按钮弹出窗口，选“添加”后由宿主显示输入框
 * （showEnterContent），输入的回答追加到该问题下（updateAnswer）；点追加的回答由宿主确认删除
 * （showOptionPopup，确认后 updateSelection）
 */
public class CaseQuestionAdapter extends MedicalRecorEditAdapter implements MedicalRecorEditAdapter.MedicalRecorControlDelegate {

    public interface AnswerListener {
        /**
         * 为第 position 个问题输入回答
         */
        void showEnterContent(int position);

        /**
         * 第 position 个问题的第 answerCount 条回答要删除，请用户确认
         */
        void showOptionPopup(int position, int answerCount);

        void onItemsLoaded(int count);
    }

    /**
     * 列表头的高度，宿主布局后写入
     */
    public int headerHeight;

    /**
     * May be null until setAnswerListener is called; both delegate callbacks check it.
     */
    private AnswerListener answerListener;

    public CaseQuestionAdapter(Context context, List<SingleInquiryInfo> data) {
        super(context, data);
        // The delegate is registered in the constructor, so the base's callbacks reach this object
        // from the first bind.
        setMedicalRecorControlDelegate(this);
    }

    public void setAnswerListener(AnswerListener listener) {
        answerListener = listener;
    }

    public List<SingleInquiryInfo> getItems() {
        return getList();
    }

    public void updateAnswer(int position, String answer) {
        addAppendQuestion(position, answer);
    }

    /**
     * answerIndex goes to delAppendQuestion as the child index; it is the same number reported to
     * showOptionPopup as answerCount.
     */
    public void updateSelection(int position, int answerIndex) {
        delAppendQuestion(position, answerIndex);
    }

    @Override
    public void appendContentView(int pos) {
        if (answerListener != null) {
            answerListener.showEnterContent(pos);
        }
    }

    @Override
    public void removeAppendContent(int parentPosition, int childPosition) {
        // Deletion waits for the host. Only after the user confirms does the host call
        // updateSelection with these same two indexes.
        if (answerListener != null) {
            answerListener.showOptionPopup(parentPosition, childPosition);
        }
    }
}
