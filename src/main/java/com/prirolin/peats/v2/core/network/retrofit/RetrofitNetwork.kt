/*
 * Implements NetworkDataSource over a Retrofit proxy of RetrofitPeatsNetworkApi, and each public
 * method is a thin suspend wrapper around one endpoint call. The OkHttp client and the Retrofit
 * proxy are built once, when the singleton is constructed, and every wrapper shares them. Most
 * wrappers follow one path: call the endpoint, pass the envelope's code and message to
 * handleResponseCode, then unwrap data with getDataOrThrow. Paged endpoints instead copy total and
 * rows into NetworkEQList or NetworkCommentList. The extension functions at the top hold this
 * shared unwrapping, so each wrapper stays a few lines long.
 */
package com.prirolin.peats.v2.core.network.retrofit

import android.webkit.MimeTypeMap
import androidx.tracing.trace
import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.helper.responseCodeExceptionHandler
import com.prirolin.peats.v2.core.network.model.dto.request.AppVersionRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CheckFirmwareUpdateRequest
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
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCommentList
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomerService
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkEQList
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
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

private const val PEATS_BASE_URL = "https://headset.example/api/v1/app/"

/**
 * 网络响应扩展函数
 * 处理响应码，检查是否需要抛出异常
 */
fun NetworkResponse<*>.handleResponseCode() {
    // Forwards the envelope's code and message to responseCodeExceptionHandler, so any reaction to
    // error codes happens there. Wrappers call this before reading data, which lets the handler
    // see an error response before the null-data check can turn it into a generic failure.
    responseCodeExceptionHandler(code, message)
}

/**
 * 获取数据
 * @return 如果数据不为空，返回数据；否则抛出异常
 */
fun <T> NetworkResponse<T>.getDataOrThrow(): T {
    // Kotlin's error() throws IllegalStateException with this message when data is null, even
    // after the code check has passed. A non-null value comes back unchanged, including an empty
    // string or an empty list.
    return data ?: error("Response data is null")
}

/**
 * 获取响应是否成功
 * @return 响应是否成功
 */
fun <T> NetworkResponse<T>.getSuccess(): Boolean {
    // Returns the envelope's success flag as it is and never looks at data. Wrappers whose
    // responses carry no useful payload use it.
    return success
}

/**
 * 分页网络响应扩展函数
 * 处理响应码，检查是否需要抛出异常
 */
fun PaginationNetworkResponse<*>.handleResponseCode() {
    // Runs the same code check as the NetworkResponse overload, for paged envelopes, which carry
    // code and message next to total and rows.
    responseCodeExceptionHandler(code, message)
}

/**
 * 获取评论列表
 * @return 评论列表
 */
fun <T> PaginationNetworkResponse<T>.getNetworkCommentList(): NetworkCommentList<T> {
    // Copies total from the server instead of computing rows.size. A page of 10 rows can therefore
    // arrive with a total of 37, which tells the caller how many items exist across all pages.
    return NetworkCommentList(total, rows)
}

/**
 * 获取EQ列表
 * @return EQ列表
 */
fun <T> PaginationNetworkResponse<T>.getNetworkEQList(): NetworkEQList<T> {
    // Uses the same mapping as getNetworkCommentList, but into NetworkEQList. No null check is
    // needed because rows is non-nullable in PaginationNetworkResponse, so an empty page simply
    // gives an empty list.
    return NetworkEQList(total, rows)
}

/**
 * As a singleton, it creates the OkHttp client and the Retrofit proxy below once per injector and
 * reuses them for every request, so the cost of building them is paid on first injection.
 */
@Singleton
class RetrofitNetwork @Inject constructor(
    networkJson: Json,
    okhttpCallFactory: dagger.Lazy<Call.Factory>,
    headersInterceptor: HeadersInterceptor,
    signatureInterceptor: SignatureInterceptor,
    offlineCacheInterceptor: OfflineCacheInterceptor
) : NetworkDataSource {
    /**
     * Level NONE makes the logger print nothing. It already sits in the chain, so raising this
     * level is enough to log traffic.
     */
    private val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }
    /**
     * Application interceptors run once per call in the order they were added, headersInterceptor
     * before signatureInterceptor. Network interceptors run only for requests that actually go out
     * on the network, after the application interceptors. Connect, read and write each have their
     * own 10-second limit.
     */
    private val okHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(headersInterceptor)
            .addInterceptor(signatureInterceptor)
            .addNetworkInterceptor(offlineCacheInterceptor)
            .addNetworkInterceptor(httpLoggingInterceptor)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

    /**
     * trace wraps the construction in an androidx tracing section with this label, so its cost
     * shows up in system traces. The block's result, the generated RetrofitPeatsNetworkApi
     * implementation, becomes networkApi.
     */
    private val networkApi = trace("RetrofitNiaNetwork") {
        // Retrofit builds the implementation from the interface's annotated methods, and
        // SmartSerializationConverterFactory converts the bodies. The base URL is read from the
        // system property once, at construction, and the literal default is used when the property
        // is unset.
        Retrofit.Builder()
            // -Dpeats.backend.url points the app at another server, e.g. one on this machine.
            .baseUrl(System.getProperty("peats.backend.url", "https://api.vendor.example/api/v1/app/"))
            .callFactory { okhttpCallFactory.get().newCall(it) }
            .addConverterFactory(SmartSerializationConverterFactory())
            .client(okHttpClient)
            .build()
            .create(RetrofitPeatsNetworkApi::class.java)
    }

    /**
     * This is the pattern most wrappers follow: the code check runs first, so an error response
     * reaches responseCodeExceptionHandler instead of surfacing only as a null-data
     * IllegalStateException.
     */
    override suspend fun getPrivacyPolicy(): String {
        val response = networkApi.getPrivacyProtocol()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getTerms(): String {
        val response = networkApi.getTerms()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getAppGuideImages(): NetworkAppGuideImage {
        val response = networkApi.getGuideImages()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getAboutUsUrl(): String {
        val response = networkApi.getAboutUsUrl()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getOfficialUrl(): String {
        val response = networkApi.getOfficialUrl()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun sendEmailRegisterCode(email: String): String {
        val requestBody = EmailVerificationCodeRequest(email)
        val response = networkApi.sendEmailRegisterCode(requestBody)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun sendPhoneRegisterCode(phone: String): String {
        val requestBody = PhoneVerificationCodeRequest(phone)
        val response = networkApi.sendSmsRegisterCode(requestBody)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun sendPhoneLoginCode(phone: String): String {
        val requestBody = PhoneVerificationCodeRequest(phone)
        val response = networkApi.sendSmsLoginCode(requestBody)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun register(request: RegisterRequest): NetworkRegister {
        val response = networkApi.register(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    /**
     * Sends the same EmailVerificationCodeRequest to the same endpoint as sendEmailRegisterCode.
     * It is not an override, so callers can reach it only through RetrofitNetwork itself, not
     * through NetworkDataSource.
     */
    suspend fun sendRegisterCode(email: String): String {
        val requestBody = EmailVerificationCodeRequest(email)
        val response = networkApi.sendEmailRegisterCode(requestBody)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    /**
     * Returns the envelope's success flag instead of data, so a response with no data still yields
     * a Boolean once the code check has run.
     */
    override suspend fun sendEmailResetPwdCode(email: String): Boolean {
        val requestBody = EmailVerificationCodeRequest(email)
        val response = networkApi.sendEmailResetPwdCode(requestBody)
        response.handleResponseCode()
        return response.getSuccess()
    }

    override suspend fun login(request: LoginRequest): NetworkLogin {
        val response = networkApi.login(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    /**
     * Like sendEmailResetPwdCode, it reports the success flag rather than a value from data.
     */
    override suspend fun sendPhoneResetPwdCode(phoneNumber: String): Boolean {
        val requestBody = PhoneVerificationCodeRequest(phoneNumber)
        val response = networkApi.sendSmsResetPwdCode(requestBody)
        response.handleResponseCode()
        return response.getSuccess()
    }

    /**
     * Here the Boolean comes from data, unlike the reset-code senders above, so a response with
     * null data throws even when its code passes the check.
     */
    override suspend fun resetPassword(request: ResetPasswordRequest): Boolean {
        val response = networkApi.resetPassword(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun updateAccountInfo(request: UpdateAccountRequest): NetworkAccountInfo {
        val response = networkApi.updateAccountInfo(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun deleteAccountById(deleteAccount: DeleteAccountRequest): Boolean {
        val response = networkApi.deleteAccountById(deleteAccount)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getExplore(): List<NetworkExploreGroup> {
        val response = networkApi.getExplore()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    /**
     * Unlike the wrappers around it, this one runs no response-code check. Only null data throws,
     * with the same message getDataOrThrow uses.
     */
    override suspend fun getNoise(): List<NetworkNoiseGroup> {
        val response = networkApi.getNoise()
        return response.data ?: throw IllegalStateException("Response data is null")
    }

    override suspend fun getNoiseList(): List<NetworkNoiseList> {
        val response = networkApi.getNoiseList()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun setCollect(collectRequest: CollectRequest): Boolean {
        val response = networkApi.setCollect(collectRequest)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getCollect(userId: String): List<NetworkCollect> {
        val response = networkApi.getCollect(userId)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun isCollect(
        soundIds: String,
        userId: String
    ): NetworkCollect {
        val response = networkApi.isCollect(soundIds, userId)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun falseCollect(collect: FalseCollect): String {
        val response = networkApi.falseCollect(collect)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    /**
     * Builds the multipart body before the call, then unwraps the response like the other
     * wrappers. The file is opened only when OkHttp writes the request, so a missing or unreadable
     * file fails during the call rather than here.
     */
    override suspend fun imageUpload(filePath: String): NetworkImageUpload {
        val requestBody = multipartBody(filePath)
        val response = networkApi.imageUpload(requestBody)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun submitFeedback(request: FeedbackRequest): NetworkFeedback {
        val response = networkApi.feedback(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun onlineCustomerService(type: String): NetworkCustomerService {
        val response = networkApi.onlineCustomerService(type)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun checkExtendedWarranty(request: ExtendedWarrantyRequest): NetworkWarranty {
        val response = networkApi.checkExtendedWarranty(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun recordExtendedWarrantyInfo(request: ExtendedWarrantyRequest): Boolean {
        val response = networkApi.recordExtendedWarrantyOrder(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getPresetEqList(code: String): List<NetworkPresetEq> {
        val response = networkApi.getPresetList(code)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getClassicEq(code: String): NetworkPresetEq {
        val response = networkApi.getClassicEq(code)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getCustomizeEqList(
        userId: String,
        address: String,
        type: String
    ): NetworkCustomizeEq {
        // Passes type before address, the order getCustomizes takes, which is the reverse of this
        // method's own parameter order.
        val response = networkApi.getCustomizes(type, address)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun shareEqToSpace(shareEQ: ShareEqRequest): Boolean {
        val response = networkApi.shareEQ(shareEQ)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun addCustomizeEq(request: SaveCustomizeEqRequest): NetworkSaveCustomizeEq {
        val response = networkApi.addOneCustomize(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun deleteCustomizeEq(id: String): Boolean {
        val response = networkApi.deleteCustomizeById(id)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getEQList(
        otaCode: String,
        pageNum: Int,
        pageSize: Int
    ): NetworkEQList<EQGroup> {
        // Returns the mapped page directly rather than through getDataOrThrow, because paged
        // envelopes carry rows instead of data. pageNum and pageSize reach the endpoint unchanged,
        // with no range check here.
        val response = networkApi.getEQList(otaCode, pageNum, pageSize)
        response.handleResponseCode()
        return response.getNetworkEQList()
    }

    override suspend fun getAllEQList(
        pageNum: Int,
        pageSize: Int
    ): NetworkEQList<EQGroup> {
        val response = networkApi.getAllEQList(pageNum, pageSize)
        response.handleResponseCode()
        return response.getNetworkEQList()
    }

    override suspend fun trueEQ(likeEQRequest: LikeEQRequest): LikeEQResponse {
        val response = networkApi.trueEQ(likeEQRequest)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun falseEQ(likeId: Int): Boolean {
        val response = networkApi.falseEQ(likeId)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun eqDetails(id: Int): EQGroup {
        val response = networkApi.eqDetails(id)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun eqCollectList(
        pageNum: Int,
        pageSize: Int
    ): NetworkEQList<EQGroup> {
        val response = networkApi.eqCollectList(pageNum, pageSize)
        response.handleResponseCode()
        return response.getNetworkEQList()
    }

    override suspend fun trueCollectEQ(collectEQRequest: CollectEQRequest): Int {
        val response = networkApi.trueCollectEQ(collectEQRequest)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun falseCollectEQ(favoritesId: Int): Boolean {
        val response = networkApi.falseCollectEQ(favoritesId)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    /**
     * No response-code check runs before unwrapping, so an error response shows up only when it
     * leaves data null.
     */
    override suspend fun searchList(): List<NetworkSearch> {
        return networkApi.searchList().getDataOrThrow()
    }

    override suspend fun getSupportDevices(): NetworkSupportDevice {
        val response = networkApi.getSupportedDevices()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getProductCategoryList(): List<NetworkProductCategory> {
        val response = networkApi.getProducts()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getProductHelp(): String {
        val response = networkApi.getHelpUrl()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getProductByFirmware(code: String): ProductData {
        val response = networkApi.getProduct(code)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getFeatures(code: String, version: String): FeaturesData {
        val response = networkApi.getDeviceFeature(code, version)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getHandBookProducts(): List<NetworkHandBookGroup> {
        val response = networkApi.getHandBookProductGroups()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getBanner(): BannerResponse {
        // Fixes the banner type to PRODUCT, so callers of this method cannot ask for any other
        // banner type.
        val response = networkApi.getBanner("PRODUCT")
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getComment(
        productId: String,
        pageNum: Int,
        pageSize: Int
    ): NetworkCommentList<CommentGroup> {
        // Comment pages are keyed by productId. The result keeps the server's total beside this
        // page's rows, as getNetworkCommentList builds it.
        val response = networkApi.getEvaluation(productId, pageNum, pageSize)
        response.handleResponseCode()
        return response.getNetworkCommentList()
    }

    override suspend fun setComment(commentRequest: CommentRequest): Boolean {
        val response = networkApi.setComment(commentRequest)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getPurchase(id: String): Boolean {
        val response = networkApi.getPurchase(id)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun trueUpvote(upvoteRequest: UpvoteRequest): NetworkTrueUpvote {
        val response = networkApi.trueUpvote(upvoteRequest)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun falseUpvote(id: String): String {
        val response = networkApi.falseUpvote(id)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getServiceProducts(type: String): NetworkCustomerService {
        // Sends the same request, to the same endpoint and with the same type argument, as
        // onlineCustomerService above.
        val response = networkApi.onlineCustomerService(type)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun checkFirmwareVersion(request: CheckFirmwareUpdateRequest): NetworkFirmwareVersion {
        // Splits the request object into firmwareCode and oTAVersion, which the endpoint takes as
        // two separate arguments.
        val response = networkApi.checkFirmwareVersion(
            request.firmwareCode,
            request.oTAVersion
        )
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun checkAppVersion(request: AppVersionRequest): NetworkAppVersion {
        val response = networkApi.checkAppVersion(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun reportConnectLog(request: ConnectReportRequest): Boolean {
        val response = networkApi.reportConnectLog(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun reportOtaUpgradeLog(request: OtaUploadLogRequest): Boolean {
        val response = networkApi.reportOtaUpgradeLog(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun errorReport(request: ErrorReportRequest): Boolean {
        val response = networkApi.errorReport(request)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun getReverseGeocodeStr(
        coordtype: String,
        locationStr: String
    ): String {
        // Passes coordtype and locationStr through unchanged and returns whatever string the
        // endpoint puts in data.
        val response = networkApi.getReverseGeocodeStr(coordtype, locationStr)
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun checkSkipLoginAvailability(): Boolean {
        val response = networkApi.checkSkipLoginAvailability()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    override suspend fun generateGuestUniqueId(): String {
        val response = networkApi.generateGuestUniqueId()
        response.handleResponseCode()
        return response.getDataOrThrow()
    }

    /**
     * Wraps one file as a single form part named file for imageUpload. For a path ending in
     * photo.jpg, the extension is jpg, the MIME lookup gives image/jpeg and the part's filename
     * becomes image.jpg, so the file's own base name is never sent. When no extension is found,
     * suffix is empty and the filename ends with a bare dot.
     */
    private fun multipartBody(filePath: String): MultipartBody {
        //获取文件扩展名
        val suffix = MimeTypeMap.getFileExtensionFromUrl(filePath)
        //获取媒体类型
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
        val file = File(filePath)
        // When the extension has no known MIME type, mime is null and the safe call skips
        // toMediaTypeOrNull, so the body is created without a content type.
        val body = file.asRequestBody(mime?.toMediaTypeOrNull())
        // FORM sets the multipart/form-data content type, the usual encoding for file fields in
        // form uploads.
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", "image.$suffix", body)
            .build()
    }
}
