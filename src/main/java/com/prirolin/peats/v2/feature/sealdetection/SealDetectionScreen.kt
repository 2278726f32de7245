/*
 * Shows the ear-tip seal test. The route collects the test state and the connected device from
 * SealDetectionViewModel and hands them to a stateless SealDetectionScreen. The screen shows the
 * device name when known, then a progress bar while DETECTING, a failure message, or a good or bad
 * verdict for each bud for the four result values. IDLE and null add nothing. The start button is
 * hidden only while DETECTING, so a new test can start from any other state.
 */
package com.prirolin.peats.v2.feature.sealdetection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum

@Composable
fun SealDetectionScreenRoute(
    modifier: Modifier = Modifier,
    onNavigateUp: () -> Unit,
    viewModel: SealDetectionViewModel = hiltViewModel(),
) {
    val state by viewModel.sealDetectionState.collectAsStateWithLifecycle()
    val device by viewModel.connectedDevice.collectAsStateWithLifecycle()
    // A test still running when the page is left is stopped on the earbuds.
    DisposableEffect(Unit) {
        onDispose {
            // Reads the StateFlow's current value at dispose time instead of the collected state,
            // so it sees the latest value even without another recomposition.
            if (viewModel.sealDetectionState.value == SealDetectionEnum.DETECTING) viewModel.stopSealDetection()
        }
    }
    // startSealDetection returns a Job; through the reference it fits onStart's () -> Unit and the
    // Job is dropped.
    SealDetectionScreen(
        modifier = modifier,
        deviceName = device?.name,
        state = state,
        onStart = viewModel::startSealDetection,
        onNavigateUp = onNavigateUp,
    )
}

@Composable
fun SealDetectionScreen(
    modifier: Modifier = Modifier,
    deviceName: String?,
    state: SealDetectionEnum?,
    onStart: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            PeatsTopAppBar(
                titleRes = R.string.v2_feature_sealdetection_title,
                onNavigationClick = onNavigateUp,
            )
        },
    ) {
        Column(
            modifier = Modifier.padding(it).padding(24.dp).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            deviceName?.let { name -> Text(text = name, style = MaterialTheme.typography.titleMedium) }
            Text(text = stringResource(R.string.v2_feature_sealdetection_tips))
            // Each result value maps to a left and a right flag; IDLE and null show no result.
            when (state) {
                SealDetectionEnum.DETECTING -> {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    Text(text = stringResource(R.string.v2_feature_sealdetection_detecting))
                }

                SealDetectionEnum.FAILED -> Text(
                    text = stringResource(R.string.v2_feature_sealdetection_failed),
                    color = MaterialTheme.colorScheme.error,
                )

                SealDetectionEnum.RESULT_GOOD_WEARING -> BudResults(leftGood = true, rightGood = true)
                SealDetectionEnum.RESULT_BAD_WEARING -> BudResults(leftGood = false, rightGood = false)
                // The enum name lists the right bud first, but BudResults takes left first.
                SealDetectionEnum.RESULT_RIGHT_GOOD_LEFT_BAD -> BudResults(leftGood = false, rightGood = true)
                SealDetectionEnum.RESULT_LEFT_GOOD_RIGHT_BAD -> BudResults(leftGood = true, rightGood = false)
                SealDetectionEnum.IDLE, null -> Unit
            }
            // Hidden only while DETECTING; after FAILED or a result, the same button runs a new
            // test.
            if (state != SealDetectionEnum.DETECTING) {
                Button(onClick = onStart) {
                    Text(text = stringResource(R.string.v2_feature_sealdetection_start))
                }
            }
        }
    }
}

/**
 * Left result, then right result, side by side 32 dp apart.
 */
@Composable
private fun BudResults(leftGood: Boolean, rightGood: Boolean) {
    Row(horizontalArrangement = Arrangement.spacedBy(32.dp)) {
        BudResult(R.string.v2_feature_sealdetection_left, leftGood)
        BudResult(R.string.v2_feature_sealdetection_right, rightGood)
    }
}

/**
 * side is a string resource id for the label. A good verdict uses a fixed color not taken from the
 * theme, and a bad verdict uses the theme's error color.
 */
@Composable
private fun BudResult(side: Int, good: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = stringResource(side), style = MaterialTheme.typography.titleMedium)
        Text(
            text = stringResource(if (good) R.string.v2_feature_sealdetection_good else R.string.v2_feature_sealdetection_bad),
            color = if (good) Color(0xFF2E7D32) else MaterialTheme.colorScheme.error,
        )
    }
}
