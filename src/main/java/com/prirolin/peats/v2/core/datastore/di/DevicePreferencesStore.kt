/*
 * Declares a private, binary-retained javax.inject qualifier that only this file can use.
 */
package com.prirolin.peats.v2.core.datastore.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
private annotation class DevicePreferencesStore
