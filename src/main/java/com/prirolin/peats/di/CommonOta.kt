package com.prirolin.peats.di

import javax.inject.Qualifier

/**
 * 通用 OTA 升级接口
 * 用于统一注入不同厂商的 OTA 实现
 */
@Qualifier
annotation class CommonOta
