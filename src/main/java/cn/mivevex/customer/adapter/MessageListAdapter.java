/*
 * Binds a chat message list to row views, picking one of many row layouts per message.
 * getItemViewType maps each Message's sType, rType, gType, bType and mType codes to a view-type
 * id. getView dispatches on that id to a builder that inflates or recycles the row, caches its
 * children in a ViewHolder, and fills in the time header, send state, avatar and content. Row taps
 * go to inner listeners that open activities, call the host through SetOnReSendMessage, or
 * download and play voice clips. The adapter owns a single MediaPlayer for all clips, and
 * playSound tracks which icon is animating so only one clip plays at a time.
 */
package cn.mivevex.customer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.utils.ExpressionUtil;
import cn.mivevex.core.utils.ParseDataUtils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.Constants.Constants;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessagesDBService;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.BaseData;
import cn.mivevex.customer.mode.ConsultantMessageJson;
import cn.mivevex.customer.mode.ImNotifyMessage;
import cn.mivevex.customer.module.message.m.ImageMessageJson;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.RecommendServiceMessageJson;
import cn.mivevex.customer.module.message.m.SolutionMessageJson;
import cn.mivevex.customer.module.message.m.VoiceMessageJson;
import cn.mivevex.customer.net.IRequestListener;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.view.followUp.LookSchemeActivity;
import cn.mivevex.customer.view.message.ServiceDetailActivity;
import cn.mivevex.customer.view.ShowChatImageActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * View-type ids returned by getItemViewType. Ids ending in S are only assigned when sType is
     * 1, and ids ending in R only in the rType 1 branch. ListView needs each id to be below
     * getViewTypeCount, which returns 23; these ids run from 0 to 21.
     */
    private final static int MESSAGE_TEXT_S = 0;
    private final static int MESSAGE_TEXT_R = 1;
    private final static int MESSAGE_SPEAK_S = 2;
    private final static int MESSAGE_SPEAK_R = 3;
    //病例
    private final static int MESSAGE_MY_CASE_S = 4;
    private final static int MESSAGE_IMAGE_S = 5;
    /**
     * Fallback for any code combination that getItemViewType does not match; getUnknow draws it as
     * a placeholder row.
     */
    private final static int MESSAGE_UNKNOW = 6;
    private final static int MESSAGE_IMAGE_R = 7;
    //请求病例
    private final static int MESSAGE_REQUEST_CASE_R = 8;
    //购买医生服务
    private final static int MESSAGE_BUY_DOCTOR_SERVICE_S = 9;
    //退款申请
    private final static int MESSAGE_REQUEST_REFUND_S = 10;
    //确定退款医生
    private final static int MESSAGE_DOCTOR_CONFIRM_REFUND_R = 11;
    //医生主动退款
    private final static int MESSAGE_DOCTOR_INITIATIVE_REFUND_R = 12;
    //拒绝退款
    private final static int MESSAGE_DOCTOR_REFUSE_REFUND_R = 13;
    //医生解决方案
    private final static int MESSAGE_DOCTOR_SEND_SOLUTION_R = 14;
    //医生推荐服务
    private final static int MESSAGE_DOCTOR_RECOMMEND_SERVICE_R = 15;
    //医生已经接诊
    private final static int MESSAGE_DOCTOR_ALREADY_ACCEPT_R = 16;
    //系统审核消息
    private final static int MESSAGE_SYSTEM_AUDIT_R = 17;
    //系统消耗类消息
    private final static int MESSAGE_SYSTEM_CONSUME_R = 18;
    private final static int MESSAGE_SYSTEM_OTHERS_R = 19;
    private final static int MESSAGE_CONSULTANT_R = 20;
    private final static int MESSAGE_BUY_CONSULTANT_S = 21;

    /**
     * Avatar of the logged-in customer. It is read once in the constructor and drawn on every
     * sent-side row.
     */
    private String customerAvatar;
    private Context mContext;
    private List<Message> mList;
    private Gson gson;
    /**
     * One player shared by all voice rows. playSound reuses it for each clip, and stopSound
     * releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Animations started on the tapped voice icon: one for rType 1 clips and one for all other
     * clips.
     */
    private AnimationDrawable doctorVoice, customerVoice;
    /**
     * Icon of the clip that is playing now. It is kept together with that clip's rType in
     * currentrType, so playSound can restore the right static frame on the old icon when a
     * different clip is tapped.
     */
    private ImageView currentImageView;
    private int currentrType;
    /**
     * Avatar supplied by the caller and drawn on every received-side row.
     */
    private String chatAvatar;
    private ExpressionUtil expressionUtil;
    /**
     * Shared by the ChatOnClick branches that build an intent; it holds only the last intent
     * built.
     */
    private Intent intent;

    /**
     * Host callbacks for resend, medical-record, consultation and avatar taps. ChatOnClick and
     * DoctorHeaderClick check it for null before use; ReSendMessageClick calls it directly.
     */
    private SetOnReSendMessage setOnReSendMessage;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets up the backing list, a Gson parser for the JSON in msg, the shared MediaPlayer, and the
     * expression helper applied to text rows.
     */
    public MessageListAdapter(Context mContext, List<Message> datas,
                              SetOnReSendMessage setOnReSendMessage,
                              String chatAvatar) {
        this.mContext = mContext;
        this.setOnReSendMessage = setOnReSendMessage;
        this.chatAvatar = chatAvatar;
        // A null list is replaced by an empty one, so getCount and the add methods need no null
        // checks. A non-null list is kept by reference, so addData and addFirstData also change
        // the caller's list.
        if (null == datas) {
            mList = new ArrayList<>();
        } else {
            this.mList = datas;
        }
        gson = new Gson();
        mMediaPlayer = new MediaPlayer();
        // Reads the avatar through the application's user info chain. That info must already be
        // loaded when the adapter is built, and a later avatar change is not picked up by this
        // adapter.
        customerAvatar = IDRApplication.getInstance().getUserInfo().getData().getCustomer().getAvatar();
        expressionUtil = new ExpressionUtil(mContext);

    }

    /**
     * Must cover every id that getItemViewType can return. ListView then keeps a separate recycle
     * pool per type, which is what lets each row builder safely cast getTag() to its ViewHolder.
     */
    @Override
    public int getViewTypeCount() {
        return 23;
    }

    /**
     * Classifies a message by nested codes. sType 1 selects the sent branch; otherwise rType 1
     * selects the received branch; anything else stays MESSAGE_UNKNOW. Inside a branch, gType,
     * then bType, then mType narrow the type, and any combination without a matching case also
     * stays unknown. Example: sType 0, rType 1, gType 3, bType 2, mType 1 gives
     * MESSAGE_SYSTEM_CONSUME_R.
     */
    @Override
    public int getItemViewType(int position) {

        int type = MESSAGE_UNKNOW;
        Message message = mList.get(position);
        // sType is tested first, so a message with both sType 1 and rType 1 is treated as sent.
        if (message.getsType() == 1) {
            if (message.getgType() == 1 || message.getgType() == 2) {
                if (message.getbType() == 1 || message.getbType() == 1) {
                    // Plain chat content. mType 1 is text, 2 is image and 3 is voice; any other
                    // mType leaves the unknown type.
                    switch (message.getmType()) {
                        case 1:
                            type = MESSAGE_TEXT_S;
                            break;
                        case 2:
                            type = MESSAGE_IMAGE_S;
                            break;
                        case 3:
                            type = MESSAGE_SPEAK_S;
                            break;
                    }
                } else if (message.getbType() == 2) {
                    // Sent cards all require mType 4. A matching bType with any other mType falls
                    // back to MESSAGE_UNKNOW.
                    if (message.getmType() == 4) {
                        type = MESSAGE_MY_CASE_S;
                    }
                } else if (message.getbType() == 5) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_BUY_DOCTOR_SERVICE_S;
                    }
                } else if (message.getbType() == 6) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_REQUEST_REFUND_S;
                    }
                } else if (message.getbType() == 13) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_BUY_CONSULTANT_S;
                    }
                }
            }
        } else if (message.getrType() == 1) {
            if (message.getgType() == 1 || message.getgType() == 2) {
                if (message.getbType() == 1 || message.getbType() == 1) {
                    switch (message.getmType()) {
                        case 1://文字
                            type = MESSAGE_TEXT_R;
                            break;
                        case 2://图片
                            type = MESSAGE_IMAGE_R;
                            break;
                        case 3://语音
                            type = MESSAGE_SPEAK_R;
                            break;
                    }
                } else if (message.getbType() == 3) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_REQUEST_CASE_R;
                    }
                } else if (message.getbType() == 7) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_DOCTOR_CONFIRM_REFUND_R;
                    }
                } else if (message.getbType() == 8) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_DOCTOR_INITIATIVE_REFUND_R;
                    }
                } else if (message.getbType() == 9) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_DOCTOR_REFUSE_REFUND_R;
                    }
                } else if (message.getbType() == 11) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_DOCTOR_SEND_SOLUTION_R;
                    }
                } else if (message.getbType() == 10) {
                    // Unlike its sibling cards, this bType is matched with mType 1, and getView
                    // draws it with the received text layout.
                    if (message.getmType() == 1) {
                        type = MESSAGE_DOCTOR_ALREADY_ACCEPT_R;
                    }
                } else if (message.getbType() == 4) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_DOCTOR_RECOMMEND_SERVICE_R;
                    }
                } else if (message.getbType() == 12) {
                    if (message.getmType() == 4) {
                        type = MESSAGE_CONSULTANT_R;
                    }
                }
            } else if (message.getgType() == 3) {
                if (message.getbType() == 1) {
                    if (message.getmType() == 1) {
                        type = MESSAGE_SYSTEM_AUDIT_R;
                    }
                } else if (message.getbType() == 2) {
                    if (message.getmType() == 1) {
                        type = MESSAGE_SYSTEM_CONSUME_R;
                    }
                } else if (message.getgType() == 3) {
                    if (message.getmType() == 1) {
                        type = MESSAGE_SYSTEM_OTHERS_R;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Prepends a page of earlier messages at index 0, keeping their given order: existing [c, d]
     * plus [a, b] gives [a, b, c, d]. The list is refreshed even when messages is null.
     */
    public void addFirstData(List<Message> messages) {
        if (null != messages) {
            mList.addAll(0, messages);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends one message at the end and refreshes. A null message only triggers the refresh.
     */
    public void addData(Message message) {
        if (null != message) {
            mList.add(message);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Dispatches on the view type. Because convertView comes from the pool for the same type, each
     * builder can trust its tag. Several ids share one builder: received text and the three system
     * types use getTextR, and the confirm-refund and initiative-refund ids both use
     * getConfirmRefundR.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case MESSAGE_TEXT_R:
            case MESSAGE_DOCTOR_ALREADY_ACCEPT_R:
            case MESSAGE_SYSTEM_AUDIT_R:
            case MESSAGE_SYSTEM_CONSUME_R:
            case MESSAGE_SYSTEM_OTHERS_R:
                convertView = getTextR(position, convertView);
                break;

            case MESSAGE_TEXT_S:
                convertView = getTextS(position, convertView);
                break;
            case MESSAGE_SPEAK_S:
                convertView = getSpeakS(position, convertView);
                break;
            case MESSAGE_SPEAK_R:
                convertView = getSpeakR(position, convertView);
                break;
            case MESSAGE_MY_CASE_S:
                convertView = getCaseS(position, convertView);
                break;
            case MESSAGE_IMAGE_S:
                convertView = getImageS(position, convertView);
                break;
            case MESSAGE_IMAGE_R:
                convertView = getImageR(position, convertView);
                break;
            case MESSAGE_UNKNOW:
                convertView = getUnknow(convertView);
                break;
            case MESSAGE_REQUEST_CASE_R:
                convertView = getDoctorRequestCaseR(position, convertView);
                break;
            case MESSAGE_BUY_DOCTOR_SERVICE_S:
                convertView = getBuyDoctorServiceS(position, convertView);
                break;
            case MESSAGE_REQUEST_REFUND_S:
                convertView = getRequestRefundS(position, convertView);
                break;
            case MESSAGE_DOCTOR_CONFIRM_REFUND_R:
                convertView = getConfirmRefundR(position, convertView);
                break;
            case MESSAGE_DOCTOR_INITIATIVE_REFUND_R:
                convertView = getConfirmRefundR(position, convertView);
                break;
            case MESSAGE_DOCTOR_REFUSE_REFUND_R:
                convertView = getRefuseRefundR(position, convertView);
                break;
            case MESSAGE_DOCTOR_SEND_SOLUTION_R:
                convertView = getDoctorSolutionR(position, convertView);
                break;
            case MESSAGE_DOCTOR_RECOMMEND_SERVICE_R:
                convertView = getDoctorRecommendServiceR(position, convertView);
                break;
            case MESSAGE_CONSULTANT_R:
                convertView = getConsultantR(position, convertView);
                break;
            case MESSAGE_BUY_CONSULTANT_S:
                convertView = getBuyConsultantS(position, convertView);
                break;
        }
        return convertView;
    }

    /**
     * Builds a sent text row: send state, time header, text run through getSmiledText, a resend
     * listener on the failure icon, and the customer avatar. The same steps run for new and
     * recycled rows, so every view that changes per message is reset on each call.
     */
    private View getTextS(int position, View contentView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        // Children are looked up only when the row is first inflated. Recycled rows read them back
        // from the tag, which avoids findViewById on every scroll.
        if (null == contentView) {
            // 创建view
            viewHolder = new ViewHolder();
            contentView = View.inflate(mContext, R.layout.item_activity_message_text_s, null);
            viewHolder.time = (TextView) contentView.findViewById(R.id.item_activity_message_text_s_time);
            viewHolder.content = (TextView) contentView.findViewById(R.id.item_activity_message_text_s_content);
            viewHolder.pic = (ImageView) contentView.findViewById(R.id.item_activity_message_text_s_pic);
            viewHolder.pb = (ProgressBar) contentView.findViewById(R.id.send_pb);
            viewHolder.sendFail = (ImageView) contentView.findViewById(R.id.send_fail);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        //判断消息发送状态
        sendState(message.getState(), viewHolder.pb, viewHolder.sendFail);

        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        Spannable spannable = expressionUtil.getSmiledText(message.getMsg());
        viewHolder.content.setText(spannable);

        // A fresh listener is bound on every call, so a recycled row resends the message it now
        // shows rather than the one it was built for.
        viewHolder.sendFail.setOnClickListener(new ReSendMessageClick(message));

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, customerAvatar, viewHolder.pic);

        return contentView;
    }

    /**
     * Builds a received text row, which is also used for the accept notice and the three system
     * types. It draws chatAvatar where the sent row draws the customer's avatar.
     */
    private View getTextR(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_text_r, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_text_r_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_activity_message_text_r_content);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_text_r_pic);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.send_pb);
            viewHolder.sendFail = (ImageView) convertView.findViewById(R.id.send_fail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断消息发送状态
        sendState(message.getState(), viewHolder.pb, viewHolder.sendFail);

        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        Spannable spannable = expressionUtil.getSmiledText(message.getMsg());
        viewHolder.content.setText(spannable);

        // Only chatType 2 rows get an avatar tap. The other rows clear the listener, because a
        // recycled row could still carry one from an earlier chatType 2 message.
        if (message.getChatType() == 2) {
            viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));
        } else {
            viewHolder.pic.setOnClickListener(null);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);

        return convertView;
    }

    /**
     * Builds a sent image row. msg is parsed as ImageMessageJson, its url is loaded into the
     * bubble, and tapping the bubble opens the full image through ChatOnClick.
     */
    private View getImageS(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_image_s, null);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_image_s_pic);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_image_s_time);
            viewHolder.sendPic = (ImageView) convertView.findViewById(R.id.item_activity_message_image_s_image);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.send_pb);
            viewHolder.sendFail = (ImageView) convertView.findViewById(R.id.send_fail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //判断消息发送状态
        sendState(message.getState(), viewHolder.pb, viewHolder.sendFail);

        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, customerAvatar, viewHolder.pic);

        // msg must hold image JSON for this row, because the url is read straight from the parsed
        // object.
        ImageUtils.displayNormalImg(R.mipmap.message_image_default_icon, gson.fromJson(message.getMsg(), ImageMessageJson.class).getUrl(), viewHolder.sendPic);

        viewHolder.sendFail.setOnClickListener(new ReSendMessageClick(message));

        viewHolder.sendPic.setOnClickListener(new ChatOnClick(message));

        return convertView;
    }

    /**
     * Received counterpart of getImageS. It has the same image loading and full-view tap, but
     * draws the partner's avatar and applies the chatType 2 avatar rule instead of binding a
     * resend listener.
     */
    private View getImageR(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_image_r, null);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_image_r_pic);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_image_r_time);
            viewHolder.sendPic = (ImageView) convertView.findViewById(R.id.item_activity_message_image_r_image);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.send_pb);
            viewHolder.sendFail = (ImageView) convertView.findViewById(R.id.send_fail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //判断消息发送状态
        sendState(message.getState(), viewHolder.pb, viewHolder.sendFail);

        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);
        ImageUtils.displayNormalImg(R.mipmap.message_image_default_icon, gson.fromJson(message.getMsg(), ImageMessageJson.class).getUrl(), viewHolder.sendPic);

        if (message.getChatType() == 2) {
            viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));
        } else {
            viewHolder.pic.setOnClickListener(null);
        }

        viewHolder.sendPic.setOnClickListener(new ChatOnClick(message));

        return convertView;
    }

    /**
     * Builds a sent voice row that shows the clip length and plays the clip when the bubble is
     * tapped. No unread marker is passed in, so VoiceOnClick skips the unread update for these
     * rows.
     */
    private View getSpeakS(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_speak_s, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_speak_s_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_speak_s_pic);
            viewHolder.sendPic = (ImageView) convertView.findViewById(R.id.item_activity_message_speak_s_image_voice);
            viewHolder.contentRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_speak_s_image_voice_rl);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.send_pb);
            viewHolder.sendFail = (ImageView) convertView.findViewById(R.id.send_fail);
            viewHolder.sendVoiceLength = (TextView) convertView.findViewById(R.id.send_voice_length);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The length is the len field of VoiceMessageJson, cast to int to drop any fraction,
        // followed by two apostrophes; len 12 shows as 12''. An empty msg shows 0'' and is not
        // parsed.
        if (!StringUtils.isEmpty(message.getMsg())) {
            viewHolder.sendVoiceLength.setText(((int) (gson.fromJson(message.getMsg(), VoiceMessageJson.class)).getLen()) + "''");
        } else {
            viewHolder.sendVoiceLength.setText("0''");
        }

        //判断消息发送状态
        sendState(message.getState(), viewHolder.pb, viewHolder.sendFail);

        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, customerAvatar, viewHolder.pic);

        viewHolder.sendFail.setOnClickListener(new ReSendMessageClick(message));
        // Only a tap on the whole bubble starts playback. The icon passed here is the one that
        // playSound animates.
        viewHolder.contentRl.setOnClickListener(new VoiceOnClick(message, viewHolder.sendPic, null));


        return convertView;
    }

    /**
     * Builds a received voice row. Besides the length and the playback tap, it shows an unread
     * marker driven by isUnReadVoice, which VoiceOnClick clears on the first play.
     */
    private View getSpeakR(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_speak_r, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_speak_r_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_speak_r_pic);
            viewHolder.sendPic = (ImageView) convertView.findViewById(R.id.item_activity_message_speak_r_image_voice);
            viewHolder.contentRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_speak_r_image_voice_rl);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.send_pb);
            viewHolder.sendFail = (ImageView) convertView.findViewById(R.id.send_fail);
            viewHolder.sendVoiceLength = (TextView) convertView.findViewById(R.id.send_voice_length);
            viewHolder.isUnReadVoiceIv = (ImageView) convertView.findViewById(R.id.un_read_voice_message_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!StringUtils.isEmpty(message.getMsg())) {
            viewHolder.sendVoiceLength.setText(((int) (gson.fromJson(message.getMsg(), VoiceMessageJson.class)).getLen()) + "''");
        } else {
            viewHolder.sendVoiceLength.setText("0''");
        }

        //判断消息发送状态
        sendState(message.getState(), viewHolder.pb, viewHolder.sendFail);

        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);

        viewHolder.contentRl.setOnClickListener(new VoiceOnClick(message, viewHolder.sendPic, viewHolder.isUnReadVoiceIv));

        if (message.getChatType() == 2) {
            viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));
        } else {
            viewHolder.pic.setOnClickListener(null);
        }
        // Visibility is set both ways on every bind, so a recycled row never keeps the marker of
        // the message it showed before.
        if (message.isUnReadVoice()) {
            viewHolder.isUnReadVoiceIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isUnReadVoiceIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the received request-for-case card. Both the body and the bottom bar go through
     * ChatOnClick, whose bType 3 branch calls goToSendMedicalRecord on the host. Avatar taps are
     * always reported, with no chatType check.
     */
    private View getDoctorRequestCaseR(int position, View convertView) {
        final Message message = mList.get(position);

        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_request_case_r, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_solution_r_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_solution_r_pic);
            viewHolder.contentRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_solution_r_rl);
            viewHolder.bottomRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_solution_bottom_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);

        viewHolder.contentRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.bottomRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));

        return convertView;
    }

    /**
     * Builds the sent case card. Only the time header and the customer avatar change per message,
     * and the card gets no tap listener.
     */
    private View getCaseS(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_case_s, null);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_case_s_pic);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_case_s_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, customerAvatar, viewHolder.pic);

        return convertView;
    }

    /**
     * Builds the received recommended-service card. msg is parsed as RecommendServiceMessageJson
     * for the displayed name. Taps go to ChatOnClick, which opens ServiceDetailActivity with that
     * same JSON's id.
     */
    private View getDoctorRecommendServiceR(int position, View convertView) {
        final Message message = mList.get(position);

        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_recommend_service_r, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_recommend_service_r_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_recommend_service_r_pic);
            viewHolder.contentRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_recommend_service_content_r);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_activity_message_recommend_service_r_name);
            viewHolder.bottomRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_recommend_service_bottom_r);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);

        viewHolder.content.setText(gson.fromJson(message.getMsg(), RecommendServiceMessageJson.class).getName());

        viewHolder.contentRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.bottomRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));
        return convertView;
    }

    /**
     * Builds the received solution card, which shows no text from msg. Taps go to ChatOnClick,
     * whose bType 11 branch asks the server about the solution before it picks a screen.
     */
    private View getDoctorSolutionR(int position, View convertView) {

        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_solution_r, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_solution_r_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_solution_r_pic);
            viewHolder.contentRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_solution_r_rl);
            viewHolder.bottomRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_solution_bottom_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);

        viewHolder.contentRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.bottomRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));

        return convertView;
    }

    /**
     * Sent service-purchase notice. It binds only the time header and the customer avatar.
     */
    private View getBuyDoctorServiceS(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_service_s, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_service_s_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_service_s_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, customerAvatar, viewHolder.pic);

        return convertView;
    }

    /**
     * Sent refund-request notice. Like the purchase notice, it binds only the time header and the
     * customer avatar.
     */
    private View getRequestRefundS(int position, View convertView) {

        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_request_refund_s, null);

            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_request_refund_s_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_request_refund_s_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, customerAvatar, viewHolder.pic);

        return convertView;
    }

    /**
     * Shared by the bType 7 and bType 8 received types, which keep separate recycle pools. The
     * title is chosen by bType: 8 shows 医生退款 and 7 shows 同意退款.
     */
    private View getConfirmRefundR(int position, View convertView) {

        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_confirm_refund_r, null);

            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_confirm_refund_r_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_confirm_refund_r_pic);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_activity_message_confirm_refund_content_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);

        if (message.getbType() == 8) {
            viewHolder.content.setText("医生退款");
        } else {
            viewHolder.content.setText("同意退款");
        }

        viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));

        return convertView;
    }

    /**
     * Received refund-refusal card. It binds the time header and partner avatar and reports avatar
     * taps to the host.
     */
    private View getRefuseRefundR(int position, View convertView) {

        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_refuse_refund_r, null);

            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_refuse_refund_r_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_refuse_refund_r_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);

        viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));

        return convertView;
    }

    /**
     * Builds the received consultation card from ConsultantMessageJson: the memo (or a default
     * string) and the price followed by 元. An empty msg, a null parse result and a price of 0 all
     * show 0元. An empty or missing memo shows the default string.
     */
    private View getConsultantR(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_consultant_r, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_consultant_r_time);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_activity_message_consultant_r_pic);
            viewHolder.contentRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_consultant_r_rl);
            viewHolder.bottomRl = (RelativeLayout) convertView.findViewById(R.id.item_activity_message_consultant_bottom_rl);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_activity_message_image_to_content_title);
            viewHolder.messageDes = (TextView) convertView.findViewById(R.id.item_activity_message_consultant_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }

        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon, chatAvatar, viewHolder.pic);
        if (!StringUtils.isEmpty(message.getMsg())) {
            ConsultantMessageJson consultantMessageJson = gson.fromJson(message.getMsg(), ConsultantMessageJson.class);
            if (consultantMessageJson != null && !StringUtils.isEmpty(consultantMessageJson.getMemo())) {
                viewHolder.messageDes.setText(consultantMessageJson.getMemo());
            } else {
                viewHolder.messageDes.setText(mContext.getResources().getString(R.string.consultant_message_default_msg));
            }
            if (consultantMessageJson != null && consultantMessageJson.getPrice() != 0) {
                viewHolder.content.setText(consultantMessageJson.getPrice() + "元");
            } else {
                viewHolder.content.setText("0" + "元");
            }
        } else {
            viewHolder.messageDes.setText(mContext.getResources().getString(R.string.consultant_message_default_msg));
            viewHolder.content.setText("0" + "元");
        }


        viewHolder.contentRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.bottomRl.setOnClickListener(new ChatOnClick(message));

        viewHolder.pic.setOnClickListener(new DoctorHeaderClick(message));


        return convertView;
    }

    /**
     * Sent consultation-purchase notice. Its text comes from msg parsed as ImNotifyMessage through
     * ParseDataUtils, and it shows an empty string when that parse gives null.
     */
    private View getBuyConsultantS(int position, View convertView) {
        final Message message = mList.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activity_message_buy_consultant_s, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_activity_message_buy_consultant_s_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 判断时间状态
        if (position == 0) {
            timeState(0l, message.getTs(), viewHolder.time);
        } else {
            timeState(mList.get(position - 1).getTs(), message.getTs(), viewHolder.time);
        }
        if (ParseDataUtils.parseGSON(message.getMsg(), ImNotifyMessage.class) != null) {
            viewHolder.content.setText(ParseDataUtils.parseGSON(message.getMsg(), ImNotifyMessage.class).getText());
        } else {
            viewHolder.content.setText("");
        }
        return convertView;
    }
    
    // 与上一条消息间隔超过5分钟时显示时间
    private void timeState(Long last, Long current, TextView timeTv) {
        // Times are compared in milliseconds. Example: last 1,000,000 and current 1,250,000 differ
        // by 250,000, so the header is hidden; current 1,400,000 differs by 400,000 and shows it.
        // The header is hidden or shown on every bind, so a recycled row never keeps a stale time.
        if (current - last > 300000L) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(TimeUtil.messageTime(current));
        } else {
            timeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a message state to the two indicators: 0 shows the progress bar, 1 hides both, and 2
     * shows the failure icon. Any other value leaves both views as they were, which on a recycled
     * row means the previous message's indicators.
     */
    private void sendState(int state, ProgressBar pb, ImageView sendFail) {
        if (state == 0) {
            pb.setVisibility(View.VISIBLE);
            sendFail.setVisibility(View.GONE);
        } else if (state == 1) {
            pb.setVisibility(View.GONE);
            sendFail.setVisibility(View.GONE);
        } else if (state == 2) {
            pb.setVisibility(View.GONE);
            sendFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Placeholder row for unmatched codes. Nothing in it depends on the message, so a recycled
     * view needs no reset.
     */
    private View getUnknow(View convertView) {
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_activity_message_unknow, null);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag. Each builder fills only the fields
     * its layout has, and the rest stay null.
     */
    private static class ViewHolder {
        public TextView time;
        public TextView content;
        public ImageView sendPic;
        public ImageView pic;
        public ProgressBar pb;
        public ImageView sendFail;
        public RelativeLayout contentRl;
        public TextView sendVoiceLength;
        public TextView messageDes;
        public RelativeLayout bottomRl;
        public ImageView isUnReadVoiceIv;
    }

    /**
     * Plays a voice message on tap, downloading it first if it is not cached. isUnReadVoiceIv is
     * non-null only for received rows, and only then is the unread flag cleared.
     */
    class VoiceOnClick implements View.OnClickListener {
        private Message message;
        private ImageView sendImage;
        private ImageView isUnReadVoiceIv;

        public VoiceOnClick(Message message, ImageView sendImage, ImageView isUnReadVoiceIv) {
            this.message = message;
            this.sendImage = sendImage;
            this.isUnReadVoiceIv = isUnReadVoiceIv;
        }

        @Override
        public void onClick(View v) {
            //6.0适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!MPermissions.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 15002)) {
                        MPermissions.requestPermissions((Activity) mContext, 15002, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    // Only voice messages (mType 3) with a non-empty msg are handled; other taps
                    // do nothing.
                    if (message.getmType() == 3 && !StringUtils.isEmpty(message.getMsg())) {
                        if (message.getrType() == 1 && (isUnReadVoiceIv != null)) {
                            if (message.isUnReadVoice()) {
                                // The flag is cleared in memory and the list refreshed so the
                                // marker disappears at once. The stored row keyed by mId is
                                // updated too, so the flag stays cleared after the list is
                                // reloaded.
                                message.setIsUnReadVoice(false);
                                MessageListAdapter.this.notifyDataSetChanged();
                                MessagesDBService.getInstance(IDRApplication.getInstance().getApplication()).updateIsUnReadVoice(Message.class, message.getmId(), false);
                            }
                        }
                        // The cache path depends only on ts, so a clip is downloaded once and
                        // later taps play the local file. Two messages with the same ts would
                        // share one file.
                        final String voiceName = Constants.VOICE_PATH + "/" + message.getTs() + ".amr";
                        File file = new File(voiceName);
                        if (!file.exists()) {
                            // Playback starts from the download's success callback. On error the
                            // listener returns false and no sound plays.
                            CustomerManagerControl.getUploadFileManager().downloadFile(mContext, gson.fromJson(message.getMsg(), VoiceMessageJson.class).getUrl(),
                                    voiceName, new IRequestListener() {
                                        @Override
                                        public void onSuccess(String entity) {
                                            playSound(voiceName, sendImage, message.getrType());
                                        }

                                        @Override
                                        public boolean onError(String error) {
                                            return false;
                                        }
                                    });
                        } else {
                            playSound(voiceName, sendImage, message.getrType());
                        }
                    }
                }
            } else {
                // Below Android 6.0 the same unread, cache and playback steps run without a
                // permission check.
                if (message.getmType() == 3 && !StringUtils.isEmpty(message.getMsg())) {
                    if (message.getrType() == 1 && (isUnReadVoiceIv != null)) {
                        if (message.isUnReadVoice()) {
                            message.setIsUnReadVoice(false);
                            MessageListAdapter.this.notifyDataSetChanged();
                            MessagesDBService.getInstance(IDRApplication.getInstance().getApplication()).updateIsUnReadVoice(Message.class, message.getmId(), false);
                        }
                    }
                    final String voiceName = Constants.VOICE_PATH + "/" + message.getTs() + ".amr";
                    File file = new File(voiceName);
                    if (!file.exists()) {
                        CustomerManagerControl.getUploadFileManager().downloadFile(mContext, gson.fromJson(message.getMsg(), VoiceMessageJson.class).getUrl(),
                                voiceName, new IRequestListener() {
                                    @Override
                                    public void onSuccess(String entity) {
                                        playSound(voiceName, sendImage, message.getrType());
                                    }

                                    @Override
                                    public boolean onError(String error) {
                                        return false;
                                    }
                                });
                    } else {
                        playSound(voiceName, sendImage, message.getrType());
                    }
                }
            }
        }
    }

    /**
     * Routes a tap on a message body by mType and bType. An image opens ShowChatImageActivity with
     * the url in the chatimage extra. mType 4 cards go to the host or to a detail screen depending
     * on bType. Any other combination does nothing.
     */
    class ChatOnClick implements View.OnClickListener {
        private Message message;

        public ChatOnClick(Message message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            if (message.getmType() == 2) {
                intent = new Intent(mContext, ShowChatImageActivity.class);
                intent.putExtra("chatimage", gson.fromJson(message.getMsg(), ImageMessageJson.class).getUrl());
                mContext.startActivity(intent);
            } else if (message.getmType() == 4) {

                if (message.getbType() == 3) {
                    //请求病例
                    if (setOnReSendMessage != null) {
                        setOnReSendMessage.goToSendMedicalRecord();
                    }
                } else if (message.getbType() == 4) {
                    //推荐服务
                    intent = new Intent(mContext, ServiceDetailActivity.class);
                    intent.putExtra("serviceid", gson.fromJson(message.getMsg(), RecommendServiceMessageJson.class).getId());
                    mContext.startActivity(intent);
                } else if (message.getbType() == 11) {
                    //解决方案
                    final SolutionMessageJson solutionMessageJson = gson.fromJson(message.getMsg(), SolutionMessageJson.class);
                    // The server is asked about this solution id. If the returned isSolutionIsShow
                    // is true, LookSchemeActivity opens; otherwise SubmitOrderActivity opens; both
                    // get solution_id. onError is empty, so a failed request opens nothing.
                    CustomerManagerControl.getMessageManager().solutionIsShow(mContext, solutionMessageJson.getId(), true,
                            BaseData.class, new ManagerDataListener() {
                                @Override
                                public void onSuccess(Object object) {

                                    Intent intent;
                                    BaseData data = (BaseData) object;
                                    if (data.getData().isSolutionIsShow()) {
                                        intent = new Intent(mContext, LookSchemeActivity.class);
                                    } else {
                                        intent = new Intent(mContext, SubmitOrderActivity.class);
                                    }
                                    intent.putExtra("solution_id", solutionMessageJson.getId());
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });

                } else if (message.getbType() == 12) {
                    //会诊
                    if (setOnReSendMessage != null) {
                        // A null parse result shows the json_erro toast and stops. Otherwise the
                        // recordId is handed to the host.
                        ConsultantMessageJson consultantMessageJson = ParseDataUtils.parseGSON(message.getMsg(), ConsultantMessageJson.class);
                        if (consultantMessageJson == null) {
                            ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.json_erro);
                            return;
                        }

                        setOnReSendMessage.goToConsultation(consultantMessageJson.getRecordId());
                    }
                }
            }
        }
    }

    /**
     * Hands the message back to the host for resending. This adapter does not change the message's
     * state or indicators itself.
     */
    class ReSendMessageClick implements View.OnClickListener {
        private Message message;

        public ReSendMessageClick(Message message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            setOnReSendMessage.reSendMessage(message);
        }
    }

    /**
     * Reports an avatar tap to the host, passing the message's chatId.
     */
    class DoctorHeaderClick implements View.OnClickListener {
        private Message message;

        public DoctorHeaderClick(Message message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            if (setOnReSendMessage != null) {
                setOnReSendMessage.clickHeader(message.getChatId());
            }
        }
    }

    /**
     * Callbacks implemented by the hosting screen. The adapter only calls them and leaves the
     * resulting navigation or network work to the host.
     */
    public interface SetOnReSendMessage {
        //重新发送消息
        void reSendMessage(Message message);

        //发送病例
        void goToSendMedicalRecord();

        //跳至会诊
        void goToConsultation(int recordId);

        /**
         * Receives the chatId of the message whose avatar was tapped.
         */
        void clickHeader(int chatId);

    }

    /**
     * Plays one local clip on the shared player and animates its icon; rType 1 selects the
     * doctor_voice resources and any other value the customer_voice ones. If a clip is already
     * playing, it is stopped and the tapped icon returns to its static frame. Tapping the icon of
     * the clip that is playing just stops it, so a second tap works as a toggle. Otherwise the
     * previously animated icon is reset using the remembered currentrType.
     */
    public void playSound(String mVoiceName, final ImageView sendImage, final int rType) {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                if (rType == 1) {
                    sendImage.setImageResource(R.mipmap.doctor_voice_3);
                } else {
                    sendImage.setImageResource(R.mipmap.customer_voice_3);
                }
                // The same icon means the playing clip was tapped again, so playback stays stopped
                // and no new clip starts.
                if (sendImage == currentImageView) {
                    return;
                }
                if (currentrType == 1) {
                    currentImageView.setImageResource(R.mipmap.doctor_voice_3);
                } else {
                    currentImageView.setImageResource(R.mipmap.customer_voice_3);
                }
            }
            // reset returns the used player to its idle state so setDataSource is accepted.
            // prepare then loads the file synchronously on the calling thread before start.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mVoiceName);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            // These are set only after start succeeds, so a failed setDataSource or prepare leaves
            // the earlier icon recorded as current.
            currentImageView = sendImage;
            currentrType = rType;
            if (rType == 1) {
                sendImage.setImageResource(R.drawable.docotr_voice_anim);
                doctorVoice = (AnimationDrawable) sendImage.getDrawable();
                doctorVoice.start();
            } else {
                sendImage.setImageResource(R.drawable.customer_voice_anim);
                customerVoice = (AnimationDrawable) sendImage.getDrawable();
                customerVoice.start();
            }
            // When the clip finishes, its icon returns to the static frame. currentImageView is
            // not cleared, so a later tap on the same icon still matches it.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (rType == 1) {
                        sendImage.setImageResource(R.mipmap.doctor_voice_3);
                    } else {
                        sendImage.setImageResource(R.mipmap.customer_voice_3);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure, such as an unreadable file, is only logged, and the icon keeps whatever
            // frame it had.
            e.printStackTrace();
        }

    }

    /**
     * Stops and frees the player for good. Afterwards mMediaPlayer is null, so any later playSound
     * call fails inside its try block and plays nothing; call this only when the list no longer
     * needs audio.
     */
    public void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
