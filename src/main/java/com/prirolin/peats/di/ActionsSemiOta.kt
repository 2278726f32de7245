/*
 * Qualifier that tags the Actions Semi binding of IOtaUpgrade in OtaModule.
 */
package com.prirolin.peats.di

import javax.inject.Qualifier

@Qualifier
annotation class ActionsSemiOta
