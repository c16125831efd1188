/*
 * Exposes the app-wide stores and emoji parser. The getter names don't match the types they
 * return, so go by each method's return type.
 */
package cn.mivevex.customer.di;

import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.message.emoji.EmojiParser;

public interface AppComponent {

	MessageStore getDbHelper();

	ContactListStore getDbDao();

	TeamInfoStore getDbRepository();

	GroupInfoStore getDbSession();

	EmojiParser getMessageService();
}
