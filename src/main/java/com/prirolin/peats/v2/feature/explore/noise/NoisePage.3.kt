package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseListTwo

// A composable that shows a column of sound thumbnails above a name label
// in a row with space between.
@Composable
fun RecommendList(
    soundSourceResponseList: List<SoundSourceResponseListTwo>,
    name: String,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The weight gives this column only the height the label row leaves, so the name row
        // always sits at the bottom and is measured first.
        Column(
            modifier = Modifier
                .padding(top = 10.dp, start = 10.dp)
                .fillMaxWidth()
                .weight(weight = 1f), // 占满剩余空间
        ) {
            // A null image is passed on as an empty URL; an empty list leaves this column blank.
            soundSourceResponseList.forEachIndexed { index, content ->
                val picUrl = soundSourceResponseList.getOrNull(index)?.image.orEmpty()
                // Clip comes before background so the half-transparent grey fill is round like the
                // thumbnail.
                DynamicAsyncImage(
                    imageUrl = picUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(
                            Color(0x80BFBFBF),
                        ),
                    contentScale = ContentScale.Crop,
                )
                // A 5 dp gap follows every thumbnail, including the last.
                Spacer(modifier = Modifier.height(5.dp))
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x804D4C4C)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Long names wrap to at most two lines, then end in an ellipsis.
            Text(
                text = name,
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                color = Color.White,
                fontSize = 14.sp,
            )
        }
    }
}
