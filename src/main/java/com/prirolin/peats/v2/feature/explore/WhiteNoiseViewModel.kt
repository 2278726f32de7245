/*
 * Holds the explore screen's white-noise state and forwards playback commands to
 * AudioPlayerManager, whose playback state it re-exposes. Noise data, the saved playing mix and
 * the selected tab are exposed as StateFlows tied to viewModelScope. Collect groups stay empty
 * until refreshCollectData runs and starts feeding collectList from the repository.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.NoiseRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.database.dao.PlayingDao
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class WhiteNoiseViewModel @Inject constructor(
    private val noiseRepository: NoiseRepository,
    private val playingDao: PlayingDao,
    private val userDataRepository: UserDataRepository,
    private val audioPlayerManager: AudioPlayerManager,
) : ViewModel() {

    /**
     * The DAO query starts at the first subscriber and, with Lazily, keeps running until the
     * ViewModel is cleared; subscribers see an empty list until the first result arrives.
     */
    val playingEntities: StateFlow<List<PlayingEntity>> = playingDao.getAll()
        .conflate()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList(),
        )

    /**
     * Starts as Loading and, like playingEntities, keeps collecting from the first subscriber
     * until the scope is cancelled.
     */
    val uiState: StateFlow<WhiteNoiseUiState> = whiteNoiseUiState().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = WhiteNoiseUiState.Loading,
    )

    private val _collectList = MutableStateFlow<List<CollectGroup>>(emptyList())
    val collectList: StateFlow<List<CollectGroup>> = _collectList.asStateFlow()

    /**
     * Tab 0 is selected by default.
     */
    private var _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    val playbackState: StateFlow<AudioPlayerManager.PlaybackState> = audioPlayerManager.playbackState

    /**
     * Returns the launched Job so a caller can wait for the write to finish.
     */
    fun updatePlayingEntity(playingEntity: PlayingEntity): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // The mix is kept in one row: write it back when it is there, insert it the first time.
            if (playingDao.getPlayingById(playingEntity.id) != null) playingDao.update(playingEntity) else playingDao.insertAll(playingEntity)
        }

    /**
     * An empty list clears the players, while a list equal to currentUrls does nothing, so
     * repeated calls with the same mix don't restart it. List equality is order-sensitive: with
     * currentUrls [a, b], a call with [b, a] starts playback again.
     */
    fun play(urls: List<String>) {
        when {
            urls.isEmpty() -> {
                audioPlayerManager.clearPlayers()
            }
            audioPlayerManager.currentUrls != urls -> {
                audioPlayerManager.play(urls)
            }
        }
    }

    /**
     * Works as a play/pause toggle. Unlike play, an empty list only pauses. A new list starts
     * playing, and the same list pauses when PLAYING and resumes in any other state.
     */
    fun handlePlaybackControl(urls: List<String>) {
        when {
            urls.isEmpty() -> audioPlayerManager.pause()
            audioPlayerManager.currentUrls != urls -> audioPlayerManager.play(urls)
            else -> when (audioPlayerManager.playbackState.value) {
                AudioPlayerManager.PlaybackState.PLAYING -> audioPlayerManager.pause()
                else -> audioPlayerManager.resume()
            }
        }
    }

    /**
     * Kept so refreshCollectData can cancel the previous collector before it starts a new one.
     */
    private var collectJob: Job? = null

    fun refreshCollectData() {
        collectJob?.cancel()
        collectJob = viewModelScope.launch(Dispatchers.IO) {
            val userId = userDataRepository.userData.first().userId
            // The user id is read once, so a later user change needs another call to this method.
            // The collect runs until the ViewModel scope is cancelled, and each call replaces the
            // collector started by the previous one.
            noiseRepository.getCollect(userId).collect { collectData ->
                _collectList.value = collectData
            }
        }
    }

    /**
     * combine emits only after both repository flows have emitted, then emits again on each later
     * value from either one. Each emission pairs the latest noise with the latest list, and each
     * Result case maps to the matching UI state.
     */
    private fun whiteNoiseUiState(): Flow<WhiteNoiseUiState> =
        combine(noiseRepository.getNoise(), noiseRepository.getNoiseList(), ::Pair)
            .asResult().map {
                when (it) {
                    is Result.Error -> WhiteNoiseUiState.Error(it.exception)
                    is Result.Loading -> WhiteNoiseUiState.Loading
                    is Result.Success -> {
                        val (noise, noiseList) = it.data
                        WhiteNoiseUiState.Success(noise, noiseList)
                    }
                }
            }

    /**
     * The index is stored as given, with no range check against the available tabs.
     */
    fun selectTab(index: Int) {
        _selectedTab.value = index
    }
}
