/*
 * Callback pair that NetworkService uses to report a response body or an error message.
 */
package cn.mivevex.customer.net;

public interface IRequestListener {

    void onSuccess(String result);


    boolean onError(String msg);

}
