/*
 * Marker view type for BaseContract, adding nothing to MvpView.
 */
package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.MvpView;

public interface BaseViewContract extends MvpView {
}
