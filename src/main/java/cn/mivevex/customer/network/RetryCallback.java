/*
 * Callback that the subscribers notify instead of toasting when offline.
 */
package cn.mivevex.customer.network;

import com.pelnevel.core.net.ResultCallback;

public interface RetryCallback<T> extends ResultCallback<T> {

    void onNetworkUnavailable();
}
