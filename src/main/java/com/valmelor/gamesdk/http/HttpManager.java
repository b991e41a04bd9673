/*
 * Builds and caches service objects. client() creates the given HttpImpl subclass by reflection,
 * configures Retrofit from its base URL and interface, and stores the generated API in it. It then
 * keeps the instance in a static map. Every service built here shares the one OkHttpClient from
 * getOkHttpClient().
 */
package com.valmelor.gamesdk.http;

import com.valmelor.gamesdk.converter.SdkConverterFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HttpManager {

    private static OkHttpClient client = null;

    /**
     * Keyed by simple class name, so a later call with any class of that simple name gets the
     * cached instance back.
     */
    private static Map<String, Object> retrofits = new HashMap<>();

    /**
     * 获取Api对象
     *
     * @param impl 需要获取的对象的类
     * @param <T>  impl
     * @return 根据 baseUrl想要返回的特定的对象
     * @noinspection unchecked
     */
    public static <T extends HttpImpl> T client(Class<T> impl) {
        Object o = null;
        try {
            String simpleName = impl.getSimpleName();
            String className = impl.getName();
            o = retrofits.get(simpleName);
            if (o == null) {
                // Needs a public no-argument constructor; otherwise newInstance throws and the
                // catch returns null.
                Class<?> clazz = Class.forName(className);
                o = clazz.newInstance();

                HttpImpl temp = (HttpImpl) o;

                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(temp.baseUrl())
                        .addConverterFactory(SdkConverterFactory.create())   // 先执行 json 转换
                        .client(getOkHttpClient());
                // 对retrofit接口适配
                builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());

                Retrofit retrofit = builder.build();
                Object api = retrofit.create(temp.getInterface());
                temp.create(api);
                // Cached only after the API is stored, so a failed build leaves no entry and the
                // next call tries again.
                retrofits.put(simpleName, o);
            }
        } catch (Exception e) {
            // Any failure, such as a missing constructor or a base URL Retrofit rejects, gives
            // null, so callers must check the result.
            o = null;
            e.printStackTrace();
        }
        return (T) o;
    }

    /**
     * 增加Http日志拦截器
     */
    public static OkHttpClient getOkHttpClient() {

        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);


        // Built on the first call; later calls return the same client.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(logger)
                    .build();
        }

        return client;
    }
}
