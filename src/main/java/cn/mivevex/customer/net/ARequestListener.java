package cn.mivevex.customer.net;

/**
 * The listener the older screens and managers hand to NetworkService: onSuccess gets the body,
 * onError a short text to show (the callbacks of IRequestListener).
 */
public interface ARequestListener extends IRequestListener {
}
