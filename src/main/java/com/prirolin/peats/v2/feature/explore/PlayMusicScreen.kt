package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import com.prirolin.peats.v2.feature.explore.playing.CountdownManager
import com.prirolin.peatsaudio2.ui.TextInputDialog
import com.prirolin.peatsaudio2.ui.showToast

// Sleep timer choices in minutes, shown in the timer's own mm:ss form.
private val sleepTimerMinutes = listOf(15L, 30L, 60L, 90L)

// Route for PlayMusicRoute: the mix that is playing, play/pause, its favourite and the sleep timer.
@Composable
fun PlayMusicScreenRoute(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PlayViewModel = hiltViewModel(),
    countdownManager: CountdownManager = hiltViewModel(),
) {
    val context = LocalContext.current
    val playingEntities by viewModel.playingEntities.collectAsStateWithLifecycle()
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    val timeString by countdownManager.timeString.collectAsStateWithLifecycle()
    val selectedTime by countdownManager.selectedTime.collectAsStateWithLifecycle()

    // A timer left running when the page was last closed goes on with the time that remains.
    LaunchedEffect(Unit) {
        countdownManager.loadState(context)
        countdownManager.resumeCountdown()
    }

    PlayMusicScreen(
        modifier = modifier,
        onBack = onBack,
        playing = playingEntities.firstOrNull(),
        playbackState = playbackState,
        timeString = timeString,
        selectedTime = selectedTime,
        onPlaybackControl = viewModel::handlePlaybackControl,
        onCollect = viewModel::collect,
        onCancelCollect = viewModel::cancelCollect,
        onSelectTime = { minutes ->
            countdownManager.updateSelectedTime(minutes)
            countdownManager.startCountdown(minutes)
        },
        onCancelTime = countdownManager::cancelCountdown,
    )
}

@Composable
private fun PlayMusicScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    playing: PlayingEntity?,
    playbackState: AudioPlayerManager.PlaybackState,
    timeString: String,
    selectedTime: Long,
    onPlaybackControl: (List<String>) -> Unit,
    onCollect: (PlayingEntity, String) -> Unit,
    onCancelCollect: (PlayingEntity) -> Unit,
    onSelectTime: (Long) -> Unit,
    onCancelTime: () -> Unit,
) {
    val context = LocalContext.current
    var showNameDialog by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PeatsTopAppBar(
            text = playing?.title ?: "",
            onNavigationClick = onBack,
            actions = {
                // A mix already in the favourites is taken out; any other one is saved under a name.
                if (playing != null) {
                    Image(
                        painter = painterResource(if (playing.fromCollection) R.drawable.app_icon_loveyes else R.drawable.app_icon_loveno),
                        contentDescription = stringResource(R.string.string_collection),
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .size(24.dp)
                            .clickable {
                                if (playing.fromCollection) onCancelCollect(playing) else showNameDialog = true
                            },
                    )
                }
            },
        )
        Spacer(modifier = Modifier.height(40.dp))
        // The three sounds of the mix; a sound that is switched off is drawn faded.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            if (playing != null) {
                SoundItem(playing.img1, playing.name1, playing.bgColor1, playing.enable1)
                SoundItem(playing.img2, playing.name2, playing.bgColor2, playing.enable2)
                SoundItem(playing.img3, playing.name3, playing.bgColor3, playing.enable3)
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
        Image(
            painter = painterResource(
                if (playbackState == AudioPlayerManager.PlaybackState.PLAYING) R.drawable.app_icon_pause_big else R.drawable.app_icon_play_big
            ),
            contentDescription = null,
            modifier = Modifier
                .size(80.dp)
                .clickable {
                    // Only the switched-on sounds play, as on the white noise page.
                    if (playing == null) {
                        showToast(context.getString(R.string.string_please_start_playing_first))
                    } else {
                        onPlaybackControl(
                            listOfNotNull(
                                playing.mp3A.takeIf { playing.enable1 },
                                playing.mp3B.takeIf { playing.enable2 },
                                playing.mp3C.takeIf { playing.enable3 },
                            ).filter { it.isNotEmpty() }
                        )
                    }
                },
        )
        Spacer(modifier = Modifier.height(40.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.app_icon_time),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = stringResource(R.string.string_timed_shutdown),
                modifier = Modifier.padding(start = 10.dp).weight(1f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(text = timeString, fontSize = 15.sp)
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            TimerChoice(stringResource(R.string.string_shut_down), selectedTime == 0L, onCancelTime)
            sleepTimerMinutes.forEach { minutes ->
                TimerChoice("%02d:00".format(minutes), selectedTime == minutes) { onSelectTime(minutes) }
            }
        }
    }
    if (showNameDialog && playing != null) {
        TextInputDialog(
            title = stringResource(R.string.string_collection),
            hint = stringResource(R.string.string_of_combinations),
            onDismissRequest = { showNameDialog = false },
            onConfirm = { name ->
                showNameDialog = false
                onCollect(playing, name)
            },
        )
    }
}

@Composable
private fun SoundItem(image: String, name: String, color: String, enabled: Boolean) {
    Column(
        modifier = Modifier.alpha(if (enabled) 1f else 0.3f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(70.dp)
                .clip(CircleShape)
                .background(Color(color.toColorInt())),
            contentAlignment = Alignment.Center,
        ) {
            DynamicAsyncImage(url = image, contentDescription = null, modifier = Modifier.size(40.dp), scale = ContentScale.Crop)
        }
        Text(text = name, modifier = Modifier.padding(top = 8.dp), fontSize = 13.sp)
    }
}

@Composable
private fun TimerChoice(text: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(15.dp))
            .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
        fontSize = 13.sp,
    )
}
