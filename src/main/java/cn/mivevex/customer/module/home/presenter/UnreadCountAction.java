package cn.mivevex.customer.module.home.presenter;

import rx.functions.Action1;

final class UnreadCountAction implements Action1 {
    private final HomePresenter presenter;

    private UnreadCountAction(HomePresenter presenter) {
        this.presenter=presenter;
    }

    public static Action1 create(HomePresenter presenter) {
        return new UnreadCountAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.view.showTabPosition((Integer) o);
    }
}
