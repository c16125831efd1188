package cn.mivevex.customer.net.api;

/**
 * ApiClient's answer for a request read into a class: onSuccess gets the object of the class the
 * caller passed, onFailure a short text to show.
 */
public interface DataCallback {

    void onSuccess(Object data);

    void onFailure(String msg);
}
