package cn.mivevex.customer.manager.netmanager;

/**
 * Callback that gets raw response text on success, or an error message.
 */
public interface ManagerStringListener {
    void onSuccess(String t);

    void onError(String msg);
}
