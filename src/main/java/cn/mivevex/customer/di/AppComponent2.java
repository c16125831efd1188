/*
 * Builds the dependency graph for the app's screen fragments and fills each fragment's injectable
 * members on request. Builder collects a FragmentModule and a parent AppComponent, and build()
 * checks that both are set before running the private constructor. That constructor wires every
 * presenter provider and fragment members injector once, in initialize(). Presenters draw on two
 * sources: Activity and Context providers made from the module and cached per component, and store
 * and parser providers that call back into the parent component on each get(). Each inject
 * overload only delegates to the injector prepared for its fragment type.
 */
package cn.mivevex.customer.di;

import android.app.Activity;
import android.content.Context;

import cn.mivevex.customer.injection.module.ActivityFactory;
import cn.mivevex.customer.injection.module.ContextFactory;
import cn.mivevex.customer.injection.module.FragmentModule;
import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.LoginPresenter_Factory;
import cn.mivevex.customer.module.auth.login.PasswordPresenter;
import cn.mivevex.customer.module.auth.login.PasswordPresenter_Factory;
import cn.mivevex.customer.module.auth.login.PhoneBindPresenter;
import cn.mivevex.customer.module.auth.login.PhoneBindPresenter_Factory;
import cn.mivevex.customer.module.auth.login.ProfilePresenter;
import cn.mivevex.customer.module.auth.login.ProfilePresenter_Factory;
import cn.mivevex.customer.module.auth.login.VipPayPresenter;
import cn.mivevex.customer.module.auth.login.VipPayPresenter_Factory;
import cn.mivevex.customer.module.auth.login.WelcomePresenter;
import cn.mivevex.customer.module.auth.login.WelcomePresenter_Factory;
import cn.mivevex.customer.module.auth.login.WxLoginPresenter;
import cn.mivevex.customer.module.auth.login.WxLoginPresenter_Factory;
import cn.mivevex.customer.module.auth.view.BindPhoneFragment;
import cn.mivevex.customer.module.auth.view.BindPhoneFragment_MembersInjector;
import cn.mivevex.customer.module.auth.view.BuildProfileFragment;
import cn.mivevex.customer.module.auth.view.BuildProfileFragment_MembersInjector;
import cn.mivevex.customer.module.auth.view.InvitationCodeFragment;
import cn.mivevex.customer.module.auth.view.InvitationCodeFragment_MembersInjector;
import cn.mivevex.customer.module.auth.view.LoginByPhoneFragment;
import cn.mivevex.customer.module.auth.view.LoginByPhoneFragment_MembersInjector;
import cn.mivevex.customer.module.auth.view.LoginMainFragment;
import cn.mivevex.customer.module.auth.view.LoginMainFragment_MembersInjector;
import cn.mivevex.customer.module.auth.view.SplashFragment;
import cn.mivevex.customer.module.auth.view.SplashFragment_MembersInjector;
import cn.mivevex.customer.module.auth.view.VipPayFragment;
import cn.mivevex.customer.module.auth.view.VipPayFragment_MembersInjector;
import cn.mivevex.customer.module.home.presenter.CategoryPresenter;
import cn.mivevex.customer.module.home.presenter.CategoryPresenter_Factory;
import cn.mivevex.customer.module.home.presenter.DepartmentPresenter;
import cn.mivevex.customer.module.home.presenter.DepartmentPresenter_Factory;
import cn.mivevex.customer.module.home.presenter.DoctorPresenter;
import cn.mivevex.customer.module.home.presenter.DoctorPresenter_Factory;
import cn.mivevex.customer.module.home.presenter.HomeDataPresenter;
import cn.mivevex.customer.module.home.presenter.HomeDataPresenter_Factory;
import cn.mivevex.customer.module.home.presenter.HomePresenter;
import cn.mivevex.customer.module.home.presenter.HomePresenter_Factory;
import cn.mivevex.customer.module.home.presenter.SearchPresenter;
import cn.mivevex.customer.module.home.presenter.SearchPresenter_Factory;
import cn.mivevex.customer.module.home.view.CaseCategoryFragment;
import cn.mivevex.customer.module.home.view.CaseCategoryFragment_MembersInjector;
import cn.mivevex.customer.module.home.view.CaseListFragment;
import cn.mivevex.customer.module.home.view.CaseListFragment_MembersInjector;
import cn.mivevex.customer.module.home.view.CaseSubListFragment;
import cn.mivevex.customer.module.home.view.CaseSubListFragment_MembersInjector;
import cn.mivevex.customer.module.home.view.DoctorListFragment;
import cn.mivevex.customer.module.home.view.DoctorListFragment_MembersInjector;
import cn.mivevex.customer.module.home.view.HomeFragment;
import cn.mivevex.customer.module.home.view.HomeFragment_MembersInjector;
import cn.mivevex.customer.module.home.view.HomeMainFragment;
import cn.mivevex.customer.module.home.view.HomeMainFragment_MembersInjector;
import cn.mivevex.customer.module.home.view.SearchFragment;
import cn.mivevex.customer.module.home.view.SearchFragment_MembersInjector;
import cn.mivevex.customer.module.message.presenter.AssistantPresenter;
import cn.mivevex.customer.module.message.presenter.AssistantPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.CasePresenter;
import cn.mivevex.customer.module.message.presenter.CasePresenter_Factory;
import cn.mivevex.customer.module.message.presenter.ChatPresenter;
import cn.mivevex.customer.module.message.presenter.ChatPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.CommentImagePresenter;
import cn.mivevex.customer.module.message.presenter.CommentImagePresenter_Factory;
import cn.mivevex.customer.module.message.presenter.CommentPresenter;
import cn.mivevex.customer.module.message.presenter.CommentPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.DoctorDetailPresenter;
import cn.mivevex.customer.module.message.presenter.DoctorDetailPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.ImageCompressPresenter;
import cn.mivevex.customer.module.message.presenter.ImageCompressPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.RegistrationFeePresenter;
import cn.mivevex.customer.module.message.presenter.RegistrationFeePresenter_Factory;
import cn.mivevex.customer.module.message.presenter.RevisitPresenter;
import cn.mivevex.customer.module.message.presenter.RevisitPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.SendPresenter;
import cn.mivevex.customer.module.message.presenter.SendPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.SolutionOrderPresenter;
import cn.mivevex.customer.module.message.presenter.SolutionOrderPresenter_Factory;
import cn.mivevex.customer.module.message.presenter.SolutionPresenter;
import cn.mivevex.customer.module.message.presenter.SolutionPresenter_Factory;
import cn.mivevex.customer.module.message.view.AddCommentFragment;
import cn.mivevex.customer.module.message.view.AddCommentFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.CaseDetailFragment;
import cn.mivevex.customer.module.message.view.CaseDetailFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.ChatGroupFragment;
import cn.mivevex.customer.module.message.view.ChatGroupFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.CommentListFragment;
import cn.mivevex.customer.module.message.view.CommentListFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.MessageListFragment;
import cn.mivevex.customer.module.message.view.MessageListFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.PayRegistrationFeeFragment;
import cn.mivevex.customer.module.message.view.PayRegistrationFeeFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.PreSendImgFragment;
import cn.mivevex.customer.module.message.view.PreSendImgFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.RevisitAnswerFragment;
import cn.mivevex.customer.module.message.view.RevisitAnswerFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.SelectAssistantsFragment;
import cn.mivevex.customer.module.message.view.SelectAssistantsFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.SolutionDetailFragment;
import cn.mivevex.customer.module.message.view.SolutionDetailFragment_MembersInjector;
import cn.mivevex.customer.module.message.view.SolutionOrderFragment;
import cn.mivevex.customer.module.message.view.SolutionOrderFragment_MembersInjector;
import cn.mivevex.customer.module.pay.presenter.PayPresenter;
import cn.mivevex.customer.module.pay.presenter.PayPresenter_Factory;
import cn.mivevex.customer.module.pay.view.PayFailFragment;
import cn.mivevex.customer.module.pay.view.PayFailFragment_MembersInjector;
import cn.mivevex.customer.module.person.presenters.AddressPresenter;
import cn.mivevex.customer.module.person.presenters.AddressPresenter_Factory;
import cn.mivevex.customer.module.person.presenters.AreaPresenter;
import cn.mivevex.customer.module.person.presenters.AreaPresenter_Factory;
import cn.mivevex.customer.module.person.presenters.DrugOrderPresenter;
import cn.mivevex.customer.module.person.presenters.DrugOrderPresenter_Factory;
import cn.mivevex.customer.module.person.presenters.FeedbackPresenter;
import cn.mivevex.customer.module.person.presenters.FeedbackPresenter_Factory;
import cn.mivevex.customer.module.person.presenters.LogoutPresenter;
import cn.mivevex.customer.module.person.presenters.LogoutPresenter_Factory;
import cn.mivevex.customer.module.person.presenters.OrderListPresenter;
import cn.mivevex.customer.module.person.presenters.OrderListPresenter_Factory;
import cn.mivevex.customer.module.person.presenters.VisitRecordPresenter;
import cn.mivevex.customer.module.person.presenters.VisitRecordPresenter_Factory;
import cn.mivevex.customer.module.person.view.AddressFragment;
import cn.mivevex.customer.module.person.view.AddressFragment_MembersInjector;
import cn.mivevex.customer.module.person.view.EditAddressFragment;
import cn.mivevex.customer.module.person.view.EditAddressFragment_MembersInjector;
import cn.mivevex.customer.module.person.view.FeedbackFragment;
import cn.mivevex.customer.module.person.view.FeedbackFragment_MembersInjector;
import cn.mivevex.customer.module.person.view.OrderDetailFragment;
import cn.mivevex.customer.module.person.view.OrderDetailFragment_MembersInjector;
import cn.mivevex.customer.module.person.view.OrderListFragment;
import cn.mivevex.customer.module.person.view.OrderListFragment_MembersInjector;
import cn.mivevex.customer.module.person.view.ProfileFragment;
import cn.mivevex.customer.module.person.view.ProfileFragment_MembersInjector;
import cn.mivevex.customer.module.person.view.SettingFragment;
import cn.mivevex.customer.module.person.view.SettingFragment_MembersInjector;
import cn.mivevex.customer.module.person.view.VisitRecordFragment;
import cn.mivevex.customer.module.person.view.VisitRecordFragment_MembersInjector;

import com.melrotec.module.db.store.ContactListStore;
import com.melrotec.module.db.store.GroupInfoStore;
import com.melrotec.module.db.store.MessageStore;
import com.melrotec.module.db.store.TeamInfoStore;
import com.melrotec.module.message.emoji.EmojiParser;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements FragmentComponent with one Provider per presenter and one MembersInjector per
 * fragment type. Every field is written only inside initialize() and only read afterwards, so a
 * component's wiring is fixed once it is built. Separate build() calls yield separate components,
 * each with its own DoubleCheck caches.
 */
public final class AppComponent2 implements FragmentComponent {
  /**
   * Activity from the module's ActivityFactory, wrapped so that factory is asked at most once for
   * each component.
   */
  private Provider<Activity> activityProvider;

  /**
   * ContactListStore taken from the parent component's getDbDao() on every get(). The
   * HomePresenter, RevisitPresenter, LoginPresenter and ChatPresenter factories all read from it.
   */
  private Provider<ContactListStore> databaseProvider;

  /**
   * HomePresenter factory; unlike most presenters here it takes no Context, only the
   * ContactListStore provider.
   */
  private Provider<HomePresenter> homeModelProvider;

  private MembersInjector<HomeFragment> homeFragmentInjector;

  /**
   * RevisitPresenter factory, the other presenter built from databaseProvider alone; it feeds the
   * MessageListFragment injector.
   */
  private Provider<RevisitPresenter> messageListModelProvider;

  private MembersInjector<MessageListFragment> messageListFragmentInjector;

  /**
   * Context from the module's ContextFactory, cached per component. Every presenter factory except
   * the HomePresenter and RevisitPresenter ones takes it.
   */
  private Provider<Context> contextProvider;

  /**
   * Written fully qualified because the imported simple name ProfilePresenter refers to the
   * auth.login class held by buildProfileModelProvider. The two fields hold different types
   * despite the shared simple name.
   */
  private Provider<cn.mivevex.customer.module.person.presenters.ProfilePresenter>
      profileModelProvider;

  private MembersInjector<ProfileFragment> profileFragmentInjector;

  /**
   * The address, order list and logout presenter factories each take only contextProvider.
   */
  private Provider<AddressPresenter> addressModelProvider;

  private MembersInjector<AddressFragment> addressFragmentInjector;

  private Provider<OrderListPresenter> orderListModelProvider;

  private MembersInjector<OrderListFragment> orderListFragmentInjector;

  private Provider<LogoutPresenter> settingModelProvider;

  private MembersInjector<SettingFragment> settingFragmentInjector;

  /**
   * MessageStore from the parent's getDbHelper(); only the LoginPresenter and ChatPresenter
   * factories take it.
   */
  private Provider<MessageStore> dbUserProvider;

  /**
   * TeamInfoStore from the parent's getDbRepository(); only the LoginPresenter and ChatPresenter
   * factories take it.
   */
  private Provider<TeamInfoStore> dbRecordProvider;

  /**
   * GroupInfoStore from the parent's getDbSession(); only the LoginPresenter and ChatPresenter
   * factories take it.
   */
  private Provider<GroupInfoStore> dbCacheProvider;

  /**
   * LoginPresenter factory. Besides the LoginByPhoneFragment injector, it is also passed as a
   * second provider to the BindPhoneFragment, LoginMainFragment, BuildProfileFragment and
   * SplashFragment injectors.
   */
  private Provider<LoginPresenter> loginByPhoneModelProvider;

  private MembersInjector<LoginByPhoneFragment> loginByPhoneFragmentInjector;

  private Provider<FeedbackPresenter> feedbackModelProvider;

  private MembersInjector<FeedbackFragment> feedbackFragmentInjector;

  private Provider<PhoneBindPresenter> bindPhoneModelProvider;

  private MembersInjector<BindPhoneFragment> bindPhoneFragmentInjector;

  private Provider<WxLoginPresenter> loginMainModelProvider;

  private MembersInjector<LoginMainFragment> loginMainFragmentInjector;

  private Provider<PasswordPresenter> invitationCodeModelProvider;

  private MembersInjector<InvitationCodeFragment> invitationCodeFragmentInjector;

  private Provider<ProfilePresenter> buildProfileModelProvider;

  private MembersInjector<BuildProfileFragment> buildProfileFragmentInjector;

  /**
   * EmojiParser from the parent's getMessageService(); the ChatPresenter factory is its only
   * consumer.
   */
  private Provider<EmojiParser> chatServiceProvider;

  private Provider<ChatPresenter> chatModelProvider;

  private MembersInjector<ChatGroupFragment> chatGroupFragmentInjector;

  private Provider<ImageCompressPresenter> preSendImgModelProvider;

  private MembersInjector<PreSendImgFragment> preSendImgFragmentInjector;

  private Provider<AreaPresenter> editAddressModelProvider;

  private MembersInjector<EditAddressFragment> editAddressFragmentInjector;

  private Provider<WelcomePresenter> splashModelProvider;

  private MembersInjector<SplashFragment> splashFragmentInjector;

  private Provider<RegistrationFeePresenter> payRegistrationModelProvider;

  private MembersInjector<PayRegistrationFeeFragment> payRegistrationFeeFragmentInjector;

  private Provider<HomeDataPresenter> homeMainModelProvider;

  private MembersInjector<HomeMainFragment> homeMainFragmentInjector;

  private Provider<PayPresenter> payModelProvider;

  private MembersInjector<PayFailFragment> payFailFragmentInjector;

  private Provider<DoctorDetailPresenter> doctorDetailModelProvider;

  private MembersInjector<DoctorDetailFragment> doctorDetailFragmentInjector;

  private Provider<SearchPresenter> searchModelProvider;

  private MembersInjector<SearchFragment> searchFragmentInjector;

  private Provider<CategoryPresenter> caseListModelProvider;

  private MembersInjector<CaseListFragment> caseListFragmentInjector;

  private Provider<CasePresenter> caseDetailModelProvider;

  private MembersInjector<CaseDetailFragment> caseDetailFragmentInjector;

  /**
   * Presenter from home.presenter, fully qualified because caseDetailModelProvider uses the
   * imported message.presenter CasePresenter, which has the same simple name.
   */
  private Provider<cn.mivevex.customer.module.home.presenter.CasePresenter> caseSubListModelProvider;

  private MembersInjector<CaseSubListFragment> caseSubListFragmentInjector;

  private Provider<AssistantPresenter> selectAssistantsModelProvider;

  private MembersInjector<SelectAssistantsFragment> selectAssistantsFragmentInjector;

  private Provider<DoctorPresenter> doctorListModelProvider;

  private MembersInjector<DoctorListFragment> doctorListFragmentInjector;

  private Provider<DepartmentPresenter> caseCategoryModelProvider;

  private MembersInjector<CaseCategoryFragment> caseCategoryFragmentInjector;

  private Provider<SendPresenter> revisitAnswerModelProvider;

  private MembersInjector<RevisitAnswerFragment> revisitAnswerFragmentInjector;

  private Provider<SolutionPresenter> solutionDetailModelProvider;

  private MembersInjector<SolutionDetailFragment> solutionDetailFragmentInjector;

  private Provider<SolutionOrderPresenter> solutionOrderModelProvider;

  private MembersInjector<SolutionOrderFragment> solutionOrderFragmentInjector;

  private Provider<VisitRecordPresenter> visitRecordModelProvider;

  private MembersInjector<VisitRecordFragment> visitRecordFragmentInjector;

  private Provider<DrugOrderPresenter> orderDetailModelProvider;

  private MembersInjector<OrderDetailFragment> orderDetailFragmentInjector;

  private Provider<CommentPresenter> commentListModelProvider;

  private MembersInjector<CommentListFragment> commentListFragmentInjector;

  private Provider<CommentImagePresenter> addCommentModelProvider;

  private MembersInjector<AddCommentFragment> addCommentFragmentInjector;

  private Provider<VipPayPresenter> vipPayModelProvider;

  private MembersInjector<VipPayFragment> vipPayFragmentInjector;

  /**
   * Only reachable through Builder.build(), which has already verified that both inputs are
   * present.
   */
  private AppComponent2(Builder builder) {
    // Checked only when the JVM runs with assertions enabled. Otherwise a null builder fails with
    // a NullPointerException on the first builder.appModule read inside initialize().
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts an empty Builder. Both fragmentModule() and init() must be called on it before build()
   * succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns fields in dependency order. Each create() call receives the current value of the
   * provider fields it names, so a provider must be assigned above its first use or the callee
   * gets null. The anonymous store factories defined here call the parent component only inside
   * get(), so the parent is not queried while wiring.
   */
  private void initialize(final Builder builder) {
    // Only the Activity and Context providers pass through DoubleCheck.provider. Every other
    // provider in this method is used exactly as its factory returns it.
    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.appModule));
    // Adapts the parent's getDbDao() into a Provider. The value is fetched anew on each get(), so
    // whether callers share one store is decided by the parent component, not here.
    this.databaseProvider =
        new Factory<ContactListStore>() {
          // Copies builder.dataComponent at wiring time, so a later init() call on the same
          // builder does not redirect this provider.
          private final AppComponent dataComponent = builder.dataComponent;

          @Override
          public ContactListStore get() {
            // A null from the parent getter becomes a NullPointerException with this message when
            // a presenter is requested, not when the component is built.
            return Preconditions.checkNotNull(
                dataComponent.getDbDao(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // MembersInjectors.noOp() gives an injector that leaves the new presenter untouched. The only
    // real dependency is the ContactListStore provider assigned just above.
    this.homeModelProvider =
        HomePresenter_Factory.create(MembersInjectors.noOp(), databaseProvider);
    this.homeFragmentInjector = HomeFragment_MembersInjector.create(homeModelProvider);
    // Same shape as the HomePresenter wiring: no member injection, and ContactListStore as the
    // sole input.
    this.messageListModelProvider =
        RevisitPresenter_Factory.create(MembersInjectors.noOp(), databaseProvider);
    this.messageListFragmentInjector = MessageListFragment_MembersInjector.create(messageListModelProvider);
    // Assigned after the two database-only presenters and just before the first factory that needs
    // Context. Moving it below any later create() call would hand that factory null.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.profileModelProvider =
        cn.mivevex.customer.module.person.presenters.ProfilePresenter_Factory.create(MembersInjectors.<cn.mivevex.customer.module.person.presenters.ProfilePresenter>noOp(), contextProvider);
    this.profileFragmentInjector = ProfileFragment_MembersInjector.create(profileModelProvider);
    this.addressModelProvider =
        AddressPresenter_Factory.create(MembersInjectors.<AddressPresenter>noOp(), contextProvider);
    this.addressFragmentInjector = AddressFragment_MembersInjector.create(addressModelProvider);
    this.orderListModelProvider =
        OrderListPresenter_Factory.create(MembersInjectors.<OrderListPresenter>noOp(), contextProvider);
    this.orderListFragmentInjector = OrderListFragment_MembersInjector.create(orderListModelProvider);
    this.settingModelProvider =
        LogoutPresenter_Factory.create(MembersInjectors.<LogoutPresenter>noOp(), contextProvider);
    this.settingFragmentInjector = SettingFragment_MembersInjector.create(settingModelProvider);
    // Same adapter pattern as databaseProvider, over getDbHelper(). It has to be assigned before
    // the LoginPresenter factory, which needs it.
    this.dbUserProvider =
        new Factory<MessageStore>() {
          private final AppComponent dataComponent = builder.dataComponent;

          @Override
          public MessageStore get() {
            return Preconditions.checkNotNull(
                dataComponent.getDbHelper(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Adapter over getDbRepository(), following the same null rule as the other store adapters.
    this.dbRecordProvider =
        new Factory<TeamInfoStore>() {
          private final AppComponent dataComponent = builder.dataComponent;

          @Override
          public TeamInfoStore get() {
            return Preconditions.checkNotNull(
                dataComponent.getDbRepository(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Adapter over getDbSession(). It is the last store that both the LoginPresenter and
    // ChatPresenter factories need.
    this.dbCacheProvider =
        new Factory<GroupInfoStore>() {
          private final AppComponent dataComponent = builder.dataComponent;

          @Override
          public GroupInfoStore get() {
            return Preconditions.checkNotNull(
                dataComponent.getDbSession(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Arguments run Context, MessageStore, ContactListStore, TeamInfoStore, GroupInfoStore. The
    // order must match the LoginPresenter factory's parameters, so all five providers are assigned
    // above this call.
    this.loginByPhoneModelProvider =
        LoginPresenter_Factory.create(MembersInjectors.<LoginPresenter>noOp(), contextProvider, dbUserProvider, databaseProvider, dbRecordProvider, dbCacheProvider);
    this.loginByPhoneFragmentInjector = LoginByPhoneFragment_MembersInjector.create(loginByPhoneModelProvider);
    this.feedbackModelProvider =
        FeedbackPresenter_Factory.create(MembersInjectors.<FeedbackPresenter>noOp(), contextProvider);
    this.feedbackFragmentInjector = FeedbackFragment_MembersInjector.create(feedbackModelProvider);
    this.bindPhoneModelProvider =
        PhoneBindPresenter_Factory.create(MembersInjectors.<PhoneBindPresenter>noOp(), contextProvider);
    // Built with two providers, its own PhoneBindPresenter factory and the shared LoginPresenter
    // factory, so BindPhoneFragment gets members from both.
    this.bindPhoneFragmentInjector =
        BindPhoneFragment_MembersInjector.create(bindPhoneModelProvider, loginByPhoneModelProvider);
    this.loginMainModelProvider =
        WxLoginPresenter_Factory.create(MembersInjectors.<WxLoginPresenter>noOp(), contextProvider);
    // Like the BindPhoneFragment injector, this one pairs its own WxLoginPresenter factory with
    // the LoginPresenter factory.
    this.loginMainFragmentInjector = LoginMainFragment_MembersInjector.create(loginMainModelProvider, loginByPhoneModelProvider);
    this.invitationCodeModelProvider =
        PasswordPresenter_Factory.create(MembersInjectors.<PasswordPresenter>noOp(), contextProvider);
    this.invitationCodeFragmentInjector = InvitationCodeFragment_MembersInjector.create(invitationCodeModelProvider);
    this.buildProfileModelProvider =
        ProfilePresenter_Factory.create(MembersInjectors.<ProfilePresenter>noOp(), contextProvider);
    // The BuildProfileFragment injector also takes the LoginPresenter factory as its second
    // provider, next to the auth.login ProfilePresenter factory.
    this.buildProfileFragmentInjector = BuildProfileFragment_MembersInjector.create(buildProfileModelProvider, loginByPhoneModelProvider);
    // Adapter over getMessageService(). Like the store adapters, it fails with a
    // NullPointerException at get() time if the parent returns null.
    this.chatServiceProvider =
        new Factory<EmojiParser>() {
          private final AppComponent dataComponent = builder.dataComponent;

          @Override
          public EmojiParser get() {
            return Preconditions.checkNotNull(
                dataComponent.getMessageService(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // ChatPresenter takes the widest set of inputs. The GroupInfoStore and TeamInfoStore providers
    // come in the opposite order from the LoginPresenter call, so follow this factory's own
    // parameter order rather than copying that call.
    this.chatModelProvider =
        ChatPresenter_Factory.create(
            MembersInjectors.<ChatPresenter>noOp(),
            contextProvider,
            chatServiceProvider,
            databaseProvider,
            dbUserProvider,
            dbCacheProvider,
            dbRecordProvider);
    // The chat fragment injector gets only the ChatPresenter factory, even though that presenter
    // needs every store.
    this.chatGroupFragmentInjector = ChatGroupFragment_MembersInjector.create(chatModelProvider);
    this.preSendImgModelProvider =
        ImageCompressPresenter_Factory.create(MembersInjectors.<ImageCompressPresenter>noOp(), contextProvider);
    this.preSendImgFragmentInjector = PreSendImgFragment_MembersInjector.create(preSendImgModelProvider);
    this.editAddressModelProvider =
        AreaPresenter_Factory.create(MembersInjectors.<AreaPresenter>noOp(), contextProvider);
    this.editAddressFragmentInjector = EditAddressFragment_MembersInjector.create(editAddressModelProvider);
    this.splashModelProvider =
        WelcomePresenter_Factory.create(MembersInjectors.<WelcomePresenter>noOp(), contextProvider);
    // SplashFragment is the fourth injector that also receives the LoginPresenter factory, next to
    // its WelcomePresenter factory.
    this.splashFragmentInjector = SplashFragment_MembersInjector.create(splashModelProvider, loginByPhoneModelProvider);
    this.payRegistrationModelProvider =
        RegistrationFeePresenter_Factory.create(MembersInjectors.<RegistrationFeePresenter>noOp(), contextProvider);
    this.payRegistrationFeeFragmentInjector = PayRegistrationFeeFragment_MembersInjector.create(payRegistrationModelProvider);
    this.homeMainModelProvider =
        HomeDataPresenter_Factory.create(MembersInjectors.<HomeDataPresenter>noOp(), contextProvider);
    this.homeMainFragmentInjector = HomeMainFragment_MembersInjector.create(homeMainModelProvider);
    this.payModelProvider =
        PayPresenter_Factory.create(MembersInjectors.<PayPresenter>noOp(), contextProvider);
    this.payFailFragmentInjector = PayFailFragment_MembersInjector.create(payModelProvider);
    this.doctorDetailModelProvider =
        DoctorDetailPresenter_Factory.create(MembersInjectors.<DoctorDetailPresenter>noOp(), contextProvider);
    this.doctorDetailFragmentInjector = DoctorDetailFragment_MembersInjector.create(doctorDetailModelProvider);
    this.searchModelProvider =
        SearchPresenter_Factory.create(MembersInjectors.<SearchPresenter>noOp(), contextProvider);
    this.searchFragmentInjector = SearchFragment_MembersInjector.create(searchModelProvider);
    this.caseListModelProvider =
        CategoryPresenter_Factory.create(MembersInjectors.<CategoryPresenter>noOp(), contextProvider);
    this.caseListFragmentInjector = CaseListFragment_MembersInjector.create(caseListModelProvider);
    this.caseDetailModelProvider =
        CasePresenter_Factory.create(MembersInjectors.<CasePresenter>noOp(), contextProvider);
    this.caseDetailFragmentInjector = CaseDetailFragment_MembersInjector.create(caseDetailModelProvider);
    // Must stay fully qualified for the same name clash noted on the field; dropping the package
    // would pick the message.presenter factory.
    this.caseSubListModelProvider =
        cn.mivevex.customer.module.home.presenter.CasePresenter_Factory.create(MembersInjectors.<cn.mivevex.customer.module.home.presenter.CasePresenter>noOp(), contextProvider);
    this.caseSubListFragmentInjector = CaseSubListFragment_MembersInjector.create(caseSubListModelProvider);
    this.selectAssistantsModelProvider =
        AssistantPresenter_Factory.create(MembersInjectors.<AssistantPresenter>noOp(), contextProvider);
    this.selectAssistantsFragmentInjector = SelectAssistantsFragment_MembersInjector.create(selectAssistantsModelProvider);
    this.doctorListModelProvider =
        DoctorPresenter_Factory.create(MembersInjectors.<DoctorPresenter>noOp(), contextProvider);
    this.doctorListFragmentInjector = DoctorListFragment_MembersInjector.create(doctorListModelProvider);
    this.caseCategoryModelProvider =
        DepartmentPresenter_Factory.create(MembersInjectors.<DepartmentPresenter>noOp(), contextProvider);
    this.caseCategoryFragmentInjector = CaseCategoryFragment_MembersInjector.create(caseCategoryModelProvider);
    this.revisitAnswerModelProvider =
        SendPresenter_Factory.create(MembersInjectors.<SendPresenter>noOp(), contextProvider);
    this.revisitAnswerFragmentInjector = RevisitAnswerFragment_MembersInjector.create(revisitAnswerModelProvider);
    this.solutionDetailModelProvider =
        SolutionPresenter_Factory.create(MembersInjectors.<SolutionPresenter>noOp(), contextProvider);
    this.solutionDetailFragmentInjector = SolutionDetailFragment_MembersInjector.create(solutionDetailModelProvider);
    this.solutionOrderModelProvider =
        SolutionOrderPresenter_Factory.create(MembersInjectors.<SolutionOrderPresenter>noOp(), contextProvider);
    this.solutionOrderFragmentInjector = SolutionOrderFragment_MembersInjector.create(solutionOrderModelProvider);
    this.visitRecordModelProvider =
        VisitRecordPresenter_Factory.create(MembersInjectors.<VisitRecordPresenter>noOp(), contextProvider);
    this.visitRecordFragmentInjector = VisitRecordFragment_MembersInjector.create(visitRecordModelProvider);
    this.orderDetailModelProvider =
        DrugOrderPresenter_Factory.create(MembersInjectors.<DrugOrderPresenter>noOp(), contextProvider);
    this.orderDetailFragmentInjector = OrderDetailFragment_MembersInjector.create(orderDetailModelProvider);
    this.commentListModelProvider =
        CommentPresenter_Factory.create(MembersInjectors.<CommentPresenter>noOp(), contextProvider);
    this.commentListFragmentInjector = CommentListFragment_MembersInjector.create(commentListModelProvider);
    this.addCommentModelProvider =
        CommentImagePresenter_Factory.create(MembersInjectors.<CommentImagePresenter>noOp(), contextProvider);
    this.addCommentFragmentInjector = AddCommentFragment_MembersInjector.create(addCommentModelProvider);
    // Last presenter wired. Like the others after Context, it depends only on contextProvider.
    this.vipPayModelProvider =
        VipPayPresenter_Factory.create(MembersInjectors.<VipPayPresenter>noOp(), contextProvider);
    // Each inject overload reads a field assigned in this method. An overload whose injector field
    // was never assigned here would throw a NullPointerException when called.
    this.vipPayFragmentInjector = VipPayFragment_MembersInjector.create(vipPayModelProvider);
  }

  /**
   * Delegates to the injector prepared in initialize(). Every overload below has the same shape
   * and differs only in fragment type and injector field.
   */
  @Override
  public void inject(HomeFragment fragment) {
    homeFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MessageListFragment fragment) {
    messageListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AddressFragment fragment) {
    addressFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OrderListFragment fragment) {
    orderListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingFragment fragment) {
    settingFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LoginByPhoneFragment fragment) {
    // Fills LoginByPhoneFragment from the same LoginPresenter factory that four other fragment
    // injectors also use.
    loginByPhoneFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FeedbackFragment fragment) {
    feedbackFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BindPhoneFragment fragment) {
    // Goes through the two-provider injector, so both PhoneBindPresenter and LoginPresenter
    // members are set on the fragment.
    bindPhoneFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LoginMainFragment fragment) {
    // Two-provider injector: WxLoginPresenter plus LoginPresenter members.
    loginMainFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InvitationCodeFragment fragment) {
    invitationCodeFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BuildProfileFragment fragment) {
    // Two-provider injector: auth.login ProfilePresenter plus LoginPresenter members.
    buildProfileFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChatGroupFragment fragment) {
    // The injector's ChatPresenter factory pulls Context, EmojiParser and all four stores, so a
    // null from any parent getter surfaces here as a NullPointerException.
    chatGroupFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PreSendImgFragment fragment) {
    preSendImgFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EditAddressFragment fragment) {
    editAddressFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SplashFragment fragment) {
    // Two-provider injector: WelcomePresenter plus LoginPresenter members.
    splashFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PayRegistrationFeeFragment fragment) {
    payRegistrationFeeFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HomeMainFragment fragment) {
    homeMainFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PayFailFragment fragment) {
    payFailFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DoctorDetailFragment fragment) {
    doctorDetailFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SearchFragment fragment) {
    searchFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CaseListFragment fragment) {
    caseListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CaseDetailFragment fragment) {
    caseDetailFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CaseSubListFragment fragment) {
    // Uses the home.presenter CasePresenter, not the message.presenter one behind
    // CaseDetailFragment.
    caseSubListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SelectAssistantsFragment fragment) {
    selectAssistantsFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DoctorListFragment fragment) {
    doctorListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CaseCategoryFragment fragment) {
    caseCategoryFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RevisitAnswerFragment fragment) {
    revisitAnswerFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SolutionDetailFragment fragment) {
    solutionDetailFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SolutionOrderFragment fragment) {
    solutionOrderFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VisitRecordFragment fragment) {
    visitRecordFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OrderDetailFragment fragment) {
    orderDetailFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CommentListFragment fragment) {
    commentListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AddCommentFragment fragment) {
    addCommentFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VipPayFragment fragment) {
    // Last overload; it relies on the final injector assigned at the end of initialize().
    vipPayFragmentInjector.injectMembers(fragment);
  }

  /**
   * Collects the two required inputs. Setters return this so calls can be chained, and either
   * setter may be called again to replace its value before build().
   */
  public static final class Builder {
    /**
     * Source for the Activity and Context factories; build() refuses to run without it.
     */
    private FragmentModule appModule;

    /**
     * Parent component that supplies the four stores and the emoji parser; build() refuses to run
     * without it.
     */
    private AppComponent dataComponent;

    /**
     * Private, so instances come only from AppComponent2.builder().
     */
    private Builder() {}

    /**
     * Returns the interface type rather than AppComponent2. Each call constructs a new component,
     * so two calls on one builder give two graphs with separate Activity and Context caches.
     */
    public FragmentComponent build() {
      // For example, calling init(parent) but never fragmentModule(...) reaches this branch and
      // throws IllegalStateException with FragmentModule's canonical name followed by " must be
      // set".
      if (appModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      // Checked second, so when both inputs are missing the message names FragmentModule, not
      // AppComponent.
      if (dataComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Hands over the builder itself; initialize() reads both of its fields directly.
      return new AppComponent2(this);
    }

    public Builder fragmentModule(FragmentModule appModule) {
      // Null is rejected at once with a NullPointerException, so build() sees null here only if
      // this setter was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder init(AppComponent dataComponent) {
      // The same rule applies to the parent component: a null argument throws right away, not at
      // build() time.
      this.dataComponent = Preconditions.checkNotNull(dataComponent);
      return this;
    }
  }
}
