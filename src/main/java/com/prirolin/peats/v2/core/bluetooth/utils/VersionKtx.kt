/*
 * Normalises version text by deleting every v or V and, on request, prefixing a single V; main
 * prints sample cases.
 */
package com.prirolin.peats.v2.core.bluetooth.utils

/**
 * 去掉 v/V 符号，只保留数值部分；hasSymbolV 为 true 时加上前缀 V
 */
fun String.formatVersionNumber(hasSymbolV: Boolean = false): String {
    return replace("v", "").replace("V", "").let {
        if (hasSymbolV) {
            "V$it"
        } else {
            it
        }
    }
}

fun main() {
    println("1.2".formatVersionNumber(hasSymbolV = true))
    println("v1.2".formatVersionNumber())
    println("1.2v".formatVersionNumber())
    println("1.2v".formatVersionNumber(hasSymbolV = true))
    println("1.2vVvvVV".formatVersionNumber())
    println("1.2vVvvVV".formatVersionNumber(hasSymbolV = true))
    // This prints "V1.2", because all marks anywhere in the string are removed before the prefix
    // is added.
    println("Vv1.2vVvvVV".formatVersionNumber(hasSymbolV = true))
    println("1.v2v2.3.2v".formatVersionNumber(hasSymbolV = true))
}
