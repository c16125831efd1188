package cn.mivevex.customer.manager.netmanager;

/**
 * Callback that gets a parsed result object, or an error message.
 */
public interface ManagerDataListener {
    void onSuccess(Object t);
    void onError(String msg);
}
