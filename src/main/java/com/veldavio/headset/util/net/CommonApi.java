/*
 * Declares the app-wide Retrofit requests. Each returns an RxJava Observable, and the relative
 * paths resolve against the client's base URL.
 */
package com.veldavio.headset.util.net;

import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.bean.RecordData;
import com.veldavio.headset.bean.LaunchPageData;
import com.veldavio.headset.bean.net.FeedbackData;
import com.veldavio.headset.bean.net.IpInfo;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The old server's app-wide requests.
 */
public interface CommonApi {
    @GET("common/ipInfo")
    Observable<IpInfo> getIpInfo();

    @GET("launchPage/list")
    Observable<BaseEmpty<RecordData<LaunchPageData>>> getLaunchPageList();

    /**
     * Streaming keeps Retrofit from reading the whole body into memory, and the full URL given
     * replaces the base URL.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * A GET to any full URL, with the reply parsed as the common wrapper around a string.
     */
    @GET
    Observable<BaseEmpty<String>> baseRequest(@Url String url);

    @POST("file/upload")
    Observable<BaseEmpty<String>> uploadFile(@Body MultipartBody body);

    @POST("feedback/save")
    Observable<BaseEmpty<FeedbackData>> saveFeedback(@Body FeedbackData feedbackData);
}
