/*
 * Keeps one Retrofit for ApiService and rebuilds it whenever AppConfig.baseUrl differs from the
 * URL it was built with. Its call adapter wraps the stock RxJava2 one and turns every reply whose
 * code is not 0 into an ApiException error.
 */
package com.test.callpolice.net;

import com.test.callpolice.base.AppConfig;
import com.test.callpolice.net.base.BaseResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例，服务器地址变了就重建
 */
public class RetrofitHolder {
    private static Retrofit retrofit;
    /**
     * The URL the current instance was built from, compared with AppConfig.baseUrl on every
     * getInstance call.
     */
    private static String baseUrl;

    /**
     * Synchronized so concurrent callers after a URL change build one instance; services already
     * created from an older instance keep the old URL.
     */
    public static synchronized Retrofit getInstance () {
        if (retrofit == null || !AppConfig.baseUrl.equals(baseUrl)) {
            baseUrl = AppConfig.baseUrl;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .build();
        }
        return retrofit;
    }

    // 应答码非0时转成ApiException
    private static class ApiCallAdapterFactory extends CallAdapter.Factory {
        private final RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get (Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // The stock adapter performs the call and the decoding; this wrapper only adds the
            // code check.
            final CallAdapter<Object, Observable<BaseResponse>> adapter =
                    (CallAdapter<Object, Observable<BaseResponse>>) rxFactory.get(returnType, annotations, retrofit);
            return new CallAdapter<Object, Observable<BaseResponse>>() {
                @Override
                public Type responseType () {
                    return adapter.responseType();
                }

                @Override
                public Observable<BaseResponse> adapt (Call<Object> call) {
                    return adapter.adapt(call).map(new Function<BaseResponse, BaseResponse>() {
                        @Override
                        public BaseResponse apply (BaseResponse response) throws Exception {
                            // Throwing in map turns the reply into onError with ApiException; code
                            // 0 passes the response through unchanged.
                            if (response.getCode() != 0) {
                                throw new ApiException(response.getCode(), response.getMessage());
                            }
                            return response;
                        }
                    });
                }
            };
        }
    }
}
