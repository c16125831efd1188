/*
 * Lazily builds one shared OkHttpClient and one Retrofit on top of it, both held in static fields.
 * The Retrofit base URL comes from the idr.server system property with a default, and every call
 * goes through AuthInterceptor.
 */
package cn.mivevex.customer.network;

import java.util.concurrent.TimeUnit;

import com.pelnevel.core.net.ResponseConverterFactory;
import com.pelnevel.core.net.cookie.CookieJarImpl;
import com.pelnevel.core.net.cookie.store.MemoryCookieStore;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

  private static Retrofit retrofit;

  private static OkHttpClient okHttpClient;

  public static Retrofit getRetrofit() {
    if (retrofit == null) {

      // Retrofit asks converter factories in the order added, so ResponseConverterFactory is tried
      // before Gson.
      retrofit = new Retrofit.Builder().baseUrl(System.getProperty("idr.server", "https://api.app-backend.example"))
          .addConverterFactory(new ResponseConverterFactory()
          )
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .client(getOkHttpClient())
          .build();
    }
    return retrofit;
  }

  public static OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

      builder.connectTimeout(15, TimeUnit.SECONDS);

      // Added as an application interceptor, which may call proceed twice for its 403 retry.
      builder.interceptors().add(new AuthInterceptor());

      okHttpClient = builder.build();
    }
    return okHttpClient;
  }
}
