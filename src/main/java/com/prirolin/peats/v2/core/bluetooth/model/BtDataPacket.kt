/*
 * Holds the header fields and payload bytes of one packet; every field is a mutable var.
 */
package com.prirolin.peats.v2.core.bluetooth.model

data class BtDataPacket(
    var sof: Int,
    var version: Int,      // 版本号
    var flags: Int,        // 掩码标记位
    var length: Int,       // 数据包中payload的长度
    var vendorId: Int,
    var command: Int,      // 指令id
    var payload: List<Byte>
)
