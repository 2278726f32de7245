package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseList
import com.prirolin.peats.v2.feature.explore.R

/**
 * Renders a card for a collection: a tint, up to three item thumbnails and the collection name.
 */
@Composable
fun CollectList(
        soundSourceResponseList: List<SoundSourceResponseList>,
        name: String
) {
    // Both background colours below read element 0, so an empty list must return before layout and
    // draws nothing. Color.parseColor throws IllegalArgumentException on an unparseable
    // subjectColor, so that string must be a valid colour such as "#RRGGBB".
    if (soundSourceResponseList.isEmpty()) {
        return
    }
    // The whole card is tinted with the first item's subjectColor at half opacity, whatever
    // colours the other items carry.
    Column(
            modifier = Modifier.fillMaxSize().background(
                    color = Color(
                            android.graphics.Color.parseColor(
                                    soundSourceResponseList[0].subjectColor
                            )
                    ).copy(alpha = 0.5f)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        // The top area is capped at 70% of the card's height. For a 200 dp card that is 140 dp,
        // leaving 60 dp for the name.
        Box(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7F),
                contentAlignment = Alignment.TopStart
        ) {
            // The decorative icon is centred, 65% of the card's width, kept square by
            // aspectRatio(1), and half transparent. It is drawn first, so the thumbnails sit above
            // it.
            Image(
                    painter = painterResource(id = R.drawable.app_icon_me),
                    contentDescription = null,
                    modifier = Modifier.align(
                                    Alignment.Center
                            ).fillMaxWidth(0.65F).aspectRatio(1.0F).alpha(0.5F),
            )
            // At most three 30 dp circular thumbnails are stacked, 5 dp apart. Items after the
            // third are never shown.
            Column(
                    modifier = Modifier.padding(start = 10.dp, top = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                if (soundSourceResponseList.isNotEmpty()) {
                    // 第一个
                    Box(
                            modifier = Modifier.size(30.dp)
                                    .clip(CircleShape)
                                    .background(
                                            Color(
                                                    android.graphics.Color.parseColor(
                                                            soundSourceResponseList[0].subjectColor
                                                    )
                                            )
                                    ),
                            contentAlignment = Alignment.TopStart
                    ) {
                        DynamicAsyncImage(
                                imageUrl = soundSourceResponseList.getOrNull(0)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(
                                        Alignment.Center
                                ),
                                contentScale = ContentScale.Crop
                        )
                    }
                }
                // 第二个
                if (soundSourceResponseList.size >= 2) {
                    // Like the first circle, this one is filled with element 0's subjectColor
                    // rather than its own item's colour.
                    Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp)
                                    .clip(CircleShape)
                                    .background(
                                            Color(
                                                    android.graphics.Color.parseColor(
                                                            soundSourceResponseList[0].subjectColor
                                                    )
                                            )
                                    ),
                            contentAlignment = Alignment.TopStart
                    ) {
                        DynamicAsyncImage(
                                imageUrl = soundSourceResponseList.getOrNull(1)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(
                                        Alignment.Center
                                ),
                                contentScale = ContentScale.Crop
                        )
                    }
                }
                // 第三个
                if (soundSourceResponseList.size >= 3) {
                    Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp)
                                    .clip(CircleShape)
                                    .background(
                                            Color(
                                                    android.graphics.Color.parseColor(
                                                            soundSourceResponseList[0].subjectColor
                                                    )
                                            )
                                    ),
                            contentAlignment = Alignment.TopStart
                    ) {
                        DynamicAsyncImage(
                                imageUrl = soundSourceResponseList.getOrNull(2)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(
                                        Alignment.Center
                                ),
                                contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
        // In a Column, fillMaxSize here takes only the height left after the 70% box, so the name
        // is centred in the bottom 30%.
        Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
        ) {
            Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth().padding(10.dp).align(
                            Alignment.Center
                    ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
            )
        }
    }
}
