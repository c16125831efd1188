// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http): the result of a successful request
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /** The body text of a request sent by HttpUtils.send, or the written file of HttpUtils.download. */
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
