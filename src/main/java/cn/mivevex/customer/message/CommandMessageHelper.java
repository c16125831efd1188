/*
 * Turns an incoming command message into an app-wide broadcast. Only messages with bType 3 are
 * handled: the JSON body is parsed with Gson into an AcceptCaseJsonMessage, and its case and
 * doctor fields are sent as extras of an ACTION_ACCEPT_CASE broadcast. Other bType values do
 * nothing.
 */
package cn.mivevex.customer.message;

import android.content.Context;
import android.content.Intent;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.mode.AcceptCaseJsonMessage;
import com.melrotec.module.db.table.Message;

import com.google.gson.Gson;

public class CommandMessageHelper {

    private Context mContext;
    private Gson gson;

    public CommandMessageHelper(Context context) {
        this.mContext = context;
        this.gson = new Gson();
    }

    public void commandMessage(Context context, Message receiveMsgInfo) {
        // bType 3: a doctor accepted the case
        if (receiveMsgInfo.getbType() == 3) {
            // Returns before parsing when the body is empty, so no broadcast is sent for a blank
            // command.
            if (receiveMsgInfo == null || StringUtils.isEmpty(receiveMsgInfo.getMsg())) {
                return;
            }

            if (this.gson == null) {
                this.gson = new Gson();
            }
            AcceptCaseJsonMessage acceptCaseJsonMessage = this.gson.fromJson(
                    receiveMsgInfo.getMsg(),
                    AcceptCaseJsonMessage.class);

            Intent intent = new Intent();
            intent.setAction("cn.mivevex.customer.ACTION_ACCEPT_CASE");
            intent.putExtra("caseMirrorId", acceptCaseJsonMessage.getCaseMirrorId());
            // The doctor's id, name and avatar go under the chatId, chatName and chatAvatar keys,
            // not doctor keys, so receivers must read those names.
            intent.putExtra("chatId", acceptCaseJsonMessage.getDoctorId());
            intent.putExtra("chatName", acceptCaseJsonMessage.getDoctorName());
            intent.putExtra("chatAvatar", acceptCaseJsonMessage.getDoctorAvatar());
            context.sendBroadcast(intent);
        }
    }
}
