/*
 * OkHttp CookieJar that hands the cookies from each response to a MemoryCookieStore and returns
 * that store's matching cookies for each request.
 */
package com.pelnevel.core.net.cookie;

import com.pelnevel.core.net.cookie.store.MemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把 cookie 交给 cookie store 保存与读取
 */
public class CookieJarImpl implements CookieJar {

    private final MemoryCookieStore cookieStore;

    public CookieJarImpl(MemoryCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * Both methods lock on this jar, because the store's HashMap and lists have no locking of
     * their own; calls made to the store directly bypass this lock.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
