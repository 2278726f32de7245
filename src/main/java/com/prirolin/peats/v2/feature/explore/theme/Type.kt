/*
 * Material 3 typography for the explore theme: only the large title and large body slots are set,
 * both in the default font at normal weight; other slots keep the library defaults.
 */
package com.prirolin.peats.v2.feature.explore.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private val bodyStyle = TextStyle(
    fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 16.sp, letterSpacing = 0.5.sp, lineHeight = 24.sp
)

/**
 * Larger than the body style (22sp on a 28sp line against 16sp on 24sp), with no extra letter
 * spacing.
 */
private val titleStyle = TextStyle(
    fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 22.sp, letterSpacing = 0.sp, lineHeight = 28.sp
)
val Typography = Typography(
    titleLarge = titleStyle, bodyLarge = bodyStyle
)
