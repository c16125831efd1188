/*
 * Binds one assistant item into a row inflated from item_select_assistants. The row shows a
 * circular avatar with a default placeholder, the name, the brief and two clickable text views. On
 * every bind, the info and select views each get a new listener that reports the bound item's id
 * to the AssistantActionListener given at construction.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.AssistantListInfo;

import com.pelnevel.core.image.GlideImageLoader;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @description: 选择管家ViewHolder
 */
public class AssistantViewHolder extends BaseViewHolder<AssistantListInfo.AssistantList> {

    /**
     * Package-private so that AssistantInfoClickListener and AssistantSelectClickListener can
     * reach it when a click arrives.
     */
    AssistantActionListener listener;

    private ImageView avatarView;
    private TextView nameView;
    private TextView introView;
    private TextView infoView;
    private TextView selectView;

    public AssistantViewHolder(ViewGroup parent, AssistantActionListener listener) {
        super(parent, R.layout.item_select_assistants);
        this.listener = listener;

        avatarView = (ImageView) $(R.id.assistant_pic);
        nameView = (TextView) $(R.id.assistant_name);
        introView = (TextView) $(R.id.assistant_int);
        infoView = (TextView) $(R.id.assistant_info);
        selectView = (TextView) $(R.id.select_assistant);
    }

    @Override
    public void setData(AssistantListInfo.AssistantList data) {
        GlideImageLoader.loadCircleImage(getContext(), R.mipmap.default_iv, data.avatar, avatarView);
        nameView.setText(data.name);
        introView.setText(data.brief);
        // A new listener is made on every bind. A recycled row therefore reports the id of the
        // item bound last, never the id of an earlier one.
        infoView.setOnClickListener(AssistantInfoClickListener.create(this, data));
        selectView.setOnClickListener(AssistantSelectClickListener.create(this, data));
    }

    public interface AssistantActionListener {
        void onInfoClick(int assistantId);

        void onSelect(int assistantId);
    }
}
