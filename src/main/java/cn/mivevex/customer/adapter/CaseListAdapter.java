/*
 * List adapter for CaseList items in which every row, whatever its view type, is a CaseViewHolder.
 * The voice click listener given at construction is handed to each holder, so taps on voice
 * content in any row reach the same caller.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.mivevex.customer.adapter.viewholder.CaseViewHolder;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.module.home.m.CaseList;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class CaseListAdapter extends RecyclerArrayAdapter<CaseList> {
    private OnVoiceClickListener voiceClickListener;

    public CaseListAdapter(Context context, OnVoiceClickListener voiceClickListener) {
        super(context);
        this.voiceClickListener = voiceClickListener;
    }

    /**
     * Starts with the given items already loaded, and keeps the same listener as the other
     * constructor.
     */
    public CaseListAdapter(Context context, List<CaseList> objects, OnVoiceClickListener voiceClickListener) {
        super(context, objects);
        this.voiceClickListener = voiceClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseViewHolder(parent,voiceClickListener);
    }
}
