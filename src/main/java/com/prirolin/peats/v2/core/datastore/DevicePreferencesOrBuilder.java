package com.prirolin.peats.v2.core.datastore;

/**
 * Read-only view shared by the message and its builder, so callers can read fields without caring
 * which one they hold. String getters return the empty string, never null, when the field is
 * unset, because the message constructor starts every string at empty and the setters reject null.
 * Numeric and boolean getters return 0 and false when unset. Each Bytes getter encodes the current
 * string as UTF-8 on every call, so cache the result if a hot loop needs it.
 */
public interface DevicePreferencesOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.prirolin.peats.v2.core.datastore.DevicePreferences)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string firmwareCode = 1;</code>
   * @return The firmwareCode.
   */
  java.lang.String getFirmwareCode();
  /**
   * <code>string firmwareCode = 1;</code>
   * @return The bytes for firmwareCode.
   */
  com.google.protobuf.ByteString
      getFirmwareCodeBytes();

  /**
   * <code>string classicAddress = 2;</code>
   * @return The classicAddress.
   */
  java.lang.String getClassicAddress();
  /**
   * <code>string classicAddress = 2;</code>
   * @return The bytes for classicAddress.
   */
  com.google.protobuf.ByteString
      getClassicAddressBytes();

  /**
   * <code>string classicName = 3;</code>
   * @return The classicName.
   */
  java.lang.String getClassicName();
  /**
   * <code>string classicName = 3;</code>
   * @return The bytes for classicName.
   */
  com.google.protobuf.ByteString
      getClassicNameBytes();

  /**
   * <code>string chipType = 4;</code>
   * @return The chipType.
   */
  java.lang.String getChipType();
  /**
   * <code>string chipType = 4;</code>
   * @return The bytes for chipType.
   */
  com.google.protobuf.ByteString
      getChipTypeBytes();

  /**
   * <code>bool isConnected = 5;</code>
   * @return The isConnected.
   */
  boolean getIsConnected();

  /**
   * <code>bool isOtaUpgrading = 6;</code>
   * @return The isOtaUpgrading.
   */
  boolean getIsOtaUpgrading();

  /**
   * <code>bool needReconnect = 7;</code>
   * @return The needReconnect.
   */
  boolean getNeedReconnect();

  /**
   * <code>int64 lastConnectedTime = 8;</code>
   * @return The lastConnectedTime.
   */
  long getLastConnectedTime();

  /**
   * <code>string firmwareVersion = 9;</code>
   * @return The firmwareVersion.
   */
  java.lang.String getFirmwareVersion();
  /**
   * <code>string firmwareVersion = 9;</code>
   * @return The bytes for firmwareVersion.
   */
  com.google.protobuf.ByteString
      getFirmwareVersionBytes();

  /**
   * <code>string productImageUri = 10;</code>
   * @return The productImageUri.
   */
  java.lang.String getProductImageUri();
  /**
   * <code>string productImageUri = 10;</code>
   * @return The bytes for productImageUri.
   */
  com.google.protobuf.ByteString
      getProductImageUriBytes();

  /**
   * <code>string earImageLeft = 11;</code>
   * @return The earImageLeft.
   */
  java.lang.String getEarImageLeft();
  /**
   * <code>string earImageLeft = 11;</code>
   * @return The bytes for earImageLeft.
   */
  com.google.protobuf.ByteString
      getEarImageLeftBytes();

  /**
   * <code>string earImageRight = 12;</code>
   * @return The earImageRight.
   */
  java.lang.String getEarImageRight();
  /**
   * <code>string earImageRight = 12;</code>
   * @return The bytes for earImageRight.
   */
  com.google.protobuf.ByteString
      getEarImageRightBytes();

  /**
   * <code>string activeEqId = 13;</code>
   * @return The activeEqId.
   */
  java.lang.String getActiveEqId();
  /**
   * <code>string activeEqId = 13;</code>
   * @return The bytes for activeEqId.
   */
  com.google.protobuf.ByteString
      getActiveEqIdBytes();
}
