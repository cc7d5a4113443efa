/*
 * Builds one OkHttp client with fixed timeouts and one Retrofit instance, then hands out the
 * ApiService proxy so every caller shares the same connection pool and converters. The instance is
 * created lazily on the first getInstance call, which reads the base URL through MyApplication, so
 * the application must already be set up by then.
 */
package cc.telnero.mhgou.miaohuigou.common;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求客户端（单例）。服务器地址取自字符串资源 api_base_url。
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private ApiService apiService;

    private RetrofitClient() {
        // A connect fails after 15 s; reads and writes time out after 30 s without progress, and
        // the timeout reaches subscribers as an error.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // String 类型的回复由 Scalars 转换，其余由 Gson 转换，所以 Scalars 必须在前
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getString(R.string.api_base_url))
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The Retrofit builder above throws if api_base_url is not a valid HTTP URL or lacks a
        // trailing slash, so a bad resource value makes the first getInstance call fail.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * synchronized stops two threads from both seeing null and each building a client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
