/*
 * Row for messages this app cannot display. It inflates item_message_un_know and sets a fixed
 * upgrade prompt once at creation, with no per-item binding.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;

import com.melrotec.module.db.table.Message;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 未知版本聊天ViewHolder
 */
public class UnknownMessageViewHolder extends BaseViewHolder<Message> {

    public UnknownMessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_un_know);

        ((TextView)$(R.id.item_activity_message_un_know_tv)).setText("应用版本过低，请升级");
    }

}
