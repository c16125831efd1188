/*
 * Declares one injection method per fragment screen, drawn from the auth, home, message, person
 * and pay packages. An implementation fills each fragment's injected members when the fragment
 * calls inject with itself. Overloads are chosen at compile time by the argument's static type, so
 * the argument must be typed as the concrete fragment class. Adding a screen that needs injection
 * means adding a matching overload here.
 */
package cn.mivevex.customer.di;

import cn.mivevex.customer.module.auth.view.BindPhoneFragment;
import cn.mivevex.customer.module.auth.view.BuildProfileFragment;
import cn.mivevex.customer.module.auth.view.InvitationCodeFragment;
import cn.mivevex.customer.module.auth.view.LoginByPhoneFragment;
import cn.mivevex.customer.module.auth.view.LoginMainFragment;
import cn.mivevex.customer.module.auth.view.SplashFragment;
import cn.mivevex.customer.module.auth.view.VipPayFragment;
import cn.mivevex.customer.module.home.view.CaseCategoryFragment;
import cn.mivevex.customer.module.home.view.CaseListFragment;
import cn.mivevex.customer.module.home.view.CaseSubListFragment;
import cn.mivevex.customer.module.home.view.DoctorListFragment;
import cn.mivevex.customer.module.home.view.HomeFragment;
import cn.mivevex.customer.module.home.view.HomeMainFragment;
import cn.mivevex.customer.module.home.view.SearchFragment;
import cn.mivevex.customer.module.message.view.AddCommentFragment;
import cn.mivevex.customer.module.message.view.CaseDetailFragment;
import cn.mivevex.customer.module.message.view.ChatGroupFragment;
import cn.mivevex.customer.module.message.view.CommentListFragment;
import cn.mivevex.customer.module.message.view.DoctorDetailFragment;
import cn.mivevex.customer.module.message.view.MessageListFragment;
import cn.mivevex.customer.module.message.view.PayRegistrationFeeFragment;
import cn.mivevex.customer.module.message.view.PreSendImgFragment;
import cn.mivevex.customer.module.message.view.RevisitAnswerFragment;
import cn.mivevex.customer.module.message.view.SelectAssistantsFragment;
import cn.mivevex.customer.module.message.view.SolutionDetailFragment;
import cn.mivevex.customer.module.message.view.SolutionOrderFragment;
import cn.mivevex.customer.module.pay.view.PayFailFragment;
import cn.mivevex.customer.module.person.view.AddressFragment;
import cn.mivevex.customer.module.person.view.EditAddressFragment;
import cn.mivevex.customer.module.person.view.FeedbackFragment;
import cn.mivevex.customer.module.person.view.OrderDetailFragment;
import cn.mivevex.customer.module.person.view.OrderListFragment;
import cn.mivevex.customer.module.person.view.ProfileFragment;
import cn.mivevex.customer.module.person.view.SettingFragment;
import cn.mivevex.customer.module.person.view.VisitRecordFragment;

/**
 * Each method takes exactly one concrete fragment type and returns nothing, so the fragment passed
 * in is the object whose fields get filled.
 */
public interface FragmentComponent {
    /**
     * For example, inject(this) inside SplashFragment resolves here, while the same call on a
     * variable typed as Fragment matches no overload and does not compile.
     */
    void inject(SplashFragment fragment);

    void inject(LoginMainFragment fragment);

    void inject(LoginByPhoneFragment fragment);

    void inject(BindPhoneFragment fragment);

    void inject(BuildProfileFragment fragment);

    void inject(InvitationCodeFragment fragment);

    void inject(HomeFragment fragment);

    void inject(HomeMainFragment fragment);

    void inject(DoctorListFragment fragment);

    /**
     * VipPayFragment sits among the home screens but comes from the auth package; declaration
     * order has no effect on which overload is picked.
     */
    void inject(VipPayFragment fragment);

    void inject(MessageListFragment fragment);

    void inject(ChatGroupFragment fragment);

    void inject(SelectAssistantsFragment fragment);

    void inject(RevisitAnswerFragment fragment);

    void inject(OrderListFragment fragment);

    void inject(FeedbackFragment fragment);

    void inject(DoctorDetailFragment fragment);

    void inject(CaseCategoryFragment fragment);

    void inject(SearchFragment fragment);

    void inject(CaseListFragment fragment);

    /**
     * CaseDetailFragment comes from the message package even though it sits between the home case
     * screens; the import decides which class this overload takes.
     */
    void inject(CaseDetailFragment fragment);

    void inject(CaseSubListFragment fragment);

    void inject(ProfileFragment fragment);

    void inject(SettingFragment fragment);

    void inject(SolutionOrderFragment fragment);

    void inject(AddressFragment fragment);

    void inject(AddCommentFragment fragment);

    void inject(EditAddressFragment fragment);

    void inject(PreSendImgFragment fragment);

    void inject(CommentListFragment fragment);

    void inject(SolutionDetailFragment fragment);

    void inject(PayRegistrationFeeFragment fragment);

    void inject(OrderDetailFragment fragment);

    void inject(PayFailFragment fragment);

    /**
     * Each fragment type may appear only once; a second overload with the same parameter type
     * would be a duplicate method and fail to compile.
     */
    void inject(VisitRecordFragment fragment);
}
