/*
 * Makes a changed copy of a UserPreferences: toBuilder, then the Dsl block, then build, leaving
 * the receiver message unchanged.
 */
@file:kotlin.jvm.JvmName("UserPreferencesKtKt")
@file:kotlin.jvm.JvmMultifileClass

package com.prirolin.peats.v2.core.datastore

inline fun com.prirolin.peats.v2.core.datastore.UserPreferences.copy(block: com.prirolin.peats.v2.core.datastore.UserPreferencesKt.Dsl.() -> kotlin.Unit): com.prirolin.peats.v2.core.datastore.UserPreferences =
  com.prirolin.peats.v2.core.datastore.UserPreferencesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
