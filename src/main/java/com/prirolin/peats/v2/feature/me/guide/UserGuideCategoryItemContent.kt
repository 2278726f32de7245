/*
 * Draws one row of a lazy list: the category at the given index, shown as a rounded, clickable
 * card with its name on the left half and its image on the right half. Background and text colours
 * come from strings on the category, parsed by android.graphics.Color.parseColor. A click passes
 * the shared category-id and dialog states to CategoryClickAction, so whoever owns those states
 * learns which category was picked and opens the series dialog.
 */
package com.prirolin.peats.v2.feature.me.guide

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.ProductCategory

internal class UserGuideCategoryItemContent(
  private val items: List<Any?>,
  private val categoryId: MutableState<Int?>,
  private val showProductSeriesDialog: MutableState<Boolean>,
  private val modifier: Modifier,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
  ): Unit {
    // Every entry in items at this index must be a ProductCategory; any other type, a null entry
    // or an out-of-range index throws.
    val series = items[index] as ProductCategory
    // The handler is keyed on series, so it is kept across recompositions and rebuilt only when
    // this row's category changes.
    val onClick = remember(series) {
      CategoryClickAction(series, categoryId, showProductSeriesDialog)
    }
    // clickable comes after clip, so the click area follows the rounded corners. parseColor throws
    // IllegalArgumentException when bgColor is not a colour string it accepts.
    Row(
      modifier = Modifier
        .padding(20.dp, 10.dp, 20.dp, 10.dp)
        .fillMaxWidth()
        .aspectRatio(2.65f)
        .clip(RoundedCornerShape(10.dp))
        .clickable(onClick = onClick)
        .background(color = Color(
          android.graphics.Color.parseColor(
            series.bgColor
          )
        )),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Only the name uses the passed-in modifier. The name and the image box both have weight
      // 0.5f, so they split the row's width equally.
      Text(modifier = modifier.weight(0.5f),
        text = series.name,
        color = Color(
          android.graphics.Color.parseColor(
            series.fontColor
          )
        ),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center)
      Box(
        modifier = Modifier
          .weight(0.5f)
          .fillMaxHeight(),
        contentAlignment = Alignment.Center
      ) {
        DynamicAsyncImage(
          series.image,
          contentDescription = null,
          modifier = Modifier
            .fillMaxHeight()
            .aspectRatio(1f)
            .padding(10.dp),
          scale = ContentScale.Crop
        )
      }

    }
  }
}
