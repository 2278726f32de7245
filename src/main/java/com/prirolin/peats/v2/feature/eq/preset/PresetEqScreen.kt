/*
 * Renders the equalizer preset picker in Jetpack Compose. The route collects the ViewModel's UI
 * state and shows a loading dialog, an error screen or the preset grid. A tap calls the
 * ViewModel's selectPreset, and the highlighted card always follows selectedPresetId from that
 * state, so the grid keeps no selection of its own. Each card in the two-column grid stacks a
 * background (a Coil-loaded image under a dark gradient, or a plain fill), the name, description
 * and style chip, and a bar preview of the band gains. A small dot marks the selected card.
 */
package com.prirolin.peats.v2.feature.eq.preset

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.feature.eq.R
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog
import timber.log.Timber

/**
 * 预设均衡器屏幕入口，根据 UI 状态显示加载、错误或预设列表
 *
 * @param onBack 返回回调
 * @param model 预设均衡器 ViewModel
 */
@Composable
internal fun EqPresetScreenRoute(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    model: PresetEqViewModel = hiltViewModel()
) {
    // Collection stops while the lifecycle is below STARTED, so state emitted in the background is
    // picked up on return and each emission recomposes the when below.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // 定义通用的预设选择处理，可以复用
    val handlePresetSelected = remember(model) {
        { equalizer: Equalizer ->
            Timber.tag("PresetEqScreen").d("Selecting preset: ${equalizer.id}")
            // 使用 ViewModel 方法来处理选择逻辑
            model.selectPreset(equalizer)
            // An explicit Unit makes the lambda's type (Equalizer) -> Unit whatever selectPreset
            // returns, so it fits onPresetSelected; remember(model) keeps the same instance across
            // recompositions.
            Unit
        }
    }

    // The when is checked against a local copy, so the smart cast to Error or Success holds even
    // though uiState is a delegated property that could be read again.
    when (val state = uiState) {
        // Loading is matched by equality, not with is, so it is compared as a single object value.
        PresetEqUiState.Loading -> LoadingDialog()
        is PresetEqUiState.Error -> ErrorLogScreen(state.throwable, retry = {})
        is PresetEqUiState.Success -> {
            // Only the Success branch builds the grid, and both the preset list and the
            // highlighted id come from the same state object, so the two never disagree.
            EqPresetScreen(
                eqPresets = state.presets,
                selectedPresetId = state.selectedPresetId,
                onPresetSelected = handlePresetSelected,
                onBack = onBack
            )
        }
    }
}

/**
 * 预设均衡器选择屏幕
 *
 * @param eqPresets 预设均衡器列表
 * @param selectedPresetId 当前选中的预设ID
 * @param onPresetSelected 选择预设时的回调函数
 * @param onBack 返回回调
 */
@Composable
fun EqPresetScreen(
    eqPresets: List<Equalizer>,
    selectedPresetId: String?,
    onPresetSelected: (Equalizer) -> Unit,
    onBack: () -> Unit = {}
) {
    // 使用主题背景颜色
    val background = MaterialTheme.colorScheme.background

    // The top bar's back action is onBack, and the grid is padded by the Scaffold's paddingValues
    // so the first row is not drawn under the bar.
    Scaffold(
        topBar = {
            PeatsTopAppBar(
                text = stringResource(R.string.v2_feature_eq_preset_eq),
                onNavigationClick = onBack,
            )
        },
        containerColor = background
    ) { paddingValues ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A card is highlighted when its id equals selectedPresetId. If two presets share an
            // id, both are highlighted. If selectedPresetId matches no preset, no card is.
            items(eqPresets) { equalizer ->
                EqPresetItem(
                    equalizer = equalizer,
                    isSelected = equalizer.id == selectedPresetId,
                    onPresetSelected = onPresetSelected
                )
            }
        }
    }
}

// 合并 URL 路径中多余的斜杠（保留协议后的 //），空白时返回 null
private fun cleanImageUrl(bgImage: String?): String? {
    return if (bgImage.isNullOrBlank()) null else bgImage.replace(Regex("(?<!:)//+"), "/")
}

/**
 * 单个均衡器预设项
 *
 * @param equalizer 均衡器预设数据
 * @param isSelected 是否被选中
 * @param onPresetSelected 选择预设时的回调函数
 */
@Composable
fun EqPresetItem(
    equalizer: Equalizer,
    isSelected: Boolean,
    onPresetSelected: (Equalizer) -> Unit
) {
    // A null border leaves an unselected Card with no outline; the selected card gets a 2 dp
    // primary-colored stroke.
    val borderModifier = if (isSelected)
        BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
    else
        null

    // Selected cards sit at 6 dp elevation and others at 1 dp, so the chosen preset casts the
    // stronger shadow.
    val cardElevation = if (isSelected) {
        CardDefaults.cardElevation(defaultElevation = 6.dp)
    } else {
        CardDefaults.cardElevation(defaultElevation = 1.dp)
    }

    // The selected container is primaryContainer at 15% alpha, so the theme background shows
    // through. Unselected cards keep the default card colors.
    val cardColors = if (isSelected) {
        CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.15f)
        )
    } else {
        CardDefaults.cardColors()
    }

    // ======= 图片缓存配置 ========
    val context = LocalContext.current

    // 创建仅使用内存和磁盘缓存的ImageLoader，不跟踪服务器数据更新
    val imageLoader = remember(context) {
        // The builder runs only when context changes, so recomposition reuses one loader per item.
        // respectCacheHeaders(false) makes Coil ignore HTTP cache headers when deciding whether to
        // reuse a cached image.
        ImageLoader.Builder(context)
            .respectCacheHeaders(false) // 忽略缓存头，完全使用本地缓存
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCache {
                // The memory cache may use up to 25% of the app's available memory, as Coil
                // computes it.
                MemoryCache.Builder(context)
                    .maxSizePercent(0.25)
                    .build()
            }
            .build()
    }
    // The URL is cleaned again only when bgImage changes. The cleaned string is also used as the
    // cache key, so two spellings that differ only in extra slashes share cached entries.
    val cleanedBgImage = remember(equalizer.bgImage) { cleanImageUrl(equalizer.bgImage) }
    // cleanImageUrl returns null for blank input, and a non-blank string still contains at least
    // one slash after cleaning, so this is in effect cleanedBgImage != null.
    val hasImage = remember(cleanedBgImage) { !cleanedBgImage.isNullOrBlank() }

    // 卡片点击回调
    val onCardClickRemember = remember(onPresetSelected, equalizer) { { onPresetSelected(equalizer) } }

    // A click passes this card's Equalizer to onPresetSelected; the card never changes its own
    // selected look, which changes only when a new isSelected arrives. fillMaxSize fills the grid
    // cell, whose height comes from the content.
    Card(
        onClick = onCardClickRemember,
        modifier = Modifier.fillMaxSize(),
        shape = MaterialTheme.shapes.medium,
        colors = cardColors,
        elevation = cardElevation,
        border = borderModifier
    ) {
        // Children of the Box are drawn in order: the background layer first, then the text
        // column, then the selection dot. Reordering them would hide the text or the dot.
        Box(modifier = Modifier.fillMaxSize()) {
            // With an image, the photo is drawn under a black gradient from 40% to 70% alpha so
            // the white text stays readable. Without one, a plain surfaceVariant box takes its
            // place, and the text colors below switch to match.
            if (hasImage) {
                // ===== 图片缓存优化 Start =====
                // 创建图片请求
                val imageResource = ImageRequest.Builder(context)
                    .data(cleanedBgImage)
                    .crossfade(true) // 始终显示淡入效果
                    .memoryCacheKey(cleanedBgImage) // 基于URL的内存缓存
                    .diskCacheKey(cleanedBgImage) // 基于URL的磁盘缓存
                    .build()

                // 使用 SubcomposeAsyncImage 进行加载和错误处理
                SubcomposeAsyncImage(
                    model = imageResource,
                    contentDescription = null,
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(MaterialTheme.shapes.medium),
                    loading = {
                        // 加载中显示占位背景
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                        )
                    },
                    contentScale = ContentScale.Crop,
                    error = {
                        // 图片加载失败时显示占位符
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.surfaceVariant),
                            contentAlignment = Alignment.Center
                        ) {
                            // When loading fails, a music-note icon is centered on the same
                            // surfaceVariant fill used while loading, so a failed card keeps its
                            // size and shape.
                            Icon(
                                imageVector = Icons.Default.MusicNote,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(40.dp),
                                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                            )
                        }

                        // 只有当 cleanedBgImage 变化时才重新执行
                        LaunchedEffect(cleanedBgImage) { // key 使用 cleanedBgImage
                        }
                    }
                )

                // 添加渐变遮罩层，确保无论背景图是什么颜色，文本都能清晰可见
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Black.copy(alpha = 0.4f),
                                    Color.Black.copy(alpha = 0.7f)
                                )
                            )
                        )
                )
                // ===== 图片缓存优化 End =====
            } else {
                // 无背景图时使用纯色背景
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                )
            }

            // 内容部分 - 名称、描述和均衡器预览
            Column(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name gets weight 1f, so the style chip keeps its natural width and a long
                // name is cut to one line with an ellipsis.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 预设名称颜色：有背景图时为白色，否则按选中状态取主题色
                    val nameColor = if (hasImage) {
                        // White is used on any image card, because the gradient overlay darkens
                        // every background image.
                        Color.White
                    } else {
                        // Without an image, the selected card's name uses the primary color and
                        // other names use onSurface.
                        if (isSelected) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        }
                    }


                    Text(
                        text = equalizer.name,
                        color = nameColor,
                        fontSize = 16.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // 均衡器风格标签
                    EqStyleChip(style = equalizer.style)
                }

                // 描述（如果有）
                equalizer.description?.let { description ->
                    // 描述文本颜色：有背景图时为半透明白色
                    val descriptionColor = if (hasImage) {
                        // On an image the description is white at 80% alpha, a little dimmer than
                        // the white name.
                        Color.White.copy(alpha = 0.8f)
                    } else {
                        // Without an image, the selected card's description is primary at 80%
                        // alpha and other descriptions use onSurfaceVariant.
                        if (isSelected) {
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        }
                    }

                    // Descriptions are limited to two lines with an ellipsis. When description is
                    // null, this Text is skipped and the bar preview moves up under the name row.
                    Text(
                        text = description,
                        color = descriptionColor,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                // 均衡器频段可视化
                EqBandsVisualizer(
                    bands = equalizer.bands,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .padding(top = 8.dp),
                    isSelected = isSelected,
                    onImage = hasImage
                )
            }

            // 选中状态的视觉提示 (右上角) - 对所有预设都显示
            androidx.compose.animation.AnimatedVisibility(
                visible = isSelected,
                modifier = Modifier.align(Alignment.TopEnd),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The 24 dp primary-colored circle sits in the top-end corner. It fades in and out
                // with isSelected, so moving the selection cross-fades the dot between two cards.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(24.dp),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primary // 统一使用主题色
                ) {
                    // 不显示任何图标，保持干净简洁的样式
                }
            }
        }
    }
}

/**
 * 均衡器风格标签
 */
@Composable
fun EqStyleChip(style: EqStyleEnum) {
    // The when has no else branch, so as an expression it must list every EqStyleEnum value;
    // adding a value to the enum breaks compilation here until a color is chosen for it.
    val containerColor = when (style) {
        EqStyleEnum.CLASSIC -> MaterialTheme.colorScheme.primaryContainer

        EqStyleEnum.PRESET -> MaterialTheme.colorScheme.secondaryContainer

        EqStyleEnum.CUSTOM -> MaterialTheme.colorScheme.tertiaryContainer

        EqStyleEnum.ADAPTIVE -> MaterialTheme.colorScheme.surfaceVariant

        EqStyleEnum.NONE -> MaterialTheme.colorScheme.surface
    }
}

/**
 * 均衡器频段可视化
 */
@Composable
fun EqBandsVisualizer(
    bands: List<EqualizerBand>,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    onImage: Boolean = false
) {
    // Bottom alignment makes every bar grow upward from a shared baseline, and weight(1f) on each
    // bar gives all bands equal width whatever their count.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        // Example gains: -2 gives (18)/40 = 0.45 of the height, 5 gives 0.625, and 20 or more
        // gives 1.0. At -20 or below the raw value would be 0 or less, so it is clamped to 0.05
        // and a bar stays visible.
        bands.forEach { band ->
            // 将增益标准化为0-1范围用于显示
            // 假设增益范围为-20到20，将其映射到0-1以进行显示
            val normalizedGain =
                ((band.gain + 20) / 40f).toDouble().coerceIn(0.05, 1.0)

            // 根据是否在图片上调整颜色
            val barColor = if (onImage) {
                // 如果在图片上，使用白色作为增益条
                Color.White.copy(alpha = 0.2f)
            } else {
                // 如果不在图片上，使用主题色
                if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primary.copy(
                    alpha = 0.1f
                )
            }

            // 绘制表示频段增益的条形
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(normalizedGain.toFloat())
                    .padding(horizontal = 1.dp)
                    .clip(MaterialTheme.shapes.small)
                    .background(barColor)
            )
        }
    }
}

/**
 * Example usage of the EqPresetScreen composable
 */
@Composable
fun EqPresetScreenExample() {
    // Create sample preset data
    var selectedPresetId by remember { mutableStateOf("2") } // Default to "Rock" preset

    // Six presets with ids "1" to "6"; selection is kept in a remembered local state rather than a
    // ViewModel, starting at "2".
    val samplePresets = listOf(
        Equalizer(
            _id = "1",
            name = "流行",
            bands = listOf(
                EqualizerBand(0, 60.0, 3.0, 1.0),
                EqualizerBand(1, 230.0, 2.0, 1.0),
                EqualizerBand(2, 910.0, 4.0, 1.0),
                EqualizerBand(3, 3600.0, 2.5, 1.0),
                EqualizerBand(4, 14000.0, 1.5, 1.0)
            ),
            description = "增强人声和中频",
            style = EqStyleEnum.PRESET
        ),
        Equalizer(
            _id = "2",
            name = "摇滚",
            bands = listOf(
                EqualizerBand(0, 60.0, 5.0, 1.0),
                EqualizerBand(1, 230.0, 1.0, 1.0),
                EqualizerBand(2, 910.0, -2.0, 1.0),
                EqualizerBand(3, 3600.0, 3.0, 1.0),
                EqualizerBand(4, 14000.0, 4.0, 1.0)
            ),
            description = "强劲的低音和高音",
            style = EqStyleEnum.PRESET
        ),
        Equalizer(
            _id = "3",
            name = "古典",
            bands = listOf(
                EqualizerBand(0, 60.0, 0.0, 1.0),
                EqualizerBand(1, 230.0, 0.0, 1.0),
                EqualizerBand(2, 910.0, 0.0, 1.0),
                EqualizerBand(3, 3600.0, 1.0, 1.0),
                EqualizerBand(4, 14000.0, 2.0, 1.0)
            ),
            description = "平衡的音频表现",
            style = EqStyleEnum.CLASSIC
        ),
        Equalizer(
            _id = "4",
            name = "电子",
            bands = listOf(
                EqualizerBand(0, 60.0, 4.0, 1.0),
                EqualizerBand(1, 230.0, 1.0, 1.0),
                EqualizerBand(2, 910.0, -1.0, 1.0),
                EqualizerBand(3, 3600.0, 2.0, 1.0),
                EqualizerBand(4, 14000.0, 3.5, 1.0)
            ),
            description = "增强低音和高音",
            style = EqStyleEnum.PRESET
        ),
        Equalizer(
            _id = "5",
            name = "爵士",
            bands = listOf(
                EqualizerBand(0, 60.0, 1.0, 1.0),
                EqualizerBand(1, 230.0, 3.0, 1.0),
                EqualizerBand(2, 910.0, 2.0, 1.0),
                EqualizerBand(3, 3600.0, 1.0, 1.0),
                EqualizerBand(4, 14000.0, 0.5, 1.0)
            ),
            description = "温暖的中频",
            style = EqStyleEnum.PRESET
        ),
        Equalizer(
            _id = "6",
            name = "自定义",
            bands = listOf(
                EqualizerBand(0, 60.0, 2.0, 1.0),
                EqualizerBand(1, 230.0, -1.0, 1.0),
                EqualizerBand(2, 910.0, 3.0, 1.0),
                EqualizerBand(3, 3600.0, -2.0, 1.0),
                EqualizerBand(4, 14000.0, 4.0, 1.0)
            ),
            description = "用户自定义设置",
            style = EqStyleEnum.CUSTOM
        )
    )

    // Each tap stores the tapped preset's idRaw in selectedPresetId, which recomposes the screen
    // with the new highlighted card.
    EqPresetScreen(
        eqPresets = samplePresets,
        selectedPresetId = selectedPresetId,
        onPresetSelected = { equalizer ->
            selectedPresetId = equalizer.idRaw
        }
    )
}
