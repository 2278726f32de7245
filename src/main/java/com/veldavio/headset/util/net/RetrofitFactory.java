package com.veldavio.headset.util.net;

import com.veldavio.headset.util.SoundPeatsConstants;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The old server's APIs over Retrofit with Rx and Gson. The server is SoundPeatsConstants.HOST;
 * the setting peats.backend.url points it at another server (its "/headset/" path), e.g. one on
 * this machine.
 */
public class RetrofitFactory {
    private static Retrofit retrofit;

    private static synchronized Retrofit retrofit() {
        String setting = System.getProperty("peats.backend.url");
        // The leading slash replaces the whole path of the setting, so any path becomes /headset/.
        // The trailing slash is required in a Retrofit base URL.
        String baseUrl = setting == null ? SoundPeatsConstants.HOST : HttpUrl.get(setting).resolve("/headset/").toString();
        // Rebuilt only when the base URL changes, so the setting can change while the app runs.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static CommonApi getCommonApi() {
        // Each call creates a new service proxy over the shared Retrofit.
        return retrofit().create(CommonApi.class);
    }

    public static UserApi getUserApi() {
        return retrofit().create(UserApi.class);
    }

    public static DeviceApi getDeviceApi() {
        return retrofit().create(DeviceApi.class);
    }
}
