/*
 * Draws the two kinds of row on the user guide screen: category cards and product rows. Neither
 * row keeps state of its own; both write into MutableState objects that the caller owns. Tapping a
 * category sets selectedCategoryId and raises showDialog. Tapping a product lowers showDialog and
 * then passes the product id to onProductIdChange. Category colors are parsed from strings with
 * toColorInt, which throws on a string it cannot parse. Images load by URL through
 * DynamicAsyncImage.
 */
package com.prirolin.peats.v2.feature.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

/**
 * One category row of the user guide's device list: tapping it selects the category and opens
 * the product sheet.
 */
@Composable
internal fun UserGuideCategoryItem(
    categories: List<ProductCategory>,
    selectedCategoryId: MutableState<Int?>,
    showDialog: MutableState<Boolean>,
    category: ProductCategory,
) {
    // The card's height follows its width at 2.65:1. For example, 360 dp of width less 40 dp of
    // side padding gives a card 320 dp wide and about 121 dp tall. clip comes before background,
    // so the color is drawn inside the rounded corners. clickable comes after clip, so its ripple
    // is clipped too.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
            .fillMaxWidth()
            .aspectRatio(2.65f)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(category.bgColor.toColorInt()))
            .clickable {
                // Both writes go to caller-owned state, so the sheet shown when showDialog turns
                // true can read which category was picked.
                selectedCategoryId.value = category.id
                showDialog.value = true
            }
    ) {
        // The name and the image each take half of the row's width, because both have weight 0.5f.
        Text(
            text = category.name,
            color = Color(category.fontColor.toColorInt()),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(0.5f)
        )
        Box(
            modifier = Modifier
                .padding(10.dp)
                .weight(0.5f)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // fillMaxHeight with aspectRatio(1f) makes a square as tall as the Box.
            // ContentScale.Inside shrinks a larger picture to fit and never enlarges a smaller
            // one.
            DynamicAsyncImage(
                url = category.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f),
                scale = ContentScale.Inside
            )
        }
    }
}

/**
 * One product row of the user guide's product sheet: tapping it closes the sheet and opens that
 * product's guide.
 */
@Composable
internal fun UserGuideProductItem(
    products: List<ProductData>,
    onProductIdChange: (Long?) -> Unit,
    showDialog: MutableState<Boolean>,
    product: ProductData,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The row's height follows its width at 3.4:1. For example, a 340 dp wide sheet gives 100
        // dp rows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(3.4f)
                .clickable {
                    // The sheet is closed first, and only then does the chosen id go to the
                    // caller.
                    showDialog.value = false
                    onProductIdChange(product.id)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The padding comes after aspectRatio, so it insets the picture inside the square
                // by 10 dp on each side instead of changing the square's size.
                DynamicAsyncImage(
                    url = product.productImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .padding(10.dp),
                    scale = ContentScale.Inside
                )
            }
            Text(
                text = product.productName,
                modifier = Modifier.weight(0.5f),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
        // The divider sits inside each item's Column, so it is drawn under every row, the last one
        // included.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}
