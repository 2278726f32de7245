/*
 * Qualifier that tags the WuQi binding of IOtaUpgrade in OtaModule.
 */
package com.prirolin.peats.di

import javax.inject.Qualifier

@Qualifier
annotation class WuQiOta
