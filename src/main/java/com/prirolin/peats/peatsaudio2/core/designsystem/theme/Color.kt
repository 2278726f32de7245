/*
 * Defines the palette as top-level Compose colors: a grayscale range from black to white, then
 * accent colors and a few extra grays.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.ui.graphics.Color

// 灰度色彩
val Black00 = Color(0xFF000000)
/**
 * Each value is a packed ARGB long: 0xFF1C1C1E means alpha FF (opaque), red 1C, green 1C, blue 1E.
 */
val Gray05 = Color(0xFF080808)
val Gray10 = Color(0xFF1C1C1E)
val Gray15 = Color(0xFF454545)
val Gray20 = Color(0xFF565657)
val Gray30 = Color(0xFF4B4B4B)
val Gray40 = Color(0xFF898989)
val Gray41 = Color(0xFF949494)
val Gray42 = Color(0xFFA0A0A0)
val Gray43 = Color(0xFF9FA0A0)
val Gray50 = Color(0xFFAAAAAA)
val Gray55 = Color(0xFFA6A6A6)
val Gray60 = Color(0xFFAEAEAE)
val Gray70 = Color(0xFFADAEAE)
val Gray75 = Color(0xFFBDBDBD)
val Gray80 = Color(0xFFCACACA)
val Gray85 = Color(0xFFD2D3D3)
val Gray86 = Color(0xFFCFCFCF)
val Gray95 = Color(0xFFECECF0)
val Gray96 = Color(0xFFEAEBEF)
val Gray99 = Color(0xFFF9F9FA)
val White05 = Color(0xFFF9F9F9)
val White00 = Color(0xFFFFFFFF)

// 功能色彩
val Blue40= Color(0xFF1FBAFF)
val Green40= Color(0xFF00BF57)
val Green50= Color(0xFF3AC561)
val Green52= Color(0xFF34C759)
val GreenIOS51= Color(0xFF00E266)
val Red10= Color(0xFFFF0000)
val Red80= Color(0xFFE43450)
/**
 * Alpha 0x84 makes this the only translucent color here; every other value starts with FF.
 */
val Red8a0 = Color(0x84292929)
val Yellow30 = Color(0xFFFFC000)

val Gray0 = Color(0xFF252527)
val Gray1 = Color(0xFFF5F5F5)
val Gray3 = Color(0xFF3E3E3E)
val Gray90 = Color(0xFFE3E3E3)
val Gray92 = Color(0xFFF7F7F7)
