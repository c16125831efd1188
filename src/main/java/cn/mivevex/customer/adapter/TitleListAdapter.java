/*
 * Sectioned list adapter whose items are plain String titles, DoctorList rows or CaseList rows. It
 * also supplies sizes, drawables and margins for a flexible horizontal divider. getViewType maps
 * each item's class to a view type, and OnCreateViewHolder turns that type into a title, doctor
 * voice or case holder. The divider callbacks reuse the same view type to style the gap under each
 * row. Doctor and case holders share the voice click listener passed in.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.viewholder.CaseViewHolder;
import cn.mivevex.customer.adapter.viewholder.DoctorVoiceViewHolder;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.module.home.m.CaseList;
import cn.mivevex.customer.module.home.m.DoctorList;

import com.pelnevel.core.utils.ScreenUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class TitleListAdapter extends RecyclerArrayAdapter<Object> implements FlexibleDividerDecoration.SizeProvider
        , FlexibleDividerDecoration.DrawableProvider, HorizontalDividerItemDecoration.MarginProvider {
    /**
     * Each constant is both a holder choice and a divider-style key.
     */
    private final int viewTypeTitle = 0, viewTypeDoctor = 1, viewTypeCase = 2;
    OnVoiceClickListener voiceClickListener;

    public TitleListAdapter(Context context, OnVoiceClickListener voiceClickListener) {
        super(context);
        this.voiceClickListener = voiceClickListener;
    }

    @Override
    public int getViewType(int position) {
        int res;
        Object item = getItem(position);
        // An item of any class not listed here is treated as a doctor row.
        if (item instanceof String) {
            res = viewTypeTitle;
        } else if (item instanceof DoctorList) {
            res = viewTypeDoctor;
        } else if (item instanceof CaseList) {
            res = viewTypeCase;
        } else {
            res = viewTypeDoctor;
        }
        return res;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case viewTypeTitle: // 标题
                holder = new TitleViewHolder(parent);
                break;
            case viewTypeDoctor:
                holder = new DoctorVoiceViewHolder(parent, voiceClickListener);
                break;
            // View type 2, for cases, and any other value reach this branch.
            default: // 针对病例
                holder = new CaseViewHolder(parent,voiceClickListener);
                break;
        }
        return holder;
    }

    /**
     * Shows a String item in the title text view of the item_title layout.
     */
    private class TitleViewHolder extends BaseViewHolder<String> {
        TextView titleView;

        public TitleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_title);
            titleView = (TextView) $(R.id.title_tv);
        }

        @Override
        public void setData(String data) {
            super.setData(data);
            titleView.setText(data);
        }
    }


    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return ScreenUtils.dp2px(getContext(),15);
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        //判断有数数据 否则返回0
        int height = 0;
        // Out-of-range positions and title rows get height 0, doctor rows a 15dp gap, and case
        // rows a 1dp line. For example, the sequence title, doctor, case gives 0, 15dp and 1dp.
        if (getCount() > position) {
            switch (getViewType(position)) {
                case viewTypeDoctor:
                    height = ScreenUtils.dp2px(getContext(),15);
                    break;
                case viewTypeTitle:
                    break;
                default:
                    height = ScreenUtils.dp2px(getContext(),1);
                    break;
            }
        }
        return height;
    }


    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        Drawable drawable;
        if (getCount() <= position) {
            drawable = getContext().getResources().getDrawable(R.drawable.shape_rect_transparent);
        } else {
            // Titles and doctor rows use a transparent shape, so only case rows draw a visible
            // line.
            switch (getViewType(position)) {
                case viewTypeTitle:
                    drawable = getContext().getResources().getDrawable(R.drawable.shape_rect_transparent);
                    break;
                case viewTypeDoctor:
                    drawable = getContext().getResources().getDrawable(R.drawable.shape_rect_transparent);
                    break;
                default:
                    drawable = getContext().getResources().getDrawable(R.drawable.shape_line_divider);
                    break;
            }
        }
        return drawable;
    }
}
