/*
 * Injects a LoginByPhoneFragment with a single LoginPresenter provider, which it hands to the
 * shared base fragment injector; there is no extra field to set.
 */
package cn.mivevex.customer.module.auth.view;

import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginByPhoneFragment_MembersInjector implements MembersInjector<LoginByPhoneFragment> {
    private final Provider<LoginPresenter> authPresenterProvider;

    public LoginByPhoneFragment_MembersInjector(Provider<LoginPresenter> authPresenterProvider) {
        assert authPresenterProvider != null;
        this.authPresenterProvider = authPresenterProvider;
    }

    public static MembersInjector<LoginByPhoneFragment> create(Provider<LoginPresenter> authPresenterProvider) {
        return new LoginByPhoneFragment_MembersInjector(authPresenterProvider);
    }

    @Override
    public void injectMembers(LoginByPhoneFragment instance) {
        // injectMembers only delegates, so injectFragment is the one place holding the null check
        // and the injection step, and calling either gives the same result.
        injectFragment(instance);
    }

    public void injectFragment(LoginByPhoneFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseFragmentMembersInjector.injectFragment(instance, authPresenterProvider);
    }
}
