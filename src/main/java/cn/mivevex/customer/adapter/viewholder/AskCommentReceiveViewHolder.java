/*
 * Shows a received request-for-comment row: a(Message) passes b() and timeView to
 * ChatMessageAdapter.bindTime, then puts a MessageClickListener built from the bound message on
 * the content layout, and that listener decides what the tap does.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import com.jude.easyrecyclerview.a.a_2;

import com.melrotec.module.db.table.Message;

/**
 * 请求进行评价
 */
public class AskCommentReceiveViewHolder extends a_2<Message> {

    private TextView timeView;
    private RelativeLayout contentView;

    public AskCommentReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_ask_comment_r);
        this.timeView = (TextView) a(R.id.item_message_ask_comment_r_time);
        this.contentView = (RelativeLayout) a(R.id.item_message_ask_comment_r_content);
    }

    @Override
    public void a(Message message) {

        // 设置时间显示规则
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        // A new listener is attached on every bind, so a tap always acts on the message bound last
        // and not on an earlier one.
        adapter.bindTime(b(), timeView);

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));

    }

}
