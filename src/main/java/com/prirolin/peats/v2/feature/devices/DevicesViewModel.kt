/*
 * Backs the device center screen. It combines the history and connected device flows into one feed
 * and turns screen actions into navigation or use-case calls. The feed stays shared for five
 * seconds after the last collector leaves. The open, add, delete and customer-service actions
 * launch in viewModelScope, so their work stops when the view model is cleared, and the navigation
 * lambdas run on its main dispatcher.
 */
package com.prirolin.peats.v2.feature.devices

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.doman.AppInitialStatusCheckUseCase
import com.prirolin.peats.v2.core.doman.DeleteHistoryDeviceUseCase
import com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.core.result.asResult
import com.prirolin.peatsaudio2.ui.DevicesFeedUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The device center: the saved devices and the connected one, adding a device, deleting a history
 * device and opening Home for the connected one.
 */
@HiltViewModel
class DevicesViewModel @Inject constructor(
    internal val getCurrentDeviceUseCase: GetCurrentDeviceUseCase,
    private val deleteHistoryDeviceUseCase: DeleteHistoryDeviceUseCase,
    private val appInitialStatusCheckUseCase: AppInitialStatusCheckUseCase,
    internal val userRepo: UserDataRepository,
    @ApplicationContext private val context: Context,
    private val btScanConnLogReportRepository: BTScanConnLogReportRepository,
    internal val deviceRepository: DeviceRepository,
) : ViewModel() {

    // 已连接对话框
    var showConnectedDialog by mutableStateOf(false)
        /**
         * Only code in this module can change it, and the screen reads it as Compose state.
         */
        internal set

    /**
     * combine emits a new pair whenever either flow emits, but only after both have emitted once;
     * until then the state stays at its initial Loading.
     */
    val devicesFeedUiState: StateFlow<DevicesFeedUiState> = DevicesFeedFlow(
        combine(
            getCurrentDeviceUseCase.getHistoryDevices(),
            getCurrentDeviceUseCase.getConnectedDevice(),
        ) { devices, currentDevice -> devices to currentDevice }.asResult()
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = DevicesFeedUiState.Loading,
    )

    /**
     * A device that the add-device screen has just connected (it leaves its name and address in
     * "peats_device_prefs") shows the connected dialog, then Home opens.
     */
    fun checkNewlyConnectedDevice(navigateToHome: () -> Unit) {
        val prefs = context.getSharedPreferences("peats_device_prefs", Context.MODE_PRIVATE)
        // A missing flag reads as false, so nothing happens unless an add-device run has left one.
        if (!prefs.getBoolean("has_new_connected_device", false)) return
        // A missing address or name becomes an empty string.
        val device = SpDevice(
            address = prefs.getString("new_device_address", null) ?: "",
            name = prefs.getString("new_device_name", null) ?: "",
        )
        // The flag is cleared before navigating, so the dialog and navigation happen once per new
        // connection even though the route reruns this check on each tab change.
        prefs.edit { putBoolean("has_new_connected_device", false) }
        navigateWithCachedDevice(device, navigateToHome)
    }

    fun openDevice(device: SpDevice, navigateToHome: () -> Unit) {
        viewModelScope.launch {
            navigateToHomeWithDeviceCheck(device, navigateToHome)
        }
    }

    fun addNewDevice(navigateToAppGuide: () -> Unit, navigateToAddNewDevice: () -> Unit) {
        // If getOrNull yields null, it does not equal NOT_INITIALIZED, so the add-device screen
        // opens.
        viewModelScope.launch {
            // The app guide comes first while it has never been completed.
            if (appInitialStatusCheckUseCase().getOrNull() ==
                AppInitialStatusCheckUseCase.InitialStatus.NOT_INITIALIZED
            ) {
                navigateToAppGuide()
            } else {
                navigateToAddNewDevice()
            }
        }
    }

    fun deleteHistoryDevice(address: String) {
        viewModelScope.launch {
            deleteHistoryDeviceUseCase(address)
        }
    }

    fun openCustomerService(navigateToLogin: () -> Unit, open: (UserData) -> Unit) {
        viewModelScope.launch {
            // first() takes a single value of the user data, suspending until one is available; a
            // logged-out user goes to login instead.
            if (isLoggedIn()) open(userRepo.userData.first()) else navigateToLogin()
        }
    }
}
