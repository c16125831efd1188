/*
 * Binds a DoctorList entry into a doctor card that can carry a voice clip. The private constructor
 * finds the views, and the public one chains to it and stores the OnVoiceClickListener.
 * a(DoctorList) fills the bordered avatar, name, title, hospital and the pay-limit marker. It then
 * picks one of two branches. With a voiceUrl it shows the voice layout and its formatted length,
 * hides the specialty text, and sends taps to the listener. Without a voiceUrl it hides the voice
 * layout and shows goodSubject instead.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.module.home.m.DoctorList;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class DoctorVoiceViewHolder extends BaseViewHolder<DoctorList> {
    ImageView avatarView;
    TextView nameView;
    TextView maxPayNumberView;
    TextView goodOptionsView;
    TextView titleView;
    TextView hospitalView;

    ImageView speakVoiceView;
    TextView sendVoiceLengthView;
    ViewGroup voiceLayout;
    ViewGroup voiceAnimLayout;

    /**
     * Stays null only if a caller passes null; the tap handler checks it before use.
     */
    OnVoiceClickListener voiceClickListener;

    private DoctorVoiceViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_doctor);

        this.avatarView = (ImageView) a(R.id.avatar_iv);
        this.nameView = (TextView) a(R.id.name_tv);
        this.maxPayNumberView = (TextView) a(R.id.max_pay_number_tv);
        this.goodOptionsView = (TextView) a(R.id.good_options_tv);
        this.titleView = (TextView) a(R.id.title_tv);
        this.hospitalView = (TextView) a(R.id.hospital_tv);

        this.speakVoiceView = (ImageView) a(R.id.speak_voice);
        this.sendVoiceLengthView = (TextView) a(R.id.send_voice_length);
        this.voiceLayout = (ViewGroup) a(R.id.voice_layout);
        this.voiceAnimLayout = (ViewGroup) a(R.id.voice_anim_layout);
    }

    /**
     * The only public constructor, so every instance also takes the listener.
     */
    public DoctorVoiceViewHolder(ViewGroup parent, OnVoiceClickListener voiceClickListener) {
        this(parent);
        this.voiceClickListener = voiceClickListener;
    }

    @Override
    public void a(final DoctorList list) {
        GlideImageLoader.loadBorderCircleImage(a(), R.mipmap.default_iv, list.avatar, avatarView,
                1, R.color.app_line);

        nameView.setText(list.name == null ? "" : list.name);
        // Same threshold as the list row: the marker appears when payNumber >= maxPayNumber.
        maxPayNumberView.setVisibility(list.payNumber >= list.maxPayNumber ? View.VISIBLE : View.GONE);

        titleView.setText(list.title == null ? "" : list.title);
        hospitalView.setText(list.hospital == null ? "" : list.hospital);
        // The two branches set both voiceLayout and goodOptionsView every time, so a view reused
        // for another doctor never shows both or neither.
        if (!TextUtils.isEmpty(list.voiceUrl)) {
            voiceLayout.setVisibility(View.VISIBLE);
            goodOptionsView.setVisibility(View.GONE);

            sendVoiceLengthView.setText(TimeUtils.formatDuration(list.voiceLength));
            // The anonymous listener captures this bind's final list, so a tap plays this doctor's
            // voiceUrl into speakVoiceView; the next bind replaces it.
            voiceAnimLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no listener was supplied.
                    if (voiceClickListener != null) {
                        voiceClickListener.onVoiceClick(list.voiceUrl, speakVoiceView);
                    }
                }
            });
        } else {
            voiceLayout.setVisibility(View.GONE);
            goodOptionsView.setVisibility(View.VISIBLE);
            // Only goodSubject is shown here, not goodOptions; an empty subject clears the text
            // instead of showing a bare label.
            if (!TextUtils.isEmpty(list.goodSubject)) {
                goodOptionsView.setText("擅长：" + list.goodSubject);
            } else {
                goodOptionsView.setText("");
            }
        }

    }
}
