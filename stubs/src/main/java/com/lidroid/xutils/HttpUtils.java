// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), over OkHttp: sends off the main thread, answers on the main thread, keeps cookies across its requests (a cookie for a parent domain too, as HttpClient did)
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    /** xUtils's default connection and socket timeout. */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    // the JVM's proxy settings (http.proxyHost/http.proxyPort) apply: OkHttp's default ProxySelector reads them
    private final OkHttpClient client;
    private final MemoryCookieJar cookieJar = new MemoryCookieJar();

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** connTimeout in ms, for connecting and for each read and write. */
    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    cookieJar.saveDomainCookies(chain.request().url(), response.headers("Set-Cookie"));
                    return response;
                })
                .build();
    }

    /**
     * Sends the request; the body text reaches callBack.onSuccess as ResponseInfo.result. Body parameters go
     * form-encoded, or multipart when a File is among them; a body entity is sent as the whole body. A non-2xx
     * answer calls onFailure with the status as exception code.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (IllegalArgumentException e) {
            deliverFailure(main, callBack, new HttpException(e));
            return;
        }
        main.post(callBack::onStart);
        // Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub
        // returns nothing, so a request cannot be stopped once it has been queued here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(main, callBack, new HttpException(e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() >= 300) {
                        deliverFailure(main, callBack, new HttpException(response.code(), response.message()));
                        return;
                    }
                    final ResponseInfo<T> info = new ResponseInfo<>((T) body.string());
                    main.post(() -> callBack.onSuccess(info));
                } catch (IOException e) {
                    deliverFailure(main, callBack, new HttpException(e));
                }
            }
        });
    }

    /** GETs url into the file target (its folders made as needed); the file reaches onSuccess as ResponseInfo.result. */
    public void download(String url, final String target, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = buildRequest(HttpRequest.HttpMethod.GET, url, null);
        } catch (IllegalArgumentException e) {
            deliverFailure(main, callBack, new HttpException(e));
            return;
        }
        main.post(callBack::onStart);
        // Unlike xUtils, whose download returns an HttpHandler that can stop the transfer, this
        // stub returns nothing, so a download cannot be stopped once it has been queued here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(main, callBack, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() >= 300) {
                        deliverFailure(main, callBack, new HttpException(response.code(), response.message()));
                        return;
                    }
                    final File file = new File(target);
                    File dir = file.getAbsoluteFile().getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    final long total = body.contentLength();
                    long current = 0;
                    long lastReport = System.currentTimeMillis();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            // progress at most once a second, as xUtils reports it
                            if (System.currentTimeMillis() - lastReport >= 1000) {
                                lastReport = System.currentTimeMillis();
                                final long done = current;
                                main.post(() -> callBack.onLoading(total, done, false));
                            }
                        }
                    }
                    final long written = current;
                    main.post(() -> {
                        callBack.onLoading(total, written, false);
                        callBack.onSuccess(new ResponseInfo<>(file));
                    });
                } catch (IOException e) {
                    deliverFailure(main, callBack, new HttpException(e));
                }
            }
        });
    }

    private static void deliverFailure(Handler main, final RequestCallBack<?> callBack, final HttpException error) {
        main.post(() -> callBack.onFailure(error, error.getMessage()));
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        if (params != null) {
            for (String[] header : params.getHeaders()) {
                builder.addHeader(header[0], header[1]);
                if ("Content-Type".equalsIgnoreCase(header[0])) contentType = header[1];
            }
        }
        if (method == HttpRequest.HttpMethod.GET) {
            return builder.get().build();
        }
        return builder.method(method.name(), body(params, contentType)).build();
    }

    private static RequestBody body(RequestParams params, String contentType) {
        if (params == null) {
            return RequestBody.create(null, new byte[0]);
        }
        FileUploadEntity entity = params.getBodyEntity();
        if (entity != null) {
            // a Content-Type header wins over the entity's own type, as in HttpClient
            String type = contentType != null ? contentType : entity.getContentType();
            return RequestBody.create(type == null ? null : MediaType.parse(type), entity.getFile());
        }
        List<RequestParams.Param> bodyParams = params.getBodyParams();
        if (bodyParams.isEmpty()) {
            return RequestBody.create(null, new byte[0]);
        }
        boolean hasFile = false;
        for (RequestParams.Param param : bodyParams) {
            if (param.value instanceof File) hasFile = true;
        }
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (RequestParams.Param param : bodyParams) {
                if (param.value instanceof File) {
                    File file = (File) param.value;
                    multipart.addFormDataPart(param.name, file.getName(), RequestBody.create(OCTET_STREAM, file));
                } else {
                    multipart.addFormDataPart(param.name, param.value == null ? "" : (String) param.value);
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (RequestParams.Param param : bodyParams) {
            form.add(param.name, param.value == null ? "" : (String) param.value);
        }
        return form.build();
    }

    /** The cookies the server set, sent back with the later requests they match, as HttpClient's cookie store did. */
    private static final class MemoryCookieJar implements CookieJar {
        private static final Pattern DOMAIN = Pattern.compile("(?i);\\s*domain\\s*=\\s*\\.?([^;\\s]+)");
        private final List<Cookie> cookies = new ArrayList<>();

        /**
         * A cookie for a domain above the host (Domain=.example from www.app.example), which HttpClient's
         * browser-compatible spec takes and OkHttp's public-suffix rule drops, is kept for that domain.
         */
        void saveDomainCookies(HttpUrl url, List<String> headers) {
            List<Cookie> taken = new ArrayList<>();
            for (String header : headers) {
                Matcher domain = DOMAIN.matcher(header);
                if (Cookie.parse(url, header) != null || !domain.find() || !url.host().endsWith("." + domain.group(1))) continue;
                Cookie cookie = Cookie.parse(url.newBuilder().host(domain.group(1)).build(), header);
                if (cookie != null) taken.add(cookie);
            }
            if (!taken.isEmpty()) saveFromResponse(url, taken);
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // an expired cookie only deletes the one it replaces
                if (cookie.expiresAt() > System.currentTimeMillis()) cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }
}
