package cn.mivevex.customer.module.base;

/**
 * MVP View
 */
public interface MvpView {
}
