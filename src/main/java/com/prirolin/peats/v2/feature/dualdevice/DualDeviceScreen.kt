/*
 * Renders the dual-device settings screen: DualDeviceRoute takes state and actions from a
 * Hilt-provided view model, and DualDeviceScreen picks a loading, error or content view from that
 * state. In the content, a switch toggles the feature, but only a confirmation dialog hands the
 * chosen value on to the view model's setDualDeviceStatus. Connected and disconnected phones
 * appear in two lists that animate in and out as they become non-empty or empty. Each row can ask
 * the view model to change that device's connection, and init runs once when the route enters
 * composition.
 */
package com.prirolin.peats.v2.feature.dualdevice

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peats.v2.core.model.data.BtPhoneDevice
import com.prirolin.peatsaudio2.ui.ConfirmationDialog
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog
import com.prirolin.peatsaudio2.ui.SwitchFeatureCard

@Composable
fun DualDeviceRoute(
    modifier: Modifier = Modifier,
    viewModel: DualDeviceViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state emitted while the screen is
    // in the background is not collected until it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, the effect runs init once per entry into composition rather than on every
    // recomposition; leaving and re-entering composition runs it again.
    LaunchedEffect(Unit) {
        viewModel.init()
    }

    DualDeviceScreen(
        modifier = modifier,
        uiState = uiState,
        onFeatureActive = viewModel::setDualDeviceStatus,
        changeDeviceConnectStatus = viewModel::changeDeviceConnectStatus,
        onBackClick = onBackClick,
    )
}

@Composable
fun DualDeviceScreen(
    modifier: Modifier,
    uiState: DualDeviceUiState,
    onFeatureActive: (Boolean) -> Unit,
    changeDeviceConnectStatus: (device: BtPhoneDevice, isConnect: Boolean) -> Unit,
    onBackClick: () -> Unit,
) {
    val backgroundColor = MaterialTheme.colorScheme.background
    Scaffold(
        topBar = {
            PeatsTopAppBar(
                text = stringResource(R.string.custom_dual_device),
                onNavigationClick = onBackClick,
            )
        },
    ) {
        // Scaffold's inner padding keeps the body clear of the top bar.
        Column(modifier = Modifier.padding(it)) {
            // Each state replaces only the body below the top bar, so the title and back action
            // stay available while loading and on error.
            when (uiState) {
                DualDeviceUiState.Loading -> {
                    LoadingDialog()
                }

                is DualDeviceUiState.Error -> {
                    ErrorLogScreen(error = uiState.e)
                }

                is DualDeviceUiState.Success -> {
                    DualDeviceContent(
                        dualDeviceOpen = uiState.dualDeviceOpen,
                        onActive = onFeatureActive,
                        connectedDeices = uiState.connectedDevices,
                        disconnectedDeices = uiState.disconnectedDevices,
                        changeDeviceConnectStatus = changeDeviceConnectStatus,
                    )
                }
            }
        }
    }
}

@Composable
fun DualDeviceContent(
    modifier: Modifier = Modifier,
    dualDeviceOpen: Boolean,
    connectedDeices: List<BtPhoneDevice>,
    disconnectedDeices: List<BtPhoneDevice>,
    onActive: (Boolean) -> Unit = {},
    changeDeviceConnectStatus: (device: BtPhoneDevice, isConnect: Boolean) -> Unit,
) {
    Column(modifier = modifier.padding(horizontal = 12.dp)) {
        Spacer(modifier = Modifier.height(30.dp))
        DualDeviceSwitch(dualDeviceOpen, onActive)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.v2_feature_dualdevice_tips),
            modifier = Modifier.padding(start = 20.dp),
            style = MaterialTheme.typography.bodySmall,
        )
        // Both sections share one enter and one exit transition, so the current and history blocks
        // expand and collapse the same way.
        val animEnter = fadeIn() + expandVertically()
        val animExit = fadeOut() + shrinkVertically()
        // The header and list are composed only while the list has entries; the first phone
        // connecting fades and expands this block in, and the last one leaving collapses it.
        AnimatedVisibility(
            visible = connectedDeices.isNotEmpty(),
            enter = animEnter,
            exit = animExit,
        ) {
            Column {
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.v2_feature_dualdevice_current_device),
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
                // A Spacer with padding(10.dp) has zero size plus 10dp on every side, so it adds
                // 20dp of height between the header and the list.
                Spacer(modifier = Modifier.padding(10.dp))
                DualDevices(devices = connectedDeices, changeDeviceConnectStatus = changeDeviceConnectStatus)
            }
        }

        // Same layout as the connected block, shown only while at least one disconnected device is
        // listed.
        AnimatedVisibility(
            visible = disconnectedDeices.isNotEmpty(),
            enter = animEnter,
            exit = animExit,
        ) {
            Column {
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.v2_feature_dualdevice_historty_device),
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(modifier = Modifier.padding(10.dp))
                DualDevices(devices = disconnectedDeices, changeDeviceConnectStatus = changeDeviceConnectStatus)
            }
        }
    }
}

@Composable
fun DualDevices(
    devices: List<BtPhoneDevice>,
    changeDeviceConnectStatus: (device: BtPhoneDevice, isConnect: Boolean) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp,
    ) {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Rows are keyed by address, so Compose keeps each row's state with its device when
            // the list reorders; LazyColumn requires keys to be distinct within one list.
            // ItemsIndexedItemContent receives the list and is invoked with the item scope and the
            // index to draw one row.
            itemsIndexed(
                items = devices,
                key = { index, device -> device.address },
            ) { index, device ->
                ItemsIndexedItemContent(
                    items = devices,
                    changeDeviceConnectStatus = changeDeviceConnectStatus,
                    devices = devices,
                )(this, index)
            }
        }
    }
}

@Composable
fun DualDeviceSwitch(
    dualDeviceOpen: Boolean,
    onActive: (Boolean) -> Unit,
) {
    // These values use remember rather than rememberSaveable, so an open dialog and its pending
    // choice are lost on a configuration change.
    var showDialog by remember { mutableStateOf(false) }
    var pendingOpen by remember { mutableStateOf(false) }
    // titleRes holds the resource shown as the dialog message; both ids start with the open
    // wording and are reset on every toggle, so the starting value only matters before the first
    // tap.
    val titleRes = remember { mutableIntStateOf(R.string.v2_feature_dual_device_confirmation_reboot_open) }
    val confirmRes = remember { mutableIntStateOf(R.string.v2_feature_dual_device_confirmation_confirm_open) }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp,
    ) {
        // checked comes only from dualDeviceOpen, so a tap does not move the switch by itself; it
        // flips once the view model reports the new state. For example, tapping while off sets
        // pendingOpen to true and picks the open message and confirm text.
        SwitchFeatureCard(
            modifier = Modifier.padding(20.dp),
            icon = "null",
            title = stringResource(R.string.v2_feature_dualdevice_dual_device),
            onCheckedChange = { open ->
                showDialog = true
                pendingOpen = open
                titleRes.intValue = if (pendingOpen) {
                    R.string.v2_feature_dual_device_confirmation_reboot_open
                } else {
                    R.string.v2_feature_dual_device_confirmation_reboot_close
                }
                confirmRes.intValue = if (pendingOpen) {
                    R.string.v2_feature_dual_device_confirmation_confirm_open
                } else {
                    R.string.v2_feature_dual_device_confirmation_confirm_close
                }
            },
            checked = dualDeviceOpen,
        )
    }

    // The switch change is only applied once the user confirms it
    if (showDialog) {
        // Dismissing only hides the dialog and leaves pendingOpen as it was; the next toggle
        // overwrites it before it can be applied.
        ConfirmationDialog(
            title = stringResource(R.string.v2_feature_dual_device_confirmation_title),
            message = stringResource(titleRes.intValue),
            confirmText = stringResource(confirmRes.intValue),
            onConfirm = {
                showDialog = false
                onActive(pendingOpen)
            },
            onDismiss = {
                showDialog = false
            },
        )
    }
}

@Composable
@ThemePreviews
fun DualDeviceContentPreview(modifier: Modifier = Modifier) {
    PeatsTheme {
        // Preview data is built directly, with no view model, so the layout can be checked without
        // a device.
        val list = listOf(
            BtPhoneDevice("Sample Phone A", "imperdiet", false, 7539),
            BtPhoneDevice("Sample Phone B", "an", false, 8483),
            BtPhoneDevice("Sample Phone B", "an", false, 8483),
        )

        // Both lists are non-empty, so both animated sections are visible in the preview; the
        // callbacks do nothing.
        DualDeviceContent(
            modifier = modifier,
            dualDeviceOpen = true,
            connectedDeices = listOf(
                BtPhoneDevice("Sample Phone C", "gravida", true, 3280),
                BtPhoneDevice("Sample Phone D", "proin", true, 7380),
                BtPhoneDevice("Sample Phone E", "propriae", true, 8007),
            ),
            disconnectedDeices = list,
            onActive = { },
            changeDeviceConnectStatus = { device, isConnect -> },
        )
    }
}
