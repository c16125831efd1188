/*
 * Shows the text of a message with no dedicated layout. a(Message) clears the view for a null
 * message or an empty body, reads the "content" string from the JSON body, and shows a fixed error
 * text when that string is empty or the JSON cannot be read.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import com.pelnevel.core.utils.DisplayUtils;
import com.jude.easyrecyclerview.a.a_2;

import com.melrotec.module.db.table.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class UnknownMessageViewHolder2 extends a_2<Message> {

    private TextView textView;

    public UnknownMessageViewHolder2(ViewGroup parent) {
        super(parent, R.layout.item_message_un_know);
        this.textView = (TextView) a(R.id.item_activity_message_un_know_tv);
    }

    @Override
    public void a(Message message) {
        // A null message or an empty body clears the text view and returns.
        if (message == null) {
            textView.setText("");
            return;
        }

        if (DisplayUtils.isEmpty(message.getMsg())) {
            textView.setText("");
            return;
        }

        // new JSONObject throws JSONException for a body that is not a JSON object, and getString
        // throws it when "content" is missing; both end in the catch below.
        try {
            JSONObject jsonObject = new JSONObject(message.getMsg());
            String content = jsonObject.getString("content");
            // 显示
            if (!DisplayUtils.isEmpty(content)) {
                textView.setText(content);
            } else {
                // An empty content string gets the same error text as a parse failure.
                textView.setText("消息显示异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            textView.setText("消息显示异常");
        }

    }

}
