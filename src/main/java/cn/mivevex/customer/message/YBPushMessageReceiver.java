/*
 * Receives YunBa push broadcasts, parses each payload from JSON into a Message with Gson, and
 * routes it by group type. Version-3 messages of group types 1, 2, 3, 6 and 7 go to MessageHelper,
 * but only when MessageDao has no stored row with the same message id. Type 4 goes to
 * CommandMessageHelper, and every other type or version is dropped. The Gson instance and both
 * helpers are created on first use and then kept in fields for later broadcasts to this receiver
 * instance.
 */
package cn.mivevex.customer.message;

import android.content.Context;
import android.content.Intent;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.util.PreferenceUtils;
import com.melrotec.module.db.table.Message;

import com.google.gson.Gson;

import io.yunba.android.core.YunBaReceiver;
import io.yunba.android.manager.YunBaManager;

public class YBPushMessageReceiver extends YunBaReceiver {
	private MessageHelper notifier;
	private CommandMessageHelper actionHandler;
	private MessageDao dbHelper;
	private Gson gson;


	@Override
	public void onReceive(Context context, Intent intent) {
		if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
			String message = intent.getStringExtra(YunBaManager.MQTT_MSG);
			if (gson == null) {
				gson = new Gson();
			}
			// fromJson returns null for a null or empty string, and the null check below covers
			// that case; malformed JSON throws instead.
			Message msg = gson.fromJson(message, Message.class);
			// only protocol version 3 is handled
			if(msg != null && msg.getV() == 3){
				if(msg.getgType() == 1 || msg.getgType() == 2
						|| msg.getgType() == 3 || msg.getgType() == 6 || msg.getgType() == 7) {
					initComponents(IDRApplication.getInstance().getApplication());
					// skip messages that were already stored
					if (!dbHelper.exists(Message.class,msg.getmId())) {
						notifier.handleMsg(context, msg);
						if(msg.getgType() == 2){
							// The raw JSON string, not the parsed Message, is passed to
							// StringUtils.extractAsId, and the result is saved under the
							// preference key asId.
							PreferenceUtils.putString(context,"asId", StringUtils.extractAsId(message));
						}
					}
				} else if(msg.getgType() == 4) {
					if (actionHandler == null) {
						actionHandler = new CommandMessageHelper(context);
					}
					actionHandler.commandMessage(context,msg);
				}
			}
		}
	}

	private void initComponents(Context context){
		if(notifier == null) {
			notifier = new MessageHelper(context);
		}
		// dbHelper is fetched through getInstance on every call, while notifier is built only
		// once.
		dbHelper = MessageDao.getInstance(context);
	}
}
