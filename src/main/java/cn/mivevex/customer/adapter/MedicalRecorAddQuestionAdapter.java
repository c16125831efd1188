/*
 * Renders one page of a paged questionnaire, up to four questions per page, from the question list
 * held by MedicalRecordEditManager. Each row shows the question title and a nested grid of answer
 * options driven by its own MedicalRecorSelectQuestionAdapter. Questions whose canAddOptions is 1
 * also get a free-text box. Typed text is kept in tempMapContent, keyed by the row position on the
 * page, and the row last touched gets focus back after each rebind. getCount returns 0 until a
 * manager with a non-empty question list is set.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.InnerGridView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.viewmanager.MedicalRecordEditManager;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.view.followUp.MedicalRecordEditFirstActivity;

import java.util.HashMap;

public class MedicalRecorAddQuestionAdapter extends BaseAdapter  {
    private MedicalRecorSelectQuestionAdapter mMedicalRecorSelectQuestionAdapter;
    private MedicalRecordEditManager mMedicalRecordEditManager;
    private int mCurrentPageIndex=0;
    /**
     * Position on the current page of the free-text box last tapped, or -1 before any tap; getView
     * uses it to restore focus.
     */
    private int mEditFocusIndex=-1;
    /**
     * Free text typed per row position on the current page; getTempMapContent hands out this same
     * map, not a copy.
     */
    private HashMap<Integer,String> tempMapContent=new HashMap<>();
    private Context mContext;
    public MedicalRecorAddQuestionAdapter(Context context) {
        mContext=context;
    }

    public void setCurrentPageIndex(int currentPageIndex){
        mCurrentPageIndex=currentPageIndex;
    }

    public void setMedicalRecordEditManager(MedicalRecordEditManager medicalRecordEditManager){
        mMedicalRecordEditManager=medicalRecordEditManager;
    }
    public HashMap<Integer,String> getTempMapContent(){
        return tempMapContent;
    }
    @Override
    public int getCount() {
        int count=0;
        // Every page before the last holds four questions and the last page takes the rest. With a
        // PAGER_SIZE of 3 and 10 questions, pages 0 and 1 count 4 each and page 2 counts 10 - 2*4
        // = 2.
        if(mMedicalRecordEditManager!=null && mMedicalRecordEditManager.getQuestionAnswerList()!=null && mMedicalRecordEditManager.getQuestionAnswerList().size()>0){
            if(mCurrentPageIndex<MedicalRecordEditFirstActivity.PAGER_SIZE-1){
                count=4;
            }else{
                count=mMedicalRecordEditManager.getQuestionAnswerList().size()-(MedicalRecordEditFirstActivity.PAGER_SIZE-1)*4;
            }
        }
        return count;
    }

    @Override
    public SingleInquiryInfo getItem(int position) {
        return (SingleInquiryInfo) mMedicalRecordEditManager.getQuestionAnswerList().get(getRealIndex(position));
    }

    /**
     * Maps a row on the current page to its index in the full question list; for example, page 2,
     * row 1 gives 2*4+1 = 9.
     */
    private int getRealIndex(int position){
        return mCurrentPageIndex*4+position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_medical_recor_addquestion, null);
            holder = new ViewHolder();
            holder.tvTitle=(TextView) convertView.findViewById(R.id.tv_title);
            holder.gridView=(InnerGridView) convertView.findViewById(R.id.recyl_select_question);
            holder.edtAppendContent=(EditText)convertView.findViewById(R.id.edt_append_content);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SingleInquiryInfo info=getItem(position);
        // The old watcher is detached before any setText, because it captured the position of the
        // row this view last showed and would otherwise store the new text under that stale key.
        if(holder.appendWatcher!=null){
            holder.edtAppendContent.removeTextChangedListener(holder.appendWatcher);
            holder.appendWatcher=null;
        }

        holder.tvTitle.setText(""+info.questionContent);
        holder.edtAppendContent.setVisibility(info.canAddOptions==1?View.VISIBLE:View.GONE);
        // Records which row was tapped on ACTION_UP; returning false lets the EditText still
        // handle the touch and place its cursor.
        holder.edtAppendContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    mEditFocusIndex=position;
                }
                return false;
            }
        });
        if(info.canAddOptions==1){
            // Text already on the question object takes priority over the per-row map, and an
            // empty string is shown when neither has any.
            if(!TextUtils.isEmpty(info.tempAnswerContent)) {
                holder.edtAppendContent.setText(""+info.tempAnswerContent);
            }else {
                holder.edtAppendContent.setText(tempMapContent.containsKey(position)?tempMapContent.get(position):"");
            }
        }
        if(info.canAddOptions==1) {
            final ViewHolder textHolder=holder;
            holder.appendWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text of 1000 or more characters after trimming only raises a "too long"
                    // toast, so the map keeps the last shorter value.
                    if(textHolder.edtAppendContent.getText().toString().trim().length()>=1000){
                        ToastUtils.show(IDRApplication.getInstance().getApplication(),"您输入的字符过长");
                    }else {
                        tempMapContent.put(position, textHolder.edtAppendContent.getText().toString().trim());
                    }
                }
            };
            holder.edtAppendContent.addTextChangedListener(holder.appendWatcher);
        }
        // A fresh option adapter is built on each bind and given the full-list index, so
        // selections are read and written for the right question across pages; the field holds
        // only the latest one.
        mMedicalRecorSelectQuestionAdapter=new MedicalRecorSelectQuestionAdapter(mContext);
        mMedicalRecorSelectQuestionAdapter.setItems(info.answerItem);
        mMedicalRecorSelectQuestionAdapter.setViewType(info.questionType);
        mMedicalRecorSelectQuestionAdapter.setThisItemParentIndex(getRealIndex(position));
        mMedicalRecorSelectQuestionAdapter.setMedicalRecordEditManager(mMedicalRecordEditManager);
        holder.gridView.setAdapter(mMedicalRecorSelectQuestionAdapter);
        // Focus is cleared on every bind and given back only to the remembered row, with the
        // cursor at the end of its text, so recycled views do not leave focus in the wrong box.
        holder.edtAppendContent.clearFocus();
        if(mEditFocusIndex!=-1) {
            if (mEditFocusIndex == position) {
                holder.edtAppendContent.requestFocus();
                holder.edtAppendContent.setSelection(holder.edtAppendContent.getText().length());
            }
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView tvTitle;
        public InnerGridView gridView;
        public EditText edtAppendContent;
        public TextWatcher appendWatcher;
    }


}
