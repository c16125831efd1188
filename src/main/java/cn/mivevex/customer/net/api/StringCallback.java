package cn.mivevex.customer.net.api;

/**
 * ApiClient's answer as text: onSuccess gets the response body, onFailure a short text to show.
 */
public interface StringCallback {

    void onSuccess(String result);

    void onFailure(String msg);
}
