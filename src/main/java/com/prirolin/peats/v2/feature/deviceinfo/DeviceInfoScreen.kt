/*
 * Shows facts about the connected device, or a notice when none is connected. The route collects
 * DeviceInfoViewModel.uiState and passes it to the screen. The screen shows a loading dialog, an
 * error view or, on success, a card of title and value rows that DeviceInfoContent builds from the
 * device's fields.
 */
package com.prirolin.peats.v2.feature.deviceinfo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.FeatureHorizontalItem
import com.prirolin.peatsaudio2.ui.LoadingDialog

@Composable
fun DeviceInfoScreenRoute(
    modifier: Modifier = Modifier,
    onNavigateUp: () -> Unit,
    viewModel: DeviceInfoViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    DeviceInfoScreen(modifier = modifier, uiState = uiState, onNavigateUp = onNavigateUp)
}

@Composable
fun DeviceInfoScreen(
    modifier: Modifier = Modifier,
    uiState: DeviceInfoUiState,
    onNavigateUp: () -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            PeatsTopAppBar(
                titleRes = R.string.v2_feature_deviceinfo_title,
                onNavigationClick = onNavigateUp,
            )
        },
    ) {
        // Scaffold padding keeps the column clear of the top bar, and the horizontal padding
        // indents every state's content.
        Column(modifier = Modifier.padding(it).padding(horizontal = 12.dp)) {
            when (uiState) {
                // Loading shows a dialog over the empty column rather than a full-screen view.
                DeviceInfoUiState.Loading -> LoadingDialog()
                is DeviceInfoUiState.Error -> ErrorLogScreen(error = uiState.e)
                is DeviceInfoUiState.Success -> {
                    Spacer(modifier = Modifier.height(20.dp))
                    val device = uiState.device
                    // A successful load can still carry no device; that case gets the
                    // not-connected text instead of the card.
                    if (device == null) {
                        Text(
                            text = stringResource(R.string.v2_feature_deviceinfo_not_connected),
                            modifier = Modifier.padding(20.dp),
                        )
                    } else {
                        DeviceInfoContent(device)
                    }
                }
            }
        }
    }
}

@Composable
private fun DeviceInfoContent(device: SpDevice) {
    val battery = device.adaptBattery
    // listOfNotNull drops the product, chip type and battery rows when those fields are null,
    // while a missing version or code shows as an empty value instead.
    val rows = listOfNotNull(
        R.string.v2_feature_deviceinfo_name to device.name,
        device.product?.let { R.string.v2_feature_deviceinfo_product to it.name },
        R.string.v2_feature_deviceinfo_firmware_version to device.version.orEmpty(),
        R.string.v2_feature_deviceinfo_firmware_code to device.code.orEmpty(),
        R.string.v2_feature_deviceinfo_address to device.address,
        device.chipType?.let { R.string.v2_feature_deviceinfo_chip_type to it },
        battery?.let {
            // Levels read left, right, then case, and a null or negative level shows as a dash.
            // For example, left 80, right -1 and case null give 80% / - / -.
            R.string.v2_feature_deviceinfo_battery to listOf(it.left, it.right, it.case)
                .joinToString(" / ") { level -> if (level == null || level < 0) "-" else "$level%" }
        },
    )
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        shadowElevation = 1.dp,
    ) {
        Column {
            // Rows appear in the order built above, and iconEnd is null for each.
            rows.forEach { (title, value) ->
                FeatureHorizontalItem(title = stringResource(title), content = value, iconEnd = null)
            }
        }
    }
}
