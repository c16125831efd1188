/*
 * Builds ChatPresenter objects from six providers: the Context, an EmojiParser and four stores for
 * contacts, messages, group info and team info. Each get() call takes one value from each
 * provider, passes them to the constructor, then runs the members injector over the new presenter
 * and returns it. The providers are set once, through the constructor or create(), and reused for
 * every call.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.message.emoji.EmojiParser;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatPresenter_Factory implements Factory<ChatPresenter> {
    private final MembersInjector<ChatPresenter> membersInjector;

    private final Provider<Context> contextProvider;

    private final Provider<EmojiParser> spanHelperProvider;

    private final Provider<ContactListStore> contactDaoProvider;

    private final Provider<MessageStore> messageDaoProvider;

    private final Provider<GroupInfoStore> groupDaoProvider;

    private final Provider<TeamInfoStore> teamDaoProvider;

    public ChatPresenter_Factory(
            MembersInjector<ChatPresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<EmojiParser> spanHelperProvider,
            Provider<ContactListStore> contactDaoProvider,
            Provider<MessageStore> messageDaoProvider,
            Provider<GroupInfoStore> groupDaoProvider,
            Provider<TeamInfoStore> teamDaoProvider) {  
        // Each provider is checked and stored in the same order as the parameters; the checks are
        // assert statements and only take effect when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert spanHelperProvider != null;
        this.spanHelperProvider = spanHelperProvider;
        assert contactDaoProvider != null;
        this.contactDaoProvider = contactDaoProvider;
        assert messageDaoProvider != null;
        this.messageDaoProvider = messageDaoProvider;
        assert groupDaoProvider != null;
        this.groupDaoProvider = groupDaoProvider;
        assert teamDaoProvider != null;
        this.teamDaoProvider = teamDaoProvider;
    }

    @Override
    public ChatPresenter get() {
        // Java evaluates arguments left to right, so the providers are asked in the order context,
        // parser, contact, message, group, team; because every argument has a distinct type, any
        // mismatch with ChatPresenter's constructor would be rejected at compile time.
        return MembersInjectors.injectMembers(membersInjector,
                new ChatPresenter(
                        contextProvider.get(), spanHelperProvider.get(), contactDaoProvider.get(), messageDaoProvider.get(), groupDaoProvider.get(), teamDaoProvider.get()));
    }

    public static Factory<ChatPresenter> create(
            MembersInjector<ChatPresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<EmojiParser> spanHelperProvider,
            Provider<ContactListStore> contactDaoProvider,
            Provider<MessageStore> messageDaoProvider,
            Provider<GroupInfoStore> groupDaoProvider,
            Provider<TeamInfoStore> teamDaoProvider) {  
        // The arguments go to the constructor in the same order that create() receives them.
        return new ChatPresenter_Factory(
        		membersInjector, contextProvider, spanHelperProvider, contactDaoProvider, messageDaoProvider, groupDaoProvider, teamDaoProvider);
    }
}
