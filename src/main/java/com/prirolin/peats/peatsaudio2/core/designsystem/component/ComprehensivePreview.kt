/*
 * Stacks the device, font-scale and theme multipreviews so that one annotation applies all of
 * their previews.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

@DevicePreviews
@FontScalePreviews
@ThemePreviews
annotation class ComprehensivePreview
