/*
 * Declares a public, binary-retained javax.inject qualifier annotation for marking injected
 * bindings.
 */
package com.prirolin.peats.v2.core.datastore.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UserPreferencesStore
