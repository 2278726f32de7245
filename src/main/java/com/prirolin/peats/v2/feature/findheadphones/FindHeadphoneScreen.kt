/*
 * Collects the find-headphones state from the view model, starts the location and ring-status
 * reads when the route enters composition, and passes the state and both ring callbacks to a
 * stateless screen. The screen chooses a loading dialog, an error view or the content from the
 * sealed state. The content shows the last known place with its update time, a help note, and one
 * column per earbud with its battery level and a button. Each button passes the inverse of the
 * shown ringing flag, so the callback receives the state being asked for.
 */
package com.prirolin.peats.v2.feature.findheadphones

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog
import java.text.DateFormat
import java.util.Date

@Composable
fun FindHeadphoneScreenRoute(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: FindHeadphoneViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, the effect runs once each time the route enters composition and not on
    // recomposition; permission and location are requested before the ring status is read.
    LaunchedEffect(Unit) {
        viewModel.checkPermissionAndStartLocation()
        viewModel.readRingStatus()
    }
    // Only plain values and method references reach FindHeadphoneScreen, so it can be composed
    // with any hand-built state.
    FindHeadphoneScreen(
        modifier = modifier,
        uiState = uiState,
        onLeftRingClick = viewModel::onLeftRingClick,
        onRightRingClick = viewModel::onRightRingClick,
        onBack = onBack,
    )
}

@Composable
fun FindHeadphoneScreen(
    modifier: Modifier = Modifier,
    uiState: FindHeadphoneUiState,
    onLeftRingClick: (Boolean) -> Unit,
    onRightRingClick: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            PeatsTopAppBar(
                titleRes = R.string.v2_feature_findheadphones_title,
                onNavigationClick = onBack,
            )
        },
    ) {
        // padding(it) applies the Scaffold's inner padding so the content starts below the top
        // bar; the 12 dp horizontal inset is added on top of it.
        Column(modifier = Modifier.padding(it).padding(horizontal = 12.dp)) {
            when (uiState) {
                FindHeadphoneUiState.Loading -> LoadingDialog(stringResource(R.string.v2_feature_findheadphones_map_loading))
                is FindHeadphoneUiState.Error -> ErrorLogScreen(error = uiState.e)
                is FindHeadphoneUiState.Success -> FindHeadphoneContent(uiState, onLeftRingClick, onRightRingClick)
            }
        }
    }
}

@Composable
private fun FindHeadphoneContent(
    uiState: FindHeadphoneUiState.Success,
    onLeftRingClick: (Boolean) -> Unit,
    onRightRingClick: (Boolean) -> Unit,
) {
    Spacer(modifier = Modifier.height(20.dp))
    // No map SDK here: the last known place is shown as its address, or its coordinates.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        shadowElevation = 1.dp,
    ) {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val location = uiState.location
            // With no location yet, only the tips text is shown, and neither the place nor the
            // update time appears.
            if (location == null) {
                Text(stringResource(R.string.v2_feature_findheadphones_getlocation_info_tips))
            } else {
                // The description wins when present; otherwise the raw coordinates are joined with
                // a comma, so latitude 22.5 and longitude 114.05 read "22.5, 114.05".
                Text(
                    text = uiState.locationDescription ?: "${location.latitude}, ${location.longitude}",
                    style = MaterialTheme.typography.titleMedium,
                )
                // The timestamp is taken as epoch milliseconds, as Date(long) expects, and is
                // formatted with a medium date and a short time in the app's language rather than
                // the device default.
                Text(
                    text = "${stringResource(R.string.v2_feature_findheadphones_last_update_time)}: " +
                        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, uiState.appLanguage)
                            .format(Date(location.timestamp)),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        text = stringResource(R.string.v2_feature_findheadphones_sound_playback_help),
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(modifier = Modifier.height(20.dp))
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        BudRing(
            title = stringResource(R.string.v2_feature_findheadphones_left_ear),
            battery = uiState.battery.left,
            ringing = uiState.isLeftRing,
            stopText = stringResource(R.string.v2_feature_findheadphones_stop_left_ear_ringing),
            onRingClick = onLeftRingClick,
        )
        BudRing(
            title = stringResource(R.string.v2_feature_findheadphones_right_ear),
            battery = uiState.battery.right,
            ringing = uiState.isRightRing,
            stopText = stringResource(R.string.v2_feature_findheadphones_stop_right_ear_ringing),
            onRingClick = onRightRingClick,
        )
    }
}

@Composable
private fun BudRing(
    title: String,
    battery: Int?,
    ringing: Boolean,
    stopText: String,
    onRingClick: (Boolean) -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = title, style = MaterialTheme.typography.titleMedium)
        // A null or negative level shows no percentage, so -1 shows nothing and 80 shows "80%".
        battery?.takeIf { it >= 0 }?.let { Text("$it%") }
        // The click sends the opposite of the current flag: while ringing it sends false under the
        // stop text, otherwise it sends true under the play-sound label.
        Button(onClick = { onRingClick(!ringing) }) {
            Text(if (ringing) stopText else stringResource(R.string.v2_feature_findheadphones_play_sound))
        }
    }
}
