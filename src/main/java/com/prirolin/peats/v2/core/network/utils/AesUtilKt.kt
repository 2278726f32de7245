/*
 * Prints one fixed sample string, its encryption and the result of decrypting it, and shows a
 * notice instead when decrypt throws, since runCatching catches every failure.
 */
package com.prirolin.peats.v2.core.network.utils

fun main() {
    println("-----------开始-----------")
    val data =
        "0EO72VIbhsov+QtoFInsyaLCKLh+9cVBlgtIbgbKhc125Y5owRQMdf5ghVtcxoLKW/hQ3kN2uTi57VPsLgBav9zlrp3jy8Kk5Y3rteqjcdg="
    println("| 原文: $data")
    println("| -----------")
    println("| 原文Base编码: ${AesUtil.encrypt(data)}")


    val decryptData = runCatching {
        AesUtil.decrypt(data)
    }.getOrElse { "| 解密失败了, 您要解码的原文是base编码格式吗?" }
    println("|")
    println("| 原文Base解码: $decryptData")
    println("-----------结束-----------")

}
