/*
 * Displays a received assistant card whose body is JSON. a(Message) formats the time through
 * ChatMessageAdapter.bindTime and parses getMsg() into AssistantInfoMessageJson. Its icon, title
 * and content fill the avatar and the two text views. A MessageClickListener for the bound message
 * goes on the content layout. The sender's TeamInfo is never read; everything shown comes from the
 * message body.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChatMessageAdapter;
import cn.mivevex.customer.module.message.contract.MessageClickListener;
import cn.mivevex.customer.module.message.m.AssistantInfoMessageJson;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.jude.easyrecyclerview.a.a_2;

import com.melrotec.module.db.table.Message;

/**
 * 医生助手信息
 */
public class AssistantInfoReceiveViewHolder extends a_2<Message> {

    private TextView timeView;
    private ImageView iconView;
    private RelativeLayout contentView;
    private TextView nameView;
    private TextView desView;

    public AssistantInfoReceiveViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_assistant_info_r);
        this.timeView = (TextView) a(R.id.item_message_assistant_info_r_time);
        this.iconView = (ImageView) a(R.id.item_message_assistant_info_r_iv);
        this.contentView = (RelativeLayout) a(R.id.item_message_assistant_info_r_content);
        this.nameView = (TextView) a(R.id.item_message_assistant_info_r_name);
        this.desView = (TextView) a(R.id.item_message_assistant_info_r_des);
    }

    /**
     * The time is bound first, then the body is parsed; neither step depends on the other's
     * result.
     */
    @Override
    public void a(Message message) {

        // 设置时间显示规则
        ChatMessageAdapter adapter = (ChatMessageAdapter) c();
        adapter.bindTime(b(), timeView);

        // 解析
        AssistantInfoMessageJson json = JsonUtils.fromJson(message.getMsg(), AssistantInfoMessageJson.class);
        // When fromJson yields null, an object built from four nulls takes its place, so
        // json.icon, json.title and json.content can be read below without a NullPointerException.
        if (json == null) json = new AssistantInfoMessageJson(null, null, null, null);

        // 显示头像
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, json.icon, iconView);

        // 显示内容
        nameView.setText(DisplayUtils.isEmpty(json.title) ? "" : json.title);
        // Title and content each become "" when DisplayUtils.isEmpty reports them empty, so the
        // card never shows text from an earlier message.
        desView.setText(DisplayUtils.isEmpty(json.content) ? "" : json.content);

        // 点击事件
        contentView.setOnClickListener(new MessageClickListener(message));

    }

}
