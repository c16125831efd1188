package cn.mivevex.customer.di;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.injection.module.ApplicationFactory;
import cn.mivevex.customer.injection.module.DaoManagerFactory;
import cn.mivevex.customer.injection.module.DbRepositoryFactory;
import cn.mivevex.customer.injection.module.GreenDaoHelperFactory;
import cn.mivevex.customer.injection.module.GreenDaoSessionFactory;
import cn.mivevex.customer.injection.module.MessageManagerFactory;
import cn.mivevex.customer.injection.module.AppModule;

import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.message.emoji.EmojiParser;

/**
 * All providers are built once, in initialize, from the single AppModule set on the Builder.
 */
@SuppressWarnings("unchecked")
public final class AppComponentImpl implements AppComponent {
  private javax.a.a_2<IDRApplication> appProvider;

  private javax.a.a_2<MessageStore> dbHelperProvider;

  private javax.a.a_2<ContactListStore> daoProvider;

  private javax.a.a_2<TeamInfoStore> repositoryProvider;

  private javax.a.a_2<GroupInfoStore> sessionProvider;

  private javax.a.a_2<EmojiParser> messageServiceProvider;

  private AppComponentImpl(Builder builder) {
    // Only checked when assertions are enabled; build() has already rejected a missing module.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appProvider = dagger.internal.a_2.a(ApplicationFactory.create(builder.module));

    this.dbHelperProvider =
        dagger.internal.a_2.a(GreenDaoHelperFactory.create(builder.module));

    // Go by the types, not the field names. daoProvider (ContactListStore) comes from
    // GreenDaoSessionFactory, repositoryProvider (TeamInfoStore) from DaoManagerFactory, and
    // sessionProvider (GroupInfoStore) from DbRepositoryFactory.
    this.daoProvider =
        dagger.internal.a_2.a(GreenDaoSessionFactory.create(builder.module));

    this.repositoryProvider =
        dagger.internal.a_2.a(DaoManagerFactory.create(builder.module));

    this.sessionProvider =
        dagger.internal.a_2.a(DbRepositoryFactory.create(builder.module));

    this.messageServiceProvider =
        dagger.internal.a_2.a(MessageManagerFactory.create(builder.module));
  }

  @Override
  public MessageStore getDbHelper() {
    return dbHelperProvider.b();
  }

  @Override
  public ContactListStore getDbDao() {
    return daoProvider.b();
  }

  @Override
  public TeamInfoStore getDbRepository() {
    return repositoryProvider.b();
  }

  @Override
  public GroupInfoStore getDbSession() {
    return sessionProvider.b();
  }

  @Override
  public EmojiParser getMessageService() {
    return messageServiceProvider.b();
  }

  public static final class Builder {
    private AppModule module;

    private Builder() {}

    /**
     * setModule must be called first; otherwise this throws IllegalStateException naming
     * AppModule.
     */
    public AppComponent build() {
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    /**
     * Returns this so calls chain, e.g. builder().setModule(m).build().
     */
    public Builder setModule(AppModule module) {
      this.module = dagger.internal.c.a(module);
      return this;
    }
  }
}
