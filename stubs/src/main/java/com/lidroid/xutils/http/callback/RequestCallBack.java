// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback): the answer of an HttpUtils request, called on the main thread
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    /** Download progress: bytes written so far of total (-1 when unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg: the status line's reason of a non-2xx answer, or the cause (error.getMessage()). */
    public abstract void onFailure(HttpException error, String msg);
}
