/*
 * Backs the explore play screen by exposing the stored playing entities from the DAO as a
 * StateFlow and relaying the audio manager's playback state. Playback taps go straight to the
 * audio manager. Collect and cancel requests go to the noise repository with the current user's
 * id. On success they re-query the collect status, and that result is written to the database
 * through updatePlayingEntity, so the screen sees collect changes through playingEntities rather
 * than through a return value.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.NoiseRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.database.dao.PlayingDao
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.core.network.model.dto.request.CollectRequest
import com.prirolin.peats.v2.core.network.model.dto.request.FalseCollect
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class PlayViewModel @Inject constructor(
    private val noiseRepository: NoiseRepository,
    private val playingDao: PlayingDao,
    private val userDataRepository: UserDataRepository,
    private val audioPlayerManager: AudioPlayerManager
) : ViewModel() {
    /**
     * conflate lets a slow collector skip intermediate lists. Lazily starts the DAO query on the
     * first subscriber and keeps it running for the life of viewModelScope. Until the first
     * emission the value is an empty list.
     */
    val playingEntities: StateFlow<List<PlayingEntity>> = playingDao.getAll().conflate().stateIn(
        scope = viewModelScope,
        initialValue = emptyList(),
        started = SharingStarted.Lazily,
    )

    val playbackState = audioPlayerManager.playbackState

    fun updatePlayingEntity(playingEntity: PlayingEntity) = viewModelScope.launch(Dispatchers.IO) {
        // Writes the entity back, and playingEntities picks up the change through the DAO flow.
        // The mix is kept in one row: write it back when it is there, insert it the first time.
        if (playingDao.getPlayingById(playingEntity.id) != null) playingDao.update(playingEntity) else playingDao.insertAll(playingEntity)
    }

    /**
     * Lists are compared by element equality. An empty list pauses playback. A different list
     * starts playback of the new urls. The same list toggles: PLAYING pauses it, and any other
     * state resumes it, so tapping the same mix twice while it plays pauses it.
     */
    fun handlePlaybackControl(urls: List<String>) {
        if (urls.isEmpty()) {
            audioPlayerManager.pause()
            return
        }

        if (audioPlayerManager.currentUrls != urls) {
            audioPlayerManager.play(urls)
        } else {
            when (audioPlayerManager.playbackState.value) {
                AudioPlayerManager.PlaybackState.PLAYING -> audioPlayerManager.pause()
                else -> audioPlayerManager.resume()
            }
        }

    }

    fun collect(playingEntity: PlayingEntity, name: String) = viewModelScope.launch(Dispatchers.IO) {
        // A non-empty collectId means the entity is already collected, so no request is sent.
        if (playingEntity.collectId.isNotEmpty()) return@launch

        noiseRepository.setCollect(
            CollectRequest(
                name = name,
                playingId = playingEntity.playingId,
                userId = userDataRepository.userData.first().userId,
            )
        ).catch {
            Timber.w(it)
        }.collect {
            // Re-querying fills the stored row with the new collectId and group name. A failed
            // request is only logged, and the row stays unchanged.
            isCollect(playingEntity)
        }
    }

    fun cancelCollect(playingEntity: PlayingEntity) = viewModelScope.launch(Dispatchers.IO) {
        // Without a collectId there is no collection entry to remove.
        if (playingEntity.collectId.length <= 0) return@launch
        noiseRepository.falseCollect(
            FalseCollect(
                id = playingEntity.collectId,
                playingId = playingEntity.playingId,
                userId = userDataRepository.userData.first().userId,
            )
        ).catch {
            Timber.w(it)
        }.collect {
            isCollect(playingEntity)
        }
    }

    /**
     * Each emitted group starts its own write, built from the entity passed in here.
     */
    fun isCollect(playingEntity: PlayingEntity) = viewModelScope.launch(Dispatchers.IO) {
        noiseRepository.isCollect(
            soundIds = playingEntity.playingId,
            userId = userDataRepository.userData.first().userId,
        ).catch {
            Timber.w(it)
        }.collect { group: CollectGroup ->
            // A group without id means the entity is not in any collection
            if (group.id == null) {
                updatePlayingEntity(
                    playingEntity.copy(
                        fromCollection = false,
                        collectId = "",
                    )
                )
            } else {
                // When the group has an id, its name must also be present, otherwise the non-null
                // assertion throws inside this collector.
                updatePlayingEntity(
                    playingEntity.copy(
                        title = group.name!!,
                        fromCollection = true,
                        collectId = group.id!!,
                    )
                )
            }
        }
    }
}
