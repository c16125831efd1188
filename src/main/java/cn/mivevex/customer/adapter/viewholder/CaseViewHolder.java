/*
 * Binds one case item into an item_case row. The row shows the customer avatar and name, the
 * update time, an optional revisit voice clip, an optional revisit description with a grey label,
 * an optional assistant reply, the first case image, tags and the content text. Each optional
 * block is shown or hidden on every bind, because a reused row would otherwise keep showing the
 * previous item's block. A tap on the voice block goes to CaseVoiceClickListener, which hands the
 * voice URL and speakVoiceView to the OnVoiceClickListener given at construction.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.module.home.m.CaseList;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.util.TimeUtils;
import com.pelnevel.core.util.ViewUtils;
import com.pelnevel.core.widget.flowlayout.FlowLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @description: 案例列表Holder
 */
public class CaseViewHolder extends BaseViewHolder<CaseList> {
    ImageView avatarView;
    TextView nameView;
    TextView updateTimeView;

    ViewGroup voiceLayout;
    ViewGroup voiceAnimLayout;
    /**
     * Package-private so CaseVoiceClickListener can pass this icon to the voice listener.
     */
    ImageView speakVoiceView;
    TextView voiceLengthView;

    TextView revisitView;
    TextView assistantReplyView;

    ImageView caseImageView;
    FlowLayout tagFlowLayout;
    TextView contentView;

    /**
     * May be null; CaseVoiceClickListener checks for null and reads it at click time.
     */
    OnVoiceClickListener voiceListener;

    /**
     * This constructor only looks up views. The public constructor chains here and then stores the
     * voice listener.
     */
    private CaseViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_case);

        avatarView = (ImageView) $(R.id.avatar_iv);
        nameView = (TextView) $(R.id.name_tv);
        updateTimeView = (TextView) $(R.id.update_time_tv);
        voiceLayout = (ViewGroup) $(R.id.voice_layout) ;
        voiceAnimLayout = (ViewGroup) $(R.id.voice_anim_layout);
        speakVoiceView = (ImageView) $(R.id.speak_voice);
        voiceLengthView = (TextView) $(R.id.send_voice_length);
        revisitView = (TextView) $(R.id.revisit_desc_tv);
        assistantReplyView = (TextView) $(R.id.assistant_reply_tv);
        caseImageView = (ImageView) $(R.id.case_pic_iv);
        tagFlowLayout = (FlowLayout) $(R.id.tag_flow_layout);
        contentView = (TextView) $(R.id.content_tv);
    }

    public CaseViewHolder(ViewGroup parent, OnVoiceClickListener voiceListener) {
        this(parent);
        this.voiceListener = voiceListener;
    }

    @Override
    public void setData(CaseList data) {
        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, data.customerAvatar, avatarView);
        ViewUtils.setText(nameView, data.customerName);
        updateTimeView.setText(TimeUtils.formatTime(data.updateTime) + " 更新案例");

        // Visibility depends only on the voice URL. When a URL is present, the length is formatted
        // by the same TimeUtils.formatTime used for updateTime, and the click listener is rebound
        // for this item.
        if (TextUtils.isEmpty(data.revisitVoiceUrl)) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceLengthView.setText(TimeUtils.formatTime(data.revisitVoiceLength));
            voiceAnimLayout.setOnClickListener(CaseVoiceClickListener.create(this, data));
        }

        if (TextUtils.isEmpty(data.revisitDescription)) {
            revisitView.setVisibility(View.GONE);
        } else {
            revisitView.setVisibility(View.VISIBLE);
            // The label is its own SpannableString coloured #999999, and the description is
            // appended after it, so only the label takes that colour.
            SpannableString prefix = new SpannableString("疗效反馈：");
            prefix.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            revisitView.setText(prefix);
            revisitView.append(data.revisitDescription);
        }

        if (TextUtils.isEmpty(data.assistantReply)) {
            assistantReplyView.setVisibility(View.GONE);
        } else {
            assistantReplyView.setVisibility(View.VISIBLE);
            assistantReplyView.setText(new StringBuffer(data.assistantName).append("回复：").append(data.assistantReply).toString());
        }

        // String.split drops trailing empty strings, so a value such as ",," splits into an empty
        // array and the image is hidden. For "a.jpg,b.jpg", only a.jpg is loaded.
        if (TextUtils.isEmpty(data.allImages) || data.allImages.split(",").length == 0) {
            caseImageView.setVisibility(View.GONE);
        } else {
            caseImageView.setVisibility(View.VISIBLE);

            String[] images = data.allImages.split(",");
            GlideImageLoader.loadRoundImage(getContext(), R.drawable.default_img, images[0], caseImageView);
        }

        // With tags present the content is limited to 3 lines instead of 5.
        if (TextUtils.isEmpty(data.tag)) {
            contentView.setMaxLines(5);
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            contentView.setMaxLines(3);
            tagFlowLayout.setVisibility(View.VISIBLE);
            // Tag views from an earlier bind are removed first, so a recycled row does not stack
            // tags.
            tagFlowLayout.removeAllViews();
            // Tags are split on ';'. Empty pieces, such as the middle one in "a;;b", are skipped
            // by addTagView.
            String[] tagArray = data.tag.split(";");
            for (String tag : tagArray) {
                addTagView(tagFlowLayout, tag);
            }
        }

        // Line breaks are removed from the content, so "a\nb" shows as "ab". Content that
        // DisplayUtils.isEmpty reports as empty shows as blank.
        contentView.setText(DisplayUtils.isEmpty(data.content) ? "" : data.content.replace("\n", ""));
    }

    /**
     * Inflates one item_case_tag TextView and adds it at wrap-content size, with right and bottom
     * margins of 10dp and 4dp converted to pixels for the device. An empty tag adds nothing.
     */
    private void addTagView(FlowLayout flowLayout, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        //调整FlowLayout子视图的布局属性
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(getContext(), 10.0F), ScreenUtils.dp2px(getContext(), 4.0F));
        //在标签视图中显示标签
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_case_tag, null);
        textView.setText(tag);

        flowLayout.addView(textView, layoutParams);
    }
}
