package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseList

// Draws a collection card: the tinted background, the faded icon, up to three
// sound-source images and the title text.

@Composable
private fun CollectList(collectList: List<SoundSourceResponseList>, currentName: String) {


    // Nothing is drawn for an empty list, and this check is what makes indexing the first item
    // below safe.
    if (collectList.isNotEmpty()) {


        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(collectList[0].subjectColor.toColorInt()).copy(0.5f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The top 70% of the card height holds the icon and the images. The title box below
            // gets whatever height is left.
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7f), contentAlignment = Alignment.TopStart) {


                // This is declared before the image column, so the Box draws it underneath the
                // circles. It is centred, 65% of the width and square.
                Image(
                    painter = painterResource(id = R.drawable.app_icon_me),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).fillMaxWidth(0.65f).aspectRatio(1f)
                        .alpha(0.5f)
                )

                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    if (collectList.isNotEmpty())
                        Box(
                            modifier = Modifier.size(30.dp).clip(CircleShape)
                                .background(Color(collectList[0].subjectColor.toColorInt())),
                            contentAlignment = Alignment.TopStart
                        ) {
                            DynamicAsyncImage(
                                imageUrl = collectList.getOrNull(0)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(Alignment.Center),
                                contentScale = ContentScale.Crop,
                            )
                        }

                    // The second and third circles appear only when the list is that long. Items
                    // after the third are never shown.
                    if (collectList.size >= 2)
                        Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp).clip(CircleShape)
                                .background(Color(collectList[0].subjectColor.toColorInt())),
                            contentAlignment = Alignment.TopStart
                        ) {
                            DynamicAsyncImage(
                                imageUrl = collectList.getOrNull(1)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(Alignment.Center),
                                contentScale = ContentScale.Crop,
                            )
                        }


                    if (collectList.size >= 3)
                        Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp).clip(CircleShape)
                                .background(Color(collectList[0].subjectColor.toColorInt())),
                            contentAlignment = Alignment.TopStart
                        ) {
                            DynamicAsyncImage(
                                imageUrl = collectList.getOrNull(2)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(Alignment.Center),
                                contentScale = ContentScale.Crop,
                            )
                        }


                }
            }

            // fillMaxSize inside the Column takes only the height remaining below the 70% box.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Text(
                    text = currentName,
                    modifier = Modifier.fillMaxWidth().padding(10.dp).align(Alignment.Center),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                )
            }
        }

    }
}
