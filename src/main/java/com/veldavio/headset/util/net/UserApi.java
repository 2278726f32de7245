/*
 * Declares the Retrofit account requests: email check, code sending, register, login and password
 * change. Each is an RxJava Observable over the common reply wrapper.
 */
package com.veldavio.headset.util.net;

import com.jalnefen.tool_base.bean.BaseEmpty;
import com.veldavio.headset.bean.UserData;
import com.veldavio.headset.bean.net.RegisterData;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The old server's account requests; passwords go as MD5.
 */
public interface UserApi {
    @GET("user/isEmailExist")
    Observable<BaseEmpty<String>> isEmailExist(@Query("email") String email);

    /**
     * Form-encoded requests send their fields as a URL-encoded form body. register instead sends
     * its RegisterData through the client's converter.
     */
    @FormUrlEncoded
    @POST("user/sendCodeForRegister")
    Observable<BaseEmpty<String>> sendCodeForRegister(@Field("email") String email);

    @FormUrlEncoded
    @POST("user/sendCodeForChangePassword")
    Observable<BaseEmpty<String>> sendCodeForChangePassword(@Field("email") String email);

    @POST("user/register")
    Observable<BaseEmpty<UserData>> register(@Body RegisterData registerData);

    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseEmpty<UserData>> login(@Field("email") String email, @Field("password") String password);

    /**
     * The code from sendCodeForChangePassword goes here together with the email and the new
     * password.
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    Observable<BaseEmpty<UserData>> changePassword(@Field("email") String email, @Field("code") String code,
                                                   @Field("password") String password);
}
