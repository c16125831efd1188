/*
 * Shows each visit of a case (a CaseInfo.CaseExtendList) as one row of a RecyclerArrayAdapter.
 * OnCreateViewHolder creates a CaseExtendViewHolder, which inflates item_case_detail and looks up
 * its views once. setData then fills every section on each bind, hiding a section whose data is
 * empty. Taps on an image, the voice or the prescription go to three optional listeners. The
 * holder reads those listeners only when a tap happens, so a listener set after rows are bound
 * still gets later taps.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.CaseInfo;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.util.TimeUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 案例详情：每次就诊一行，含病情、图片、医助回复、疗效反馈语音和处方
 */
public class CaseDetailAdapter extends RecyclerArrayAdapter<CaseInfo.CaseExtendList> {

    /**
     * An image of an entry was tapped; text is the image url.
     */
    public interface ItemTextListener {
        void onTextSelected(String text);
    }

    /**
     * The prescription of an entry was tapped; position is its solution id.
     */
    public interface ItemPositionListener {
        void onPositionSelected(int position);
    }

    /**
     * The revisit voice of an entry was tapped; url is the voice and imageView its icon.
     */
    public interface ItemImageListener {
        void onImageLoad(String url, ImageView imageView);
    }

    private boolean isFromChat;
    /**
     * Each of these listeners may be null; every click handler checks its field at click time and
     * drops the tap when it is unset.
     */
    private ItemTextListener textSelectListener;
    private ItemPositionListener positionSelectListener;
    private ItemImageListener imageLoadListener;

    public CaseDetailAdapter(Context context, boolean isFromChat) {
        super(context);
        this.isFromChat = isFromChat;
    }

    public void setTextSelectListener(ItemTextListener textSelectListener) {
        this.textSelectListener = textSelectListener;
    }

    public void setPositionSelectListener(ItemPositionListener positionSelectListener) {
        this.positionSelectListener = positionSelectListener;
    }

    public void setImageLoadListener(ItemImageListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder and layout, whatever viewType is passed in.
        return new CaseExtendViewHolder(parent);
    }

    class CaseExtendViewHolder extends BaseViewHolder<CaseInfo.CaseExtendList> {
        TextView createTimeView;
        TextView contentView;
        LinearLayout imagesLayout;
        TextView assistantReplyView;
        TextView revisitView;
        ViewGroup voiceLayout;
        ViewGroup voiceAnimLayout;
        ImageView speakVoiceView;
        TextView voiceLengthView;
        TextView solutionView;

        CaseExtendViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_case_detail);
            // $ finds a view by id inside the inflated item_case_detail, so each field is looked
            // up once per holder rather than on every bind.
            createTimeView = (TextView) $(R.id.create_time_tv);
            contentView = (TextView) $(R.id.content_tv);
            imagesLayout = (LinearLayout) $(R.id.images_ll);
            assistantReplyView = (TextView) $(R.id.assistant_reply_tv);
            revisitView = (TextView) $(R.id.revisit_desc_tv);
            voiceLayout = (ViewGroup) $(R.id.voice_layout);
            voiceAnimLayout = (ViewGroup) $(R.id.voice_anim_layout);
            speakVoiceView = (ImageView) $(R.id.speak_voice);
            voiceLengthView = (TextView) $(R.id.send_voice_length);
            solutionView = (TextView) $(R.id.solution_tv);
        }

        @Override
        public void setData(final CaseInfo.CaseExtendList data) {
            // A createTime of 0 means no time, so the row shows an empty string instead of
            // formatting zero.
            createTimeView.setText(data.createTime == 0 ? "" : TimeUtils.formatTime(data.createTime));
            contentView.setText(data.content == null ? "" : data.content);

            // Holders are recycled, so the thumbnails of the entry bound before must be removed
            // first; without this, the new images would be added after the old ones.
            imagesLayout.removeAllViews();
            imagesLayout.setVisibility(TextUtils.isEmpty(data.images) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(data.images)) {
                // The thumbnail side is 80dp, converted to pixels once per bind and used for both
                // width and height.
                int size = ScreenUtils.dp2px(getContext(), 80);
                // images is a comma-separated url list. "a.jpg,,b.jpg" splits into three pieces;
                // the empty middle piece is skipped, which gives two thumbnails. String.split
                // drops trailing empty pieces, so "a.jpg,b.jpg," also gives two.
                for (final String url : data.images.split(",")) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.rightMargin = ScreenUtils.dp2px(getContext(), 8);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImageLoader.loadRoundImage(getContext(), R.drawable.default_img, url, imageView);
                    // url is a fresh final variable on each loop pass, so each thumbnail's
                    // listener reports its own url.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (textSelectListener != null) {
                                textSelectListener.onTextSelected(url);
                            }
                        }
                    });
                    // The params carry the size and an 8dp right margin that spaces the thumbnails
                    // apart in the horizontal row.
                    imagesLayout.addView(imageView, params);
                }
            }

            // Visibility is set in both branches because the view may come from a recycled row
            // whose view was hidden or shown.
            if (TextUtils.isEmpty(data.assistantReply)) {
                assistantReplyView.setVisibility(View.GONE);
            } else {
                assistantReplyView.setVisibility(View.VISIBLE);
                assistantReplyView.setText("医助回复：" + data.assistantReply);
            }

            if (TextUtils.isEmpty(data.revisitDescription)) {
                revisitView.setVisibility(View.GONE);
            } else {
                revisitView.setVisibility(View.VISIBLE);
                revisitView.setText("疗效反馈：" + data.revisitDescription);
            }

            // The voice section appears only when there is a voice url; its length is formatted
            // from revisitVoiceLength.
            if (TextUtils.isEmpty(data.revisitVoiceUrl)) {
                voiceLayout.setVisibility(View.GONE);
            } else {
                voiceLayout.setVisibility(View.VISIBLE);
                voiceLengthView.setText(TimeUtils.formatDuration(data.revisitVoiceLength));
                // The tap target is the animation layout. The listener gets speakVoiceView along
                // with the url, so it receives the icon view of this particular row.
                voiceAnimLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoad(data.revisitVoiceUrl, speakVoiceView);
                        }
                    }
                });
            }

            // 有处方时可查看处方
            if (data.solutionId > 0) {
                // Only a positive solutionId shows the prescription link. Zero or a negative id
                // hides it, and a tap passes the id itself, not the row index.
                solutionView.setVisibility(View.VISIBLE);
                solutionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positionSelectListener != null) {
                            positionSelectListener.onPositionSelected(data.solutionId);
                        }
                    }
                });
            } else {
                solutionView.setVisibility(View.GONE);
            }
        }
    }
}
