/*
 * Keeps cookies in memory, keyed by URL host only. add replaces cookies of the same name for a
 * host. get removes expired cookies while it collects those that match the request URL, so both
 * methods change the shared map and need outside locking when used from several threads.
 */
package com.pelnevel.core.net.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中的 cookie，按 host 保存，进程结束即丢失
 */
public class MemoryCookieStore {

    private final Map<String, List<Cookie>> allCookies = new HashMap<>();

    public void add(HttpUrl url, List<Cookie> cookies) {
        // The key is the exact host, so a cookie received from one subdomain is not offered when
        // requesting another.
        List<Cookie> oldCookies = allCookies.get(url.host());
        if (oldCookies == null) {
            oldCookies = new ArrayList<>();
            allCookies.put(url.host(), oldCookies);
        }
        for (Cookie cookie : cookies) {
            // The name alone decides replacement, whatever the path or domain. Duplicates within
            // the incoming list also replace each other, and the last one wins.
            Iterator<Cookie> it = oldCookies.iterator();
            while (it.hasNext()) {
                if (it.next().name().equals(cookie.name())) {
                    it.remove();
                }
            }
            oldCookies.add(cookie);
        }
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> cookies = allCookies.get(url.host());
        if (cookies != null) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Removes expired cookies from the store on lookup, even ones that would not match
                // this URL.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
