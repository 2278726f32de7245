/*
 * Constant firmware, version, user and Bluetooth identifiers that demo code reports.
 */
package com.prirolin.peats.v2.core.network.demo

object DemoInfo {
  val firmware = "ZKLXCHASERS"
  val firmwareVersion = "V0.1.9"

  val userId = "1783081589570449410"
  val bluetoothName = "SOUNDPEATS Chasers"
  val address = "41:42:40:3F:23:93"
}
