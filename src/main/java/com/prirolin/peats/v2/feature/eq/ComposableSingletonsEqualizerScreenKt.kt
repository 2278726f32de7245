/*
 * Holds reusable composable lambdas for the equalizer screen's adaptive and custom sound-effect
 * sections, plus a preset selection image. Each lambda is a val on one internal object, so it is
 * created once and every read returns the same instance instead of a new lambda per composition.
 * Titles and icons use the plain @Composable () -> Unit slot shape. The check marks and preset
 * image take an AnimatedVisibilityScope receiver, so they can only be invoked from
 * AnimatedVisibility content.
 */
package com.prirolin.peats.v2.feature.eq

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsEqualizerScreenKt {
    //region Adaptive Equalizer
    internal val adaptiveEqualizerTitle: @Composable () -> Unit = {
        Text(
            stringResource(R.string.v2_feature_eq_adaptive_equalizer),
            style = MaterialTheme.typography.titleMedium
        )
    }
    /**
     * Padding comes after size, so the box stays 48dp and the drawable is laid out in the
     * remaining 48 - 2*8 = 32dp; the null description marks it as decorative.
     */
    internal val adaptiveEqualizerIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_eq_adaptive),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .padding(8.dp)
        )
    }

    /**
     * Accessibility services announce this fixed literal for the trailing arrow; unlike the
     * titles, it is not read from string resources.
     */
    internal val openIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowForwardIos,
            contentDescription = "打开"
        )
    }

    /**
     * Drawn at 36dp in the theme's primary color, so it follows theme changes.
     */
    internal val animatedCheckIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion

    //region Custom sound effect
    internal val customSoundEffectTitle: @Composable () -> Unit = {
        Text(
            stringResource(R.string.v2_feature_eq_custom_sound_effect),
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * Uses the same 48dp size with 8dp padding as the adaptive icon, so both rows draw their
     * graphics at 32dp.
     */
    internal val customizeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_eq_customize),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .padding(8.dp)
        )
    }

    /**
     * Same icon and description as openIcon, kept as a separate value for the custom section.
     */
    internal val openArrowIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowForwardIos,
            contentDescription = "打开"
        )
    }

    /**
     * Same content as animatedCheckIcon; its receiver also restricts calls to AnimatedVisibility
     * content.
     */
    internal val animatedCheckIconCustom: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion

    internal val animatedPresetImage: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.image_preset_eq_selected),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
        )
    }

}
