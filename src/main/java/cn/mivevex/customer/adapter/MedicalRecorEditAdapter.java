/*
 * Shows answered questions for editing. Each row has the question title, its history answers
 * joined into one text, an edit icon and a nested list of appended answers. Tapping the edit icon
 * opens a MedicalRecordsEditPopWindow at that icon, with this adapter as its delegate and the
 * row's position. The popup's addEntQuestion call stores that position and asks the
 * MedicalRecorControlDelegate to show an input view, and addAppendQuestion then adds text to the
 * stored row. Tapping an appended entry passes it to the delegate for removal, and
 * delAppendQuestion removes an entry by parent and child position.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.utils.MathUtils;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.popwindow.MedicalRecordsEditPopWindow;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecorEditAdapter extends AbstractAdapter<SingleInquiryInfo> implements MedicalRecordsEditPopWindow.PopWindowControlDelegate {
    private MedicalRecorControlDelegate mControlDelegate;
    /**
     * Bottom edge of the row whose edit icon was last tapped: rootView's Y plus its height,
     * truncated to int. It is set in PopWindowClick before the popup shows.
     */
    public int mFocusViewBottomY;
    public int mHeaderViewY;
    /**
     * Overwritten on every getView, so it only holds the item bound last.
     */
    SingleInquiryInfo mItemInfo;
    /**
     * Row chosen through the popup's addEntQuestion, or -1 before any; addAppendQuestion does
     * nothing while it is -1.
     */
    public int mAddEntQuestionPostion = -1;

    MedicalRecorAppendQuestion appendQuestion;

    public MedicalRecorEditAdapter(Context context, List<SingleInquiryInfo> data) {
        super(context, data);
    }

    public void setMedicalRecorControlDelegate(MedicalRecorControlDelegate controlDelegate) {
        mControlDelegate = controlDelegate;
    }

    /**
     * Returns the adapter's own list, so changes made through it appear after
     * notifyDataSetChanged.
     */
    public List<SingleInquiryInfo> getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_medical_recor_edit, null);
            holder = new ViewHolder();
            holder.tvQueryTitle = (TextView) convertView.findViewById(R.id.tv_query_title);
            holder.tvQueryContent = (TextView) convertView.findViewById(R.id.tv_query_content);
            holder.imgVQueryEdit = convertView.findViewById(R.id.imgV_query_edit);
            holder.lLiAppendQuestion = (ListView) convertView.findViewById(R.id.lLi_append_question);
            holder.rootView=(RelativeLayout)convertView.findViewById(R.id.rootView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mItemInfo = mList.get(position);
        holder.tvQueryTitle.setText("" + mItemInfo.questionContent);
        StringBuilder sb = new StringBuilder();
        // History answers are joined in order without separators; a null or empty list leaves the
        // content text empty.
        if (mItemInfo.historyAnswers != null && mItemInfo.historyAnswers.size() > 0) {
            for (SingleInquiryInfo.HistoryAnswer itemInfo : mItemInfo.historyAnswers) {
                sb.append(itemInfo.answerContent);
            }
        }

        holder.tvQueryContent.setText(sb.toString());

        holder.imgVQueryEdit.setOnClickListener(new PopWindowClick(position,holder.rootView,holder.imgVQueryEdit));

        // A new adapter over this item's appendQuestions is made on each bind, and the item
        // listener carries the parent row position used for removal.
        appendQuestion = new MedicalRecorAppendQuestion(mContext, mItemInfo.appendQuestions);
        holder.lLiAppendQuestion.setAdapter(appendQuestion);
        holder.lLiAppendQuestion.setOnItemClickListener(new AppendQuestionItemClickListener(position));

        return convertView;
    }


    @Override
    public void addEntQuestion(int position) {
        if (mControlDelegate != null) {
            mAddEntQuestionPostion = position;
            mControlDelegate.appendContentView(position);
        }
    }

    /**
     * Removes the child entry from the parent item's appendQuestions and refreshes, so the nested
     * list is rebuilt.
     */
    public void delAppendQuestion(int parentPosition, int childPosition) {
        mList.get(parentPosition).appendQuestions.remove(childPosition);
        notifyDataSetChanged();
    }

    /**
     * The target row is mAddEntQuestionPostion, set by addEntQuestion; its appendQuestions list is
     * created on first use so the add never meets null.
     */
    public void addAppendQuestion(int parentPosition, String des) {
        if (mAddEntQuestionPostion != -1) {
            SingleInquiryInfo.AppendQuestion info = new SingleInquiryInfo.AppendQuestion();
            info.answerContent = des;
            if(mList.get(mAddEntQuestionPostion).appendQuestions==null){
                mList.get(mAddEntQuestionPostion).appendQuestions=new ArrayList<>();
            }
            mList.get(mAddEntQuestionPostion).appendQuestions.add(info);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        public TextView tvQueryTitle;
        public TextView tvQueryContent;
        public View imgVQueryEdit;
        public ListView lLiAppendQuestion;
        public RelativeLayout rootView;
    }

    /**
     * Callback for the hosting screen: appendContentView gets the row to add an entry to, and
     * removeAppendContent gets the parent row and the tapped entry.
     */
    public interface MedicalRecorControlDelegate{
        public void appendContentView(int pos);
        public void removeAppendContent(int parentPosition, int childPosition);
    }

    /**
     * Captures the row position, the row's root view and the icon, so the popup is anchored below
     * the icon and told which row it edits.
     */
    private class PopWindowClick implements View.OnClickListener{

        private  int popWindowPosition;
        private View anchor;
        private View popWindowRootView;
        public PopWindowClick(int position,View rootView,View v){
            popWindowPosition=position;
            popWindowRootView=rootView;
            anchor=v;
        }
        @Override
        public void onClick(View v) {
            MedicalRecordsEditPopWindow popWindow = new MedicalRecordsEditPopWindow(mContext);
            popWindow.setPopWindowControlDelegate(MedicalRecorEditAdapter.this);
            mFocusViewBottomY=(int)MathUtils.add(popWindowRootView.getY(),popWindowRootView.getHeight());
            popWindow.setEditPosition(popWindowPosition);
            popWindow.showAsDropDown(anchor);
        }
    }

    private class AppendQuestionItemClickListener implements AdapterView.OnItemClickListener {
        private int mParentPosition;

        public AppendQuestionItemClickListener(int parentPosition) {
            mParentPosition = parentPosition;
        }

        /**
         * Passes the parent row and the tapped entry's position to the delegate; without a
         * delegate nothing happens.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mControlDelegate != null) {
                mControlDelegate.removeAppendContent(mParentPosition, position);
            }
        }
    }
}
