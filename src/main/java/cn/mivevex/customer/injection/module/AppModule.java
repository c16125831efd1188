/*
 * Builds the app-wide objects handed out by the factories in this package: the application itself,
 * four database stores and an emoji parser, each created from application.getApplication(). Every
 * provide method constructs a new instance per call, and all four stores get the same name string.
 */
package cn.mivevex.customer.injection.module;

import cn.mivevex.customer.app.IDRApplication;
import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.message.emoji.EmojiParser;

public class AppModule {
    private final IDRApplication application;

    public AppModule(IDRApplication application) {
        this.application = application;
    }

    /**
     * Package-private, so only classes in this package, such as ApplicationFactory, can read it.
     */
    IDRApplication getApplication() {
        return application;
    }

    MessageStore provideGreenDaoHelper() {
        return new MessageStore(application.getApplication(), "idr_customer_greendao");
    }

    ContactListStore provideGreenDaoSession() {
        return new ContactListStore(application.getApplication(), "idr_customer_greendao");
    }

    TeamInfoStore provideDaoManager() {
        return new TeamInfoStore(application.getApplication(), "idr_customer_greendao");
    }

    GroupInfoStore provideDbRepository() {
        return new GroupInfoStore(application.getApplication(), "idr_customer_greendao");
    }

    EmojiParser provideMessageManager() {
        return new EmojiParser(application.getApplication());
    }
}
