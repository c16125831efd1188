/*
 * Connects MedicalRecorEditAdapter to a host screen by registering itself as the control delegate.
 * Add requests go to the OnItemEditListener, and the host adds the entered text with
 * setItemContent. A tap on an appended answer removes it at once through delAppendQuestion.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;

import cn.mivevex.customer.mode.SingleInquiryInfo;

import java.util.List;

/**
 * 保障计划反馈病历的问题列表，即 MedicalRecorEditAdapter：点问题的编辑按钮弹出窗口，选“添加”后由宿主
 * 显示输入框（showContentInput），输入的回答追加到该问题下（setItemContent）；点追加的回答即删除它
 */
public class MedicalRecordEditAdapter extends MedicalRecorEditAdapter implements MedicalRecorEditAdapter.MedicalRecorControlDelegate {

    public interface OnItemEditListener {
        void showContentInput(int position);
    }

    /**
     * 列表头的高度，宿主布局后写入
     */
    public int headerHeight;

    /**
     * May be null; add requests are then ignored.
     */
    private OnItemEditListener onItemEditListener;

    public MedicalRecordEditAdapter(Context context, List<SingleInquiryInfo> data) {
        super(context, data);
        // The delegate is registered in the constructor, so the base's callbacks reach this object
        // from the first bind.
        setMedicalRecorControlDelegate(this);
    }

    public void setOnItemEditListener(OnItemEditListener listener) {
        onItemEditListener = listener;
    }

    public void setData(List<SingleInquiryInfo> data) {
        // Replaces the base list without notifying, so the rows redraw only after the caller calls
        // notifyDataSetChanged.
        mList = data;
    }

    public List<SingleInquiryInfo> getData() {
        return getList();
    }

    public void setItemContent(int position, String content) {
        addAppendQuestion(position, content);
    }

    @Override
    public void appendContentView(int pos) {
        if (onItemEditListener != null) {
            onItemEditListener.showContentInput(pos);
        }
    }

    @Override
    public void removeAppendContent(int parentPosition, int childPosition) {
        // No confirmation is asked; the answer is deleted as soon as the base reports the tap.
        delAppendQuestion(parentPosition, childPosition);
    }
}
