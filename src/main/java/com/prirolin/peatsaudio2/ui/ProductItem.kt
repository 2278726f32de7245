/*
 * Shows a product as a square image and a single bold line of its name, in two layouts: a column
 * with the image above the name, and a row with the image beside it. Both pass the name as the
 * image's content description. The two preview functions wrap each layout in PeatsSurface with
 * sample data.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsSurface

/**
 * The image's width follows the column's width, and aspectRatio(1f) makes it square, so a
 * 160dp-wide column gives a 160dp by 160dp image and the item's height grows with its width.
 */
@Composable
fun ProductVerticalItem(
    modifier: Modifier = Modifier,
    imageUrl: String,
    name: String,
) {
    // The caller's modifier goes on the column unchanged, so its constraints decide how wide the
    // square image is.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        DynamicAsyncImage(
            url = imageUrl,
            contentDescription = name,
            modifier = Modifier.fillMaxWidth()
                .aspectRatio(1f),
        )

        Spacer(modifier = Modifier.height(4.dp))

        // maxLines = 1 keeps the title to a single line however long the name is.
        Text(
            text = name,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}


@Composable
fun ProductHorizontalItem(
    modifier: Modifier = Modifier,
    imageUrl: String,
    name: String,
) {
    // fillMaxSize comes after the caller's modifier, so the row fills whatever space it is
    // offered. The image takes the full height and, being square, is as wide as it is tall: a
    // 72dp-tall row gets a 72dp image, then the 8dp gap, then the text.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        DynamicAsyncImage(
            url = imageUrl,
            contentDescription = name,
            modifier = Modifier.fillMaxHeight()
                .aspectRatio(1f),
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = name,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

//Preview

@Preview("our preview name", device = "id:pixel_4a") //自定义的预览显示名称和设备尺寸
@Composable
fun ProductVerticalItemPreview() {
    // The padding comes after the background, so the 24dp margin is painted in the background
    // colour.
    PeatsSurface(shape = MaterialTheme.shapes.small, content = {
        ProductVerticalItem(
            modifier = Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(24.dp),
            imageUrl = "https://images.example/uploads/product.jfif",
            name = "Hi Fi Sound Kit"
        )
    })
}

@Preview("product horizontal item preview", group = "preview group a")
@Composable
fun ProductHorizontalItemPreview() {
    // The padding comes before fillMaxSize in the chain, so the row fills the space left inside an
    // 8dp inset.
    PeatsSurface(shape = MaterialTheme.shapes.extraSmall, content = {
        ProductHorizontalItem(
            modifier = Modifier.padding(8.dp),
            imageUrl = "https://images.example/uploads/product.jfif",
            name = "Hi Fi Sound Kit"
        )
    })
}
