/*
 * Drives the explore screen from three sources: stored PlayingEntity rows from PlayingDao, the
 * explore list from NoiseRepository, and AudioPlayerManager playback. Database rows and playback
 * state are passed through as StateFlows, and the repository result is mapped into Loading,
 * Success or Error. uiState stays Loading until loadData is called.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.NoiseRepository
import com.prirolin.peats.v2.core.database.dao.PlayingDao
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ExploreViewModel @Inject constructor(
    private val noiseRepository: NoiseRepository,
    private val playingDao: PlayingDao,
    private val audioPlayerManager: AudioPlayerManager,
) : ViewModel() {
    /**
     * conflate keeps only the newest list if the collector lags, and Lazily starts reading on the
     * first subscriber and keeps going until viewModelScope ends, with an empty list until then.
     */
    val playingEntities: StateFlow<List<PlayingEntity>> = playingDao
        .getAll()
        .conflate()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList(),
        )

    fun updatePlayingEntity(playingEntity: PlayingEntity): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // The mix is kept in one row: write it back when it is there, insert it the first time.
            if (playingDao.getPlayingById(playingEntity.id) != null) playingDao.update(playingEntity) else playingDao.insertAll(playingEntity)
        }

    private val _uiState = MutableStateFlow<ExploreUiState>(ExploreUiState.Loading)
    val uiState: StateFlow<ExploreUiState> = _uiState.asStateFlow()

    val playbackState: StateFlow<AudioPlayerManager.PlaybackState> = audioPlayerManager.playbackState

    /**
     * The click works as a toggle: an empty list pauses, a new list plays it, and the same list
     * pauses if playing or resumes otherwise.
     */
    fun handlePlaybackControl(urls: List<String>) {
        if (urls.isEmpty()) {
            audioPlayerManager.pause()
            return
        }
        
        // List equality compares elements in order, so [a, b] against [b, a] counts as new and
        // restarts play.
        if (audioPlayerManager.currentUrls != urls) {
            audioPlayerManager.play(urls)
        } else {
            when (audioPlayerManager.playbackState.value) {
                AudioPlayerManager.PlaybackState.PLAYING -> {
                    audioPlayerManager.pause()
                }
                else -> {
                    audioPlayerManager.resume()
                }
            }
        }
    }

    /**
     * Loading only replaces Error, so reloading from Success keeps the old list shown until new
     * data arrives.
     */
    fun loadData() {
        // 重置错误状态为加载状态
        if (_uiState.value is ExploreUiState.Error) {
            _uiState.value = ExploreUiState.Loading
        }
        
        // Each call starts its own collection, and every emitted list overwrites the state as
        // Success.
        viewModelScope.launch(Dispatchers.IO) {
            noiseRepository.getExplore()
                .catch { error ->
                    _uiState.value = ExploreUiState.Error(error)
                }
                .collect { noiseList ->
                    _uiState.value = ExploreUiState.Success(noiseList)
                }
        }
    }
}
