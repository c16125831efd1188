/*
 * Inflates a header whose text view shows a revisit notice. a(ViewGroup) stores that view and
 * setNotifyText writes into it, so text set before inflation is dropped.
 */
package cn.mivevex.customer.adapter.revisit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;

import com.jude.easyrecyclerview.a.e;

public class CloseRevisitHeaderView implements e.a_2 {

    TextView revisitNotifyTv;

    @Override
    public View a(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_close_revisit_header, null);
        itemView.setVisibility(View.VISIBLE);
        revisitNotifyTv= (TextView) itemView.findViewById(R.id.revisit_notify_tv);
        return itemView;
    }

    @Override
    public void a(View headerView) {
    }

    public void setNotifyText(String addition) {
        if(revisitNotifyTv!=null){
            // The argument is placed before a fixed sentence; a null argument prints as the word
            // null.
            revisitNotifyTv.setText(addition+"「您可先留言，陪诊医生稍后会联系您。」");

        }
    }

}
