package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.material3.Typography

/**
 * The app's type scale; the Material defaults.
 */
val peatsTypography = Typography()
