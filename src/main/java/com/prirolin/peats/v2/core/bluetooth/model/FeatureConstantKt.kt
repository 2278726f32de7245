@file:JvmName("FeatureConstantKt")

package com.prirolin.peats.v2.core.bluetooth.model

// 设备应答的指令id:最高位置1
val Int.fromDeviceResponse: Int
    get() = (this or 0x8000) and 0xFFFF
