/*
 * Draws one card of a lazy grid for an EQ group, picked by index from a list held at construction.
 * The card stacks three sections: a header with the avatar, nickname and creation time, a
 * frequency chart, and the product name with its content text. Tapping anywhere on the card passes
 * that group to the navigation callback. The list and callback are fixed per instance, so a grid
 * can call the same instance for every cell index.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.feature.explore.R

/**
 * Holds the list a grid reads from and the tap callback, then renders any single entry on demand
 * through invoke.
 */
class EQSpaceItemContent(
    private val items: List<EQGroup>,
    private val navigateEqDetailPage: (EQGroup) -> Unit,
)
{
    /**
     * The index must fall within items, because items[index] throws IndexOutOfBoundsException for
     * any other value.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Padding comes before clip and background, so the rounded surface sits 5dp inside the
        // cell. Clickable comes after clip, so the touch area follows the rounded shape. An aspect
        // ratio of 0.65 makes the height equal to width divided by 0.65, so a 130dp wide card is
        // 200dp tall.
        Column(
            modifier = Modifier
                .padding(5.dp)
                .fillMaxWidth()
                .aspectRatio(0.65f)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surface)
                .clickable(
                    onClick = { navigateEqDetailPage(item) }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // avatar nickname createtime
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.2f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar fills the header row's height but is capped at 40dp and then squared.
                // The 10dp padding is applied first, so the circle is inset from the card edge.
                // Crop scaling fills the circle without leaving gaps.
                DynamicAsyncImage(
                    url = item.avatarUrl,
                    contentDescription = null,
                    placeholderRes = R.drawable.app_icon_avatar, // image placeholders
                    modifier = Modifier
                        .padding(10.dp)
                        .fillMaxHeight()
                        .heightIn(max = 40.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                    scale = ContentScale.Crop
                )
                // Fills the width left over after the avatar, so long nicknames are ellipsized
                // rather than pushing the layout.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null nickname falls back to a localized string, so the header never shows
                    // an empty name.
                    val nickName =
                        item.nickName ?: stringResource(R.string.string_unknow_nickname)
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = nickName,
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontWeight = FontWeight.Bold
                    )
                    // Color(Long) takes ARGB, so the 0xF0 alpha makes this secondary grey text
                    // slightly translucent.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = item.createTime,
                        fontSize = 12.sp,
                        maxLines = 1,
                        color = Color(0xF0_8C_8B_8B),
                        overflow = TextOverflow.Ellipsis,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // The weights of the three sections are 0.2, 0.45 and 0.35, which sum to 1, so they
            // split the card height. On a 200dp card they get 40dp, 90dp and 70dp.
            FrequencyChart(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.45f),
                list = item.fjson,
                listSum = item.gainJson,
            )

            // Padding is applied after weight, so the 10dp inset shrinks the text area inside the
            // section's share.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.35f)
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A line height of 14sp, just above the 13sp font, keeps the two allowed lines
                // compact within the section.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = item.productName,
                    fontSize = 13.sp,
                    maxLines = 2,
                    lineHeight = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                )

                // The content text gets up to three 11sp lines and is ellipsized beyond that.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = item.content,
                    fontSize = 10.sp,
                    maxLines = 3,
                    lineHeight = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}
