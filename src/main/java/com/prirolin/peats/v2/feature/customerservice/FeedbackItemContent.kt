/*
 * Builds the card for one product category in a lazy list. The returned lambda takes an item
 * index, looks up that category and draws a rounded, coloured card with its name on the left and
 * its image on the right. Tapping the card writes the category id into the caller's categoryId
 * state and sets showProductSeriesDialog.
 */
package com.prirolin.peats.v2.feature.customerservice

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
import androidx.core.graphics.toColorInt
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.ProductCategory

/**
 * The index must lie within items, or the lookup throws IndexOutOfBoundsException.
 */
private fun FeedbackItemContent(
  items: List<ProductCategory>,
  categoryId: MutableState<String?>,
  showProductSeriesDialog: MutableState<Boolean>,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
  items[index]
    .run {
      // Padding comes before fillMaxWidth and aspectRatio, so the 2.65 ratio applies inside the
      // padding: in a 360dp-wide list the card is 320dp wide and about 121dp tall. bgColor must be
      // a colour string that toColorInt can parse, or drawing throws IllegalArgumentException.
      Row(
        modifier = Modifier
          .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 10.dp)
          .fillMaxWidth()
          .aspectRatio(2.65f)
          .clip(RoundedCornerShape(10.dp))
          .background(Color(bgColor.toColorInt()))
          .clickable(onClick = remember(this) {
            // Selects this category and opens the product series dialog
            {
              // The id is stored as a string, and both states belong to the caller.
              categoryId.value = id.toString()
              showProductSeriesDialog.value = true
            }
          }),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // Text and image box each have weight 0.5, so each gets half the row, and the text's 10dp
        // padding comes out of its half.
        Text(
          modifier = Modifier
            .padding(start = 10.dp)
            .weight(0.5f),
          text = name,
          color = Color(fontColor.toColorInt()),
          textAlign = TextAlign.Center,
          fontSize = 20.sp,
          fontWeight = FontWeight.W500
        )

        Box(
          modifier = Modifier
            .padding(10.dp)
            .weight(0.5f)
            .fillMaxHeight(),
          contentAlignment = Alignment.Center,
        ) {
          // The image is a square as tall as the box, and ContentScale.Inside only shrinks it to
          // fit.
          DynamicAsyncImage(
            url = image,
            contentDescription = null,
            modifier = Modifier
              .fillMaxHeight()
              .aspectRatio(1f),
            scale = ContentScale.Inside
          )
        }
      }
    }
}
