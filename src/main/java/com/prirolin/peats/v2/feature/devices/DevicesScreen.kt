/*
 * Lists the connected device and previously used devices, with actions to open, reconnect, delete
 * or add a device and to reach online customer service. DevicesRoute collects the feed from
 * DevicesViewModel and checks for a newly connected device whenever the tab index changes. It
 * passes the screen callbacks on to the view model, to navigation or to requireDeviceConnected.
 * DevicesScreen holds no state apart from the device awaiting delete confirmation, and it renders
 * the feed as a list: the current device first, then history devices, then the add button.
 * DeviceItem draws one card, with a delete icon only for history devices.
 */
package com.prirolin.peats.v2.feature.devices

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peatsaudio2.ui.ConfirmationDialog
import com.prirolin.peatsaudio2.ui.DevicesFeedUiState
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen
import com.prirolin.peats.v2.core.ui.R as UiR

/**
 * 设备中心：当前设备与历史设备
 */
@Composable
fun DevicesRoute(
    modifier: Modifier = Modifier,
    onNavigateToHomeForAddNewDevice: () -> Unit,
    onNavigationToAddNewDevice: (String?, String?) -> Unit,
    onNavigateToAppGuideForAddNewDevice: () -> Unit,
    onNavigateToLogin: () -> Unit,
    goOnlineCustomerService: (Context, UserData, String) -> Unit,
    currentTabIndex: Int,
    viewModel: DevicesViewModel = hiltViewModel(),
) {
    // The context is read here because the customer-service navigation needs a Context along with
    // the user data and product name.
    val context = LocalContext.current
    val feed by viewModel.devicesFeedUiState.collectAsStateWithLifecycle()
    // Each time the tab is shown, a device the add-device screen has just connected opens Home.
    LaunchedEffect(currentTabIndex) {
        viewModel.checkNewlyConnectedDevice(onNavigateToHomeForAddNewDevice)
    }
    // A tap on the current device goes through the view model to Home. A tap on a history device
    // goes to requireDeviceConnected with the add-device navigation. Delete passes on only the
    // address, and adding a device navigates with two null arguments.
    DevicesScreen(
        modifier = modifier,
        feed = feed,
        showConnectedDialog = viewModel.showConnectedDialog,
        onOpenDevice = { device -> viewModel.openDevice(device, onNavigateToHomeForAddNewDevice) },
        onConnectHistoryDevice = { device -> requireDeviceConnected(device, onNavigationToAddNewDevice) },
        onDeleteHistoryDevice = { device -> viewModel.deleteHistoryDevice(device.address) },
        onAddNewDevice = {
            viewModel.addNewDevice(onNavigateToAppGuideForAddNewDevice) { onNavigationToAddNewDevice(null, null) }
        },
        onCustomerService = { productName ->
            viewModel.openCustomerService(onNavigateToLogin) { userData ->
                goOnlineCustomerService(context, userData, productName)
            }
        },
    )
}

@Composable
fun DevicesScreen(
    modifier: Modifier = Modifier,
    feed: DevicesFeedUiState,
    showConnectedDialog: Boolean,
    onOpenDevice: (SpDevice) -> Unit,
    onConnectHistoryDevice: (SpDevice) -> Unit,
    onDeleteHistoryDevice: (SpDevice) -> Unit,
    onAddNewDevice: () -> Unit,
    onCustomerService: (productName: String) -> Unit,
) {
    // A history item's delete icon sets this; while it is non-null the confirmation dialog shows.
    var deviceToDelete by remember { mutableStateOf<SpDevice?>(null) }
    // Only a Success feed has a current device. In every other state, or when the device has no
    // product, the customer-service button passes the literal text null as the product name.
    val currentDevice = (feed as? DevicesFeedUiState.Success)?.currentDevice
    Scaffold(
        topBar = {
            PeatsTopAppBar(
                text = stringResource(UiR.string.v2_core_ui_my_devices),
                icon = PeatsIcons.CustomerService,
                contentDescription = stringResource(R.string.v2_feature_devices_customer_service),
                onNavigationClick = { onCustomerService(currentDevice?.product?.name ?: "null") },
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { paddingValues ->
        when (feed) {
            // The caller's modifier goes to the body here, not to the Scaffold, together with the
            // Scaffold's padding.
            DevicesFeedUiState.Loading -> LoadingScreen(modifier.padding(paddingValues))
            is DevicesFeedUiState.Error -> ErrorLogScreen(feed.exception, modifier.padding(paddingValues))
            is DevicesFeedUiState.Success -> {
                // History leaves out the current device by address so it is not listed twice. For
                // example, devices A and B with B connected give a history of A; with no current
                // device, every saved device counts as history.
                val historyDevices = feed.devices.filter { it.address != feed.currentDevice?.address }
                LazyColumn(
                    modifier = modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Items are keyed by address, and LazyColumn requires keys to be unique; the
                    // filter above keeps the current device's key from clashing with a history
                    // key.
                    feed.currentDevice?.let { device ->
                        item(key = device.address) {
                            DeviceItem(device = device, onClick = { onOpenDevice(device) })
                        }
                    }
                    // The header appears only when there is at least one history device.
                    if (historyDevices.isNotEmpty()) {
                        item {
                            Text(
                                text = stringResource(R.string.v2_feature_devices_history_devices),
                                style = MaterialTheme.typography.titleSmall,
                                modifier = Modifier.padding(horizontal = 16.dp),
                            )
                        }
                    }
                    items(historyDevices, key = { it.address }) { device ->
                        DeviceItem(
                            device = device,
                            onClick = { onConnectHistoryDevice(device) },
                            onDelete = { deviceToDelete = device },
                        )
                    }
                    // The add button is always the last item, so it shows even when there are no
                    // devices.
                    item {
                        PeatsButton(
                            text = stringResource(R.string.v2_feature_devices_add_device),
                            modifier = Modifier.padding(16.dp),
                            onClick = onAddNewDevice,
                        )
                    }
                }
            }
        }
    }
    // The dialog is cleared before the delete callback runs, so it closes at once whatever the
    // outcome.
    deviceToDelete?.let { device ->
        ConfirmationDialog(
            title = stringResource(R.string.v2_feature_devices_delete_device_title),
            message = stringResource(R.string.v2_feature_devices_delete_device_message, device.name),
            confirmText = stringResource(R.string.delete),
            confirmColor = MaterialTheme.colorScheme.error,
            onDismiss = { deviceToDelete = null },
            onConfirm = {
                deviceToDelete = null
                onDeleteHistoryDevice(device)
            },
        )
    }
    // This dialog has no buttons and ignores dismiss requests, so it stays until the view model
    // sets showConnectedDialog back to false.
    if (showConnectedDialog) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            text = { Text(stringResource(UiR.string.v2_core_ui_connected)) },
        )
    }
}

@Composable
private fun DeviceItem(
    device: SpDevice,
    onClick: () -> Unit,
    onDelete: (() -> Unit)? = null,
) {
    // The whole card is clickable, and the delete IconButton handles its own clicks.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(onClick = onClick),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = device.name, style = MaterialTheme.typography.titleMedium)
                // The status line follows device.connected, not whether the item is the current
                // device.
                Text(
                    text = stringResource(
                        if (device.connected) UiR.string.v2_core_ui_connected else UiR.string.v2_core_ui_disconnected
                    ),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Battery levels show only for a connected device that reports them; a
                // disconnected device shows its status line alone.
                device.adaptBattery?.takeIf { device.connected }?.let { battery ->
                    Text(
                        text = stringResource(
                            R.string.v2_feature_devices_battery,
                            battery.left.asLevel(),
                            battery.right.asLevel(),
                            battery.case.asLevel(),
                        ),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Only history items pass onDelete, so the current device never shows a delete icon.
            if (onDelete != null) {
                IconButton(onClick = onDelete) {
                    Icon(
                        imageVector = Icons.Rounded.Delete,
                        contentDescription = stringResource(R.string.delete),
                    )
                }
            }
        }
    }
}

// A missing or invalid (-1) level shows as "-".
private fun Int?.asLevel(): String = if (this == null || this < 0) "-" else "$this%"
