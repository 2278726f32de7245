/*
 * Read-only accessor contract for the user preferences protobuf-lite message. Through
 * MessageLiteOrBuilder it can be implemented by both the message and its builder, so callers can
 * read fields from either one. Each of the eleven string fields has a String getter paired with a
 * ByteString getter that returns the same value as raw UTF-8 bytes. The three flags (logged in,
 * privacy agreement, app guide initialized) have only a plain boolean getter.
 */
package com.prirolin.peats.v2.core.datastore;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * 保存个人用户信息
 */
public interface UserPreferencesOrBuilder extends
    MessageLiteOrBuilder {

  java.lang.String getSubscription();
  ByteString
      getSubscriptionBytes();

  java.lang.String getLang();
  ByteString
      getLangBytes();

  java.lang.String getGuestUniqueId();
  ByteString
      getGuestUniqueIdBytes();

  java.lang.String getUserId();
  ByteString
      getUserIdBytes();

  java.lang.String getUserName();
  ByteString
      getUserNameBytes();

  java.lang.String getUserImg();
  ByteString
      getUserImgBytes();

  java.lang.String getUserAvatarUrl();
  ByteString
      getUserAvatarUrlBytes();

  boolean getLoggedIn();

  java.lang.String getUserEmail();
  ByteString
      getUserEmailBytes();

  java.lang.String getUserPhone();
  ByteString
      getUserPhoneBytes();

  java.lang.String getUserSex();
  ByteString
      getUserSexBytes();

  boolean getAgreePrivacyAgreement();

  boolean getAppGuideInitialized();

  java.lang.String getIgnoreFirmwareVersion();
  ByteString
      getIgnoreFirmwareVersionBytes();
}
