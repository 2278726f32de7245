package com.prirolin.peats.v2.core.datastore;

/**
 * Protobuf type {@code com.prirolin.peats.v2.core.datastore.UserPreferences}
 */
public final class UserPreferences extends
        com.google.protobuf.GeneratedMessageLite<
                UserPreferences, UserPreferences.Builder> implements
        UserPreferencesOrBuilder {
  private UserPreferences() {
    userId_ = "";
    userName_ = "";
    userEmail_ = "";
    userAvatarUrl_ = "";
    userSex_ = "";
    userPhone_ = "";
    userImg_ = "";
    lang_ = "";
    subscription_ = "";
    guestUniqueId_ = "";
    ignoreFirmwareVersion_ = "";
  }
  public static final int APPGUIDEINITIALIZED_FIELD_NUMBER = 1;
  private boolean appGuideInitialized_;
  /**
   * <code>bool appGuideInitialized = 1;</code>
   * @return The appGuideInitialized.
   */
  @Override
  public boolean getAppGuideInitialized() {
    return appGuideInitialized_;
  }
  /**
   * <code>bool appGuideInitialized = 1;</code>
   * @param value The appGuideInitialized to set.
   */
  private void setAppGuideInitialized(boolean value) {

    appGuideInitialized_ = value;
  }
  /**
   * <code>bool appGuideInitialized = 1;</code>
   */
  private void clearAppGuideInitialized() {

    appGuideInitialized_ = false;
  }

  public static final int LOGGEDIN_FIELD_NUMBER = 2;
  private boolean loggedIn_;
  /**
   * <code>bool loggedIn = 2;</code>
   * @return The loggedIn.
   */
  @Override
  public boolean getLoggedIn() {
    return loggedIn_;
  }
  /**
   * <code>bool loggedIn = 2;</code>
   * @param value The loggedIn to set.
   */
  private void setLoggedIn(boolean value) {

    loggedIn_ = value;
  }
  /**
   * <code>bool loggedIn = 2;</code>
   */
  private void clearLoggedIn() {

    loggedIn_ = false;
  }

  public static final int USERID_FIELD_NUMBER = 3;
  private String userId_;
  /**
   * <code>string userId = 3;</code>
   * @return The userId.
   */
  @Override
  public String getUserId() {
    return userId_;
  }
  /**
   * <code>string userId = 3;</code>
   * @return The bytes for userId.
   */
  @Override
  public com.google.protobuf.ByteString
      getUserIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userId_);
  }
  /**
   * <code>string userId = 3;</code>
   * @param value The userId to set.
   */
  private void setUserId(
      String value) {
    value.getClass();
  
    userId_ = value;
  }
  /**
   * <code>string userId = 3;</code>
   */
  private void clearUserId() {

    userId_ = getDefaultInstance().getUserId();
  }
  /**
   * <code>string userId = 3;</code>
   * @param value The bytes for userId to set.
   */
  private void setUserIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userId_ = value.toStringUtf8();

  }

  public static final int USERNAME_FIELD_NUMBER = 4;
  private String userName_;
  /**
   * <code>string userName = 4;</code>
   * @return The userName.
   */
  @Override
  public String getUserName() {
    return userName_;
  }
  /**
   * <code>string userName = 4;</code>
   * @return The bytes for userName.
   */
  @Override
  public com.google.protobuf.ByteString
      getUserNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userName_);
  }
  /**
   * <code>string userName = 4;</code>
   * @param value The userName to set.
   */
  private void setUserName(
      String value) {
    value.getClass();
  
    userName_ = value;
  }
  /**
   * <code>string userName = 4;</code>
   */
  private void clearUserName() {

    userName_ = getDefaultInstance().getUserName();
  }
  /**
   * <code>string userName = 4;</code>
   * @param value The bytes for userName to set.
   */
  private void setUserNameBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userName_ = value.toStringUtf8();

  }

  public static final int USEREMAIL_FIELD_NUMBER = 5;
  private String userEmail_;
  /**
   * <code>string userEmail = 5;</code>
   * @return The userEmail.
   */
  @Override
  public String getUserEmail() {
    return userEmail_;
  }
  /**
   * <code>string userEmail = 5;</code>
   * @return The bytes for userEmail.
   */
  @Override
  public com.google.protobuf.ByteString
      getUserEmailBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userEmail_);
  }
  /**
   * <code>string userEmail = 5;</code>
   * @param value The userEmail to set.
   */
  private void setUserEmail(
      String value) {
    value.getClass();
  
    userEmail_ = value;
  }
  /**
   * <code>string userEmail = 5;</code>
   */
  private void clearUserEmail() {

    userEmail_ = getDefaultInstance().getUserEmail();
  }
  /**
   * <code>string userEmail = 5;</code>
   * @param value The bytes for userEmail to set.
   */
  private void setUserEmailBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userEmail_ = value.toStringUtf8();

  }

  public static final int USERAVATARURL_FIELD_NUMBER = 6;
  private String userAvatarUrl_;
  /**
   * <code>string userAvatarUrl = 6;</code>
   * @return The userAvatarUrl.
   */
  @Override
  public String getUserAvatarUrl() {
    return userAvatarUrl_;
  }
  /**
   * <code>string userAvatarUrl = 6;</code>
   * @return The bytes for userAvatarUrl.
   */
  @Override
  public com.google.protobuf.ByteString
      getUserAvatarUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userAvatarUrl_);
  }
  /**
   * <code>string userAvatarUrl = 6;</code>
   * @param value The userAvatarUrl to set.
   */
  private void setUserAvatarUrl(
      String value) {
    value.getClass();
  
    userAvatarUrl_ = value;
  }
  /**
   * <code>string userAvatarUrl = 6;</code>
   */
  private void clearUserAvatarUrl() {

    userAvatarUrl_ = getDefaultInstance().getUserAvatarUrl();
  }
  /**
   * <code>string userAvatarUrl = 6;</code>
   * @param value The bytes for userAvatarUrl to set.
   */
  private void setUserAvatarUrlBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userAvatarUrl_ = value.toStringUtf8();

  }

  public static final int USERSEX_FIELD_NUMBER = 7;
  private String userSex_;
  /**
   * <code>string userSex = 7;</code>
   * @return The userSex.
   */
  @Override
  public String getUserSex() {
    return userSex_;
  }
  /**
   * <code>string userSex = 7;</code>
   * @return The bytes for userSex.
   */
  @Override
  public com.google.protobuf.ByteString
      getUserSexBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userSex_);
  }
  /**
   * <code>string userSex = 7;</code>
   * @param value The userSex to set.
   */
  private void setUserSex(
      String value) {
    value.getClass();
  
    userSex_ = value;
  }
  /**
   * <code>string userSex = 7;</code>
   */
  private void clearUserSex() {

    userSex_ = getDefaultInstance().getUserSex();
  }
  /**
   * <code>string userSex = 7;</code>
   * @param value The bytes for userSex to set.
   */
  private void setUserSexBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userSex_ = value.toStringUtf8();

  }

  public static final int USERPHONE_FIELD_NUMBER = 8;
  private String userPhone_;
  /**
   * <code>string userPhone = 8;</code>
   * @return The userPhone.
   */
  @Override
  public String getUserPhone() {
    return userPhone_;
  }
  /**
   * <code>string userPhone = 8;</code>
   * @return The bytes for userPhone.
   */
  @Override
  public com.google.protobuf.ByteString
      getUserPhoneBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userPhone_);
  }
  /**
   * <code>string userPhone = 8;</code>
   * @param value The userPhone to set.
   */
  private void setUserPhone(
      String value) {
    value.getClass();
  
    userPhone_ = value;
  }
  /**
   * <code>string userPhone = 8;</code>
   */
  private void clearUserPhone() {

    userPhone_ = getDefaultInstance().getUserPhone();
  }
  /**
   * <code>string userPhone = 8;</code>
   * @param value The bytes for userPhone to set.
   */
  private void setUserPhoneBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userPhone_ = value.toStringUtf8();

  }

  public static final int USERIMG_FIELD_NUMBER = 9;
  private String userImg_;
  /**
   * <code>string userImg = 9;</code>
   * @return The userImg.
   */
  @Override
  public String getUserImg() {
    return userImg_;
  }
  /**
   * <code>string userImg = 9;</code>
   * @return The bytes for userImg.
   */
  @Override
  public com.google.protobuf.ByteString
      getUserImgBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userImg_);
  }
  /**
   * <code>string userImg = 9;</code>
   * @param value The userImg to set.
   */
  private void setUserImg(
      String value) {
    value.getClass();
  
    userImg_ = value;
  }
  /**
   * <code>string userImg = 9;</code>
   */
  private void clearUserImg() {

    userImg_ = getDefaultInstance().getUserImg();
  }
  /**
   * <code>string userImg = 9;</code>
   * @param value The bytes for userImg to set.
   */
  private void setUserImgBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userImg_ = value.toStringUtf8();

  }

  public static final int AGREEPRIVACYAGREEMENT_FIELD_NUMBER = 10;
  private boolean agreePrivacyAgreement_;
  /**
   * <pre>
   * AgreePrivacyAgreement
   * </pre>
   *
   * <code>bool agreePrivacyAgreement = 10;</code>
   * @return The agreePrivacyAgreement.
   */
  @Override
  public boolean getAgreePrivacyAgreement() {
    return agreePrivacyAgreement_;
  }
  /**
   * <pre>
   * AgreePrivacyAgreement
   * </pre>
   *
   * <code>bool agreePrivacyAgreement = 10;</code>
   * @param value The agreePrivacyAgreement to set.
   */
  private void setAgreePrivacyAgreement(boolean value) {

    agreePrivacyAgreement_ = value;
  }
  /**
   * <pre>
   * AgreePrivacyAgreement
   * </pre>
   *
   * <code>bool agreePrivacyAgreement = 10;</code>
   */
  private void clearAgreePrivacyAgreement() {

    agreePrivacyAgreement_ = false;
  }

  public static final int LANG_FIELD_NUMBER = 11;
  private String lang_;
  /**
   * <code>string lang = 11;</code>
   * @return The lang.
   */
  @Override
  public String getLang() {
    return lang_;
  }
  /**
   * <code>string lang = 11;</code>
   * @return The bytes for lang.
   */
  @Override
  public com.google.protobuf.ByteString
      getLangBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(lang_);
  }
  /**
   * <code>string lang = 11;</code>
   * @param value The lang to set.
   */
  private void setLang(
      String value) {
    value.getClass();
  
    lang_ = value;
  }
  /**
   * <code>string lang = 11;</code>
   */
  private void clearLang() {

    lang_ = getDefaultInstance().getLang();
  }
  /**
   * <code>string lang = 11;</code>
   * @param value The bytes for lang to set.
   */
  private void setLangBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    lang_ = value.toStringUtf8();

  }

  public static final int SUBSCRIPTION_FIELD_NUMBER = 12;
  private String subscription_;
  /**
   * <code>string subscription = 12;</code>
   * @return The subscription.
   */
  @Override
  public String getSubscription() {
    return subscription_;
  }
  /**
   * <code>string subscription = 12;</code>
   * @return The bytes for subscription.
   */
  @Override
  public com.google.protobuf.ByteString
      getSubscriptionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(subscription_);
  }
  /**
   * <code>string subscription = 12;</code>
   * @param value The subscription to set.
   */
  private void setSubscription(
      String value) {
    value.getClass();
  
    subscription_ = value;
  }
  /**
   * <code>string subscription = 12;</code>
   */
  private void clearSubscription() {

    subscription_ = getDefaultInstance().getSubscription();
  }
  /**
   * <code>string subscription = 12;</code>
   * @param value The bytes for subscription to set.
   */
  private void setSubscriptionBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    subscription_ = value.toStringUtf8();

  }

  public static final int GUESTUNIQUEID_FIELD_NUMBER = 13;
  private String guestUniqueId_;
  /**
   * <pre>
   * guest模式的唯一标识
   * </pre>
   *
   * <code>string guestUniqueId = 13;</code>
   * @return The guestUniqueId.
   */
  @Override
  public String getGuestUniqueId() {
    return guestUniqueId_;
  }
  /**
   * <pre>
   * guest模式的唯一标识
   * </pre>
   *
   * <code>string guestUniqueId = 13;</code>
   * @return The bytes for guestUniqueId.
   */
  @Override
  public com.google.protobuf.ByteString
      getGuestUniqueIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(guestUniqueId_);
  }
  /**
   * <pre>
   * guest模式的唯一标识
   * </pre>
   *
   * <code>string guestUniqueId = 13;</code>
   * @param value The guestUniqueId to set.
   */
  private void setGuestUniqueId(
      String value) {
    value.getClass();
  
    guestUniqueId_ = value;
  }
  /**
   * <pre>
   * guest模式的唯一标识
   * </pre>
   *
   * <code>string guestUniqueId = 13;</code>
   */
  private void clearGuestUniqueId() {

    guestUniqueId_ = getDefaultInstance().getGuestUniqueId();
  }
  /**
   * <pre>
   * guest模式的唯一标识
   * </pre>
   *
   * <code>string guestUniqueId = 13;</code>
   * @param value The bytes for guestUniqueId to set.
   */
  private void setGuestUniqueIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    guestUniqueId_ = value.toStringUtf8();

  }

  public static final int IGNOREFIRMWAREVERSION_FIELD_NUMBER = 14;
  private String ignoreFirmwareVersion_;
  /**
   * <pre>
   * 跳过的更新版本号
   * </pre>
   *
   * <code>string ignoreFirmwareVersion = 14;</code>
   * @return The ignoreFirmwareVersion.
   */
  @Override
  public String getIgnoreFirmwareVersion() {
    return ignoreFirmwareVersion_;
  }
  /**
   * <pre>
   * 跳过的更新版本号
   * </pre>
   *
   * <code>string ignoreFirmwareVersion = 14;</code>
   * @return The bytes for ignoreFirmwareVersion.
   */
  @Override
  public com.google.protobuf.ByteString
      getIgnoreFirmwareVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(ignoreFirmwareVersion_);
  }
  /**
   * <pre>
   * 跳过的更新版本号
   * </pre>
   *
   * <code>string ignoreFirmwareVersion = 14;</code>
   * @param value The ignoreFirmwareVersion to set.
   */
  private void setIgnoreFirmwareVersion(
      String value) {
    value.getClass();
  
    ignoreFirmwareVersion_ = value;
  }
  /**
   * <pre>
   * 跳过的更新版本号
   * </pre>
   *
   * <code>string ignoreFirmwareVersion = 14;</code>
   */
  private void clearIgnoreFirmwareVersion() {

    ignoreFirmwareVersion_ = getDefaultInstance().getIgnoreFirmwareVersion();
  }
  /**
   * <pre>
   * 跳过的更新版本号
   * </pre>
   *
   * <code>string ignoreFirmwareVersion = 14;</code>
   * @param value The bytes for ignoreFirmwareVersion to set.
   */
  private void setIgnoreFirmwareVersionBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    ignoreFirmwareVersion_ = value.toStringUtf8();

  }

  public static UserPreferences parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static UserPreferences parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserPreferences parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static UserPreferences parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserPreferences parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static UserPreferences parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserPreferences parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserPreferences parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserPreferences parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UserPreferences parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserPreferences parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static UserPreferences parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(UserPreferences prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code com.prirolin.peats.v2.core.datastore.UserPreferences}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        UserPreferences, Builder> implements
      UserPreferencesOrBuilder {
    // Construct using com.prirolin.peats.v2.core.datastore.UserPreferences.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bool appGuideInitialized = 1;</code>
     * @return The appGuideInitialized.
     */
    @Override
    public boolean getAppGuideInitialized() {
      return instance.getAppGuideInitialized();
    }
    /**
     * <code>bool appGuideInitialized = 1;</code>
     * @param value The appGuideInitialized to set.
     * @return This builder for chaining.
     */
    public Builder setAppGuideInitialized(boolean value) {
      copyOnWrite();
      instance.setAppGuideInitialized(value);
      return this;
    }
    /**
     * <code>bool appGuideInitialized = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearAppGuideInitialized() {
      copyOnWrite();
      instance.clearAppGuideInitialized();
      return this;
    }

    /**
     * <code>bool loggedIn = 2;</code>
     * @return The loggedIn.
     */
    @Override
    public boolean getLoggedIn() {
      return instance.getLoggedIn();
    }
    /**
     * <code>bool loggedIn = 2;</code>
     * @param value The loggedIn to set.
     * @return This builder for chaining.
     */
    public Builder setLoggedIn(boolean value) {
      copyOnWrite();
      instance.setLoggedIn(value);
      return this;
    }
    /**
     * <code>bool loggedIn = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearLoggedIn() {
      copyOnWrite();
      instance.clearLoggedIn();
      return this;
    }

    /**
     * <code>string userId = 3;</code>
     * @return The userId.
     */
    @Override
    public String getUserId() {
      return instance.getUserId();
    }
    /**
     * <code>string userId = 3;</code>
     * @return The bytes for userId.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserIdBytes() {
      return instance.getUserIdBytes();
    }
    /**
     * <code>string userId = 3;</code>
     * @param value The userId to set.
     * @return This builder for chaining.
     */
    public Builder setUserId(
        String value) {
      copyOnWrite();
      instance.setUserId(value);
      return this;
    }
    /**
     * <code>string userId = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserId() {
      copyOnWrite();
      instance.clearUserId();
      return this;
    }
    /**
     * <code>string userId = 3;</code>
     * @param value The bytes for userId to set.
     * @return This builder for chaining.
     */
    public Builder setUserIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserIdBytes(value);
      return this;
    }

    /**
     * <code>string userName = 4;</code>
     * @return The userName.
     */
    @Override
    public String getUserName() {
      return instance.getUserName();
    }
    /**
     * <code>string userName = 4;</code>
     * @return The bytes for userName.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserNameBytes() {
      return instance.getUserNameBytes();
    }
    /**
     * <code>string userName = 4;</code>
     * @param value The userName to set.
     * @return This builder for chaining.
     */
    public Builder setUserName(
        String value) {
      copyOnWrite();
      instance.setUserName(value);
      return this;
    }
    /**
     * <code>string userName = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserName() {
      copyOnWrite();
      instance.clearUserName();
      return this;
    }
    /**
     * <code>string userName = 4;</code>
     * @param value The bytes for userName to set.
     * @return This builder for chaining.
     */
    public Builder setUserNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserNameBytes(value);
      return this;
    }

    /**
     * <code>string userEmail = 5;</code>
     * @return The userEmail.
     */
    @Override
    public String getUserEmail() {
      return instance.getUserEmail();
    }
    /**
     * <code>string userEmail = 5;</code>
     * @return The bytes for userEmail.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserEmailBytes() {
      return instance.getUserEmailBytes();
    }
    /**
     * <code>string userEmail = 5;</code>
     * @param value The userEmail to set.
     * @return This builder for chaining.
     */
    public Builder setUserEmail(
        String value) {
      copyOnWrite();
      instance.setUserEmail(value);
      return this;
    }
    /**
     * <code>string userEmail = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserEmail() {
      copyOnWrite();
      instance.clearUserEmail();
      return this;
    }
    /**
     * <code>string userEmail = 5;</code>
     * @param value The bytes for userEmail to set.
     * @return This builder for chaining.
     */
    public Builder setUserEmailBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserEmailBytes(value);
      return this;
    }

    /**
     * <code>string userAvatarUrl = 6;</code>
     * @return The userAvatarUrl.
     */
    @Override
    public String getUserAvatarUrl() {
      return instance.getUserAvatarUrl();
    }
    /**
     * <code>string userAvatarUrl = 6;</code>
     * @return The bytes for userAvatarUrl.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserAvatarUrlBytes() {
      return instance.getUserAvatarUrlBytes();
    }
    /**
     * <code>string userAvatarUrl = 6;</code>
     * @param value The userAvatarUrl to set.
     * @return This builder for chaining.
     */
    public Builder setUserAvatarUrl(
        String value) {
      copyOnWrite();
      instance.setUserAvatarUrl(value);
      return this;
    }
    /**
     * <code>string userAvatarUrl = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserAvatarUrl() {
      copyOnWrite();
      instance.clearUserAvatarUrl();
      return this;
    }
    /**
     * <code>string userAvatarUrl = 6;</code>
     * @param value The bytes for userAvatarUrl to set.
     * @return This builder for chaining.
     */
    public Builder setUserAvatarUrlBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserAvatarUrlBytes(value);
      return this;
    }

    /**
     * <code>string userSex = 7;</code>
     * @return The userSex.
     */
    @Override
    public String getUserSex() {
      return instance.getUserSex();
    }
    /**
     * <code>string userSex = 7;</code>
     * @return The bytes for userSex.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserSexBytes() {
      return instance.getUserSexBytes();
    }
    /**
     * <code>string userSex = 7;</code>
     * @param value The userSex to set.
     * @return This builder for chaining.
     */
    public Builder setUserSex(
        String value) {
      copyOnWrite();
      instance.setUserSex(value);
      return this;
    }
    /**
     * <code>string userSex = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserSex() {
      copyOnWrite();
      instance.clearUserSex();
      return this;
    }
    /**
     * <code>string userSex = 7;</code>
     * @param value The bytes for userSex to set.
     * @return This builder for chaining.
     */
    public Builder setUserSexBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserSexBytes(value);
      return this;
    }

    /**
     * <code>string userPhone = 8;</code>
     * @return The userPhone.
     */
    @Override
    public String getUserPhone() {
      return instance.getUserPhone();
    }
    /**
     * <code>string userPhone = 8;</code>
     * @return The bytes for userPhone.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserPhoneBytes() {
      return instance.getUserPhoneBytes();
    }
    /**
     * <code>string userPhone = 8;</code>
     * @param value The userPhone to set.
     * @return This builder for chaining.
     */
    public Builder setUserPhone(
        String value) {
      copyOnWrite();
      instance.setUserPhone(value);
      return this;
    }
    /**
     * <code>string userPhone = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserPhone() {
      copyOnWrite();
      instance.clearUserPhone();
      return this;
    }
    /**
     * <code>string userPhone = 8;</code>
     * @param value The bytes for userPhone to set.
     * @return This builder for chaining.
     */
    public Builder setUserPhoneBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserPhoneBytes(value);
      return this;
    }

    /**
     * <code>string userImg = 9;</code>
     * @return The userImg.
     */
    @Override
    public String getUserImg() {
      return instance.getUserImg();
    }
    /**
     * <code>string userImg = 9;</code>
     * @return The bytes for userImg.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserImgBytes() {
      return instance.getUserImgBytes();
    }
    /**
     * <code>string userImg = 9;</code>
     * @param value The userImg to set.
     * @return This builder for chaining.
     */
    public Builder setUserImg(
        String value) {
      copyOnWrite();
      instance.setUserImg(value);
      return this;
    }
    /**
     * <code>string userImg = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserImg() {
      copyOnWrite();
      instance.clearUserImg();
      return this;
    }
    /**
     * <code>string userImg = 9;</code>
     * @param value The bytes for userImg to set.
     * @return This builder for chaining.
     */
    public Builder setUserImgBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserImgBytes(value);
      return this;
    }

    /**
     * <pre>
     * AgreePrivacyAgreement
     * </pre>
     *
     * <code>bool agreePrivacyAgreement = 10;</code>
     * @return The agreePrivacyAgreement.
     */
    @Override
    public boolean getAgreePrivacyAgreement() {
      return instance.getAgreePrivacyAgreement();
    }
    /**
     * <pre>
     * AgreePrivacyAgreement
     * </pre>
     *
     * <code>bool agreePrivacyAgreement = 10;</code>
     * @param value The agreePrivacyAgreement to set.
     * @return This builder for chaining.
     */
    public Builder setAgreePrivacyAgreement(boolean value) {
      copyOnWrite();
      instance.setAgreePrivacyAgreement(value);
      return this;
    }
    /**
     * <pre>
     * AgreePrivacyAgreement
     * </pre>
     *
     * <code>bool agreePrivacyAgreement = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearAgreePrivacyAgreement() {
      copyOnWrite();
      instance.clearAgreePrivacyAgreement();
      return this;
    }

    /**
     * <code>string lang = 11;</code>
     * @return The lang.
     */
    @Override
    public String getLang() {
      return instance.getLang();
    }
    /**
     * <code>string lang = 11;</code>
     * @return The bytes for lang.
     */
    @Override
    public com.google.protobuf.ByteString
        getLangBytes() {
      return instance.getLangBytes();
    }
    /**
     * <code>string lang = 11;</code>
     * @param value The lang to set.
     * @return This builder for chaining.
     */
    public Builder setLang(
        String value) {
      copyOnWrite();
      instance.setLang(value);
      return this;
    }
    /**
     * <code>string lang = 11;</code>
     * @return This builder for chaining.
     */
    public Builder clearLang() {
      copyOnWrite();
      instance.clearLang();
      return this;
    }
    /**
     * <code>string lang = 11;</code>
     * @param value The bytes for lang to set.
     * @return This builder for chaining.
     */
    public Builder setLangBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setLangBytes(value);
      return this;
    }

    /**
     * <code>string subscription = 12;</code>
     * @return The subscription.
     */
    @Override
    public String getSubscription() {
      return instance.getSubscription();
    }
    /**
     * <code>string subscription = 12;</code>
     * @return The bytes for subscription.
     */
    @Override
    public com.google.protobuf.ByteString
        getSubscriptionBytes() {
      return instance.getSubscriptionBytes();
    }
    /**
     * <code>string subscription = 12;</code>
     * @param value The subscription to set.
     * @return This builder for chaining.
     */
    public Builder setSubscription(
        String value) {
      copyOnWrite();
      instance.setSubscription(value);
      return this;
    }
    /**
     * <code>string subscription = 12;</code>
     * @return This builder for chaining.
     */
    public Builder clearSubscription() {
      copyOnWrite();
      instance.clearSubscription();
      return this;
    }
    /**
     * <code>string subscription = 12;</code>
     * @param value The bytes for subscription to set.
     * @return This builder for chaining.
     */
    public Builder setSubscriptionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSubscriptionBytes(value);
      return this;
    }

    /**
     * <pre>
     * guest模式的唯一标识
     * </pre>
     *
     * <code>string guestUniqueId = 13;</code>
     * @return The guestUniqueId.
     */
    @Override
    public String getGuestUniqueId() {
      return instance.getGuestUniqueId();
    }
    /**
     * <pre>
     * guest模式的唯一标识
     * </pre>
     *
     * <code>string guestUniqueId = 13;</code>
     * @return The bytes for guestUniqueId.
     */
    @Override
    public com.google.protobuf.ByteString
        getGuestUniqueIdBytes() {
      return instance.getGuestUniqueIdBytes();
    }
    /**
     * <pre>
     * guest模式的唯一标识
     * </pre>
     *
     * <code>string guestUniqueId = 13;</code>
     * @param value The guestUniqueId to set.
     * @return This builder for chaining.
     */
    public Builder setGuestUniqueId(
        String value) {
      copyOnWrite();
      instance.setGuestUniqueId(value);
      return this;
    }
    /**
     * <pre>
     * guest模式的唯一标识
     * </pre>
     *
     * <code>string guestUniqueId = 13;</code>
     * @return This builder for chaining.
     */
    public Builder clearGuestUniqueId() {
      copyOnWrite();
      instance.clearGuestUniqueId();
      return this;
    }
    /**
     * <pre>
     * guest模式的唯一标识
     * </pre>
     *
     * <code>string guestUniqueId = 13;</code>
     * @param value The bytes for guestUniqueId to set.
     * @return This builder for chaining.
     */
    public Builder setGuestUniqueIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setGuestUniqueIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * 跳过的更新版本号
     * </pre>
     *
     * <code>string ignoreFirmwareVersion = 14;</code>
     * @return The ignoreFirmwareVersion.
     */
    @Override
    public String getIgnoreFirmwareVersion() {
      return instance.getIgnoreFirmwareVersion();
    }
    /**
     * <pre>
     * 跳过的更新版本号
     * </pre>
     *
     * <code>string ignoreFirmwareVersion = 14;</code>
     * @return The bytes for ignoreFirmwareVersion.
     */
    @Override
    public com.google.protobuf.ByteString
        getIgnoreFirmwareVersionBytes() {
      return instance.getIgnoreFirmwareVersionBytes();
    }
    /**
     * <pre>
     * 跳过的更新版本号
     * </pre>
     *
     * <code>string ignoreFirmwareVersion = 14;</code>
     * @param value The ignoreFirmwareVersion to set.
     * @return This builder for chaining.
     */
    public Builder setIgnoreFirmwareVersion(
        String value) {
      copyOnWrite();
      instance.setIgnoreFirmwareVersion(value);
      return this;
    }
    /**
     * <pre>
     * 跳过的更新版本号
     * </pre>
     *
     * <code>string ignoreFirmwareVersion = 14;</code>
     * @return This builder for chaining.
     */
    public Builder clearIgnoreFirmwareVersion() {
      copyOnWrite();
      instance.clearIgnoreFirmwareVersion();
      return this;
    }
    /**
     * <pre>
     * 跳过的更新版本号
     * </pre>
     *
     * <code>string ignoreFirmwareVersion = 14;</code>
     * @param value The bytes for ignoreFirmwareVersion to set.
     * @return This builder for chaining.
     */
    public Builder setIgnoreFirmwareVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIgnoreFirmwareVersionBytes(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UserPreferences();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "appGuideInitialized_",
            "loggedIn_",
            "userId_",
            "userName_",
            "userEmail_",
            "userAvatarUrl_",
            "userSex_",
            "userPhone_",
            "userImg_",
            "agreePrivacyAgreement_",
            "lang_",
            "subscription_",
            "guestUniqueId_",
            "ignoreFirmwareVersion_",
          };
          String info =
              "\u0000\u000e\u0000\u0000\u0001\u000e\u000e\u0000\u0000\u0000\u0001\u0007\u0002\u0007" +
              "\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208\n\u0007\u000b" +
              "\u0208\f\u0208\r\u0208\u000e\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<UserPreferences> parser = PARSER;
        if (parser == null) {
          synchronized (UserPreferences.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserPreferences>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    }
    throw new NullPointerException();
  }


  private static final UserPreferences DEFAULT_INSTANCE;
  static {
    UserPreferences defaultInstance = new UserPreferences();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      UserPreferences.class, defaultInstance);
  }

  public static UserPreferences getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<UserPreferences> PARSER;

  public static com.google.protobuf.Parser<UserPreferences> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
