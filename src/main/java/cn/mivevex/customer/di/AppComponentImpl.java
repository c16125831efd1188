/*
 * Builds the application dependency graph from one AppModule. Builder collects the module and
 * build creates the component. initialize wraps each module factory in DoubleCheck, so every
 * getter returns one lazily created, shared instance. Getters map to factories by pairing, not by
 * name: for example, getDbDao comes from GreenDaoSessionFactory.
 */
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

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class AppComponentImpl implements AppComponent {
  private Provider<IDRApplication> appProvider;

  private Provider<MessageStore> dbHelperProvider;

  private Provider<ContactListStore> daoProvider;

  private Provider<TeamInfoStore> repositoryProvider;

  private Provider<GroupInfoStore> sessionProvider;

  private Provider<EmojiParser> messageServiceProvider;

  private AppComponentImpl(Builder builder) {
    // Java assertions are off unless enabled, so the enforced guard is the module check in
    // Builder.build.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider caches the first result, so each factory runs at most once per
    // component.
    this.appProvider = DoubleCheck.provider(ApplicationFactory.create(builder.module));

    this.dbHelperProvider =
        DoubleCheck.provider(GreenDaoHelperFactory.create(builder.module));

    this.daoProvider =
        DoubleCheck.provider(GreenDaoSessionFactory.create(builder.module));

    this.repositoryProvider =
        DoubleCheck.provider(DaoManagerFactory.create(builder.module));

    this.sessionProvider =
        DoubleCheck.provider(DbRepositoryFactory.create(builder.module));

    this.messageServiceProvider =
        DoubleCheck.provider(MessageManagerFactory.create(builder.module));
  }

  @Override
  public MessageStore getDbHelper() {
    return dbHelperProvider.get();
  }

  @Override
  public ContactListStore getDbDao() {
    return daoProvider.get();
  }

  @Override
  public TeamInfoStore getDbRepository() {
    return repositoryProvider.get();
  }

  @Override
  public GroupInfoStore getDbSession() {
    return sessionProvider.get();
  }

  @Override
  public EmojiParser getMessageService() {
    return messageServiceProvider.get();
  }

  /**
   * Single-use setup object: call setModule, then build; the private constructor makes builder()
   * the only way to get one.
   */
  public static final class Builder {
    private AppModule module;

    private Builder() {}

    public AppComponent build() {
      // Without a module no factory could be created, so build fails fast with an
      // IllegalStateException naming AppModule.
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public Builder setModule(AppModule module) {
      // Passing null throws here at once instead of later in build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
