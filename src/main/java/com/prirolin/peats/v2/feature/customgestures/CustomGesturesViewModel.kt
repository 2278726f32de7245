/*
 * Exposes the earbuds' gesture-to-function pairs from the Bluetooth repository and writes changes
 * back, running the read, write and reset calls on the injected IO dispatcher.
 */
package com.prirolin.peats.v2.feature.customgestures

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Touch gestures: which function each tap on each earbud triggers, read from and written to the
 * earbuds through the Bluetooth repository.
 */
@HiltViewModel
class CustomGesturesViewModel @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val btRepository: BluetoothRepository,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * The repository's flow is exposed as it is, with no mapping.
     */
    val keyFunctions: StateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum>>> = btRepository.getKeyFunctionsEnum()

    init {
        // This runs once per view model instance, so the key functions are requested each time the
        // screen gets a new view model.
        viewModelScope.launch(ioDispatcher) { btRepository.getKeyFunction() }
    }

    /**
     * The returned Job lets a caller wait for or cancel the write; the screen ignores it.
     */
    fun setKeyFunction(operation: KeyOptionEnum, function: KeyFunctionEnum): Job =
        viewModelScope.launch(ioDispatcher) { btRepository.setKeyFunction(operation, function) }

    fun resetKeyFunctions(): Job = viewModelScope.launch(ioDispatcher) { btRepository.resetKeyFunctions() }
}
