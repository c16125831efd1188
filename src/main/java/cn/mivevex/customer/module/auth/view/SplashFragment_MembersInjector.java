/*
 * Injects a SplashFragment: the WelcomePresenter provider is passed to the shared base fragment
 * injector, then a LoginPresenter from the second provider is stored in the fragment's tracker
 * field.
 */
package cn.mivevex.customer.module.auth.view;

import cn.mivevex.customer.module.auth.login.LoginPresenter;
import cn.mivevex.customer.module.auth.login.WelcomePresenter;
import cn.mivevex.customer.module.base.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
    private final Provider<WelcomePresenter> splashPresenterProvider;
    private final Provider<LoginPresenter> authPresenterProvider;

    public SplashFragment_MembersInjector(Provider<WelcomePresenter> splashPresenterProvider, Provider<LoginPresenter> authPresenterProvider) {
        assert splashPresenterProvider != null;
        this.splashPresenterProvider = splashPresenterProvider;
        assert authPresenterProvider != null;
        this.authPresenterProvider = authPresenterProvider;
    }

    public static MembersInjector<SplashFragment> create(Provider<WelcomePresenter> splashPresenterProvider, Provider<LoginPresenter> authPresenterProvider) {
        return new SplashFragment_MembersInjector(splashPresenterProvider, authPresenterProvider);
    }

    @Override
    public void injectMembers(SplashFragment instance) {
        // Delegates to injectFragment, so callers holding this concrete type and callers going
        // through the MembersInjector interface run the same steps.
        injectFragment(instance);
    }

    public void injectFragment(SplashFragment instance) {
        // A null fragment throws here, before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectFragment(instance, splashPresenterProvider);
            // authPresenterProvider.get() is called once per injection; a second injection of the
            // same fragment overwrites tracker with whatever the provider returns at that time.
            instance.tracker = authPresenterProvider.get();
        }
    }
}
