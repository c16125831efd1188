/*
 * Home list adapter mixing CaseList and DoctorList rows. It also serves as the size, drawable,
 * visibility and margin provider for a flexible horizontal divider decoration. View types 0 and 1
 * pick a CaseViewHolder or a DoctorVoiceViewHolder, and both are given the shared voice listener.
 * The divider callbacks look up each row's view type by position: doctor rows get a 15dp
 * transparent gap and case rows a 1dp line. Every divider is inset 15dp on the left, and the first
 * row gets none.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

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

public class HomeDividerAdapter extends RecyclerArrayAdapter<Object> implements FlexibleDividerDecoration.SizeProvider
        , FlexibleDividerDecoration.DrawableProvider, FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * These two constants are both holder choices and divider-style keys, so renumbering them
     * changes both.
     */
    private final int viewTypeCase = 0, viewTypeDoctor = 1;
    OnVoiceClickListener voiceClickListener;

    public HomeDividerAdapter(Context context, OnVoiceClickListener voiceClickListener) {
        super(context);
        this.voiceClickListener = voiceClickListener;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case viewTypeCase: // 病例
                holder = new CaseViewHolder(parent, voiceClickListener);
                break;
            case viewTypeDoctor:
                holder = new DoctorVoiceViewHolder(parent, voiceClickListener);
                break;
            // Any other view type is also shown as a case row.
            default:
                holder = new CaseViewHolder(parent,voiceClickListener);
                break;
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        int res;
        Object item = getItem(position);
        if (item instanceof CaseList) {
            res = viewTypeCase;
        } else if (item instanceof DoctorList) {
            res = viewTypeDoctor;
        } else {
            // Items of other classes take the base adapter's view type. Only a value of 0 or 1
            // matches the divider switches below.
            res = super.getViewType(position);
        }
        return res;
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
        // A position at or past the item count, which the decoration may pass in, gets size 0.
        // View types other than doctor and case also get 0.
        if (getCount() > position) {
            switch (getViewType(position)) {
                case viewTypeDoctor:
                    height = ScreenUtils.dp2px(getContext(),15);
                    break;
                case viewTypeCase:
                    height = ScreenUtils.dp2px(getContext(),1);
                    break;
            }
        }
        return height;
    }


    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        Drawable drawable;
        // Positions past the end and doctor rows get a transparent shape, so their gap shows as
        // blank space.
        if (getCount() <= position) {
            drawable = getContext().getResources().getDrawable(R.drawable.shape_rect_transparent);
        } else {
            switch (getViewType(position)) {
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


    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        boolean res = false;
        // The divider at position 0 is hidden, so nothing is drawn for the first row.
        if (position == 0) {
            //不设置divider
            res = true;
        }
        return res;
    }
}
