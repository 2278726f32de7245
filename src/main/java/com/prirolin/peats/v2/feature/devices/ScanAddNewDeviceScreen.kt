/*
 * Shows the add-device flow as a Compose screen driven by the view model's UI state. The route
 * collects the state with lifecycle awareness, starts the view model once with the given name and
 * address, and passes the state and navigation callbacks to a stateless screen. The screen picks
 * its title and body from the state: a scanning animation, a pairing guide, or placeholder text
 * for the empty state. The guide's buttons open the system Bluetooth settings or go to manual
 * connection, and the device list is reached only through the callback passed to init.
 */
package com.prirolin.peats.v2.feature.devices

import android.content.Context
import android.content.Intent
import android.provider.Settings.ACTION_BLUETOOTH_SETTINGS
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peatsaudio2.ui.ConnectSystemGuide
import com.prirolin.peatsaudio2.ui.ScanningAnim

/**
 * 设备扫描列表的选择路由
 */
@Composable
fun AddDeviceScreenRoute(
    modifier: Modifier = Modifier,
    name: String?,
    address: String?,
    navigateManualConnection: () -> Unit,
    navigateToDevices: () -> Unit,
    viewModel: ScanAddNewDeviceViewModel = hiltViewModel(),
    popBack: () -> Unit,
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so init runs once when the route enters composition, not on every
    // recomposition; later changes to name or address do not restart it.
    LaunchedEffect(Unit) {
        viewModel.init(name, address) { navigateToDevices() }
    }

    // Remembered per context, so children get the same lambda instance across recompositions
    // instead of a new one each time the state changes.
    val navigateToBluetooth = remember(context) { {
        navigateToBluetoothSetting(context)
    } }
    AddDeviceScreen(
        modifier,
        state,
        navigateToBluetooth,
        navigateManualConnection,
        popBack
    )
}
@Composable
fun AddDeviceScreen(
    modifier: Modifier = Modifier,
    uiState: ScanAddNewDeviceDeviceUiState,
    navigateToBluetooth:()->Unit = {},
    navigateManualConnection: () -> Unit = {},
    popBack: () -> Unit = {}
) {
    // Only the scanning state has its own title; the other states fall back to the generic
    // add-device string.
    val name =  when (uiState) {
        is ScanAddNewDeviceDeviceUiState.NewDeviceScanning -> uiState.name
        else -> stringResource(id = R.string.v2_feature_devices_add_device)
    }
    Scaffold(
        topBar = {
            PeatsTopAppBar(
                text = name,
                onNavigationClick = popBack,
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Column(
            modifier = modifier.padding(paddingValues),
            Arrangement.Top,
            Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(30.dp))
            // Each branch draws only the body below the fixed 30dp top gap, so all states keep the
            // same top offset.
            when(uiState) {
                ScanAddNewDeviceDeviceUiState.Empty -> {
                            Text("NULL!!")
                }
                is ScanAddNewDeviceDeviceUiState.NewDeviceScanning -> {
                    DeviceScanning(modifier = Modifier, msg = stringResource(R.string.v2_feature_devices_scanning_devices))
                }

                is ScanAddNewDeviceDeviceUiState.ConnectionGuide -> {
                    ConnectGuide(modifier = Modifier, guide = uiState, navigateToBluetooth = navigateToBluetooth, navigateManualConnection = navigateManualConnection)
                }
            }
            // This weighted spacer takes part of the Column's leftover height, pushing the content
            // up rather than letting it stretch.
            Spacer(modifier = Modifier.weight(0.3f))
        }
    }

}

@Composable
fun DeviceScanning(modifier: Modifier = Modifier, msg: String) {
    // Thin wrapper so callers pass the message text, while the animation itself comes from
    // ScanningAnim.
    ScanningAnim(modifier, msg)
}

@Composable
private fun ConnectGuide(
    modifier: Modifier = Modifier,
    guide: ScanAddNewDeviceDeviceUiState.ConnectionGuide,
    navigateToBluetooth: () -> Unit,
    navigateManualConnection: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The illustration is fixed at 300dp tall and reflects the guide's device name,
        // Bluetooth-enabled flag and connection flag.
        ConnectSystemGuide(
            Modifier.height(300.dp),
            guide.deviceName,
            guide.enableBluetooth,
            guide.isConnect
        )
        Spacer(modifier = Modifier.height(30.dp))
        Text(
            text = stringResource(id = R.string.v2_feature_devices_connect_classic_tips),
            modifier = Modifier.padding(start = 10.dp)
        )
        // This spacer and the one at the bottom split the leftover height 7:3, so with 400dp left,
        // 280dp sits above the buttons and 120dp below.
        Spacer(modifier = Modifier.weight(0.7f))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            PeatsButton(
                onClick = navigateToBluetooth,
                text = stringResource(R.string.v2_feature_devices_go_to_pairing),
            )
            Spacer(modifier = Modifier.height(10.dp))
            TextButton(
                onClick = navigateManualConnection,
            ) {
                Text(text = stringResource(R.string.v2_feature_devices_connect_manually))
            }
        }
        Spacer(modifier = Modifier.weight(0.3f))
    }
}

private fun navigateToBluetoothSetting(context: Context) {
    // Launches the standard system Bluetooth settings screen through its Settings action, with no
    // extras; the user comes back here with the back button.
    context.startActivity(Intent(ACTION_BLUETOOTH_SETTINGS))
}

/**
 * Both previews wrap an empty theme block, so they render no screen content.
 */
@Preview
@Composable
private fun Preview(modifier: Modifier = Modifier) {
    PeatsTheme {

    }
}


@Composable
@PreviewLightDark
private fun PreviewScan(modifier: Modifier = Modifier) {
    PeatsTheme{

    }
}
