/*
 * Watches the connected device and turns incoming feature-state values into repository writes and
 * result events. invoke collects connected devices, skipping nulls and repeats of the same
 * address, and passes each to DeviceFeatureCollector with this use case and the output channel.
 * observeFeature maps each value of a data flow to a FeatureState and forwards what
 * processFeatureUpdate returns. processFeatureUpdate finds the feature by code across the device's
 * groups and nested children, stores value and meaning, and reports Success, FeatureNotFound or
 * Error instead of throwing.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 观察功能状态更新的用例
 *
 * 直接监听硬件状态变化并更新功能状态
 */
@Singleton
class ObserveFeatureStateUpdateUseCase @Inject constructor(
  internal val bluetoothRepository: BluetoothRepository,
  internal val deviceRepository: DeviceRepository
) {
  /**
   * 观察功能状态更新事件流
   *
   * 当蓝牙硬件发送新的功能状态数据时（如音效切换、降噪切换等），此方法会：
   * 1. 映射状态值和含义
   * 2. 更新数据仓库
   * 3. 发出状态更新事件
   *
   * @return 功能状态更新事件流
   */
  operator fun invoke(): Flow<FeatureStateUpdate> = channelFlow {
    // An exception from the device flow or the collector is caught here. One Error event is sent
    // and the flow then completes, so observation stops until invoke is collected again.
    try {
      Timber.d("获取当前连接的设备")
      // A device reaches the collector only when its address differs from the previous emission. A
      // re-emitted object for the same device is dropped.
      deviceRepository.getConnectedDevice()
        .filterNotNull()
        .distinctUntilChangedBy { it.address }
        .collect(DeviceFeatureCollector(this@ObserveFeatureStateUpdateUseCase, this))
    } catch (e: Exception) {
      Timber.e(e, "观察功能状态更新流程异常")
      send(FeatureStateUpdate.Error(e))
    }
  }

  /**
   * 观察单个功能状态变化的通用方法
   *
   * @param device 目标设备
   * @param featureCode 功能代码
   * @param dataFlow 数据流
   * @param mapper 状态映射器
   * @return 功能状态更新事件流
   */
  private fun <T> observeFeature(
    device: SpDevice,
    featureCode: String,
    dataFlow: Flow<T>,
    mapper: (T) -> FeatureState
  ): Flow<FeatureStateUpdate> = channelFlow {
    dataFlow.collect { data ->
      val state = mapper(data)
      send(processFeatureUpdate(device, featureCode, state))
    }
  }

  /**
   * 处理单个功能状态更新
   *
   * @param device 目标设备
   * @param featureCode 功能代码
   * @param state 新的功能状态
   * @return 功能状态更新事件
   */
  internal suspend fun processFeatureUpdate(
    device: SpDevice,
    featureCode: String,
    state: FeatureState
  ): FeatureStateUpdate {
    // Lookup and repository failures become an Error result rather than an exception. A bad update
    // therefore does not cancel the flow that called this.
    return try {
      // 查找目标功能
      val targetFeature = findFeatureByCode(device, featureCode)

      if (targetFeature == null) {
        Timber.v("未找到功能: 设备=${device.address}, 功能代码=$featureCode")
        // Returns straight from the function, so nothing is written to the repository for an
        // unknown code.
        return FeatureStateUpdate.FeatureNotFound(featureCode, device.address)
      }

      // 更新状态
      deviceRepository.updateDeviceFeatureState(
        deviceAddress = device.address,
        featureId = targetFeature.id,
        value = state.value,
        meaning = state.meaning
      )

      Timber.d(": 设备=${device.address}, 功能=${targetFeature.name}, 值=${state.value}, 含义=${state.meaning}")

      FeatureStateUpdate.Success(targetFeature, state)
    } catch (e: Exception) {
      Timber.e(e, "更新功能状态失败: 设备=${device.address}, 功能代码=$featureCode")
      FeatureStateUpdate.Error(e)
    }
  }

  /**
   * 根据功能代码查找功能信息
   *
   * @param device 目标设备
   * @param code 功能代码
   * @return 找到的功能，未找到返回null
   */
  private suspend fun findFeatureByCode(device: SpDevice, code: String): Feature? {
    val groups = deviceRepository.getDeviceFeatureGroups(device.address)
    // Groups are searched in order and the first match wins. A duplicate code in a later group is
    // never used.
    for (group in groups) {
      val feature = findFeatureByCodeRecursive(group.features, code)
      if (feature != null) {
        return feature
      }
    }
    return null
  }

  /**
   * 递归查找功能
   */
  private fun findFeatureByCodeRecursive(features: List<Feature>, code: String): Feature? {
    // Depth-first search: each feature is checked before its children, and its children before
    // later siblings. For example, with [A{children: [X]}, X'] and code X, the nested X is
    // returned.
    for (feature in features) {
      if (feature.code == code) {
        return feature
      }

      // Null and empty child lists are skipped. The !! on the next line depends on this check.
      if (feature.children?.isNotEmpty() == true) {
        val found = findFeatureByCodeRecursive(feature.children!!, code)
        if (found != null) return found
      }
    }
    return null
  }
}
