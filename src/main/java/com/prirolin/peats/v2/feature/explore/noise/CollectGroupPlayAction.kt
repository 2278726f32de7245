/*
 * Builds a three-slot PlayingEntity mix from a saved collection group, hands it to
 * updatePlayingEntity and then asks the view model to play the slot URLs. The class is itself a
 * no-argument function, so it can serve directly as a click handler, and each invoke rebuilds the
 * entity from the group it holds.
 */
package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel

internal class CollectGroupPlayAction(
    private val group: CollectGroup,
    private val updatePlayingEntity: (PlayingEntity) -> Unit,
    private val viewModel: WhiteNoiseViewModel,
) : () -> Unit {
    override fun invoke() {
        val groupName = group.name ?: ""
        // A null source list throws here, while an empty one gets past this line and the whole
        // call then does nothing.
        val soundSourceList = group.soundSourceResponseList!!

        if (soundSourceList.isNotEmpty()) {
            // Example: a group with source ids 4 and 9 gives playingId "4,9".
            val ids = when (soundSourceList.size) {
                1 -> soundSourceList[0].id
                2 -> "${soundSourceList[0].id},${soundSourceList[1].id}"
                3 -> "${soundSourceList[0].id},${soundSourceList[1].id},${soundSourceList[2].id}"
                else -> ""
            }

            // A missing second or third source leaves its slot empty and disabled.
            val second = soundSourceList.getOrNull(1)
            val third = soundSourceList.getOrNull(2)
            // Slot one always comes from the first source, so its fields never fall back to the
            // empty or transparent defaults.
            val newEntity = PlayingEntity(
                id = 0,
                playingId = ids,
                title = groupName,
                id1 = soundSourceList[0].id.toInt(),
                id2 = second?.id?.toInt() ?: 0,
                id3 = third?.id?.toInt() ?: 0,
                name1 = soundSourceList[0].name,
                name2 = second?.name ?: "",
                name3 = third?.name ?: "",
                img1 = soundSourceList[0].image,
                img2 = second?.image ?: "",
                img3 = third?.image ?: "",
                mp3A = soundSourceList[0].soundUrl,
                mp3B = second?.soundUrl ?: "",
                mp3C = third?.soundUrl ?: "",
                bgColor1 = soundSourceList[0].subjectColor,
                bgColor2 = second?.subjectColor ?: "#00000000",
                bgColor3 = third?.subjectColor ?: "#00000000",
                enable1 = true,
                enable2 = soundSourceList.size > 1,
                enable3 = soundSourceList.size > 2,
                fromDiy = true,
                fromCollection = true,
                collectId = group.id ?: "",
            )

            // The entity is stored before playback starts, and the same URLs go to play.
            updatePlayingEntity(newEntity)
            // Only the URLs of the enabled slots are passed.
            viewModel.play(
                listOf(newEntity.mp3A, newEntity.mp3B, newEntity.mp3C).take(soundSourceList.size),
            )
        }
    }
}
