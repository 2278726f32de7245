/*
 * Marker annotation retained at runtime, so reflection can read it.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

@Retention(AnnotationRetention.RUNTIME)
annotation class ThemePreviews
