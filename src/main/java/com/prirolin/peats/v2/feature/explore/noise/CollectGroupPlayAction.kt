package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel

/**
 * Builds a pinned entity from a collected group and starts playback of its three sources.
 */
internal class CollectGroupPlayAction(
    private val group: CollectGroup,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val viewModel: WhiteNoiseViewModel,
) : () -> Unit {
    override fun invoke() {
        val groupName = group.name ?: ""
        // A null source list throws; a null name falls back to an empty title.
        val soundSourceList = group.soundSourceResponseList!!

        if (soundSourceList.isNotEmpty()) {
            // Lists longer than three get an empty ids string.
            val ids = when (soundSourceList.size) {
                1 -> soundSourceList[0].id
                2 -> "${soundSourceList[0].id},${soundSourceList[1].id}"
                3 -> "${soundSourceList[0].id},${soundSourceList[1].id},${soundSourceList[2].id}"
                else -> ""
            }

            // Indexes 0 to 2 are read unconditionally, so any list with fewer than three sources
            // throws before anything is stored.
            val newEntity = PlayingEntity(
                id = 0,
                playingId = ids,
                title = groupName,
                id1 = soundSourceList[0].id.toInt(),
                id2 = soundSourceList[1].id.toInt(),
                id3 = soundSourceList[2].id.toInt(),
                name1 = soundSourceList[0].name,
                name2 = soundSourceList[1].name,
                name3 = soundSourceList[2].name,
                img1 = soundSourceList[0].image,
                img2 = soundSourceList[1].image,
                img3 = soundSourceList[2].image,
                mp3A = soundSourceList[0].soundUrl,
                mp3B = soundSourceList[1].soundUrl,
                mp3C = soundSourceList[2].soundUrl,
                bgColor1 = soundSourceList[0].subjectColor,
                bgColor2 = soundSourceList[1].subjectColor,
                bgColor3 = soundSourceList[2].subjectColor,
                enable1 = true,
                enable2 = true,
                enable3 = true,
                fromDiy = true,
                fromCollection = true,
                collectId = group.id ?: "",
            )

            updatePlayingEntity(newEntity)
            // All three URLs are passed regardless of the enable flags.
            viewModel.play(
                listOf(newEntity.mp3A, newEntity.mp3B, newEntity.mp3C),
            )
        }
    }
}
