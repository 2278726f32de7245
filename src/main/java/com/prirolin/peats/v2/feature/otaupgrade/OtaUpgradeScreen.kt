/*
 * Shows the firmware upgrade screen. The route collects the view model's state and passes it, with
 * startDownload and retry as callbacks, to a screen that holds no state of its own. For most
 * states the screen shows a stage icon and title. A when over the state then chooses the progress
 * bars, labeled values and buttons. Two private helpers draw a labeled line and a percent bar, and
 * two mappers turn a state into its stage and an error type into its title string.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar

/**
 * Creating the view model runs its init block, which starts checkUpdate, so the check begins as
 * soon as this route is first shown.
 */
@Composable
fun OtaUpgradeScreenRoute(
    modifier: Modifier = Modifier,
    onNavigateToHome: () -> Unit,
    onNavigateUp: () -> Unit,
    viewModel: OtaUpgradeViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below the STARTED state and
    // resumes afterwards.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    OtaUpgradeScreen(
        modifier = modifier,
        uiState = uiState,
        onStartUpgrade = viewModel::startDownload,
        onRetry = viewModel::retry,
        onNavigateToHome = onNavigateToHome,
        onNavigateUp = onNavigateUp,
    )
}

/**
 * Everything comes in as parameters, so what is shown depends only on uiState.
 */
@Composable
fun OtaUpgradeScreen(
    modifier: Modifier = Modifier,
    uiState: OtaUpdateUiState,
    onStartUpgrade: () -> Unit,
    onRetry: () -> Unit,
    onNavigateToHome: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            PeatsTopAppBar(
                titleRes = R.string.v2_feature_otaupgrade_ota_upgrade,
                onNavigationClick = onNavigateUp,
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // stage() is null for Empty and for Error, so those states show no icon and no stage
            // title. Error draws its own red title below instead.
            uiState.stage()?.let { stage ->
                Icon(imageVector = stage.icon, contentDescription = null)
                Text(text = stage.title(), style = MaterialTheme.typography.titleMedium)
            }
            when (uiState) {
                OtaUpdateUiState.Empty -> Unit

                is OtaUpdateUiState.CheckingUpdate -> {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    // isCheckingDevice picks the message: true while the device is being read,
                    // false while the server is being asked.
                    Text(
                        stringResource(
                            if (uiState.isCheckingDevice) R.string.v2_feature_otaupgrade_reading_device_message
                            else R.string.v2_feature_otaupgrade_checking_server_message
                        )
                    )
                }

                is OtaUpdateUiState.NoUpdateAvailable -> {
                    // When no update is available, only the device's current version is shown.
                    LabeledValue(R.string.v2_feature_otaupgrade_current_version, uiState.currentVersion)
                    Text(stringResource(R.string.v2_feature_otaupgrade_device_latest_version))
                }

                is OtaUpdateUiState.UpdateAvailable -> {
                    Text(
                        stringResource(R.string.v2_feature_otaupgrade_found_new_version),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The version, size and changelog strings arrive ready to show; the size is
                    // formatted by the view model's formatFileSize.
                    LabeledValue(R.string.v2_feature_otaupgrade_current_version, uiState.deviceVersion)
                    LabeledValue(R.string.v2_feature_otaupgrade_new_version, uiState.serverVersion)
                    LabeledValue(R.string.v2_feature_otaupgrade_file_size, uiState.fileSize)
                    LabeledValue(R.string.v2_feature_otaupgrade_update_content, uiState.changelog)
                    Text(stringResource(R.string.v2_feature_otaupgrade_keep_device_connected))
                    // The route wires this button to startDownload.
                    Button(onClick = onStartUpgrade) {
                        Text(stringResource(R.string.v2_feature_otaupgrade_start_upgrade))
                    }
                }

                is OtaUpdateUiState.Downloading -> {
                    // progress is a whole percent from 0 to 100.
                    Progress(uiState.progress)
                    LabeledValue(R.string.v2_feature_otaupgrade_downloading, uiState.downloadSpeed)
                    // The speed and time strings are shown exactly as the state holds them.
                    LabeledValue(R.string.v2_feature_otaupgrade_estimated_time, uiState.estimatedTime)
                    Text(stringResource(R.string.v2_feature_otaupgrade_dont_leave_page))
                }

                is OtaUpdateUiState.Transferring -> {
                    // The transfer stage shows the same percent bar as the download stage, but
                    // with a transfer speed and no time estimate.
                    Progress(uiState.progress)
                    LabeledValue(R.string.v2_feature_otaupgrade_transfer_speed, uiState.transferSpeed)
                    Text(stringResource(R.string.v2_feature_otaupgrade_keep_device_connected))
                }

                is OtaUpdateUiState.Verifying -> {
                    // Verifying and rebooting have no measurable progress, so an indeterminate bar
                    // is shown.
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    Text(stringResource(R.string.v2_feature_otaupgrade_verifying_firmware))
                }

                is OtaUpdateUiState.Rebooting -> {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    Text(stringResource(R.string.v2_feature_otaupgrade_device_restarting))
                }

                OtaUpdateUiState.Complete -> {
                    Text(
                        stringResource(R.string.v2_feature_otaupgrade_upgrade_success),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Text(stringResource(R.string.v2_feature_otaupgrade_enjoy_new_experience))
                    // This is the only button that leaves the screen through onNavigateToHome.
                    Button(onClick = onNavigateToHome) {
                        Text(stringResource(R.string.v2_feature_otaupgrade_action_confirm))
                    }
                }

                is OtaUpdateUiState.Error -> {
                    // The title is chosen by error type through titleRes and drawn in the theme's
                    // error color.
                    Text(
                        stringResource(uiState.errorType.titleRes()),
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.error,
                    )
                    // The raw message is shown below the title, for example "No network" from the
                    // view model's check.
                    Text(uiState.errorMessage)
                    // The retry button appears only when the state allows a retry. The route wires
                    // it to the view model's retry, which chooses which stage to restart.
                    if (uiState.retryAvailable) {
                        Button(onClick = onRetry) {
                            Text(stringResource(R.string.v2_feature_otaupgrade_try_agin))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Joins the label and the value with a colon. For example, a label resolving to "Size" and the
 * value "3.4 MB" give "Size: 3.4 MB".
 */
@Composable
private fun LabeledValue(label: Int, value: String) {
    Text(
        text = "${stringResource(label)}: $value",
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun Progress(progress: Int) {
    // The percent is divided by 100f for the indicator. For example, 42 draws the bar at 0.42 and
    // the text "42%".
    LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
    Text(text = "$progress%", style = MaterialTheme.typography.titleMedium)
}

/**
 * All three check-related states share the CHECK stage, so the header does not change as the check
 * moves from checking to its result.
 */
private fun OtaUpdateUiState.stage(): OtaStage? = when (this) {
    is OtaUpdateUiState.CheckingUpdate, is OtaUpdateUiState.NoUpdateAvailable,
    is OtaUpdateUiState.UpdateAvailable -> OtaStage.CHECK
    is OtaUpdateUiState.Downloading -> OtaStage.DOWNLOAD
    is OtaUpdateUiState.Transferring -> OtaStage.TRANSFER
    is OtaUpdateUiState.Verifying -> OtaStage.VERIFY
    is OtaUpdateUiState.Rebooting -> OtaStage.REBOOT
    OtaUpdateUiState.Complete -> OtaStage.COMPLETE
    is OtaUpdateUiState.Error, OtaUpdateUiState.Empty -> null
}

/**
 * Each error type has exactly one title string, and every type is listed here.
 */
private fun OtaUpdateUiState.ErrorType.titleRes(): Int = when (this) {
    OtaUpdateUiState.ErrorType.DEVICE_CONNECTION -> R.string.v2_feature_otaupgrade_device_connection_failed
    OtaUpdateUiState.ErrorType.SERVER_FETCH -> R.string.v2_feature_otaupgrade_server_request_failed
    OtaUpdateUiState.ErrorType.DOWNLOAD_FAILED -> R.string.v2_feature_otaupgrade_firmware_download_failed
    OtaUpdateUiState.ErrorType.TRANSFER_FAILED -> R.string.v2_feature_otaupgrade_transfer_failed
    OtaUpdateUiState.ErrorType.VERIFICATION_FAILED -> R.string.v2_feature_otaupgrade_firmware_validation_failed
    OtaUpdateUiState.ErrorType.RECONNECTION_FAILED -> R.string.v2_feature_otaupgrade_reconnection_failed
}
