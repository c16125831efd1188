/*
 * Supplies a footer view for a recycler adapter. It inflates footer_case_detail with no parent and
 * binds nothing, so the footer content never changes between binds.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mivevex.customer.R;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * @description: 案例详情脚部Holder
 */
public class CaseFooterViewHolder implements RecyclerArrayAdapter.ItemView {

    /**
     * 得到视图
     *
     * @param parent
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        // With a null root, the layout_ attributes on the inflated layout's root are not turned
        // into layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_case_detail, null);
    }

    @Override
    public void onBindView(View view) {

    }
}
