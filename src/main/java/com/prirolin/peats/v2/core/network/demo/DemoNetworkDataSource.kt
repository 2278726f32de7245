/*
 * Answers NetworkDataSource calls from bundled JSON asset files instead of a remote server. Each
 * method here that returns data switches to the injected IO dispatcher, opens one named asset
 * through the DemoAssetManager, and decodes the whole stream into the method's return type with
 * the shared Json instance. The stream is then closed. None of these methods uses its arguments to
 * choose a file or shape the result, so equal calls always give equal answers. The class keeps no
 * mutable state between calls: each call reads its file again, and calls may come in any order or
 * at the same time.
 */
package com.prirolin.peats.v2.core.network.demo

import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.Dispatchers
import com.prirolin.peats.v2.core.network.JvmUnitTestDemoAssetManager
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.PaDispatchers
import com.prirolin.peats.v2.core.network.model.dto.request.AppVersionRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CheckFirmwareUpdateRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CollectEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CollectRequest
import com.prirolin.peats.v2.core.network.model.dto.request.CommentRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ConnectReportRequest
import com.prirolin.peats.v2.core.network.model.dto.request.DeleteAccountRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ErrorReportRequest
import com.prirolin.peats.v2.core.network.model.dto.request.ExtendedWarrantyRequest
import com.prirolin.peats.v2.core.network.model.dto.request.FalseCollect
import com.prirolin.peats.v2.core.network.model.dto.request.FeedbackRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LikeEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LoginRequest
import com.prirolin.peats.v2.core.network.model.dto.request.OtaUploadLogRequest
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
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

/**
 * The injector supplies the IO dispatcher through the Dispatchers(PaDispatchers.IO) qualifier.
 * Decoding follows whatever settings the injected Json carries, so an asset that parses under one
 * configuration can fail under another. If the assets argument is left out,
 * JvmUnitTestDemoAssetManager is used.
 */
class DemoNetworkDataSource @Inject constructor(
    @param:Dispatchers(PaDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    private val networkJson: Json,
    private val assets: DemoAssetManager = JvmUnitTestDemoAssetManager,
) : NetworkDataSource {

    /**
     * withContext returns the block's value, and decodeFromStream takes its type from the expected
     * result, here String. So privacy_policy.json must hold one JSON string literal in quotes, not
     * raw text.
     */
    override suspend fun getPrivacyPolicy(): String {
        return withContext(ioDispatcher) {
            // use closes the stream even if decoding throws. A malformed or mismatched file
            // surfaces as an exception that leaves withContext and reaches the caller.
            assets.open(PRIVACY_POLICY_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * Same steps as getPrivacyPolicy, but it reads terms.json. That file must also be a single
     * quoted JSON string.
     */
    override suspend fun getTerms(): String {
        return withContext(ioDispatcher) {
            assets.open(TERMS_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * Decodes a JSON object into NetworkAppGuideImage. The keys in app_guide_images.json must
     * match that type's serialized properties under the injected Json settings.
     */
    override suspend fun getAppGuideImages(): NetworkAppGuideImage {
        return withContext(ioDispatcher) {
            assets.open(APP_GUIDE_IMAGES_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * Reads website.json through WEBSITE_ASSET and returns the single JSON string it holds.
     */
    override suspend fun getAboutUsUrl(): String {
        return withContext(ioDispatcher) {
            assets.open(WEBSITE_ASSET).use(networkJson::decodeFromStream)
        }
    }

    override suspend fun getOfficialUrl(): String {
        TODO("Not yet implemented")
    }

    override suspend fun sendEmailRegisterCode(email: String): String {
        TODO("Not yet implemented")
    }

    override suspend fun sendPhoneRegisterCode(phone: String): String {
        TODO("Not yet implemented")
    }

    override suspend fun sendPhoneLoginCode(phone: String): String {
        TODO("Not yet implemented")
    }

    /**
     * The request is not read. Registering two different accounts returns the same NetworkRegister
     * decoded from register.json.
     */
    override suspend fun register(request: RegisterRequest): NetworkRegister {
        return withContext(ioDispatcher) {
            assets.open(REGISTER_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * The email is not read. send_verification_code_of_reset_password.json must decode as a
     * Boolean, so it holds a bare true or false literal.
     */
    override suspend fun sendEmailResetPwdCode(email: String): Boolean {
        return withContext(ioDispatcher) {
            assets.open(SEND_VERIFICATION_CODE_OF_RESET_PASSWORD_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * The credentials in the request are never checked. A wrong password still yields the
     * NetworkLogin decoded from login.json.
     */
    override suspend fun login(request: LoginRequest): NetworkLogin {
        return withContext(ioDispatcher) {
            assets.open(LOGIN_ASSET).use(networkJson::decodeFromStream)
        }
    }

    override suspend fun sendPhoneResetPwdCode(phoneNumber: String): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * The request is ignored, and the Boolean comes straight from reset_password.json. The result
     * therefore depends only on that file's contents, never on the reset data supplied.
     */
    override suspend fun resetPassword(request: ResetPasswordRequest): Boolean {
        return withContext(ioDispatcher) {
            assets.open(RESET_PASSWORD_ASSET).use(networkJson::decodeFromStream)
        }
    }

    override suspend fun updateAccountInfo(request: UpdateAccountRequest): NetworkAccountInfo {
        TODO("Not yet implemented")
    }

    override suspend fun deleteAccountById(deleteAccount: DeleteAccountRequest): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun getExplore(): List<NetworkExploreGroup> {
        TODO("Not yet implemented")
    }

    override suspend fun getNoise(): List<NetworkNoiseGroup> {
        TODO("Not yet implemented")
    }

    override suspend fun getNoiseList(): List<NetworkNoiseList> {
        TODO("Not yet implemented")
    }

    override suspend fun setCollect(collectRequest: CollectRequest): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun getCollect(userId: String): List<NetworkCollect> {
        TODO("Not yet implemented")
    }

    override suspend fun isCollect(
        soundIds: String,
        userId: String,
    ): NetworkCollect {
        TODO("Not yet implemented")
    }

    override suspend fun falseCollect(falseCollect: FalseCollect): String {
        TODO("Not yet implemented")
    }

    override suspend fun imageUpload(filePath: String): NetworkImageUpload {
        TODO("Not yet implemented")
    }

    override suspend fun submitFeedback(request: FeedbackRequest): NetworkFeedback {
        TODO("Not yet implemented")
    }

    override suspend fun onlineCustomerService(type: String): NetworkCustomerService {
        TODO("Not yet implemented")
    }

    override suspend fun checkExtendedWarranty(request: ExtendedWarrantyRequest): NetworkWarranty {
        TODO("Not yet implemented")
    }

    override suspend fun recordExtendedWarrantyInfo(request: ExtendedWarrantyRequest): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun getPresetEqList(code: String): List<NetworkPresetEq> {
        TODO("Not yet implemented")
    }

    override suspend fun getClassicEq(code: String): NetworkPresetEq {
        TODO("Not yet implemented")
    }

    /**
     * userId, address and type are ignored. The result comes from CUSTOMIZE_EQ_ASSET, which points
     * at customize_eq.json, so that file must decode as a NetworkCustomizeEq for this call to
     * succeed.
     */
    override suspend fun getCustomizeEqList(userId: String, address: String, type: String): NetworkCustomizeEq {
        return withContext(ioDispatcher) {
            assets.open(CUSTOMIZE_EQ_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * Decodes SHARED_EQ_ASSET as a Boolean. That file is also read by deleteCustomizeEq, so
     * changing its contents affects both methods at once.
     */
    override suspend fun shareEqToSpace(shareEQ: ShareEqRequest): Boolean {
        return withContext(ioDispatcher) {
            assets.open(SHARED_EQ_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * The request is not stored anywhere. A later getCustomizeEqList still decodes
     * customize_eq.json unchanged, so the added EQ never appears in that list. Every call returns
     * the same NetworkSaveCustomizeEq from add_eq.json.
     */
    override suspend fun addCustomizeEq(request: SaveCustomizeEqRequest): NetworkSaveCustomizeEq {
        return withContext(ioDispatcher) {
            assets.open(ADD_CUSTOMIZE_EQ_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * The id is not read, and nothing is removed. getCustomizeEqList returns the same list before
     * and after this call.
     */
    override suspend fun deleteCustomizeEq(id: String): Boolean {
        return withContext(ioDispatcher) {
            assets.open(DELETE_CUSTOMIZE_EQ_ASSET).use(networkJson::decodeFromStream)
        }
    }

    override suspend fun getAllEQList(
        pageNum: Int,
        pageSize: Int,
    ): NetworkEQList<EQGroup> {
        TODO("Not yet implemented")
    }

    override suspend fun getEQList(
        otaCode: String,
        pageNum: Int,
        pageSize: Int,
    ): NetworkEQList<EQGroup> {
        TODO("Not yet implemented")
    }

    override suspend fun trueEQ(likeEQRequest: LikeEQRequest): LikeEQResponse {
        TODO("Not yet implemented")
    }

    override suspend fun falseEQ(likeId: Int): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun eqDetails(id: Int): EQGroup {
        TODO("Not yet implemented")
    }

    override suspend fun eqCollectList(
        pageNum: Int,
        pageSize: Int,
    ): NetworkEQList<EQGroup> {
        TODO("Not yet implemented")
    }

    override suspend fun trueCollectEQ(collectEQRequest: CollectEQRequest): Int {
        TODO("Not yet implemented")
    }

    override suspend fun falseCollectEQ(favoritesId: Int): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun searchList(): List<NetworkSearch> {
        TODO("Not yet implemented")
    }

    /**
     * Decodes support_device.json as a single NetworkSupportDevice object. Each call reads and
     * decodes the file again.
     */
    override suspend fun getSupportDevices(): NetworkSupportDevice {
        return withContext(ioDispatcher) {
            assets.open(SUPPORT_DEVICE_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * The asset must be a JSON array whose elements decode as NetworkProductCategory. An empty
     * array [] gives an empty list rather than an error.
     */
    override suspend fun getProductCategoryList(): List<NetworkProductCategory> {
        return withContext(ioDispatcher) {
            assets.open(PRODUCTS_ASSET).use(networkJson::decodeFromStream)
        }
    }

    override suspend fun getProductHelp(): String {
        TODO("Not yet implemented")
    }

    /**
     * The firmware code is ignored, so any code, even an empty one, maps to the one product in
     * product.json.
     */
    override suspend fun getProductByFirmware(code: String): ProductData {
        return withContext(ioDispatcher) {
            assets.open(PRODUCT_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * Neither code nor version affects the result. Two different firmware versions receive
     * identical FeaturesData from features.json.
     */
    override suspend fun getFeatures(code: String, version: String): FeaturesData {
        return withContext(ioDispatcher) {
            assets.open(FEATURES_ASSET).use(networkJson::decodeFromStream)
        }
    }

    /**
     * handbooks.json must be a JSON array whose elements decode as NetworkHandBookGroup.
     */
    override suspend fun getHandBookProducts(): List<NetworkHandBookGroup> {
        return withContext(ioDispatcher) {
            assets.open(HANDBOOKS_ASSET).use(networkJson::decodeFromStream)
        }
    }

    override suspend fun getBanner(): BannerResponse {
        TODO("Not yet implemented")
    }

    override suspend fun getComment(
        productId: String,
        pageNum: Int,
        pageSize: Int,
    ): NetworkCommentList<CommentGroup> {
        TODO("Not yet implemented")
    }

    override suspend fun setComment(commentRequest: CommentRequest): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun getPurchase(id: String): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun trueUpvote(upvoteRequest: UpvoteRequest): NetworkTrueUpvote {
        TODO("Not yet implemented")
    }

    override suspend fun falseUpvote(id: String): String {
        TODO("Not yet implemented")
    }

    override suspend fun getServiceProducts(type: String): NetworkCustomerService {
        TODO("Not yet implemented")
    }

    override suspend fun checkFirmwareVersion(request: CheckFirmwareUpdateRequest): NetworkFirmwareVersion {
        TODO("Not yet implemented")
    }

    override suspend fun checkAppVersion(request: AppVersionRequest): NetworkAppVersion {
        TODO("Not yet implemented")
    }

    override suspend fun reportConnectLog(request: ConnectReportRequest): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun reportOtaUpgradeLog(request: OtaUploadLogRequest): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun errorReport(request: ErrorReportRequest): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun getReverseGeocodeStr(coordtype: String, locationStr: String): String {
        TODO("Not yet implemented")
    }

    override suspend fun checkSkipLoginAvailability(): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun generateGuestUniqueId(): String {
        TODO("Not yet implemented")
    }

    /**
     * These are asset names that DemoAssetManager.open resolves to files. Because the companion is
     * private, only this class reads them. Several names share one file. That sharing couples the
     * methods behind them, since editing one file changes every method that reads it.
     */
    private companion object {
        /**
         * Decoded as a String, so website.json holds one quoted JSON string.
         */
        const val WEBSITE_ASSET = "website.json"
        const val PRIVACY_POLICY_ASSET = "privacy_policy.json"
        const val TERMS_ASSET = "terms.json"
        const val APP_GUIDE_IMAGES_ASSET = "app_guide_images.json"
        const val ABOUT_US_ASSET = "website-about-us.json"
        const val REGISTER_ASSET = "register.json"
        const val SEND_VERIFICATION_CODE_OF_REGISTER_ASSET = "send_verification_code_of_register.json"
        /**
         * Read by sendEmailResetPwdCode and decoded as a Boolean.
         */
        const val SEND_VERIFICATION_CODE_OF_RESET_PASSWORD_ASSET = "send_verification_code_of_reset_password.json"
        /**
         * Read by resetPassword and decoded as a Boolean, so this file holds a bare true or false.
         */
        const val RESET_PASSWORD_ASSET = "reset_password.json"
        const val SHARED_EQ_ASSET = "website-about-us.json"
        const val ADD_CUSTOMIZE_EQ_ASSET = "add_eq.json"
        const val DELETE_CUSTOMIZE_EQ_ASSET = "website-about-us.json"
        /**
         * Holds the data returned by getCustomizeEqList. It is never written, so addCustomizeEq
         * and deleteCustomizeEq leave it unchanged.
         */
        const val CUSTOMIZE_EQ_ASSET = "customize_eq.json"
        const val PRESET_EQ_ASSET = "preset_eq.json"
        const val GET_CUSTOMIZE_EQ_ASSET = "website-about-us.json"
        const val GET_PRESET_EQ_ASSET = "website-about-us.json"
        /**
         * Decoded into NetworkLogin for every login request, whatever the request holds.
         */
        const val LOGIN_ASSET = "login.json"
        const val SUPPORT_DEVICE_ASSET = "support_device.json"
        const val FEATURES_ASSET = "features.json"
        const val HANDBOOKS_ASSET = "handbooks.json"
        /**
         * Plural name: a JSON array of NetworkProductCategory read by getProductCategoryList.
         */
        const val PRODUCTS_ASSET = "products.json"
        /**
         * Singular name: one ProductData object read by getProductByFirmware. It differs from
         * PRODUCTS_ASSET only by the trailing s, so swapping the two makes both decodes fail.
         */
        const val PRODUCT_ASSET = "product.json"
        const val SERVICE_ASSET = "handbooks.json"
    }
}
