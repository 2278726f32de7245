/*
 * Plays a predefined noise group by mapping up to three sound sources onto a fresh PlayingEntity,
 * storing it through updatePlayingEntity, starting playback of its URLs and then opening the play
 * page. A group with no sources, or with more than three, is ignored: nothing is stored, played or
 * navigated.
 */
package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseListTwo
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel

internal class PlayNoiseGroupAction(
    private val group: NoiseListGroup,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val viewModel: WhiteNoiseViewModel,
    private val navigatePlayPage: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null name throws here, as does a null source list.
        val groupName = group.name!!
        val soundSourceList = group.soundSourceResponseList!!

        if (soundSourceList.isNotEmpty() && soundSourceList.size in 1..3) {
            // Pad to three slots; missing slots are null
            val normalizedItems: List<SoundSourceResponseListTwo?> = List(3) { index -> soundSourceList.getOrNull(index) }
            val first = normalizedItems[0]
            val second = normalizedItems[1]
            val third = normalizedItems[2]
            // Example: source ids 2 and 8 give playingId "2,8"; take(3) changes nothing, because
            // the size is already at most three.
            val ids = soundSourceList.take(3).joinToString(separator = ",") { it.id.toString() }

            val entity = PlayingEntity(
                id = 0,
                playingId = ids,
                title = groupName,
                id1 = first?.id?.toInt() ?: 0,
                id2 = second?.id?.toInt() ?: 0,
                id3 = third?.id?.toInt() ?: 0,
                name1 = first?.name ?: "",
                name2 = second?.name ?: "",
                name3 = third?.name ?: "",
                img1 = first?.image ?: "",
                img2 = second?.image ?: "",
                img3 = third?.image ?: "",
                mp3A = first?.soundUrl ?: "",
                mp3B = second?.soundUrl ?: "",
                mp3C = third?.soundUrl ?: "",
                bgColor1 = first?.subjectColor ?: "#00000000",
                bgColor2 = second?.subjectColor ?: "#00000000",
                bgColor3 = third?.subjectColor ?: "#00000000",
                enable1 = true,
                enable2 = true,
                enable3 = true,
                fromDiy = false,
                fromCollection = false,
                collectId = "",
            )

            updatePlayingEntity(entity)
            // All three URLs are passed whatever the group size, so padded slots contribute empty
            // strings.
            viewModel.play(
                listOf(
                    entity.mp3A,
                    entity.mp3B,
                    entity.mp3C,
                ),
            )
            // Navigation comes last, after the entity is stored and playback is requested.
            navigatePlayPage()
        }
    }
}
