package com.prirolin.peats.v2.core.network.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 * Qualifier type for a [CoroutineScope] whose lifecycle should be the same as the app's.
 */
@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class ApplicationScope
