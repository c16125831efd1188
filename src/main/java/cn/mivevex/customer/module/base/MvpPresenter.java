package cn.mivevex.customer.module.base;

/**
 * MVP View, the name the message contracts give it
 */
public interface MvpPresenter extends MvpView {
}
