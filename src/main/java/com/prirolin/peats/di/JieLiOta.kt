/*
 * Qualifier that tags the JieLi binding of IOtaUpgrade in OtaModule.
 */
package com.prirolin.peats.di

import javax.inject.Qualifier

@Qualifier
annotation class JieLiOta
