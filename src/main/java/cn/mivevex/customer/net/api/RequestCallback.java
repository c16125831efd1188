package cn.mivevex.customer.net.api;

/**
 * ApiClient's answer read into a class, for the search screens: onSuccess gets the object of the
 * class the caller passed, onFail a short text to show.
 */
public interface RequestCallback {

    void onSuccess(Object result);

    void onFail(String msg);
}
