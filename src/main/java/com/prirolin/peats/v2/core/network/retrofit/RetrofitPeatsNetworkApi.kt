/*
 * Declares the app's backend HTTP endpoints as suspend functions, for which Retrofit generates a
 * client at runtime, so callers invoke them from coroutines and each call suspends until the reply
 * is parsed. Arguments reach the server in three ways: @Path values are substituted into the URL
 * template, @Query values are appended as query parameters, and @Body objects are serialized by
 * the converter the Retrofit instance was built with. Single replies are typed as NetworkResponse
 * of a DTO or primitive, while paged lists use PaginationNetworkResponse. Every path here is
 * relative, so it resolves against the base URL set on the Retrofit builder.
 */
package com.prirolin.peats.v2.core.network.retrofit

import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.model.dto.request.AppVersionRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CollectEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CollectRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CommentRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ConnectReportRequest
import com.prirolin.peats.v2.core.network.model.dto.request.DeleteAccountRequest
import com.prirolin.peats.v2.core.network.model.dto.request.EmailVerificationCodeRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ErrorReportRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ExtendedWarrantyRequest
import com.prirolin.peats.v2.core.network.model.dto.request.FalseCollect
import com.prirolin.peats.v2.core.network.model.dto.request.FeedbackRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LikeEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LoginRequest
import com.prirolin.peats.v2.core.network.model.dto.request.OtaUploadLogRequest
import com.prirolin.peats.v2.core.network.model.dto.request.PhoneVerificationCodeRequest
import com.prirolin.peats.v2.core.network.model.dto.request.RegisterRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ResetPasswordRequest
import com.prirolin.peats.v2.core.network.model.dto.request.SaveCustomizeEqRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ShareEqRequest
import com.prirolin.peats.v2.core.network.model.dto.request.UpdateAccountRequest
import com.prirolin.peats.v2.core.network.model.dto.request.UpvoteRequest
import com.prirolin.peats.v2.core.network.model.dto.response.BannerResponse
import com.prirolin.peats.v2.core.network.model.dto.response.FeaturesData
import com.prirolin.peats.v2.core.network.model.dto.response.LikeEQResponse
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkAccountInfo
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkAppGuideImage
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkAppVersion
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCollect
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomerService
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkExploreGroup
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkFeedback
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkFirmwareVersion
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkHandBookGroup
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkImageUpload
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkLogin
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkNoiseGroup
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkNoiseList
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkPresetEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkProductCategory
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkRegister
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSaveCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSearch
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSupportDevice
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkTrueUpvote
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkWarranty
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit API declaration for PEATS Network API
 */
interface RetrofitPeatsNetworkApi {
    /**
     * Takes no input and sends no body; the only result is a Boolean inside the response wrapper.
     */
    @GET("visitor/support-check")
    suspend fun checkSkipLoginAvailability(): NetworkResponse<Boolean>

    @GET("visitor/generate-visitor-id")
    suspend fun generateGuestUniqueId(): NetworkResponse<String>

    /**
     * Both segments are filled from the arguments, so otaCode "A1" and otaVersion "1.0.2" request
     * firmware/latest/A1/1.0.2; encoded is left false, so Retrofit escapes any characters a path
     * segment needs escaped.
     */
    @GET("firmware/latest/{otaCode}/{otaVersion}")
    suspend fun checkFirmwareVersion(
        @Path("otaCode") otaCode: String,
        @Path("otaVersion") otaVersion: String,
    ): NetworkResponse<NetworkFirmwareVersion>

    /**
     * The trailing 1 is a fixed part of the path, not a parameter, so every call requests the same
     * catalog.
     */
    @GET("products/catalog/1")
    suspend fun getHandBookProductGroups(): NetworkResponse<List<NetworkHandBookGroup>>

    /**
     * Kotlin supplies "screen" when a caller omits type, so a bare getGuideImages() sends
     * type=screen; Retrofit only ever sees the final argument value.
     */
    @GET("guidePage/list")
    suspend fun getGuideImages(
        @Query("type") type: String = "screen",
    ): NetworkResponse<NetworkAppGuideImage>

    /**
     * This and the next four calls take no input and each return a single String in the response
     * wrapper.
     */
    @GET("qa/help")
    suspend fun getHelpUrl(): NetworkResponse<String>

    @GET("website")
    suspend fun getOfficialUrl(): NetworkResponse<String>

    @GET("website/about-us")
    suspend fun getAboutUsUrl(): NetworkResponse<String>

    @GET("terms")
    suspend fun getTerms(): NetworkResponse<String>

    @GET("privacy")
    suspend fun getPrivacyProtocol(): NetworkResponse<String>

    @GET("products/{otaCode}")
    suspend fun getProduct(@Path("otaCode") otaCode: String): NetworkResponse<ProductData>

    @POST("version/latest")
    suspend fun checkAppVersion(@Body request: AppVersionRequest): NetworkResponse<NetworkAppVersion>

    @POST("login")
    suspend fun login(@Body loginRequest: LoginRequest): NetworkResponse<NetworkLogin>

    @GET("brialPoint/product/{id}")
    suspend fun getPurchase(@Path("id") id: String): NetworkResponse<Boolean>

    @POST("oss/upload-image")
    suspend fun imageUpload(
        @Body file: RequestBody,
    ): NetworkResponse<NetworkImageUpload>

    @POST("exception/save")
    suspend fun errorReport(@Body request: ErrorReportRequest): NetworkResponse<Boolean>

    /**
     * The Kotlin parameter is named mac but fills the bluetoothAddress segment; only the
     * annotation value decides which placeholder is replaced.
     */
    @GET("user/sound-effects/{type}/{bluetoothAddress}")
    suspend fun getCustomizes(
        @Path("type") type: String,
        @Path("bluetoothAddress") mac: String,
    ): NetworkResponse<NetworkCustomizeEq>

    /**
     * Paging travels as query parameters, so pageNum 1 with pageSize 20 requests
     * eqFavorites/list?pageNum=1&pageSize=20, and the reply is the paginated wrapper of EQGroup
     * items.
     */
    @GET("eqFavorites/list")
    suspend fun eqCollectList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): PaginationNetworkResponse<EQGroup>

    /**
     * Shares the eqLike resource with falseEQ: this creates through POST with a body, and falseEQ
     * deletes through DELETE with a numeric id in the path.
     */
    @POST("eqLike")
    suspend fun trueEQ(@Body eqRequest: LikeEQRequest): NetworkResponse<LikeEQResponse>

    @DELETE("eqLike/{id}")
    suspend fun falseEQ(@Path("id") likeId: Int): NetworkResponse<Boolean>

    /**
     * Returns an Int in the wrapper; falseCollectEQ removes from the same eqFavorites resource by
     * an Int id in the path.
     */
    @POST("eqFavorites")
    suspend fun trueCollectEQ(@Body collectEQRequest: CollectEQRequest): NetworkResponse<Int>

    @DELETE("eqFavorites/{id}")
    suspend fun falseCollectEQ(@Path("id") favoritesId: Int): NetworkResponse<Boolean>

    @GET("products/supported")
    suspend fun getProducts(): NetworkResponse<List<NetworkProductCategory>>

    /**
     * Shares the firmware/device-pairs path with getSupportedDevices; the two differ only in how
     * the reply is deserialized, here as a list of NetworkSearch.
     */
    @GET("firmware/device-pairs")
    suspend fun searchList(): NetworkResponse<List<NetworkSearch>>

    @GET("explore/index")
    suspend fun getExplore(): NetworkResponse<List<NetworkExploreGroup>>

    /**
     * The email and SMS code calls reuse two request types, so the purpose is chosen only by the
     * path, for example the same PhoneVerificationCodeRequest posted to smsCode/login instead of
     * smsCode/register.
     */
    @POST("code/register")
    suspend fun sendEmailRegisterCode(@Body request: EmailVerificationCodeRequest): NetworkResponse<String>

    @POST("code/pwd")
    suspend fun sendEmailResetPwdCode(@Body request: EmailVerificationCodeRequest): NetworkResponse<String>

    @POST("smsCode/register")
    suspend fun sendSmsRegisterCode(@Body request: PhoneVerificationCodeRequest): NetworkResponse<String>

    @POST("smsCode/pwd")
    suspend fun sendSmsResetPwdCode(@Body request: PhoneVerificationCodeRequest): NetworkResponse<String>

    @POST("smsCode/login")
    suspend fun sendSmsLoginCode(@Body request: PhoneVerificationCodeRequest): NetworkResponse<String>

    @POST("account/register")
    suspend fun register(@Body request: RegisterRequest): NetworkResponse<NetworkRegister>

    @POST("account/updatePwd")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): NetworkResponse<Boolean>

    @POST("user/save")
    suspend fun updateAccountInfo(@Body request: UpdateAccountRequest): NetworkResponse<NetworkAccountInfo>

    @GET("banner/list/{businessCode}")
    suspend fun getBanner(@Path("businessCode") businessCode: String): NetworkResponse<BannerResponse>

    @GET("soundSource/list")
    suspend fun getNoise(): NetworkResponse<List<NetworkNoiseGroup>>

    /**
     * The Kotlin parameter type is sent under the query key category.
     */
    @GET("contacts")
    suspend fun onlineCustomerService(
        @Query("category") type: String,
    ): NetworkResponse<NetworkCustomerService>

    @POST("feedback/save")
    suspend fun feedback(
        @Body request: FeedbackRequest,
    ): NetworkResponse<NetworkFeedback>

    @POST("connection-logs")
    suspend fun reportConnectLog(@Body request: ConnectReportRequest): NetworkResponse<Boolean>

    @POST("otaRecord/save")
    suspend fun reportOtaUpgradeLog(@Body request: OtaUploadLogRequest): NetworkResponse<Boolean>

    /**
     * This and getClassicEq below both key on the otaCode segment, named firmware in Kotlin; this
     * one returns a list of presets, the other a single NetworkPresetEq.
     */
    @GET("preset/sound-effects/{otaCode}")
    suspend fun getPresetList(@Path("otaCode")firmware: String):NetworkResponse<List<NetworkPresetEq>>

    @GET("preset/classic/{otaCode}")
    suspend fun getClassicEq(@Path("otaCode")firmware: String):NetworkResponse<NetworkPresetEq>

    @POST("user/sound-effects")
    suspend fun addOneCustomize(@Body request : SaveCustomizeEqRequest):NetworkResponse<NetworkSaveCustomizeEq>

    /**
     * soundIds is one String query value, so if several ids are meant, the caller must join them
     * before the call; userId is sent beside it as a separate parameter.
     */
    @GET("userSoundSource/inclusions")
    suspend fun isCollect(
        @Query("soundIds")soundIds:String,
        @Query("userId")userId:String
    ):NetworkResponse<NetworkCollect>

    @GET("userSoundSource/list")
    suspend fun getCollect(
        @Query("userId")userId:String
    ):NetworkResponse<List<NetworkCollect>>

    @POST("userSoundSource/add")
    suspend fun setCollect(@Body collectRequest: CollectRequest): NetworkResponse<Boolean>

    /**
     * Removal here is a POST with a FalseCollect body rather than a DELETE, and the reply is a
     * String, not the Boolean that setCollect returns.
     */
    @POST("userSoundSource/cannel")
    suspend fun falseCollect(@Body falseCollect:FalseCollect): NetworkResponse<String>

    @POST("commentLike")
    suspend fun trueUpvote(@Body upvoteRequest: UpvoteRequest): NetworkResponse<NetworkTrueUpvote>

    /**
     * Both this and getAllEQList hit eqSpace/list; getAllEQList just leaves out the otaCode query
     * parameter, so the two differ only by that filter.
     */
    @GET("eqSpace/list")
    suspend fun getEQList(
        @Query("otaCode")otaCode: String,
        @Query("pageNum")pageNum:Int,
        @Query("pageSize")pageSize:Int
    ):PaginationNetworkResponse<EQGroup>

    @GET("eqSpace/list")
    suspend fun getAllEQList(
        @Query("pageNum")pageNum:Int,
        @Query("pageSize")pageSize:Int
    ):PaginationNetworkResponse<EQGroup>

    @POST("eqSpace/save")
    suspend fun shareEQ(@Body shardEq: ShareEqRequest): NetworkResponse<Boolean>

    @POST("productEvaluation")
    suspend fun setComment(@Body commentRequest:CommentRequest): NetworkResponse<Boolean>

    /**
     * Paged like the EQ lists but filtered by productId, and the items are CommentGroup rather
     * than EQGroup.
     */
    @GET("productEvaluation/list")
    suspend fun getEvaluation(
        @Query("productId")productId: String,
        @Query("pageNum")pageNum:Int,
        @Query("pageSize")pageSize:Int,
    ): PaginationNetworkResponse<CommentGroup>

    /**
     * Unlike falseEQ, whose id is an Int, the comment-like id here travels as a String in the
     * path.
     */
    @DELETE("commentLike/{id}")
    suspend fun falseUpvote(@Path("id") id: String): NetworkResponse<String>

    @GET("recommendSound/list")
    suspend fun getNoiseList(): NetworkResponse<List<NetworkNoiseList>>

    /**
     * Deletes one customized sound effect by its String id under the same user/sound-effects
     * resource that getCustomizes reads and addOneCustomize posts to.
     */
    @DELETE("user/sound-effects/{id}")
    suspend fun deleteCustomizeById(@Path("id") id: String): NetworkResponse<Boolean>

    /**
     * Account removal is a POST with a DeleteAccountRequest body, not an HTTP DELETE.
     */
    @POST("account/cancel")
    suspend fun deleteAccountById(@Body deleteAccount: DeleteAccountRequest): NetworkResponse<Boolean>

    /**
     * coordtype falls back to the fixed value shown when omitted; locationStr goes out as-is under
     * the key location, so formatting the coordinates is up to the caller.
     */
    @GET("map/reverseGeocoding")
    suspend fun getReverseGeocodeStr(
        @Query("coordtype")coordtype:String="bd09ll",
        @Query("location")locationStr:String,
    ):NetworkResponse<String>

    @GET("firmware/device-pairs")
    suspend fun getSupportedDevices():NetworkResponse<NetworkSupportDevice>

    /**
     * Built like checkFirmwareVersion, so otaCode "A1" and otaVersion "1.0.2" request
     * firmware/supported-features/A1/1.0.2, and the reply is parsed as FeaturesData.
     */
    @GET("firmware/supported-features/{otaCode}/{otaVersion}")
    suspend fun getDeviceFeature(
        @Path("otaCode")otaCode: String,
        @Path("otaVersion")otaVersion:String
    ):NetworkResponse<FeaturesData>

    /**
     * This and recordExtendedWarrantyOrder take the same ExtendedWarrantyRequest; this one posts
     * to precondition and returns NetworkWarranty, the other posts to save and returns a Boolean.
     */
    @POST("warranty/precondition")
    suspend fun checkExtendedWarranty(@Body request: ExtendedWarrantyRequest): NetworkResponse<NetworkWarranty>

    @POST("warranty/save")
    suspend fun recordExtendedWarrantyOrder(@Body request: ExtendedWarrantyRequest): NetworkResponse<Boolean>

    /**
     * Fetches one EQGroup by Int id, the same item type that the paged eqSpace/list calls return.
     */
    @GET("eqSpace/{id}")
    suspend fun eqDetails(@Path("id")id:Int):NetworkResponse<EQGroup>
}
