/*
 * Forwards each result of the profile update request to ProfilePresenter.onProfileUpdated,
 * together with the presenter and avatar URL captured at creation. ProfilePresenter.saveProfile
 * attaches it with doOnNext.
 */
package cn.mivevex.customer.module.auth.login;

import cn.mivevex.customer.module.person.m.UpdateInfoInfo;

import rx.functions.Action1;

final class AvatarUpdateAction implements Action1 {
    private final ProfilePresenter presenter;
    private final String avatar;

    private AvatarUpdateAction(ProfilePresenter profilePresenter, String avatar) {
        this.presenter = profilePresenter;
        this.avatar = avatar;
    }

    public static Action1 create(ProfilePresenter profilePresenter, String avatar) {
        return new AvatarUpdateAction(profilePresenter, avatar);
    }

    @Override
    public void call(Object obj) {
        // The cast throws if the emitted item is not an UpdateInfoInfo.
        ProfilePresenter.onProfileUpdated(this.presenter, this.avatar, (UpdateInfoInfo) obj);
    }
}
