/*
 * Draws one card of a lazy grid for an equalizer group: a header with avatar, nickname and
 * creation time, a frequency chart, and a footer with product name, description, view count and
 * like state. The owning class holds the list and a navigation callback, and its invoke operator
 * is called with a grid item scope and an index. That index selects the group to draw. Tapping
 * anywhere on the card passes that group to the callback.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.feature.explore.R

/**
 * Holds the shared list and callback so that each grid cell only needs its index; the same
 * instance can serve every item of the grid.
 */
class EQSpaceGroupItem(private val items: List<EQGroup>, private val navigateEqDetailPage: (EQGroup) -> Unit) {
    /**
     * Must be called from inside a lazy grid item; index has to lie in 0 until items.size,
     * otherwise the list lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        with(scope) {
            val project = items[index]
            // Keyed on both the callback and the group, so clickable receives the same lambda
            // across recompositions and a new one only when either key changes.
            val onProjectClick = remember(navigateEqDetailPage, project) {
                { navigateEqDetailPage(project) }
            }
            // Padding comes before fillMaxWidth, so the card is inset 5dp inside its cell. The
            // 0.65 width-to-height ratio then fixes its height: a 140dp cell gives a 130dp-wide
            // card that is 200dp tall. Clip before background so the surface color and the click
            // ripple keep the rounded corners.
            Column(
                modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .aspectRatio(0.65f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable(onClick = onProjectClick),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The header and the two blocks below have weights of 0.2, 0.45 and 0.35, which
                // sum to 1, so they split the card height. For a 200dp card that is 40dp, 90dp and
                // 70dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The avatar fills the header height, capped at 40dp, and aspectRatio(1f)
                    // keeps it square before the circular clip. R.drawable.app_icon_avatar is
                    // supplied as the placeholder.
                    DynamicAsyncImage(
                        url = project.avatarUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(10.dp)
                            .fillMaxHeight()
                            .heightIn(max = 40.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        scale = ContentScale.Crop,
                        placeholderRes = R.drawable.app_icon_avatar
                    )
                    // fillMaxSize takes the header width left over after the avatar, and the two
                    // lines are centred vertically beside it.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A null nickname falls back to the string_unknow_nickname resource.
                        // Ellipsis keeps long names on one line.
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = project.nickName ?: stringResource(id = R.string.string_unknow_nickname),
                            fontSize = 14.sp,
                            maxLines = 1,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = project.createTime,
                            color = Color(0xF08C8B8B),
                            fontSize = 12.sp,
                            maxLines = 1,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // The chart takes the fjson and gainJson values of the group and gets 45% of the
                // card height.
                FrequencyChart(modifier = Modifier
                    .fillMaxWidth().weight(0.45f), list = project.fjson, listSum = project.gainJson)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.35f).padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = project.productName,
                        fontSize = 13.sp,
                        maxLines = 1,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Limited to two 11sp lines with an ellipsis, so a long description cannot
                    // push the stats row out of the 35% block.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = project.content, fontSize = 10.sp,
                        maxLines = 2,
                        lineHeight = 11.sp,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis
                    )

                    // fillMaxSize takes whatever height the name and description leave.
                    // BottomStart then pins the stats row to the bottom edge of the card however
                    // short the description is.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        )
                        {
                            Image(painter = painterResource(id = R.drawable.app_icon_eq_look), contentDescription = null, modifier = Modifier.size(21.dp, 13.dp))
                            Text(
                                modifier = Modifier
                                    .padding(start = 5.dp),
                                text = project.viewTimes.toString(),
                                fontSize = 12.sp,
                                lineHeight = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // The icon is chosen from upvote: app_icon_eq_like when true,
                            // app_icon_eq_unlike otherwise. The count beside it comes from
                            // likesTimes in either case.
                            Image(painter = painterResource(id = if (project.upvote) R.drawable.app_icon_eq_like else R.drawable.app_icon_eq_unlike), contentDescription = null, modifier = Modifier
                                .padding(start = 15.dp)
                                .size(16.dp))
                            Text(
                                modifier = Modifier.padding(start = 5.dp),
                                text = project.likesTimes.toString(),
                                fontSize = 12.sp,
                                lineHeight = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

            }
        }
    }
}
