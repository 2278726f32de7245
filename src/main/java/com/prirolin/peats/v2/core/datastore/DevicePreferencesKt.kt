/*
 * Provides a Kotlin DSL for the DevicePreferences protobuf message. devicePreferences starts from
 * an empty builder and copy starts from an existing message's builder; both wrap that builder in
 * Dsl, run the caller's block and build an immutable message. Every Dsl property reads and writes
 * one field directly on the shared builder, and each clear function resets one field. Dsl can only
 * be made through _create, since its constructor is private.
 */
package com.prirolin.peats.v2.core.datastore

/**
 * Creates a message from scratch: a fresh builder is wrapped in Dsl, the block sets fields on it,
 * and _build returns the result. The dash in the JVM name keeps Java code from calling it.
 */
@kotlin.jvm.JvmName("-initializedevicePreferences")
inline fun devicePreferences(block: com.prirolin.peats.v2.core.datastore.DevicePreferencesKt.Dsl.() -> kotlin.Unit): com.prirolin.peats.v2.core.datastore.DevicePreferences =
  com.prirolin.peats.v2.core.datastore.DevicePreferencesKt.Dsl._create(com.prirolin.peats.v2.core.datastore.DevicePreferences.newBuilder()).apply { block() }._build()
/**
 * Namespace for the Dsl class that edits a DevicePreferences builder.
 */
object DevicePreferencesKt {
  // The DSL marker stops a nested block from implicitly calling setters of an outer Dsl receiver.
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.prirolin.peats.v2.core.datastore.DevicePreferences.Builder
  ) {
    companion object {
      /**
       * Internal but published, so the public inline builders can still call it once inlined into
       * other modules; JvmSynthetic hides it from Java.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.prirolin.peats.v2.core.datastore.DevicePreferences.Builder): Dsl = Dsl(builder)
    }

    /**
     * Turns the builder's current field values into an immutable message after the block finishes.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.prirolin.peats.v2.core.datastore.DevicePreferences = _builder.build()

    /**
     * Reads and writes go straight to the builder, so a value set earlier in the block is visible
     * to later reads.
     */
    var firmwareCode: kotlin.String
      @JvmName("getFirmwareCode")
      get() = _builder.getFirmwareCode()
      @JvmName("setFirmwareCode")
      set(value) {
        _builder.setFirmwareCode(value)
      }
    /**
     * Resets the field to its protobuf default instead of leaving the last value set.
     */
    fun clearFirmwareCode() {
      _builder.clearFirmwareCode()
    }

    var classicAddress: kotlin.String
      @JvmName("getClassicAddress")
      get() = _builder.getClassicAddress()
      @JvmName("setClassicAddress")
      set(value) {
        _builder.setClassicAddress(value)
      }
    fun clearClassicAddress() {
      _builder.clearClassicAddress()
    }

    var classicName: kotlin.String
      @JvmName("getClassicName")
      get() = _builder.getClassicName()
      @JvmName("setClassicName")
      set(value) {
        _builder.setClassicName(value)
      }
    fun clearClassicName() {
      _builder.clearClassicName()
    }

    var chipType: kotlin.String
      @JvmName("getChipType")
      get() = _builder.getChipType()
      @JvmName("setChipType")
      set(value) {
        _builder.setChipType(value)
      }
    fun clearChipType() {
      _builder.clearChipType()
    }

    /**
     * The JvmName annotations keep the JVM getter named getIsConnected instead of the isConnected
     * name Kotlin gives properties starting with is.
     */
    var isConnected: kotlin.Boolean
      @JvmName("getIsConnected")
      get() = _builder.getIsConnected()
      @JvmName("setIsConnected")
      set(value) {
        _builder.setIsConnected(value)
      }
    fun clearIsConnected() {
      _builder.clearIsConnected()
    }

    var isOtaUpgrading: kotlin.Boolean
      @JvmName("getIsOtaUpgrading")
      get() = _builder.getIsOtaUpgrading()
      @JvmName("setIsOtaUpgrading")
      set(value) {
        _builder.setIsOtaUpgrading(value)
      }
    fun clearIsOtaUpgrading() {
      _builder.clearIsOtaUpgrading()
    }

    var needReconnect: kotlin.Boolean
      @JvmName("getNeedReconnect")
      get() = _builder.getNeedReconnect()
      @JvmName("setNeedReconnect")
      set(value) {
        _builder.setNeedReconnect(value)
      }
    fun clearNeedReconnect() {
      _builder.clearNeedReconnect()
    }

    var lastConnectedTime: kotlin.Long
      @JvmName("getLastConnectedTime")
      get() = _builder.getLastConnectedTime()
      @JvmName("setLastConnectedTime")
      set(value) {
        _builder.setLastConnectedTime(value)
      }
    fun clearLastConnectedTime() {
      _builder.clearLastConnectedTime()
    }

    var firmwareVersion: kotlin.String
      @JvmName("getFirmwareVersion")
      get() = _builder.getFirmwareVersion()
      @JvmName("setFirmwareVersion")
      set(value) {
        _builder.setFirmwareVersion(value)
      }
    fun clearFirmwareVersion() {
      _builder.clearFirmwareVersion()
    }

    var productImageUri: kotlin.String
      @JvmName("getProductImageUri")
      get() = _builder.getProductImageUri()
      @JvmName("setProductImageUri")
      set(value) {
        _builder.setProductImageUri(value)
      }
    fun clearProductImageUri() {
      _builder.clearProductImageUri()
    }

    var earImageLeft: kotlin.String
      @JvmName("getEarImageLeft")
      get() = _builder.getEarImageLeft()
      @JvmName("setEarImageLeft")
      set(value) {
        _builder.setEarImageLeft(value)
      }
    fun clearEarImageLeft() {
      _builder.clearEarImageLeft()
    }

    var earImageRight: kotlin.String
      @JvmName("getEarImageRight")
      get() = _builder.getEarImageRight()
      @JvmName("setEarImageRight")
      set(value) {
        _builder.setEarImageRight(value)
      }
    fun clearEarImageRight() {
      _builder.clearEarImageRight()
    }

    var activeEqId: kotlin.String
      @JvmName("getActiveEqId")
      get() = _builder.getActiveEqId()
      @JvmName("setActiveEqId")
      set(value) {
        _builder.setActiveEqId(value)
      }
    fun clearActiveEqId() {
      _builder.clearActiveEqId()
    }
  }
}
/**
 * Edits a copy: toBuilder starts from this message's field values, the block changes only the new
 * builder, and the original message stays as it was.
 */
@kotlin.jvm.JvmSynthetic
inline fun com.prirolin.peats.v2.core.datastore.DevicePreferences.copy(block: com.prirolin.peats.v2.core.datastore.DevicePreferencesKt.Dsl.() -> kotlin.Unit): com.prirolin.peats.v2.core.datastore.DevicePreferences =
  com.prirolin.peats.v2.core.datastore.DevicePreferencesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
