/*
 * Injects a LoginMainFragment from two providers: the WxLoginPresenter provider goes to the shared
 * base fragment injector, and the LoginPresenter provider fills the loginPresenter field.
 * injectMembers and the public injectFragment share one code path.
 */
package cn.mivevex.customer.module.auth.view;

import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.WxLoginPresenter;
import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginMainFragment_MembersInjector implements MembersInjector<LoginMainFragment> {
    private final Provider<WxLoginPresenter> loginMainPresenterProvider;
    private final Provider<LoginPresenter> authPresenterProvider;

    public LoginMainFragment_MembersInjector(Provider<WxLoginPresenter> loginMainPresenterProvider, Provider<LoginPresenter> authPresenterProvider) {

        // Both arguments are checked with assert, which only takes effect when assertions are
        // enabled at run time.
        assert loginMainPresenterProvider != null;
        this.loginMainPresenterProvider = loginMainPresenterProvider;

        assert authPresenterProvider != null;
        this.authPresenterProvider = authPresenterProvider;
    }

    public static MembersInjector<LoginMainFragment> create(Provider<WxLoginPresenter> loginMainPresenterProvider, Provider<LoginPresenter> authPresenterProvider) {
        return new LoginMainFragment_MembersInjector(loginMainPresenterProvider, authPresenterProvider);
    }

    @Override
    public void injectMembers(LoginMainFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(LoginMainFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base injector is called before loginPresenter is assigned, and each call asks
            // the LoginPresenter provider for a value again rather than reusing one from an
            // earlier injection.
            BaseFragmentMembersInjector.injectFragment(instance, loginMainPresenterProvider);
            instance.loginPresenter = authPresenterProvider.get();
        }
    }
}
