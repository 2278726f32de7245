/*
 * Declares, as suspend functions, the calls a network data source must serve. These cover content
 * lookups (banners, guide images, EQ lists, noise, explore, handbooks, products), account flows
 * (verification codes, register, login, password reset, account update and deletion), likes,
 * favorites and comments, and device checks for firmware, OTA logs, app version and warranty.
 * Requests go in as DTOs from the request package or as plain strings and ints. Results come back
 * as response DTOs, as core model types such as EQGroup, or as bare Boolean, String and Int
 * values.
 */
package com.prirolin.peats.v2.core.network

import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peats.v2.core.model.data.EQGroup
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

/**
 * Every member suspends, so it can only be called from a coroutine or another suspend function.
 * Four calls page by pageNum and pageSize and return wrappers generic over a model type:
 * getEQList, eqCollectList and getAllEQList give NetworkEQList<EQGroup>, and getComment gives
 * NetworkCommentList<CommentGroup>. Nullable results appear only in checkFirmwareVersion,
 * getServiceProducts and the element types of getCollect and searchList, so callers must handle
 * null there; every other result is non-null by type.
 */
interface NetworkDataSource {

    /**
     * 首页Banner
     */
    suspend fun getBanner(): BannerResponse

    /**
     * 获取引导页
     */
    suspend fun getAppGuideImages(): NetworkAppGuideImage

    /**
     * 地址反解析
     * @param coordtype 坐标类型
     * @param locationStr 坐标
     */
    suspend fun getReverseGeocodeStr(coordtype: String, locationStr: String): String

    /**
     * EQ 列表
     */
    suspend fun getEQList(otaCode: String, pageNum: Int, pageSize: Int): NetworkEQList<EQGroup>

    /**
     * EQ收藏列表
     */

    suspend fun eqCollectList(pageNum: Int, pageSize: Int): NetworkEQList<EQGroup>

    /**
     * EQ List 所有
     */
    suspend fun getAllEQList(pageNum: Int, pageSize: Int): NetworkEQList<EQGroup>

    /**
     * EQ 详情
     */
    suspend fun eqDetails(id: Int): EQGroup

    /**
     * 用户提交反馈内容
     */

    suspend fun submitFeedback(request: FeedbackRequest): NetworkFeedback

    /**
     * 上传图片
     */

    suspend fun imageUpload(filePath: String): NetworkImageUpload

    /**
     * 通过产品代码和固件版本获取功能信息
     */
    suspend fun getFeatures(code: String, version: String): FeaturesData

    /**
     *  提交上传连接日志
     */
    suspend fun reportConnectLog(request: ConnectReportRequest): Boolean

    /**
     * Returns only a Boolean, like reportConnectLog above, so a caller learns whether the report
     * went through but gets no response body.
     */
    suspend fun errorReport(request: ErrorReportRequest): Boolean

    /**
     * 检查设备固件是否需要更新
      */
    suspend fun checkFirmwareVersion(request: CheckFirmwareUpdateRequest): NetworkFirmwareVersion?

    /**
     * 获取支持设备
     */
    suspend fun getSupportDevices(): NetworkSupportDevice

    /**
     * Returns NetworkNoiseGroup groups, a different DTO type from the NetworkNoiseList items that
     * getNoiseList returns.
     */
    suspend fun getNoise(): List<NetworkNoiseGroup>

    /**
     * Takes no input and yields a bare String, so any parsing or checking of the value is left to
     * the caller.
     */
    suspend fun getAboutUsUrl(): String

    /**
     * Same shape as getAboutUsUrl: no input, and a plain String comes back.
     */
    suspend fun getOfficialUrl(): String

    /**
     * Returns a flat list of NetworkNoiseList items, not the grouped form that getNoise returns.
     */
    suspend fun getNoiseList(): List<NetworkNoiseList>

    /**
     * Returns a plain String, and the type does not say whether it is a link or document text.
     */
    suspend fun getTerms(): String

    /**
     * Same String-only shape as getTerms.
     */
    suspend fun getPrivacyPolicy(): String

    /**
     * Same String-only shape as getTerms and getPrivacyPolicy.
     */
    suspend fun getProductHelp(): String

    /**
     * Returns NetworkExploreGroup groups with no paging arguments, so the whole list arrives in
     * one call.
     */
    suspend fun getExplore(): List<NetworkExploreGroup>

    /**
     * 获取产品手册列表
     */
    suspend fun getHandBookProducts(): List<NetworkHandBookGroup>

    /**
     * The result is nullable, unlike onlineCustomerService, which takes the same type string and
     * returns a non-null NetworkCustomerService.
     */
    suspend fun getServiceProducts(type: String): NetworkCustomerService?

    /**
     *通过固件代码获取产品信息
     */
    suspend fun getProductByFirmware(code: String): ProductData

    /**
     *查询是否已购买
     */
    suspend fun getPurchase(id: String): Boolean

    /**
     * 获取预设EQ列表
     */
    suspend fun getPresetEqList(code: String): List<NetworkPresetEq>

    /**
     * 获取经典EQ
     */
    suspend fun getClassicEq(code: String): NetworkPresetEq

    /**
     * 获取注册码
     */
    suspend fun sendEmailRegisterCode(email: String): String

    /**
     * Phone counterpart of sendEmailRegisterCode. Both return a String, whereas the reset-password
     * code senders return a Boolean.
     */
    suspend fun sendPhoneRegisterCode(phone: String): String

    /**
     * 发送重制密码校验码.
     */

    suspend fun sendEmailResetPwdCode(email: String): Boolean

    /**
     * Phone counterpart of sendEmailResetPwdCode; its parameter is named phoneNumber, while the
     * other phone senders use phone.
     */
    suspend fun sendPhoneResetPwdCode(phoneNumber: String): Boolean

    /**
     * 发送手机登录校验码.
     */
    suspend fun sendPhoneLoginCode(phone: String): String

    /**
     * 用户注册
     */
    suspend fun register(request: RegisterRequest): NetworkRegister

    /**
     * 用户登录
     */
    suspend fun login(request: LoginRequest): NetworkLogin

    /**
     * 生成游客唯一ID
     */
    suspend fun generateGuestUniqueId(): String

    /**
     * 重置密码
     */
    suspend fun resetPassword(request: ResetPasswordRequest): Boolean

    /**
     * 获取自定义EQ列表
     */
    suspend fun getCustomizeEqList(
        userId: String,
        address: String,
        type: String
    ): NetworkCustomizeEq

    /**
     *删除自定义EQ,传入自定义EQ的ID
     */
    suspend fun deleteCustomizeEq(id: String): Boolean

    /**
     * 收藏EQ
     */
    suspend fun trueCollectEQ(collectEQRequest: CollectEQRequest): Int

    /**
     * 取消收藏
     */
    suspend fun falseCollectEQ(favoritesId: Int): Boolean

    /**
     * 更新账户信息
     */
    suspend fun updateAccountInfo(request: UpdateAccountRequest): NetworkAccountInfo

    /**
     * 自定义EQ点赞
     */
    suspend fun trueEQ(likeEQRequest: LikeEQRequest): LikeEQResponse

    /**
     * 取消EQ点赞
     */
    suspend fun falseEQ(likeId: Int): Boolean

    /**
     * EQ 广场分享
     */
    suspend fun shareEqToSpace(shareEQ: ShareEqRequest): Boolean

    /**
     * 在线客服
     */
    suspend fun onlineCustomerService(type: String): NetworkCustomerService

    /**
     * 获取产品分类列表
     */
    suspend fun getProductCategoryList(): List<NetworkProductCategory>

    /**
     *Sound 点赞
     */
    suspend fun trueUpvote(upvoteRequest: UpvoteRequest): NetworkTrueUpvote

    /**
     * Sound 取消点赞
     */
    suspend fun falseUpvote(id: String): String

    /**
     * 获取评论
     */
    suspend fun getComment(productId: String, pageNum: Int, pageSize: Int): NetworkCommentList<CommentGroup>

    /**
     * Write counterpart of getComment. Only a Boolean comes back, so to show the new comment a
     * caller has to page through getComment again.
     */
    suspend fun setComment(commentRequest: CommentRequest): Boolean

    /**
     *  是否支持跳过登录
     */
    suspend fun checkSkipLoginAvailability(): Boolean

    /**
     * 删除账号
     */

    suspend fun deleteAccountById(deleteAccount: DeleteAccountRequest): Boolean

    /**
     * 查询是否收藏
     */
    suspend fun isCollect(soundIds: String, userId: String): NetworkCollect

    /**
     * Both the list and its elements are typed, but elements may be null, so callers must filter
     * them. isCollect returns a single non-null NetworkCollect instead.
     */
    suspend fun getCollect(userId: String): List<NetworkCollect?>

    /**
     * Adds a favorite from a CollectRequest and reports the result only as a Boolean.
     */
    suspend fun setCollect(collectRequest: CollectRequest): Boolean

    /**
     * Takes a FalseCollect request object and returns a String, unlike setCollect, which returns a
     * Boolean.
     */
    suspend fun falseCollect(falseCollect: FalseCollect): String

    /**
     * 获取搜索列表
     */
    suspend fun searchList(): List<NetworkSearch?>

    /**
     * Completes the custom EQ set with getCustomizeEqList and deleteCustomizeEq. Unlike the
     * Boolean from deleteCustomizeEq, this returns a NetworkSaveCustomizeEq response object.
     */
    suspend fun addCustomizeEq(request: SaveCustomizeEqRequest): NetworkSaveCustomizeEq

    /**
     * OTA文件更新上传记录
     */
    suspend fun reportOtaUpgradeLog(request: OtaUploadLogRequest): Boolean

    /**
     * APP更新检测
     */
    suspend fun checkAppVersion(request: AppVersionRequest): NetworkAppVersion

    /**
     * 保存设备质保日期
     */
    suspend fun recordExtendedWarrantyInfo(request: ExtendedWarrantyRequest): Boolean

    /**
     * 查询设备的保修时长
     */
    suspend fun checkExtendedWarranty(request: ExtendedWarrantyRequest): NetworkWarranty
}
