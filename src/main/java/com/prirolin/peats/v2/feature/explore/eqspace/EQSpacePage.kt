/*
 * Renders the EQ space screen: a two-tab page of EQ grids, plus a search mode that replaces the
 * whole page while isSearching is true. The caller owns the data and the selected tab. The page
 * reports tab taps, detail navigation, chosen search products and load-more requests back through
 * its callbacks. Each grid has its own scroll state, last-load time and has-scrolled flag, and a
 * snapshotFlow asks for more items once scrolling stops at the last item. FrequencyChart draws
 * evenly spaced bars under a dashed midline, and drawQuadraticBezierCurve adds a smoothed curve
 * built from per-bar values.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup
import com.prirolin.peats.v2.feature.explore.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun EQSpacePage(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    eqList: List<EQGroup?>,
    collectedEqList: List<EQGroup?>,
    navigateEqDetailPage: (String) -> Unit,
    setCurrentTab: (Int) -> Unit,
    loadMoreEqList: () -> Unit,
    loadMoreEqCollectedList: () -> Unit,
    setFilterProduct: (String, String) -> Unit,
    deviceName: String,
    currentTab: Int,
    searchList: List<SearchGroup>
) {
    val context = LocalContext.current
    // The two labels are resolved once and kept for as long as the page stays composed. Their
    // order fixes the meaning of currentTab: 0 is the plaza grid and 1 is favorites.
    val tabs =
        remember { listOf(context.getString(R.string.string_eq_plaza), context.getString(R.string.string_my_favorites)) }
    var isSearching by remember { mutableStateOf(false) }
    // Seeded from deviceName only when first remembered, so later changes to deviceName do not
    // reset a query the user has typed.
    var searchText by remember { mutableStateOf(deviceName) }
    // Starts as the unfiltered searchList so that results show before the first filter pass
    // finishes.
    var filteredList by remember { mutableStateOf(searchList) }
    // Attached to the TextField below, and used by the isSearching effect to move focus into the
    // field on entering search mode.
    val focusRequester = remember { FocusRequester() }
    //EQ广场的滚动状态
    val eqListState = rememberLazyGridState()
    //EQ广场上次加载时间
    var eqListLastLoadTime by remember { mutableLongStateOf(0L) }
    //EQ广场是否已经滚动过
    var eqListHasScrolled by remember { mutableStateOf(false) }
    //EQ广场两次加载之间的最小间隔
    val eqListLoadMoreThreshold = 2000L
    //已经收藏的EQ的滚动状态
    val collectedEqListState = rememberLazyGridState()
    //已经收藏的EQ的上次加载时间
    var collectedEqListLastLoadTime by remember { mutableLongStateOf(0L) }
    //已经收藏的EQ是否已经滚动过
    var collectedEqListHasScrolled by remember { mutableStateOf(false) }
    //已经收藏的EQ两次加载之间的最小间隔
    val collectedEqListLoadMoreThreshold = 2000L

    // Back first leaves search mode, and only calls onBack when search is already closed, so one
    // press never does both.
    BackHandler {
        if (isSearching) {
            isSearching = false
        } else {
            onBack()
        }
    }
    // Restarts whenever the source list or the query changes, which cancels the previous pass.
    // Filtering runs on the Default dispatcher and writes its result into filteredList, which
    // recomposes the results column.
    LaunchedEffect(searchList, searchText) {
        withContext(Dispatchers.Default) {
            filterSearchList(searchList, searchText) {
                filteredList = it
            }
        }
    }
    // Runs after the search layout has entered composition, so the TextField carrying
    // focusRequester exists when focus is requested. Leaving search mode requests nothing.
    LaunchedEffect(isSearching) {
        if (isSearching) {
            focusRequester.requestFocus()
        }
    }
    // The search layout and the tab layout are alternatives. Everything in the else branch,
    // including both load-more effects, leaves composition while searching, but the grid states
    // and flags declared above survive the switch.
    if (isSearching) {
        Column(modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow takes one tenth of the row width (weight 1 against the field's 9)
                // and closes search without a press indication.
                Icon(
                    PeatsIcons.Back,
                    null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(30.dp)
                        .weight(1f)
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            isSearching = false
                        },
                    tint = MaterialTheme.colorScheme.onSurface
                )
                // Each keystroke updates searchText, which re-keys the filter effect above.
                TextField(
                    value = searchText,
                    onValueChange = { searchText = it },
                    modifier = Modifier
                        .padding(10.dp)
                        .weight(9f)
                        .clip(RoundedCornerShape(20.dp))
                        .focusRequester(focusRequester),
                    placeholder = {
                        Text(stringResource(R.string.string_please_search_for_related_products))
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.surface,
                        focusedIndicatorColor = MaterialTheme.colorScheme.surface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                    )
                )
            }
            // A tap on any result reports the product and also turns search mode off through the
            // isSearching lambda.
            LazyColumn {
                items(filteredList) { searchGroup ->
                    SearchResultItem(searchGroup, setFilterProduct, isSearching = { isSearching = it })
                }
            }
        }
    } else {
        Column(modifier = Modifier.fillMaxSize()) {
            PeatsTopAppBar(text = stringResource(R.string.string_eq_space), onNavigationClick = onBack)
            // currentTab must be 0 or 1, because the indicator reads tabPositions[currentTab] and
            // any other index falls outside the two tab positions.
            TabRow(
                selectedTabIndex = currentTab,
                modifier = Modifier.wrapContentWidth(),
                containerColor = Color.Transparent,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[currentTab]) },
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            ) {
                // Tapping a tab only reports the index. The highlighted tab changes when the
                // caller passes a new currentTab back in.
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = currentTab == index,
                        onClick = { setCurrentTab(index) },
                        text = {
                            Text(
                                text = title,
                                modifier = Modifier,
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        },
                        selectedContentColor = Color.Transparent,
                        unselectedContentColor = Color.Transparent,
                        interactionSource = remember { MutableInteractionSource() }
                    )
                }
            }
            // Any value other than 0 or 1 shows no content under the tabs.
            when (currentTab) {
                0 -> {
                    // This pill is not an input. Tapping it opens search mode, where the real
                    // TextField takes focus.
                    Column(
                        modifier = Modifier
                            .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                            .fillMaxWidth()
                            .height(50.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .clickable {
                                isSearching = true
                            },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Shows the current device name as the active filter, or the search hint
                        // when deviceName is empty.
                        Text(
                            deviceName.ifEmpty { stringResource(R.string.string_please_search_for_related_products) },
                            modifier = Modifier.padding(start = 10.dp)
                        )
                    }
                    // An empty list shows the message in place of the grid, so eqListState is
                    // attached to no grid until items arrive.
                    if (eqList.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                stringResource(R.string.string_there_is_no_related_content_yet),
                                modifier = Modifier.padding(top = 30.dp)
                            )
                        }
                    } else {
                        // Two fixed columns; eqListState is the state the plaza load-more effect
                        // below watches.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier
                                .padding(10.dp)
                                .fillMaxWidth(),
                            state = eqListState
                        ) {
                            itemsIndexed(eqList) { index, eqGroup ->
                                EQListItem(index, eqGroup, navigateEqDetailPage)
                            }
                        }
                    }
                }
                1 -> {
                    // The favorites tab shows an icon and a message instead of the grid when
                    // nothing is collected.
                    if (collectedEqList.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(R.drawable.app_icon_nocollect),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(50.dp)
                            )
                            Text(
                                stringResource(R.string.string_i_don_it_have_a_favorite_eq_yet),
                                modifier = Modifier.padding(top = 20.dp)
                            )
                        }
                    } else {
                        // Same two-column layout as the plaza grid, driven by collectedEqListState
                        // for the second load-more effect.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier
                                .padding(10.dp)
                                .fillMaxWidth(),
                            state = collectedEqListState
                        ) {
                            itemsIndexed(collectedEqList) { index, eqGroup ->
                                CollectedEqListItem(index, eqGroup, navigateEqDetailPage)
                            }
                        }
                    }
                }
            }
            // Keyed on the remembered state object, so the collector starts once each time this
            // branch enters composition. It keeps running across tab switches.
            LaunchedEffect(eqListState) {
                // The pair changes on every scroll start, every scroll stop and every layout pass,
                // so each emission re-checks the load-more rule with fresh values.
                snapshotFlow { eqListState.isScrollInProgress to eqListState.layoutInfo }
                    .collect { (isScrolling, layoutInfo) ->
                        if (isScrolling) {
                            eqListHasScrolled = true
                        }
                        // 滚动到底部且距上次加载超过间隔时加载更多
                        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                        // With no visible items the index falls back to -1. When the total is also
                        // 0 this still passes the bottom test, so it is the has-scrolled flag that
                        // keeps an untouched grid from loading.
                        val now = System.currentTimeMillis()
                        // Loading needs four conditions: a scroll since the last load, scrolling
                        // stopped, the last visible index at the final item, and more than 2000 ms
                        // elapsed. Example: with 20 items, index 19 visible when a fling ends at
                        // t=10000 starts a load. A second stop at t=11500 is ignored, because 1500
                        // is not above 2000.
                        if (eqListHasScrolled && !isScrolling &&
                            lastVisibleIndex >= layoutInfo.totalItemsCount - 1 &&
                            now - eqListLastLoadTime > eqListLoadMoreThreshold
                        ) {
                            // The time is stamped and the flag cleared before the load call.
                            // Further layout emissions at the same bottom position therefore
                            // cannot trigger again until the user scrolls once more.
                            eqListLastLoadTime = now
                            eqListHasScrolled = false
                            loadMoreEqList()
                        }
                    }
            }
            // Mirrors the plaza watcher with its own flag, timestamp and threshold, so loads on
            // one tab never throttle the other.
            LaunchedEffect(collectedEqListState) {
                snapshotFlow { collectedEqListState.isScrollInProgress to collectedEqListState.layoutInfo }
                    .collect { (isScrolling, layoutInfo) ->
                        if (isScrolling) {
                            collectedEqListHasScrolled = true
                        }
                        // 滚动到底部且距上次加载超过间隔时加载更多
                        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                        val now = System.currentTimeMillis()
                        if (collectedEqListHasScrolled && !isScrolling &&
                            lastVisibleIndex >= layoutInfo.totalItemsCount - 1 &&
                            now - collectedEqListLastLoadTime > collectedEqListLoadMoreThreshold
                        ) {
                            collectedEqListLastLoadTime = now
                            collectedEqListHasScrolled = false
                            loadMoreEqCollectedList()
                        }
                    }
            }
        }
    }
}

@DevicePreviews
@ThemePreviews
@Composable
fun EQSpace(modifier: Modifier = Modifier) {
    // Preview with empty lists on tab 0, which shows the search pill with its hint and the
    // no-content message.
    EQSpacePage(
        eqList = emptyList(),
        collectedEqList = emptyList(),
        navigateEqDetailPage = {},
        setCurrentTab = {},
        loadMoreEqList = {},
        loadMoreEqCollectedList = {},
        setFilterProduct = { _, _ -> },
        onBack = {},
        currentTab = 0,
        deviceName = "",
        searchList = emptyList()
    )
}

@Composable
internal fun FrequencyChart(
    modifier: Modifier = Modifier,
    list: List<Float>,
    listSum: List<Float>
) {
    // Bars span the full width: the first starts at x 0 and the last ends at the right edge. The
    // leftover width is split evenly across the list.size - 1 gaps.
    Canvas(modifier = modifier.padding(horizontal = 10.dp)) {
        list.forEachIndexed { index, value ->
            val rectWidth = 2.dp.toPx()
            // Example: a width of 300 px, a bar of 6 px and 10 values give gaps of (300 - 60) / 9
            // ≈ 26.7 px, so bar 9 starts at 9 × 32.7 ≈ 294 and ends at 300. A single value gets no
            // gap and sits at x 0.
            val spaceBetween = if (list.size > 1) {
                (size.width - rectWidth * list.size) / (list.size - 1)
            } else {
                0f
            }
            val x = index * (spaceBetween + rectWidth)
            drawRect(
                color = Color(0xFFEEEEEF),
                topLeft = Offset(x, 0f),
                size = Size(rectWidth, size.height)
            )
        }
        // 绘制横线
        drawContext.canvas.nativeCanvas.apply {
            // The dashed line at half height marks the zero level of the curve scale below, where
            // a sum of 0 maps to a normalized value of 0.5.
            drawLine(
                0f, size.height / 2f, size.width, size.height / 2f,
                Paint().apply {
                    color = 0xFFA8A8A8.toInt()
                    // Dashes are 5 dp long with 2.5 dp gaps, starting at phase 0.
                    pathEffect = DashPathEffect(
                        floatArrayOf(5.dp.toPx(), 2.5f.dp.toPx()), 0f
                    )
                    // 设置宽度
                    strokeWidth = 1f.toDp().toPx()
                }
            )
        }
        // 绘制二阶贝塞尔曲线
        if (list.size >= 2 && listSum.size >= list.size) {
            // The curve is drawn only when there are at least two values and a listSum entry for
            // every bar. Otherwise only the bars and the midline appear.
            val points = list.mapIndexed { index, value ->
                val rectWidth = 2.dp.toPx()
                val spaceBetween = if (list.size > 1) {
                    (size.width - rectWidth * list.size) / (list.size - 1)
                } else {
                    0f
                }
                // Points sit at bar centres, half a bar width to the right of each bar's left
                // edge.
                val x = index * (spaceBetween + rectWidth) + rectWidth / 2f
                val sumValue = listSum[index]
                // Sums are limited to the range -6 to +6, so any larger value is drawn at the top
                // or bottom edge.
                val clampedValue = sumValue.coerceIn(-6f, 6f)
                val normalizedY = (clampedValue + 6f) / 12f
                // Screen y grows downward, so -6 maps to the bottom and +6 to the top. Example:
                // with a height of 200 px, a sum of 3 gives a normalized value of 0.75 and y 50,
                // and a sum of 9 is clamped to 6 and drawn at y 0.
                val y = size.height - normalizedY * size.height
                Offset(x, y)
            }
            drawQuadraticBezierCurve(points, Color.Black, 2.dp.toPx())
        }
    }
}

/**
 * Builds one path through the points. It starts at the first point, uses each interior point as a
 * control point, ends each segment at the midpoint to the following point, and finishes with a
 * straight line to the last point. The curve therefore passes through the first point, the
 * midpoints and the last point, but not through the interior points.
 */
private fun DrawScope.drawQuadraticBezierCurve(
    points: List<Offset>,
    color: Color,
    strokeWidth: Float
) {
    // Fewer than two points draw nothing.
    if (points.size < 2) return

    val path = Path().apply {
        moveTo(points.first().x, points.first().y)
        // Two points have no interior control point, so they are joined by a straight line.
        if (points.size == 2) {
            lineTo(points[1].x, points[1].y)
        } else {
            // Example with four points P0 to P3: i = 0 curves via P1 to mid(P1, P2), i = 1 curves
            // via P2 to mid(P2, P3), and i = 2 draws a line to P3.
            for (i in 0 until points.size - 1) {
                if (i < points.size - 2) {
                    val p1 = points[i + 1]
                    val p2 = points[i + 2]

                    quadraticTo(
                        p1.x, p1.y,
                        (p1.x + p2.x) / 2, (p1.y + p2.y) / 2
                    )
                } else {
                    lineTo(points.last().x, points.last().y)
                }
            }
        }
    }
    // Round caps and joins keep the ends and the segment joints smooth at the given stroke width.
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
    )
}

/**
 * Keeps entries whose bluetoothName or otaCode contains the query. The match is case-sensitive,
 * and an empty query keeps every entry. The result is delivered through the callback rather than
 * returned.
 */
private fun filterSearchList(searchList: List<SearchGroup>, searchText: String, onFiltered: (List<SearchGroup>) -> Unit) {
    onFiltered(searchList.filter { it.bluetoothName.contains(searchText) || it.otaCode.contains(searchText) })
}

@Composable
private fun SearchResultItem(product: SearchGroup, setFilterProduct: (String, String) -> Unit, isSearching: (Boolean) -> Unit) {
    // The whole row is the tap target. A tap reports the name and otaCode, then closes search
    // mode.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = {
                setFilterProduct(product.bluetoothName, product.otaCode)
                isSearching(false)
            }),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = product.bluetoothName, modifier = Modifier.fillMaxWidth().padding(10.dp))
    }
}

@Composable
private fun LazyGridItemScope.EQListItem(index: Int, eqGroup: EQGroup?, navigateEqDetailPage: (String) -> Unit) {
    // Null entries render nothing in their grid cell.
    if (eqGroup == null) return
    // Wraps the group in a one-element list and invokes what EQSpaceGroupItem returns with this
    // grid item scope and 0. The trailing lambda hands its argument, with navigateEqDetailPage, to
    // OpenEqDetailByIdAction and invokes the result at once.
    EQSpaceGroupItem(listOf(eqGroup)) { OpenEqDetailByIdAction(navigateEqDetailPage, it)() }(this, 0)
}

@Composable
private fun LazyGridItemScope.CollectedEqListItem(index: Int, eqGroup: EQGroup?, navigateEqDetailPage: (String) -> Unit) {
    if (eqGroup == null) return
    // Same shape as EQListItem, but builds its content with EQSpaceItemContent and goes through
    // OpenEqSpaceDetailAction, which takes the two arguments in the opposite order.
    EQSpaceItemContent(listOf(eqGroup)) { OpenEqSpaceDetailAction(it, navigateEqDetailPage)() }(this, 0)
}
