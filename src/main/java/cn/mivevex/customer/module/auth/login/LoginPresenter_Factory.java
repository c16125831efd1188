/*
 * Dagger factory that builds a LoginPresenter from five providers, one per constructor argument,
 * then runs the members injector on the new instance. Each get call asks every provider once, so
 * sharing of the stores depends on how the providers themselves are scoped.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<MessageStore> messageDaoProvider;
  private final Provider<ContactListStore> contactDaoProvider;
  private final Provider<TeamInfoStore> teamDaoProvider;
  private final Provider<GroupInfoStore> groupDaoProvider;

  public LoginPresenter_Factory(MembersInjector<LoginPresenter> membersInjector,
      Provider<Context> contextProvider, Provider<MessageStore> messageDaoProvider,
      Provider<ContactListStore> contactDaoProvider, Provider<TeamInfoStore> teamDaoProvider,
      Provider<GroupInfoStore> groupDaoProvider) {
    // These asserts run only when the JVM enables assertions. Otherwise a null provider is
    // accepted here and fails later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert messageDaoProvider != null;
    this.messageDaoProvider = messageDaoProvider;
    assert contactDaoProvider != null;
    this.contactDaoProvider = contactDaoProvider;
    assert teamDaoProvider != null;
    this.teamDaoProvider = teamDaoProvider;
    assert groupDaoProvider != null;
    this.groupDaoProvider = groupDaoProvider;
  }

  @Override
  public LoginPresenter get() {
    // Constructor injection comes first and member injection second, so injected members are set
    // only after the constructor has returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new LoginPresenter(
            contextProvider.get(),
            messageDaoProvider.get(),
            contactDaoProvider.get(),
            teamDaoProvider.get(),
            groupDaoProvider.get()));
  }

  /**
   * Static counterpart of the constructor, taking the same six arguments in the same order.
   */
  public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector,
      Provider<Context> contextProvider, Provider<MessageStore> messageDaoProvider,
      Provider<ContactListStore> contactDaoProvider, Provider<TeamInfoStore> teamDaoProvider,
      Provider<GroupInfoStore> groupDaoProvider) {
    return new LoginPresenter_Factory(membersInjector, contextProvider, messageDaoProvider, contactDaoProvider, teamDaoProvider, groupDaoProvider);
  }
}
