/*
 * Builds and edits UserPreferences protobuf messages through a Kotlin DSL in which every property
 * reads and writes straight through to one wrapped message builder. The top-level userPreferences
 * function starts from an empty builder, wraps it with Dsl._create, runs the caller's block
 * against the Dsl, then calls _build. The copy extension in UserPreferencesKtKt.kt follows the
 * same three steps, starting from an existing message. The Dsl keeps no state of its own, so the
 * builder is the only shared state. The two file annotations merge this file's top-level function
 * with the one in that other file into a single JVM class.
 */
@file:kotlin.jvm.JvmName("UserPreferencesKtKt")
@file:kotlin.jvm.JvmMultifileClass

package com.prirolin.peats.v2.core.datastore

/**
 * Because the function is inline, the block runs at the call site without a lambda object, which
 * is why _create and _build are PublishedApi rather than private. For example, userPreferences {
 * loggedIn = true; userId = "a" } returns a message with those two fields set and every other
 * field at the builder's default.
 */
@kotlin.jvm.JvmName("-initializeuserPreferences")
inline fun userPreferences(block: com.prirolin.peats.v2.core.datastore.UserPreferencesKt.Dsl.() -> kotlin.Unit): com.prirolin.peats.v2.core.datastore.UserPreferences =
  com.prirolin.peats.v2.core.datastore.UserPreferencesKt.Dsl._create(com.prirolin.peats.v2.core.datastore.UserPreferences.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `com.prirolin.peats.v2.core.datastore.UserPreferences`
 */
object UserPreferencesKt {
  // Wraps a single builder for the length of one DSL block. The private constructor leaves _create
  // as the only way in. The DSL marker stops a nested DSL block from implicitly calling this
  // receiver's members.
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.prirolin.peats.v2.core.datastore.UserPreferences.Builder
  ) {
    companion object {
      /**
       * JvmSynthetic hides this from Java callers. The builder is not copied, so edits made in the
       * block land on the same builder that was passed in.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.prirolin.peats.v2.core.datastore.UserPreferences.Builder): Dsl = Dsl(builder)
    }

    /**
     * Produces the immutable message from whatever the block left in the builder. Each entry
     * function calls it once, after the block has run.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.prirolin.peats.v2.core.datastore.UserPreferences = _builder.build()

    /**
     * ```
     * // 新手引导状态--true表示已经进行了新手引导
     * ```
     *
     * `bool app_guide_initialized`
     */
    var appGuideInitialized: kotlin.Boolean
      @JvmName("getAppGuideInitialized")
      get() = _builder.getAppGuideInitialized()
      @JvmName("setAppGuideInitialized")
      set(value) {
        // The write reaches the builder immediately, so a later read in the same block sees the
        // new value.
        _builder.setAppGuideInitialized(value)
      }
    /**
     * ```
     * // 新手引导状态--true表示已经进行了新手引导
     * ```
     *
     * `bool app_guide_initialized`
     */
    fun clearAppGuideInitialized() {
      // Resets only this field in the builder to its default value, which the getter then reports.
      _builder.clearAppGuideInitialized()
    }

    /**
     * `bool logged_in`
     */
    var loggedIn: kotlin.Boolean
      @JvmName("getLoggedIn")
      get() = _builder.getLoggedIn()
      @JvmName("setLoggedIn")
      set(value) {
        _builder.setLoggedIn(value)
      }
    /**
     * `bool logged_in`
     */
    fun clearLoggedIn() {
      _builder.clearLoggedIn()
    }

    /**
     * `string user_id`
     */
    var userId: kotlin.String
      @JvmName("getUserId")
      get() = _builder.getUserId()
      @JvmName("setUserId")
      set(value) {
        // String properties take Kotlin's non-null String, so null cannot reach the Java builder
        // setter, which rejects null.
        _builder.setUserId(value)
      }
    /**
     * `string user_id`
     */
    fun clearUserId() {
      // Clearing resets the field to its default inside the same builder, so a following read of
      // userId in the block reflects it.
      _builder.clearUserId()
    }

    /**
     * `string user_name`
     */
    var userName: kotlin.String
      @JvmName("getUserName")
      get() = _builder.getUserName()
      @JvmName("setUserName")
      set(value) {
        _builder.setUserName(value)
      }
    /**
     * `string user_name`
     */
    fun clearUserName() {
      _builder.clearUserName()
    }

    /**
     * `string user_email`
     */
    var userEmail: kotlin.String
      @JvmName("getUserEmail")
      get() = _builder.getUserEmail()
      @JvmName("setUserEmail")
      set(value) {
        _builder.setUserEmail(value)
      }
    /**
     * `string user_email`
     */
    fun clearUserEmail() {
      _builder.clearUserEmail()
    }

    /**
     * `string user_avatar_url`
     */
    var userAvatarUrl: kotlin.String
      @JvmName("getUserAvatarUrl")
      get() = _builder.getUserAvatarUrl()
      @JvmName("setUserAvatarUrl")
      set(value) {
        _builder.setUserAvatarUrl(value)
      }
    /**
     * `string user_avatar_url`
     */
    fun clearUserAvatarUrl() {
      _builder.clearUserAvatarUrl()
    }

    /**
     * `string user_sex`
     */
    var userSex: kotlin.String
      @JvmName("getUserSex")
      get() = _builder.getUserSex()
      @JvmName("setUserSex")
      set(value) {
        _builder.setUserSex(value)
      }
    /**
     * `string user_sex`
     */
    fun clearUserSex() {
      _builder.clearUserSex()
    }

    /**
     * `string user_phone`
     */
    var userPhone: kotlin.String
      @JvmName("getUserPhone")
      get() = _builder.getUserPhone()
      @JvmName("setUserPhone")
      set(value) {
        _builder.setUserPhone(value)
      }
    /**
     * `string user_phone`
     */
    fun clearUserPhone() {
      _builder.clearUserPhone()
    }

    /**
     * `string user_img`
     */
    var userImg: kotlin.String
      @JvmName("getUserImg")
      get() = _builder.getUserImg()
      @JvmName("setUserImg")
      set(value) {
        _builder.setUserImg(value)
      }
    /**
     * `string user_img`
     */
    fun clearUserImg() {
      _builder.clearUserImg()
    }

    /**
     * ```
     * //标识用户是否同意隐私条款
     * ```
     *
     * `bool agree_privacy_agreement`
     */
    var agreePrivacyAgreement: kotlin.Boolean
      @JvmName("getAgreePrivacyAgreement")
      get() = _builder.getAgreePrivacyAgreement()
      @JvmName("setAgreePrivacyAgreement")
      set(value) {
        // Like every other property here, nothing is cached: each get asks the builder and each
        // set writes to it.
        _builder.setAgreePrivacyAgreement(value)
      }
    /**
     * ```
     * //标识用户是否同意隐私条款
     * ```
     *
     * `bool agree_privacy_agreement`
     */
    fun clearAgreePrivacyAgreement() {
      _builder.clearAgreePrivacyAgreement()
    }

    /**
     * ```
     * // app配置
     * ```
     *
     * `string lang`
     */
    var lang: kotlin.String
      @JvmName("getLang")
      get() = _builder.getLang()
      @JvmName("setLang")
      set(value) {
        _builder.setLang(value)
      }
    /**
     * ```
     * // app配置
     * ```
     *
     * `string lang`
     */
    fun clearLang() {
      _builder.clearLang()
    }

    /**
     * ```
     * // 用户的订阅信息
     * ```
     *
     * `string subscription`
     */
    var subscription: kotlin.String
      @JvmName("getSubscription")
      get() = _builder.getSubscription()
      @JvmName("setSubscription")
      set(value) {
        _builder.setSubscription(value)
      }
    /**
     * ```
     * // 用户的订阅信息
     * ```
     *
     * `string subscription`
     */
    fun clearSubscription() {
      _builder.clearSubscription()
    }

    /**
     * ```
     * // 游客登录
     * ```
     *
     * `string guest_unique_id`
     */
    var guestUniqueId: kotlin.String
      @JvmName("getGuestUniqueId")
      get() = _builder.getGuestUniqueId()
      @JvmName("setGuestUniqueId")
      set(value) {
        // Setting guestUniqueId changes only its own field; userId and loggedIn keep whatever
        // values they already had.
        _builder.setGuestUniqueId(value)
      }
    /**
     * ```
     * // 游客登录
     * ```
     *
     * `string guest_unique_id`
     */
    fun clearGuestUniqueId() {
      _builder.clearGuestUniqueId()
    }

    /**
     * ```
     * // 设备配置 忽略的固件升级版本
     * ```
     *
     * `string ignore_firmware_version`
     */
    var ignoreFirmwareVersion: kotlin.String
      @JvmName("getIgnoreFirmwareVersion")
      get() = _builder.getIgnoreFirmwareVersion()
      @JvmName("setIgnoreFirmwareVersion")
      set(value) {
        _builder.setIgnoreFirmwareVersion(value)
      }
    /**
     * ```
     * // 设备配置 忽略的固件升级版本
     * ```
     *
     * `string ignore_firmware_version`
     */
    fun clearIgnoreFirmwareVersion() {
      // Only this one field is reset; to start with every field at its default, use a fresh
      // userPreferences block instead.
      _builder.clearIgnoreFirmwareVersion()
    }
  }
}
