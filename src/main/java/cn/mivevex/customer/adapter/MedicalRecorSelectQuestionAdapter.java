/*
 * Shows the answer options of one question as tappable text cells and highlights those that
 * MedicalRecordEditManager flags as selected. The selection state lives in the manager as a list
 * of per-question Boolean lists, indexed first by mParentIndex and then by option position. A tap
 * hands the question type, question index and option position to the manager, then redraws so
 * every cell reads its flag again.
 */
package cn.mivevex.customer.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.viewmanager.MedicalRecordEditManager;

import java.util.List;

public class MedicalRecorSelectQuestionAdapter extends BaseAdapter {
    protected List<String> mList;
    // question type, handed to the edit manager when an answer is selected
    private int mViewType=2;
    /**
     * Index of this question in the manager's full question list, used as the outer index into the
     * selection flags.
     */
    private int mParentIndex=0;

    private Context mContext;

    private MedicalRecordEditManager mMedicalRecordEditManager;

    public MedicalRecorSelectQuestionAdapter(Context context){
        mContext=context;
    }
    public void setItems(List<String> list){
        mList=list;
    }

    public void setViewType(int type){
        mViewType=type;
    }

    public void setThisItemParentIndex(int parentIndex){
        mParentIndex=parentIndex;
    }

    public void setMedicalRecordEditManager(MedicalRecordEditManager manager){
        mMedicalRecordEditManager=manager;
    }
    @Override
    public int getCount() {
        return mList!=null?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }


    /**
     * Returns false when there is no manager, no flag list, or the question index is past its end.
     * Otherwise the inner list must hold one Boolean per option.
     */
    public boolean isItemSelect(int position){
        boolean select=false;
        if(mMedicalRecordEditManager!=null && mMedicalRecordEditManager.getFirstSelectFlag()!=null && mParentIndex<mMedicalRecordEditManager.getFirstSelectFlag().size()){
            select=(Boolean) ((List) mMedicalRecordEditManager.getFirstSelectFlag().get(mParentIndex)).get(position);
        }
        return select;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The target API annotation covers setBackground(Drawable), which exists from Jelly Bean on;
     * each call inflates a new cell instead of reusing convertView.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=View.inflate(mContext,R.layout.item_medical_recor_select_question,null);
        TextView tvContent=(TextView)view.findViewById(R.id.tv_content);
        tvContent.setText("" + mList.get(position));
        if(isItemSelect(position)){
            tvContent.setTextColor(IDRApplication.getInstance().getApplication().getResources().getColor(R.color.follow_up_tp_bg));
            tvContent.setBackground(IDRApplication.getInstance().getApplication().getResources().getDrawable(R.drawable.background_medical_record_select_p));
        }else {
            tvContent.setTextColor(IDRApplication.getInstance().getApplication().getResources().getColor(R.color.follow_up_black_tp_text));
            tvContent.setBackground(IDRApplication.getInstance().getApplication().getResources().getDrawable(R.drawable.background_medical_record_select_n));
        }
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a manager the tap only redraws and the selection stays unchanged.
                if(mMedicalRecordEditManager!=null){
                    mMedicalRecordEditManager.setFirstSelectQuestionAnswers(mViewType,mParentIndex,position);
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
