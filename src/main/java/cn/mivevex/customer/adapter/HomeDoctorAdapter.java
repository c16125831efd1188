/*
 * Shows recommended doctors with DoctorVoiceViewHolder rows. Each holder gets a forwarding
 * listener that reads voiceClickListener when a voice is tapped, so a listener set or replaced
 * later also reaches holders made before.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.mivevex.customer.adapter.viewholder.DoctorVoiceViewHolder;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.module.home.m.DoctorList;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 首页推荐医生列表；医生语音点击交给 setOnVoiceClickListener 设置的监听
 */
public class HomeDoctorAdapter extends RecyclerArrayAdapter<DoctorList> {
    /**
     * May be null; voice taps made while it is null are dropped.
     */
    private OnVoiceClickListener voiceClickListener;

    public HomeDoctorAdapter(Context context) {
        super(context);
    }

    /**
     * Can be called before or after rows exist, because holders read the field at click time.
     */
    public void setOnVoiceClickListener(OnVoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read when the holder is made, so it is passed through one that reads the field.
        return new DoctorVoiceViewHolder(parent, new OnVoiceClickListener() {
            @Override
            public void onVoiceClick(String voiceUrl, android.widget.ImageView imageView) {
                if (voiceClickListener != null) {
                    voiceClickListener.onVoiceClick(voiceUrl, imageView);
                }
            }
        });
    }
}
