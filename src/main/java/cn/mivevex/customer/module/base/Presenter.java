/*
 * Presenter contract: attachView binds an MvpView, detachView releases it.
 */
package cn.mivevex.customer.module.base;

/**
 * MVP View的Presenter接口
 */
public interface Presenter<T extends MvpView> {

    void attachView(T view);

    void detachView();

}
