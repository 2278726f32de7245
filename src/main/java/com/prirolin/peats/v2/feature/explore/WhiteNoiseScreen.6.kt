package com.prirolin.peats.v2.feature.explore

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseListTwo

// Lays out a full-size column with a column of small round images above a
// title bar.
@Composable
private fun RecommendList(list: List<SoundSourceResponseListTwo>, s: String) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives this column all the height the title row leaves, so the row always sits
        // at the bottom. An empty list leaves only a blank area above it.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp)
                .fillMaxWidth()
                .weight(1f),
        ) {
            for (i in list.indices) {
                // Indices come from list.indices, so getOrNull never misses. The fallback only
                // covers a null image, which is passed on as an empty URL.
                DynamicAsyncImage(
                    imageUrl = list.getOrNull(i)?.image
                        ?: "",
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(Color(0x80BFBFBF)),
                    contentScale = ContentScale.Crop,
                )
                // Every image, including the last, is followed by a spacer, so each item takes
                // 35dp: three items use 105dp.
                Spacer(modifier = Modifier.height(5.dp))
            }
        }
        // The half-transparent background keeps whatever is behind the title partly visible.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x804D4C4C)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            //添加文字
            Text(
                modifier = Modifier
                    .padding(
                        horizontal = 10.dp,
                        vertical = 5.dp
                    )
                    .fillMaxWidth(),
                text = s,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
