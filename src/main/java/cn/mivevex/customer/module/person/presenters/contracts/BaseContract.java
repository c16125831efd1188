package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.Presenter;

/**
 * Marker presenter contract with no methods of its own.
 */
public interface BaseContract extends Presenter {
}
