/*
 * Generic outcome callback: a typed result on success, a message string on failure.
 */
package com.pelnevel.core.net;

/**
 * 请求结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String msg);
}
