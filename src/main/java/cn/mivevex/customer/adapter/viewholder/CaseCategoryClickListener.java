/*
 * Makes a click on an unselected label the only selected one among the owner's categoryViews, then
 * forwards the click to the owner's onCategoryClickListener; clicks on an already selected label
 * do nothing.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

final class CaseCategoryClickListener implements View.OnClickListener {

    private final CaseCategoryHeaderView owner;

    private CaseCategoryClickListener(CaseCategoryHeaderView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener ofView(CaseCategoryHeaderView owner) {
        return new CaseCategoryClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        if(!v.isSelected()){
            for(TextView cv:owner.categoryViews){
                cv.setSelected(false);
            }
            v.setSelected(true);
            owner.onCategoryClickListener.onClick(v);
        }
    }
}
