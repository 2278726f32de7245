/*
 * Declares the Retrofit requests for products, EQ presets and firmware packages. Each is returned
 * as an RxJava Observable over the common reply wrapper, and a raw download is declared alongside
 * them.
 */
package com.veldavio.headset.util.net;

import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.bean.OtaData;
import com.jalnefen.tool_base.bean.RecordData;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.bean.ProductData;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The old server's product, EQ and firmware requests.
 */
public interface DeviceApi {
    @GET("product/list")
    Observable<BaseEmpty<RecordData<ProductData>>> getProductList();

    @GET("eq/list")
    Observable<BaseEmpty<RecordData<EqData>>> getEqList(@Query("userId") String userId);

    @POST("eq/save")
    Observable<BaseEmpty<EqData>> saveEq(@Body EqData eqData);

    /**
     * The firmware string goes as the firmware query parameter and selects the packages listed.
     */
    @GET("ota/list")
    Observable<BaseEmpty<RecordData<OtaData>>> getOtaByFirmware(@Query("firmware") String firmware);

    /**
     * Streams the body from a full URL instead of buffering it.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
