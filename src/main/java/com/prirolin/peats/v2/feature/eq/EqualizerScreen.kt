/*
 * Builds the equalizer screen in Compose. A route collects state from EqualizerViewModel,
 * reapplies the current equalizer shortly after entry, and passes lambdas down to a stateless
 * screen. The screen switches on EqUiState between a loading dialog, an error view and the
 * content, which stacks a preset carousel above two option rows for adaptive and custom effects. A
 * preset pick travels from the pager index, through the index-to-preset mapping, into the view
 * model's onPresetSelected, and the new state comes back down as selectedIndex. Saveable flags in
 * the carousel decide when a page change is reported, so syncing and the moments after entry do
 * not fire selections.
 */
package com.prirolin.peats.v2.feature.eq

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingDialog
import kotlin.math.abs
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Connects the view model to EqualizerScreen and gates features for guests: custom and adaptive
 * navigation send guest users to login, while preset navigation and preset selection pass through
 * unchanged.
 */
@Composable
internal fun EqualizerScreenRoute(
    modifier: Modifier = Modifier,
    navigateToPresetEq: () -> Unit,
    navigateToCustomEq: () -> Unit,
    navigateToAdaptiveEq: (String?) -> Unit,
    navigateToLogin: () -> Unit,
    onBack: () -> Unit = {},
    model: EqualizerViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops updating these values while the screen's lifecycle is below
    // STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val isGuestUser by model.isGuestUser.collectAsStateWithLifecycle()
    // Keyed on Unit, so this runs once each time the route enters composition. If the user leaves
    // within the 300 ms wait, the coroutine is cancelled and applyCurrentEqualizer is never
    // called.
    LaunchedEffect(Unit) {
        // 延迟300毫秒再应用EQ设置
        kotlinx.coroutines.delay(300)
        model.applyCurrentEqualizer()
        Timber.d("EQ页面初始化，应用当前EQ")
    }
    EqualizerScreen(
        modifier = modifier,
        state = uiState,
        navigateToPresetEq = navigateToPresetEq,
        navigateToCustomEq = {
            if (isGuestUser) {
                // Guests go to login instead of the custom editor; the adaptive branch below
                // follows the same rule.
                navigateToLogin()
            } else {
                navigateToCustomEq()
            }
        },
        navigateToAdaptiveEq = {
            if (isGuestUser) {
                navigateToLogin()
            } else {
                // Forwards the adaptive equalizer id supplied by EqualizerScreen, which may be
                // null.
                navigateToAdaptiveEq(it)
            }
        },
        onPresetSelected = model::onPresetSelected,
        onBack = onBack
    )
}


/**
 * Every input arrives as a parameter with a no-op default, so the screen can render from a state
 * alone, as the first preview does with the default Loading state.
 */
@Composable
internal fun EqualizerScreen(
    modifier: Modifier = Modifier,
    state: EqUiState = EqUiState.Loading,
    navigateToPresetEq: () -> Unit = {},
    onPresetSelected: (Equalizer) -> Unit = {},
    navigateToCustomEq: () -> Unit = {},
    navigateToAdaptiveEq: (String?) -> Unit = {},
    onBack: () -> Unit = {}
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The theme background is read once and reused as the top bar's container colour, so the
        // bar matches the screen.
        val bgColor = MaterialTheme.colorScheme.background
        PeatsTopAppBar(
            text = stringResource(com.prirolin.peats.v2.feature.eq.R.string.v2_feature_eq_equalizer),
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = bgColor
            ),
            onNavigationClick = onBack
        )
        // The caller's modifier applies only to this inner column, so the top bar's layout is
        // unaffected by it.
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the area under the top bar changes with state, so back navigation stays
            // available during loading and on error.
            when (state) {
                is EqUiState.Loading -> {
                    LoadingDialog()
                }

                is EqUiState.Success -> {
                    // The adaptive click sends the adaptive equalizer's id, or null when there is
                    // none, to navigateToAdaptiveEq.
                    EqualizerContent(
                        uiState = state,
                        navigateToPresetEq = navigateToPresetEq,
                        onPresetSelected = onPresetSelected,
                        navigateToCustomEq = navigateToCustomEq,
                        onAdaptiveClick = { navigateToAdaptiveEq(state.adaptiveEqualizer?.id ?: null) }
                    )
                }

                is EqUiState.Error -> {
                    ErrorLogScreen(error = state.error)
                }
            }
        }
    }
}

/**
 * Lays out the preset selector at a fixed 300 dp, then the option rows at 150 dp each, which
 * overrides EqualizerOptions' 96 dp default.
 */
@Composable
internal fun EqualizerContent(
    uiState: EqUiState.Success,
    navigateToPresetEq: () -> Unit = {},
    onPresetSelected: (Equalizer) -> Unit = {},
    navigateToCustomEq: () -> Unit = {},
    onAdaptiveClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start
    ) {
        // Falls back to the first preset when none is active, so the preset list is expected to
        // hold at least one entry. The fallback only decides which card the carousel centres on;
        // highlighting still depends on the state's selection flags.
        val selectedPreset = uiState.activeEqualizer ?: uiState.presetEqualizers[0]
        EqualizerPresetSelector(
            uiState = uiState,
            modifier = Modifier
                .height(300.dp),
            presets = uiState.presetEqualizers,
            selectedPreset = selectedPreset,
            onPresetSelected = onPresetSelected,
            navigateToPresetEq = navigateToPresetEq
        )
        EqualizerOptions(
            height = 150.dp,
            isSelectedCustom = uiState.isSelectedCustom,
            isSelectedAdaptive = uiState.isSelectedAdaptive,
            navigateEqCustom = navigateToCustomEq,
            navigateEqAdaptive = onAdaptiveClick
        )
    }
}

/**
 * Shows two tappable rows. Each Box overlays a fading check icon on the top-start corner of its
 * ListItem when the matching flag is set, so selection shows without changing the row's layout.
 */
@Composable
internal fun EqualizerOptions(
    modifier: Modifier = Modifier,
    height: Dp = 96.dp,
    isSelectedCustom: Boolean,
    isSelectedAdaptive: Boolean,
    navigateEqCustom: () -> Unit,
    navigateEqAdaptive: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clip(MaterialTheme.shapes.small),
        horizontalAlignment = Alignment.Start
    ) {
        // 自适应音效
        Box(
            modifier = Modifier
                .height(height)
                .clickable { navigateEqAdaptive() },
            contentAlignment = Alignment.TopStart
        ) {
            ListItem(
                headlineContent = ComposableSingletonsEqualizerScreenKt.adaptiveEqualizerTitle,
                modifier = Modifier
                    .fillMaxHeight(),
                trailingContent = ComposableSingletonsEqualizerScreenKt.openIcon,
                leadingContent = ComposableSingletonsEqualizerScreenKt.adaptiveEqualizerIcon
            )
            // Box stacks its children, and the 6 dp padding places the check over the ListItem's
            // corner instead of beside it.
            androidx.compose.animation.AnimatedVisibility(
                visible = isSelectedAdaptive,
                modifier = Modifier.padding(top = 6.dp, start = 6.dp),
                enter = fadeIn(),
                exit = fadeOut(),
                content = ComposableSingletonsEqualizerScreenKt.animatedCheckIcon,
            )
        }

        HorizontalDivider()

        // 自定义音效
        Box(
            modifier = Modifier
                .height(height)
                .clickable { navigateEqCustom() },
            contentAlignment = Alignment.TopStart
        ) {
            // Mirrors the adaptive row: the same height, overlay and fade, driven by
            // isSelectedCustom.
            ListItem(
                headlineContent = ComposableSingletonsEqualizerScreenKt.customSoundEffectTitle,
                modifier = Modifier
                    .fillMaxHeight(),
                trailingContent = ComposableSingletonsEqualizerScreenKt.openArrowIcon,
                leadingContent = ComposableSingletonsEqualizerScreenKt.customizeIcon
            )
            androidx.compose.animation.AnimatedVisibility(
                visible = isSelectedCustom,
                modifier = Modifier.padding(top = 6.dp, start = 6.dp),
                enter = fadeIn(),
                exit = fadeOut(),
                content = ComposableSingletonsEqualizerScreenKt.animatedCheckIconCustom,
            )
        }
    }
}

/**
 * A header row opens the full preset list. Below it, each preset becomes a PresetItem marked
 * selected by comparing ids, and the items are handed to the carousel.
 */
@Composable
internal fun EqualizerPresetSelector(
    uiState: EqUiState.Success,
    modifier: Modifier = Modifier,
    presets: List<Equalizer>,
    selectedPreset: Equalizer,
    onPresetSelected: (Equalizer) -> Unit,
    navigateToPresetEq: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole 48 dp header is clickable, and SpaceBetween pushes the arrow icon to the far
        // end.
        Row(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .clickable { navigateToPresetEq() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(com.prirolin.peats.v2.feature.eq.R.drawable.ic_eq_preset),
                    null,
                    modifier = Modifier
                        .size(48.dp)
                        .padding(8.dp)
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = stringResource(com.prirolin.peats.v2.feature.eq.R.string.v2_feature_eq_preset), style = MaterialTheme.typography.titleMedium
                )
            }
            Icon(
                Icons.AutoMirrored.Rounded.ArrowForwardIos,
                contentDescription = null
            )
        }
        // 预设选择器
        val presetItems = presets.map { preset ->
            PresetItem(
                preset = preset,
                isSelected = preset.id == selectedPreset.id
            )
        }

        // 找到当前选中的预设索引
        val selectedIndex = presetItems.indexOfFirst { it.isSelected }.takeIf { it != -1 } ?: 0

        // presetItems keeps the order of presets, so a pager index maps straight back to
        // presets[index]. For selectedIndex, a miss from indexOfFirst gives -1 and becomes 0. For
        // example, with ids [a, b, c], selecting b gives 1 and selecting d gives 0.
        PresetCarousel(
            uiState = uiState,
            items = presetItems,
            selectedIndex = selectedIndex,
            onSelectedIndexChange = { index ->
                onPresetSelected(presets[index])
            }
        )
    }
}


/**
 * A horizontal pager of preset cards. Three effects run it: one moves the pager when selectedIndex
 * changes from outside, one flags scrolling, and one reports a settled page through
 * onSelectedIndexChange. The flags use rememberSaveable, so they survive configuration changes,
 * while the entry effects set them again on each entry.
 */
@Composable
internal fun PresetCarousel(
    uiState: EqUiState.Success,
    items: List<PresetItem>,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // 0. 使用 rememberSaveable 保存组件状态，确保屏幕旋转也能保持状态
    val initialCompositionComplete = rememberSaveable { mutableStateOf(false) }
    // Set to true on each entry into composition and cleared 300 ms later. Inside that window,
    // both page-change reports and card clicks are ignored.
    val isReturnFromOtherScreen = rememberSaveable { mutableStateOf(false) }
    // Set to true whenever the pager is scrolling, for any scroll. It is cleared before
    // programmatic scrolls and after each report.
    val userScrolling = rememberSaveable { mutableStateOf(false) }
    // While this is set, the selectedIndex effect skips moving the pager.
    val manualSelectionInProgress = rememberSaveable { mutableStateOf(false) }
    // Holds the last page that was reported or synced, seeded with selectedIndex. A settled page
    // counts as a change only when it differs from this value.
    val previousPage = rememberSaveable { mutableStateOf(selectedIndex) }

    // 1. 初始化 pagerState，确保初始位置正确
    val pagerState = rememberPagerState(
        initialPage = selectedIndex,
        pageCount = { items.size }
    )

    // Card clicks use this scope to animate the pager; its coroutines are cancelled when the
    // carousel leaves composition.
    val scope = rememberCoroutineScope()

    // 卡片宽度计算
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Cards are set to 80% of the configured screen width, while the pager pads 15% on each side.
    // On a 400 dp screen that gives a 320 dp card width and 60 dp side padding.
    val itemWidth = screenWidth * 0.8f

    // 进入组合时标记为从其他页面返回
    DisposableEffect(Unit) {
        // Because this runs on every entry, the 300 ms guard window restarts even when saved
        // values are restored.
        isReturnFromOtherScreen.value = true
        onDispose {
        }
    }

    // 标记初始组合已完成
    LaunchedEffect(Unit) {
        // Stays true from the first run on, and because it is saveable it stays true across
        // recreation.
        initialCompositionComplete.value = true
        // 延迟300毫秒后再设置为false
        kotlinx.coroutines.delay(300)
        // Once this clears, reports and clicks are accepted again.
        isReturnFromOtherScreen.value = false
    }

    // 2. 监听 selectedIndex 的变化，更新 pagerState 的位置
    LaunchedEffect(selectedIndex) {
        // Syncs only when the pager is on a different page and no manual selection is underway.
        // For example, if the active preset moves from index 1 to 3, the pager animates to 3 and
        // previousPage becomes 3.
        if (pagerState.currentPage != selectedIndex && !manualSelectionInProgress.value) {
            Timber.d("从外部更新选中索引: $selectedIndex")
            userScrolling.value = false // 确保标记为非用户滑动
            pagerState.animateScrollToPage(selectedIndex)
            // animateScrollToPage suspends until the animation ends, so previousPage changes only
            // after the pager has landed.
            previousPage.value = selectedIndex
        }
    }

    // 监听滑动状态，标记用户是否正在滑动
    LaunchedEffect(pagerState.isScrollInProgress) {
        // This effect only sets the flag; clearing it happens in the sync paths and after a
        // report.
        if (pagerState.isScrollInProgress) {
            userScrolling.value = true
        }
    }

    // 3. 监听 pagerState 当前页的变化并通知外部
    LaunchedEffect(pagerState.currentPage, pagerState.currentPageOffsetFraction) {
        // 只有当不是初始化阶段、不是从其他页面返回、并且不是一个过渡动画（offset=0）、且是用户滑动时才触发回调
        if (!initialCompositionComplete.value) {
            return@LaunchedEffect // 初始组合时不触发回调
        }

        // 从其他页面返回时不触发回调
        if (isReturnFromOtherScreen.value) {
            return@LaunchedEffect
        }

        // 只当页面完全停在一个位置时（collect位置稳定）
        if (pagerState.currentPageOffsetFraction == 0f &&
            previousPage.value != pagerState.currentPage &&
            userScrolling.value
        ) { // 检查是否是用户滑动导致的页面变化

            // Example: the user swipes from page 1 to 2. Frames with a nonzero offset are skipped.
            // When the offset settles at 0 with previousPage 1 and userScrolling true, page 2 is
            // reported, previousPage becomes 2, and both flags are cleared.
            Timber.d("用户触发的页面变化: ${previousPage.value} -> ${pagerState.currentPage}")
            // 标记正在进行手动选择，防止循环触发
            manualSelectionInProgress.value = true

            // The caller maps the index to a preset. The view model's updated state then returns
            // as a selectedIndex equal to the current page, so the sync effect finds the pager
            // already there and does nothing.
            onSelectedIndexChange(pagerState.currentPage)
            // Recording the settled page stops the same page from being reported again when this
            // effect reruns.
            previousPage.value = pagerState.currentPage

            // 重置用户滑动标记
            userScrolling.value = false

            // 重置手动选择状态
            manualSelectionInProgress.value = false
        }
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The side padding lets the neighbouring cards' edges show. beyondViewportPageCount keeps
        // two extra pages composed on each side, so neighbours are ready before they scroll into
        // view.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = screenWidth * 0.15f),
            beyondViewportPageCount = 2,
            pageSpacing = 8.dp,
        ) { page ->
            // 计算页面偏移，用于动画（使用 abs 确保始终为正值）
            val pageOffset =
                abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)

            // pageOffset is the distance from the current position, clamped to 0..1. With current
            // page 2, an offset fraction of 0.3 and page 3: |2 − 3 + 0.3| = 0.7, which gives scale
            // 0.895, alpha 0.79 and translationX +14 px. Pages two or more away look the same as
            // pages exactly one away.
            Box(
                modifier = Modifier
                    .clip(MaterialTheme.shapes.extraLarge)
                    .graphicsLayer {
                        // 缩放动画
                        val scale = lerp(
                            start = 1f,
                            stop = 0.85f,
                            fraction = pageOffset.coerceIn(0f, 1f)
                        )
                        scaleX = scale
                        scaleY = scale

                        // 透明度动画
                        alpha = lerp(
                            start = 1f,
                            stop = 0.7f,
                            fraction = pageOffset.coerceIn(0f, 1f)
                        )

                        // 平滑的水平偏移
                        translationX = if (page < pagerState.currentPage) {
                            // Pages left of the current one drift up to 20 px further left, and
                            // pages to the right drift up to 20 px right; graphicsLayer
                            // translation is measured in pixels.
                            lerp(
                                start = 0f,
                                stop = -20f,
                                fraction = pageOffset.coerceIn(0f, 1f)
                            )
                        } else if (page > pagerState.currentPage) {
                            lerp(
                                start = 0f,
                                stop = 20f,
                                fraction = pageOffset.coerceIn(0f, 1f)
                            )
                        } else {
                            // The current page is never shifted, even while its offset fraction is
                            // nonzero.
                            0f
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The pager's page count is items.size, so every page index refers to an existing
                // item.
                val item = items[page]
                // Only the centred card is highlighted, and only when preset or classic mode is
                // selected, so the centred card stays plain while custom or adaptive mode is
                // active.
                PresetCard(
                    preset = item.preset,
                    selected = page == pagerState.currentPage && (uiState.isSelectedPreset || uiState.isSelectedClassic),
                    onClick = {
                        // 增强防重复点击机制
                        if (isReturnFromOtherScreen.value) {
                            // 从其他页面返回时完全忽略点击
                            Timber.d("忽略返回后的点击: $page")
                            // Returns from the click lambda only; the card stays composed.
                            return@PresetCard
                        }

                        if (page != pagerState.currentPage) {
                            // 非当前页面点击，平滑滚动到目标页面
                            scope.launch {
                                // 确保标记非用户滑动，避免触发变化回调
                                userScrolling.value = false
                                // Tapping a neighbouring card scrolls it to the centre.
                                // previousPage is updated once the animation finishes.
                                pagerState.animateScrollToPage(page)
                                previousPage.value = page
                            }
                        } else if (initialCompositionComplete.value) {
                            // 只有用户点击当前页才触发回调，并且初始化已完成
                            Timber.d("用户点击当前页面重新应用: $page")
                            // 临时禁用页面变化监听
                            manualSelectionInProgress.value = true
                            // Tapping the centred card reports its index again, so that preset is
                            // reapplied even though the page did not change.
                            onSelectedIndexChange(page)
                            manualSelectionInProgress.value = false
                        }
                    },
                    modifier = Modifier.width(itemWidth)
                )
            }
        }
    }
}

/**
 * A 3:2 rounded card. When bgImage is present, the image is drawn cropped under a dark gradient,
 * and the preset name is centred on top.
 */
@Composable
internal fun PresetCard(
    preset: Equalizer,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The container colour shows only where no background image covers the card.
    val containerColor = if (selected) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surface
    }

    // The shadow is drawn by the modifier, with Card elevation set to zero. At 280 dp wide, the
    // 1.5 aspect ratio makes the card about 187 dp tall.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.5f) // 3:2比例
            .shadow(
                elevation = if (selected) 16.dp else 4.dp,
                shape = MaterialTheme.shapes.extraLarge,
                ambientColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
            )
            .clickable(onClick = onClick),
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors(
            containerColor = containerColor
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp  // 使用 Modifier.shadow 来替代 Card elevation
        )
    ) {
        // Layers run in order: the image, then a gradient from transparent to 60% black over the
        // first 500 px, then the content box on top.
        Box(modifier = Modifier.fillMaxSize()) {
            // 背景图片
            preset.bgImage?.let { imageUrl ->
                DynamicAsyncImage(
                    url = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Crop
                )

                // 添加半透明渐变遮罩
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.6f)
                                ),
                                startY = 0f,
                                endY = 500f
                            )
                        )
                )
            }

            // 内容
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // 选中状态的背景动画
                androidx.compose.animation.AnimatedVisibility(
                    visible = selected,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                }

                // 预设名称
                Text(
                    text = preset.name,
                    modifier = Modifier.align(Alignment.Center),
                    color = when {
                        // Any background image makes the text white, whatever the selection,
                        // because the gradient darkens the card behind it.
                        preset.bgImage != null -> Color.White
                        selected -> MaterialTheme.colorScheme.onPrimaryContainer
                        else -> MaterialTheme.colorScheme.onSurface
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge
                )
            }
        }
    }
}

/**
 * Maps CLASSIC to the Album icon and every other style to the Equalizer icon.
 */
@Composable
internal fun getPresetIcon(style: EqStyleEnum): ImageVector {
    return when (style) {
        EqStyleEnum.CLASSIC -> Icons.Default.Album
        else -> Icons.Default.Equalizer
    }
}

/**
 * 预览函数
 */
@Preview(showBackground = true)
@Composable
fun EqScreenPreview(
    modifier: Modifier = Modifier
) {
    // Uses the default Loading state, so this preview shows the loading dialog.
    EqualizerScreen()
}

@Preview(showBackground = true)
@Composable
fun EqualizerContentPreview(
    @PreviewParameter(EqPreviewParameterProvider::class) eqs: List<Equalizer>
) {
    // Reads eqs[1], so the provider's list needs at least two equalizers.
    EqualizerContent(
        uiState = EqUiState.Success(
            activeEqualizer = eqs[1],
            adaptiveEqualizer = eqs[0],
            classicEqualizer = eqs[0],
            presetEqualizers = eqs,
            customEqualizers = eqs
        )
    )
}
