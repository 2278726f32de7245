package com.prirolin.peats.v2.core.datastore;

import com.google.protobuf.GeneratedMessageLite;

/**
 * 设备偏好设置的 proto 数据结构，用于持久化存储当前设备相关信息
 */
public final class DevicePreferences extends
        GeneratedMessageLite<DevicePreferences, DevicePreferences.Builder> implements
        // @@protoc_insertion_point(message_implements:com.prirolin.peats.v2.core.datastore.DevicePreferences)
        DevicePreferencesOrBuilder {
  public static final int FIRMWARECODE_FIELD_NUMBER = 1;
  public static final int CLASSICADDRESS_FIELD_NUMBER = 2;
  public static final int CLASSICNAME_FIELD_NUMBER = 3;
  public static final int CHIPTYPE_FIELD_NUMBER = 4;
  public static final int ISCONNECTED_FIELD_NUMBER = 5;
  public static final int ISOTAUPGRADING_FIELD_NUMBER = 6;
  public static final int NEEDRECONNECT_FIELD_NUMBER = 7;
  public static final int LASTCONNECTEDTIME_FIELD_NUMBER = 8;
  public static final int FIRMWAREVERSION_FIELD_NUMBER = 9;
  public static final int PRODUCTIMAGEURI_FIELD_NUMBER = 10;
  public static final int EARIMAGELEFT_FIELD_NUMBER = 11;
  public static final int EARIMAGERIGHT_FIELD_NUMBER = 12;
  public static final int ACTIVEEQID_FIELD_NUMBER = 13;

  private DevicePreferences() {
    firmwareCode_ = "";
    classicAddress_ = "";
    classicName_ = "";
    chipType_ = "";
    firmwareVersion_ = "";
    productImageUri_ = "";
    earImageLeft_ = "";
    earImageRight_ = "";
    activeEqId_ = "";
  }
  /**
   * <code>string firmwareCode = 1;</code>
   */
  public java.lang.String getFirmwareCode() {
    return firmwareCode_;
  }
  /**
   * <code>string firmwareCode = 1;</code>
   */
  public com.google.protobuf.ByteString
      getFirmwareCodeBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(firmwareCode_);
  }
  /**
   * <code>string firmwareCode = 1;</code>
   * @param value The firmwareCode to set.
   */
  private void setFirmwareCode(
      java.lang.String value) {
    value.getClass();
  
    firmwareCode_ = value;
  }
  /**
   * <code>string firmwareCode = 1;</code>
   */
  private void clearFirmwareCode() {
    
    firmwareCode_ = getDefaultInstance().getFirmwareCode();
  }
  /**
   * <code>string firmwareCode = 1;</code>
   * @param value The bytes for firmwareCode to set.
   */
  private void setFirmwareCodeBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    firmwareCode_ = value.toStringUtf8();
    
  }

  /**
   * <code>string classicAddress = 2;</code>
   */
  public java.lang.String getClassicAddress() {
    return classicAddress_;
  }
  /**
   * <code>string classicAddress = 2;</code>
   */
  public com.google.protobuf.ByteString
      getClassicAddressBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(classicAddress_);
  }
  /**
   * <code>string classicAddress = 2;</code>
   * @param value The classicAddress to set.
   */
  private void setClassicAddress(
      java.lang.String value) {
    value.getClass();
  
    classicAddress_ = value;
  }
  /**
   * <code>string classicAddress = 2;</code>
   */
  private void clearClassicAddress() {
    
    classicAddress_ = getDefaultInstance().getClassicAddress();
  }
  /**
   * <code>string classicAddress = 2;</code>
   * @param value The bytes for classicAddress to set.
   */
  private void setClassicAddressBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    classicAddress_ = value.toStringUtf8();
    
  }

  /**
   * <code>string classicName = 3;</code>
   */
  public java.lang.String getClassicName() {
    return classicName_;
  }
  /**
   * <code>string classicName = 3;</code>
   */
  public com.google.protobuf.ByteString
      getClassicNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(classicName_);
  }
  /**
   * <code>string classicName = 3;</code>
   * @param value The classicName to set.
   */
  private void setClassicName(
      java.lang.String value) {
    value.getClass();
  
    classicName_ = value;
  }
  /**
   * <code>string classicName = 3;</code>
   */
  private void clearClassicName() {
    
    classicName_ = getDefaultInstance().getClassicName();
  }
  /**
   * <code>string classicName = 3;</code>
   * @param value The bytes for classicName to set.
   */
  private void setClassicNameBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    classicName_ = value.toStringUtf8();
    
  }

  /**
   * <code>string chipType = 4;</code>
   */
  public java.lang.String getChipType() {
    return chipType_;
  }
  /**
   * <code>string chipType = 4;</code>
   */
  public com.google.protobuf.ByteString
      getChipTypeBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(chipType_);
  }
  /**
   * <code>string chipType = 4;</code>
   * @param value The chipType to set.
   */
  private void setChipType(
      java.lang.String value) {
    value.getClass();
  
    chipType_ = value;
  }
  /**
   * <code>string chipType = 4;</code>
   */
  private void clearChipType() {
    
    chipType_ = getDefaultInstance().getChipType();
  }
  /**
   * <code>string chipType = 4;</code>
   * @param value The bytes for chipType to set.
   */
  private void setChipTypeBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    chipType_ = value.toStringUtf8();
    
  }

  /**
   * <code>bool isConnected = 5;</code>
   */
  public boolean getIsConnected() {
    return isConnected_;
  }
  /**
   * <code>bool isConnected = 5;</code>
   * @param value The isConnected to set.
   */
  private void setIsConnected(boolean value) {
    
    isConnected_ = value;
  }
  /**
   * <code>bool isConnected = 5;</code>
   */
  private void clearIsConnected() {
    
    isConnected_ = false;
  }

  /**
   * <code>bool isOtaUpgrading = 6;</code>
   */
  public boolean getIsOtaUpgrading() {
    return isOtaUpgrading_;
  }
  /**
   * <code>bool isOtaUpgrading = 6;</code>
   * @param value The isOtaUpgrading to set.
   */
  private void setIsOtaUpgrading(boolean value) {
    
    isOtaUpgrading_ = value;
  }
  /**
   * <code>bool isOtaUpgrading = 6;</code>
   */
  private void clearIsOtaUpgrading() {
    
    isOtaUpgrading_ = false;
  }

  /**
   * <code>bool needReconnect = 7;</code>
   */
  public boolean getNeedReconnect() {
    return needReconnect_;
  }
  /**
   * <code>bool needReconnect = 7;</code>
   * @param value The needReconnect to set.
   */
  private void setNeedReconnect(boolean value) {
    
    needReconnect_ = value;
  }
  /**
   * <code>bool needReconnect = 7;</code>
   */
  private void clearNeedReconnect() {
    
    needReconnect_ = false;
  }

  /**
   * <code>int64 lastConnectedTime = 8;</code>
   */
  public long getLastConnectedTime() {
    return lastConnectedTime_;
  }
  /**
   * <code>int64 lastConnectedTime = 8;</code>
   * @param value The lastConnectedTime to set.
   */
  private void setLastConnectedTime(long value) {
    
    lastConnectedTime_ = value;
  }
  /**
   * <code>int64 lastConnectedTime = 8;</code>
   */
  private void clearLastConnectedTime() {
    
    lastConnectedTime_ = 0L;
  }

  /**
   * <code>string firmwareVersion = 9;</code>
   */
  public java.lang.String getFirmwareVersion() {
    return firmwareVersion_;
  }
  /**
   * <code>string firmwareVersion = 9;</code>
   */
  public com.google.protobuf.ByteString
      getFirmwareVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(firmwareVersion_);
  }
  /**
   * <code>string firmwareVersion = 9;</code>
   * @param value The firmwareVersion to set.
   */
  private void setFirmwareVersion(
      java.lang.String value) {
    value.getClass();
  
    firmwareVersion_ = value;
  }
  /**
   * <code>string firmwareVersion = 9;</code>
   */
  private void clearFirmwareVersion() {
    
    firmwareVersion_ = getDefaultInstance().getFirmwareVersion();
  }
  /**
   * <code>string firmwareVersion = 9;</code>
   * @param value The bytes for firmwareVersion to set.
   */
  private void setFirmwareVersionBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    firmwareVersion_ = value.toStringUtf8();
    
  }

  /**
   * <code>string productImageUri = 10;</code>
   */
  public java.lang.String getProductImageUri() {
    return productImageUri_;
  }
  /**
   * <code>string productImageUri = 10;</code>
   */
  public com.google.protobuf.ByteString
      getProductImageUriBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(productImageUri_);
  }
  /**
   * <code>string productImageUri = 10;</code>
   * @param value The productImageUri to set.
   */
  private void setProductImageUri(
      java.lang.String value) {
    value.getClass();
  
    productImageUri_ = value;
  }
  /**
   * <code>string productImageUri = 10;</code>
   */
  private void clearProductImageUri() {
    
    productImageUri_ = getDefaultInstance().getProductImageUri();
  }
  /**
   * <code>string productImageUri = 10;</code>
   * @param value The bytes for productImageUri to set.
   */
  private void setProductImageUriBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    productImageUri_ = value.toStringUtf8();
    
  }

  /**
   * <code>string earImageLeft = 11;</code>
   */
  public java.lang.String getEarImageLeft() {
    return earImageLeft_;
  }
  /**
   * <code>string earImageLeft = 11;</code>
   */
  public com.google.protobuf.ByteString
      getEarImageLeftBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(earImageLeft_);
  }
  /**
   * <code>string earImageLeft = 11;</code>
   * @param value The earImageLeft to set.
   */
  private void setEarImageLeft(
      java.lang.String value) {
    value.getClass();
  
    earImageLeft_ = value;
  }
  /**
   * <code>string earImageLeft = 11;</code>
   */
  private void clearEarImageLeft() {
    
    earImageLeft_ = getDefaultInstance().getEarImageLeft();
  }
  /**
   * <code>string earImageLeft = 11;</code>
   * @param value The bytes for earImageLeft to set.
   */
  private void setEarImageLeftBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    earImageLeft_ = value.toStringUtf8();
    
  }

  /**
   * <code>string earImageRight = 12;</code>
   */
  public java.lang.String getEarImageRight() {
    return earImageRight_;
  }
  /**
   * <code>string earImageRight = 12;</code>
   */
  public com.google.protobuf.ByteString
      getEarImageRightBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(earImageRight_);
  }
  /**
   * <code>string earImageRight = 12;</code>
   * @param value The earImageRight to set.
   */
  private void setEarImageRight(
      java.lang.String value) {
    value.getClass();
  
    earImageRight_ = value;
  }
  /**
   * <code>string earImageRight = 12;</code>
   */
  private void clearEarImageRight() {
    
    earImageRight_ = getDefaultInstance().getEarImageRight();
  }
  /**
   * <code>string earImageRight = 12;</code>
   * @param value The bytes for earImageRight to set.
   */
  private void setEarImageRightBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    earImageRight_ = value.toStringUtf8();
    
  }

  /**
   * <code>string activeEqId = 13;</code>
   */
  public java.lang.String getActiveEqId() {
    return activeEqId_;
  }
  /**
   * <code>string activeEqId = 13;</code>
   */
  public com.google.protobuf.ByteString
      getActiveEqIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(activeEqId_);
  }
  /**
   * <code>string activeEqId = 13;</code>
   * @param value The activeEqId to set.
   */
  private void setActiveEqId(
      java.lang.String value) {
    value.getClass();
  
    activeEqId_ = value;
  }
  /**
   * <code>string activeEqId = 13;</code>
   */
  private void clearActiveEqId() {
    
    activeEqId_ = getDefaultInstance().getActiveEqId();
  }
  /**
   * <code>string activeEqId = 13;</code>
   * @param value The bytes for activeEqId to set.
   */
  private void setActiveEqIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    activeEqId_ = value.toStringUtf8();
    
  }

  public static DevicePreferences parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static DevicePreferences parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DevicePreferences parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static DevicePreferences parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DevicePreferences parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static DevicePreferences parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DevicePreferences parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static DevicePreferences parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static DevicePreferences parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static DevicePreferences parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static DevicePreferences parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static DevicePreferences parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(DevicePreferences prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * 设备偏好设置的 proto 数据结构，用于持久化存储当前设备相关信息
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        DevicePreferences, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.prirolin.peats.v2.core.datastore.DevicePreferences)
      DevicePreferencesOrBuilder {
    // Construct using com.prirolin.peats.v2.core.datastore.DevicePreferences.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string firmwareCode = 1;</code>
     */
    public java.lang.String getFirmwareCode() {
      return instance.getFirmwareCode();
    }
    /**
     * <code>string firmwareCode = 1;</code>
     */
    public com.google.protobuf.ByteString
        getFirmwareCodeBytes() {
      return instance.getFirmwareCodeBytes();
    }
    /**
     * <code>string firmwareCode = 1;</code>
     * @param value The firmwareCode to set.
     */
    public Builder setFirmwareCode(
        java.lang.String value) {
      copyOnWrite();
      instance.setFirmwareCode(value);
      return this;
    }
    /**
     * <code>string firmwareCode = 1;</code>
     */
    public Builder clearFirmwareCode() {
      copyOnWrite();
      instance.clearFirmwareCode();
      return this;
    }
    /**
     * <code>string firmwareCode = 1;</code>
     * @param value The bytes for firmwareCode to set.
     */
    public Builder setFirmwareCodeBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFirmwareCodeBytes(value);
      return this;
    }

    /**
     * <code>string classicAddress = 2;</code>
     */
    public java.lang.String getClassicAddress() {
      return instance.getClassicAddress();
    }
    /**
     * <code>string classicAddress = 2;</code>
     */
    public com.google.protobuf.ByteString
        getClassicAddressBytes() {
      return instance.getClassicAddressBytes();
    }
    /**
     * <code>string classicAddress = 2;</code>
     * @param value The classicAddress to set.
     */
    public Builder setClassicAddress(
        java.lang.String value) {
      copyOnWrite();
      instance.setClassicAddress(value);
      return this;
    }
    /**
     * <code>string classicAddress = 2;</code>
     */
    public Builder clearClassicAddress() {
      copyOnWrite();
      instance.clearClassicAddress();
      return this;
    }
    /**
     * <code>string classicAddress = 2;</code>
     * @param value The bytes for classicAddress to set.
     */
    public Builder setClassicAddressBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setClassicAddressBytes(value);
      return this;
    }

    /**
     * <code>string classicName = 3;</code>
     */
    public java.lang.String getClassicName() {
      return instance.getClassicName();
    }
    /**
     * <code>string classicName = 3;</code>
     */
    public com.google.protobuf.ByteString
        getClassicNameBytes() {
      return instance.getClassicNameBytes();
    }
    /**
     * <code>string classicName = 3;</code>
     * @param value The classicName to set.
     */
    public Builder setClassicName(
        java.lang.String value) {
      copyOnWrite();
      instance.setClassicName(value);
      return this;
    }
    /**
     * <code>string classicName = 3;</code>
     */
    public Builder clearClassicName() {
      copyOnWrite();
      instance.clearClassicName();
      return this;
    }
    /**
     * <code>string classicName = 3;</code>
     * @param value The bytes for classicName to set.
     */
    public Builder setClassicNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setClassicNameBytes(value);
      return this;
    }

    /**
     * <code>string chipType = 4;</code>
     */
    public java.lang.String getChipType() {
      return instance.getChipType();
    }
    /**
     * <code>string chipType = 4;</code>
     */
    public com.google.protobuf.ByteString
        getChipTypeBytes() {
      return instance.getChipTypeBytes();
    }
    /**
     * <code>string chipType = 4;</code>
     * @param value The chipType to set.
     */
    public Builder setChipType(
        java.lang.String value) {
      copyOnWrite();
      instance.setChipType(value);
      return this;
    }
    /**
     * <code>string chipType = 4;</code>
     */
    public Builder clearChipType() {
      copyOnWrite();
      instance.clearChipType();
      return this;
    }
    /**
     * <code>string chipType = 4;</code>
     * @param value The bytes for chipType to set.
     */
    public Builder setChipTypeBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setChipTypeBytes(value);
      return this;
    }

    /**
     * <code>bool isConnected = 5;</code>
     */
    public boolean getIsConnected() {
      return instance.getIsConnected();
    }
    /**
     * <code>bool isConnected = 5;</code>
     * @param value The isConnected to set.
     */
    public Builder setIsConnected(boolean value) {
      copyOnWrite();
      instance.setIsConnected(value);
      return this;
    }
    /**
     * <code>bool isConnected = 5;</code>
     */
    public Builder clearIsConnected() {
      copyOnWrite();
      instance.clearIsConnected();
      return this;
    }

    /**
     * <code>bool isOtaUpgrading = 6;</code>
     */
    public boolean getIsOtaUpgrading() {
      return instance.getIsOtaUpgrading();
    }
    /**
     * <code>bool isOtaUpgrading = 6;</code>
     * @param value The isOtaUpgrading to set.
     */
    public Builder setIsOtaUpgrading(boolean value) {
      copyOnWrite();
      instance.setIsOtaUpgrading(value);
      return this;
    }
    /**
     * <code>bool isOtaUpgrading = 6;</code>
     */
    public Builder clearIsOtaUpgrading() {
      copyOnWrite();
      instance.clearIsOtaUpgrading();
      return this;
    }

    /**
     * <code>bool needReconnect = 7;</code>
     */
    public boolean getNeedReconnect() {
      return instance.getNeedReconnect();
    }
    /**
     * <code>bool needReconnect = 7;</code>
     * @param value The needReconnect to set.
     */
    public Builder setNeedReconnect(boolean value) {
      copyOnWrite();
      instance.setNeedReconnect(value);
      return this;
    }
    /**
     * <code>bool needReconnect = 7;</code>
     */
    public Builder clearNeedReconnect() {
      copyOnWrite();
      instance.clearNeedReconnect();
      return this;
    }

    /**
     * <code>int64 lastConnectedTime = 8;</code>
     */
    public long getLastConnectedTime() {
      return instance.getLastConnectedTime();
    }
    /**
     * <code>int64 lastConnectedTime = 8;</code>
     * @param value The lastConnectedTime to set.
     */
    public Builder setLastConnectedTime(long value) {
      copyOnWrite();
      instance.setLastConnectedTime(value);
      return this;
    }
    /**
     * <code>int64 lastConnectedTime = 8;</code>
     */
    public Builder clearLastConnectedTime() {
      copyOnWrite();
      instance.clearLastConnectedTime();
      return this;
    }

    /**
     * <code>string firmwareVersion = 9;</code>
     */
    public java.lang.String getFirmwareVersion() {
      return instance.getFirmwareVersion();
    }
    /**
     * <code>string firmwareVersion = 9;</code>
     */
    public com.google.protobuf.ByteString
        getFirmwareVersionBytes() {
      return instance.getFirmwareVersionBytes();
    }
    /**
     * <code>string firmwareVersion = 9;</code>
     * @param value The firmwareVersion to set.
     */
    public Builder setFirmwareVersion(
        java.lang.String value) {
      copyOnWrite();
      instance.setFirmwareVersion(value);
      return this;
    }
    /**
     * <code>string firmwareVersion = 9;</code>
     */
    public Builder clearFirmwareVersion() {
      copyOnWrite();
      instance.clearFirmwareVersion();
      return this;
    }
    /**
     * <code>string firmwareVersion = 9;</code>
     * @param value The bytes for firmwareVersion to set.
     */
    public Builder setFirmwareVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFirmwareVersionBytes(value);
      return this;
    }

    /**
     * <code>string productImageUri = 10;</code>
     */
    public java.lang.String getProductImageUri() {
      return instance.getProductImageUri();
    }
    /**
     * <code>string productImageUri = 10;</code>
     */
    public com.google.protobuf.ByteString
        getProductImageUriBytes() {
      return instance.getProductImageUriBytes();
    }
    /**
     * <code>string productImageUri = 10;</code>
     * @param value The productImageUri to set.
     */
    public Builder setProductImageUri(
        java.lang.String value) {
      copyOnWrite();
      instance.setProductImageUri(value);
      return this;
    }
    /**
     * <code>string productImageUri = 10;</code>
     */
    public Builder clearProductImageUri() {
      copyOnWrite();
      instance.clearProductImageUri();
      return this;
    }
    /**
     * <code>string productImageUri = 10;</code>
     * @param value The bytes for productImageUri to set.
     */
    public Builder setProductImageUriBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setProductImageUriBytes(value);
      return this;
    }

    /**
     * <code>string earImageLeft = 11;</code>
     */
    public java.lang.String getEarImageLeft() {
      return instance.getEarImageLeft();
    }
    /**
     * <code>string earImageLeft = 11;</code>
     */
    public com.google.protobuf.ByteString
        getEarImageLeftBytes() {
      return instance.getEarImageLeftBytes();
    }
    /**
     * <code>string earImageLeft = 11;</code>
     * @param value The earImageLeft to set.
     */
    public Builder setEarImageLeft(
        java.lang.String value) {
      copyOnWrite();
      instance.setEarImageLeft(value);
      return this;
    }
    /**
     * <code>string earImageLeft = 11;</code>
     */
    public Builder clearEarImageLeft() {
      copyOnWrite();
      instance.clearEarImageLeft();
      return this;
    }
    /**
     * <code>string earImageLeft = 11;</code>
     * @param value The bytes for earImageLeft to set.
     */
    public Builder setEarImageLeftBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setEarImageLeftBytes(value);
      return this;
    }

    /**
     * <code>string earImageRight = 12;</code>
     */
    public java.lang.String getEarImageRight() {
      return instance.getEarImageRight();
    }
    /**
     * <code>string earImageRight = 12;</code>
     */
    public com.google.protobuf.ByteString
        getEarImageRightBytes() {
      return instance.getEarImageRightBytes();
    }
    /**
     * <code>string earImageRight = 12;</code>
     * @param value The earImageRight to set.
     */
    public Builder setEarImageRight(
        java.lang.String value) {
      copyOnWrite();
      instance.setEarImageRight(value);
      return this;
    }
    /**
     * <code>string earImageRight = 12;</code>
     */
    public Builder clearEarImageRight() {
      copyOnWrite();
      instance.clearEarImageRight();
      return this;
    }
    /**
     * <code>string earImageRight = 12;</code>
     * @param value The bytes for earImageRight to set.
     */
    public Builder setEarImageRightBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setEarImageRightBytes(value);
      return this;
    }

    /**
     * <code>string activeEqId = 13;</code>
     */
    public java.lang.String getActiveEqId() {
      return instance.getActiveEqId();
    }
    /**
     * <code>string activeEqId = 13;</code>
     */
    public com.google.protobuf.ByteString
        getActiveEqIdBytes() {
      return instance.getActiveEqIdBytes();
    }
    /**
     * <code>string activeEqId = 13;</code>
     * @param value The activeEqId to set.
     */
    public Builder setActiveEqId(
        java.lang.String value) {
      copyOnWrite();
      instance.setActiveEqId(value);
      return this;
    }
    /**
     * <code>string activeEqId = 13;</code>
     */
    public Builder clearActiveEqId() {
      copyOnWrite();
      instance.clearActiveEqId();
      return this;
    }
    /**
     * <code>string activeEqId = 13;</code>
     * @param value The bytes for activeEqId to set.
     */
    public Builder setActiveEqIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setActiveEqIdBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.prirolin.peats.v2.core.datastore.DevicePreferences)
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.prirolin.peats.v2.core.datastore.DevicePreferences();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "firmwareCode_",
            "classicAddress_",
            "classicName_",
            "chipType_",
            "isConnected_",
            "isOtaUpgrading_",
            "needReconnect_",
            "lastConnectedTime_",
            "firmwareVersion_",
            "productImageUri_",
            "earImageLeft_",
            "earImageRight_",
            "activeEqId_",
          };
          java.lang.String info =
              "\u0000\r\u0000\u0000\u0001\r\r\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003" +
              "\u0208\u0004\u0208\u0005\u0007\u0006\u0007\u0007\u0007\b\u0003\t\u0208\n\u0208\u000b" +
              "\u0208\f\u0208\r\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.prirolin.peats.v2.core.datastore.DevicePreferences> parser = PARSER;
        if (parser == null) {
          synchronized (com.prirolin.peats.v2.core.datastore.DevicePreferences.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.prirolin.peats.v2.core.datastore.DevicePreferences>(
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
    throw null;
  }

  // @@protoc_insertion_point(class_scope:com.prirolin.peats.v2.core.datastore.DevicePreferences)
  private static final com.prirolin.peats.v2.core.datastore.DevicePreferences DEFAULT_INSTANCE;
  static {
    DevicePreferences defaultInstance = new DevicePreferences();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      DevicePreferences.class, defaultInstance);
  }

  public static com.prirolin.peats.v2.core.datastore.DevicePreferences getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<DevicePreferences> PARSER;

  private java.lang.String firmwareCode_;
  private java.lang.String classicAddress_;
  private java.lang.String classicName_;
  private java.lang.String chipType_;
  private boolean isConnected_;
  private boolean isOtaUpgrading_;
  private boolean needReconnect_;
  private long lastConnectedTime_;
  private java.lang.String firmwareVersion_;
  private java.lang.String productImageUri_;
  private java.lang.String earImageLeft_;
  private java.lang.String earImageRight_;
  private java.lang.String activeEqId_;

  public static com.google.protobuf.Parser<DevicePreferences> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
