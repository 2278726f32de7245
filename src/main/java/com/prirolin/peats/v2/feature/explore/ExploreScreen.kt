/*
 * Renders the explore tab. The route collects three view-model flows, calls loadData once, and
 * passes their values down. The middle composable turns the UI state into a loading, error or
 * content screen. The content uses the first two explore groups for two entry cards and shows the
 * rest in an auto-advancing banner carousel. The first stored playing entity is copied into local
 * state for a bottom mini-player bar. Banner and bar taps either send sound URLs to the view
 * model's playback handler or leave the app through an ACTION_VIEW intent.
 */
package com.prirolin.peats.v2.feature.explore

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.util.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.ExploreGroup
import com.prirolin.peats.v2.feature.explore.model.BannerContent
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Connects the view model to the stateless screen below. Navigation lambdas pass straight through,
 * and three view-model methods are handed down as callbacks.
 */
@Composable
fun ExploreScreenRoute(
    modifier: Modifier = Modifier,
    navigateToWhiteNoise: () -> Unit,
    navigateToEQSpace: (roleJson: String?, discJson: String?) -> Unit,
    navigateToPlay: () -> Unit,
    viewModel: ExploreViewModel = hiltViewModel(),
) {

    // Each collected flow becomes Compose state that is only gathered while the lifecycle is at
    // least started, so a new emission recomposes everything below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The value called history is the player's playback state. Below, it only chooses between play
    // and pause icons.
    val history by viewModel.playbackState.collectAsStateWithLifecycle()
    val playList by viewModel.playingEntities.collectAsStateWithLifecycle()

    // The Unit key runs loadData once when the route enters composition, not on every
    // recomposition. The retry button reuses the same method.
    LaunchedEffect(key1 = Unit) {
        viewModel.loadData()
    }

    ExploreScreen(
        modifier = modifier,
        state = uiState,
        history = history,
        playList = playList,
        navigateToWhiteNoise = navigateToWhiteNoise,
        navigateToEQSpace = navigateToEQSpace,
        navigateToPlay = navigateToPlay,
        updatePlayList = viewModel::updatePlayingEntity,
        updatePlayHistory = viewModel::handlePlaybackControl,
        onTryAgain = viewModel::loadData
    )
}

/**
 * Stateless switch over the UI state, so it can be previewed or tested with plain values.
 */
@Composable
private fun ExploreScreen(
    modifier: Modifier = Modifier,
    state: ExploreUiState,
    history: AudioPlayerManager.PlaybackState,
    playList: List<PlayingEntity>,
    navigateToWhiteNoise: () -> Unit,
    navigateToEQSpace: (roleJson: String?, discJson: String?) -> Unit,
    navigateToPlay: () -> Unit,
    updatePlayList: (PlayingEntity) -> Unit,
    updatePlayHistory: (urls: List<String>) -> Unit,
    onTryAgain: () -> Unit
) {
    // Loading and error each replace the whole screen. Only the success branch receives the
    // explore groups, so the content code never sees an empty loading state.
    when (state) {
        ExploreUiState.Loading -> {
            LoadingScreen(modifier)
        }

        is ExploreUiState.Error -> {
            val errMsg = state.error
            // The retry callback is loadData again, which is expected to push the state back
            // through Loading.
            ErrorLogScreen(errMsg, modifier, onTryAgain)
        }

        is ExploreUiState.Success -> {
            ExploreContent(
                modifier = modifier,
                history = history,
                explore = state.explore,
                playList = playList,
                navigateToWhiteNoise = navigateToWhiteNoise,
                navigateToEQSpace = navigateToEQSpace,
                navigateToPlay = navigateToPlay,
                updatePlayList = updatePlayList,
                updatePlayHistory = updatePlayHistory
            )
        }
    }
}

/**
 * Holds all local UI state for the tab. The carousel, the two cards and the mini-player bar all
 * read the same copied playing fields, so a tap on one updates the others once the view model
 * emits.
 */
@Composable
private fun ExploreContent(
    modifier: Modifier = Modifier,
    history: AudioPlayerManager.PlaybackState,
    explore: List<ExploreGroup>,
    playList: List<PlayingEntity>,
    navigateToWhiteNoise: () -> Unit,
    navigateToEQSpace: (roleJson: String?, discJson: String?) -> Unit,
    navigateToPlay: () -> Unit,
    updatePlayList: (PlayingEntity) -> Unit,
    updatePlayHistory: (urls: List<String>) -> Unit
) {
    // The context is only used to start an external activity for banners that are not handled
    // in-app.
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Screen width in dp sets the carousel height and the page-width maths used for the side-page
    // offset.
    val screenWidthDp = configuration.screenWidthDp
    // ignoreUnknownKeys lets banner content JSON with extra fields still decode into BannerContent
    // instead of throwing.
    val json = Json { ignoreUnknownKeys = true }
    var isPlay by remember { mutableStateOf(false) }
    // Holds the comma-joined source ids of the current entity. It stays empty until the play list
    // has an entry, which stops the bar tap from navigating.
    var playingId by remember { mutableStateOf("") }
    var playTitle by remember { mutableStateOf("") }
    // This field and those below copy the first PlayingEntity so the bar can show names and play
    // the enabled URLs without reading the list again.
    var id1 by remember { mutableIntStateOf(0) }
    var id2 by remember { mutableIntStateOf(0) }
    var id3 by remember { mutableIntStateOf(0) }
    var name1 by remember { mutableStateOf("") }
    var name2 by remember { mutableStateOf("") }
    var name3 by remember { mutableStateOf("") }
    var mp3A by remember { mutableStateOf("") }
    var mp3B by remember { mutableStateOf("") }
    var mp3C by remember { mutableStateOf("") }
    var enable1 by remember { mutableStateOf(false) }
    var enable2 by remember { mutableStateOf(false) }
    var enable3 by remember { mutableStateOf(false) }
    var fromDiy by remember { mutableStateOf(false) }

    // Keyed on the list, so it runs again on every emission. An empty list leaves the previous
    // values in place, so the bar keeps showing the last entity.
    LaunchedEffect(playList) {
        if (playList.isNotEmpty()) {
            val playEntity = playList.first()
            playingId = playEntity.playingId
            playTitle = playEntity.title
            id1 = playEntity.id1
            id2 = playEntity.id2
            id3 = playEntity.id3
            name1 = playEntity.name1
            name2 = playEntity.name2
            name3 = playEntity.name3
            mp3A = playEntity.mp3A
            mp3B = playEntity.mp3B
            mp3C = playEntity.mp3C
            enable1 = playEntity.enable1
            enable2 = playEntity.enable2
            enable3 = playEntity.enable3
            fromDiy = playEntity.fromDiy
        }
    }

    // Drops indexes 0 and 1, which feed the EQ and white-noise cards. For example, five groups
    // give three banner pages, where page 0 is explore[2].
    val groupedExplore = explore.filterIndexed { index, item -> index > 1 }

    // The page count is read through a lambda, so the pager follows the current size of the
    // filtered list.
    val pagerState = rememberPagerState(
        pageCount = { groupedExplore.size }
    )

    // True while no scroll is in progress. The page-turning effect is keyed on it.
    var autoScroll by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    // 用户滑动时停止自动滚动
    LaunchedEffect(pagerState) {
        // isScrollInProgress is also true during the programmatic animateScrollToPage, so each
        // automatic page turn flips autoScroll to false and back to true, not only user drags.
        snapshotFlow { pagerState.isScrollInProgress }
            .collect { isScrolling ->
                autoScroll = !isScrolling
            }
    }

    // 自动翻页逻辑
    LaunchedEffect(autoScroll) {
        // Because the effect is keyed on autoScroll, every flip cancels and restarts it. In
        // practice each restart either waits here while scrolling or starts a fresh 5-second
        // countdown after scrolling ends.
        while (!autoScroll) {
            delay(500)
        }
        delay(5000) // 延迟5秒
        while (true) {
            // Wraps from the last page to the first. With three pages the order is 0, 1, 2, 0.
            val nextPage =
                if (pagerState.currentPage == pagerState.pageCount - 1) 0 else pagerState.currentPage + 1
            // The animation runs in the remembered composition scope, not the effect's scope. When
            // the effect restarts mid-animation, the page turn is not cancelled with it.
            scope.launch {
                pagerState.animateScrollToPage(nextPage)
            }
            while (!autoScroll) {
                delay(500)
            }
            delay(5000) // 延迟5秒再翻页
        }
    }

    Column(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
            ) {
                // The height is screen width minus 80 dp, for example 320 dp on a 400 dp screen.
                // The 20 dp content padding lets neighbouring pages show at the edges, and two
                // extra pages on each side stay composed.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((screenWidthDp - 80).dp),
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    beyondViewportPageCount = 2
                ) { page ->
                    val pageOffset = (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
                    val absOffset = kotlin.math.abs(pageOffset)
                    // Goes from 1 at the centre to 0.8 one page away, clamped so pages further
                    // away stay at 0.8. For example, an offset of 0.5 gives 0.9.
                    val scale = lerp(1f, 0.8f, absOffset.coerceIn(0f, 1f))
                    // 页面缩小时让两侧页面向中间靠拢
                    val pageWidth = (screenWidthDp - 80).dp / 2
                    val scaledWidth = scale * pageWidth
                    val gap = 20.dp
                    val direction = if (pageOffset > 0f) 1 else -1
                    val progress = absOffset.coerceIn(0f, 1f)
                    // Pulls side pages toward the centre to close the gap that shrinking leaves.
                    // At offset 1 the result is 160 minus 128 plus 20, which is 52 dp. At 0.5 it
                    // is (160 minus 144 plus 20) times 0.25, which is 9 dp. Pages on the left move
                    // right, and pages on the right move left.
                    val offsetX = (direction * (pageWidth - scaledWidth + gap)) * (progress * progress)
                    val group = groupedExplore[page]
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .offset(x = offsetX)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    if (group.isFrame == "2") {
                                        // Among isFrame "2" groups, only the "play" router does
                                        // anything on tap. Any other router value is ignored.
                                        if (group.router == "play") {
                                            isPlay = !isPlay
                                            // Null content, or a decoded banner without a name or
                                            // source list, leaves the click handler early through
                                            // return@clickable. Malformed JSON makes
                                            // decodeFromString throw.
                                            val bannerContent = group.content?.let {
                                                json.decodeFromString(BannerContent.serializer(), it)
                                            }
                                            val bannerName = bannerContent?.name ?: return@clickable
                                            val sources = bannerContent.soundSourceResponseList ?: return@clickable
                                            // Only one to three sources go ahead. A banner with
                                            // four or more sources neither changes the play list
                                            // nor starts playback.
                                            if (sources.isNotEmpty() && sources.size in 1..3) {
                                                // Pads to exactly three slots with nulls. For
                                                // example, two sources give [s0, s1, null] and ids
                                                // "12,34", where the ids come from the sources' own
                                                // id values.
                                                val slots = List(3) { sources.getOrNull(it) }
                                                val ids = sources.take(3).joinToString(",") { it.id.toString() }
                                                // The entity is built by position, so the argument
                                                // order must match the constructor. Missing slots
                                                // become 0, an empty string or the transparent
                                                // "#00000000". The trailing literals are the same
                                                // for every banner.
                                                updatePlayList(
                                                    PlayingEntity(
                                                        0,
                                                        ids,
                                                        bannerName,
                                                        slots[0]?.id ?: 0,
                                                        slots[1]?.id ?: 0,
                                                        slots[2]?.id ?: 0,
                                                        slots[0]?.name ?: "",
                                                        slots[1]?.name ?: "",
                                                        slots[2]?.name ?: "",
                                                        slots[0]?.image ?: "",
                                                        slots[1]?.image ?: "",
                                                        slots[2]?.image ?: "",
                                                        slots[0]?.soundUrl ?: "",
                                                        slots[1]?.soundUrl ?: "",
                                                        slots[2]?.soundUrl ?: "",
                                                        slots[0]?.subjectColor ?: "#00000000",
                                                        slots[1]?.subjectColor ?: "#00000000",
                                                        slots[2]?.subjectColor ?: "#00000000",
                                                        true,
                                                        true,
                                                        true,
                                                        false,
                                                        false,
                                                        ""
                                                    )
                                                )
                                                // Playback gets only the non-empty URLs of the
                                                // present slots, in slot order.
                                                updatePlayHistory(
                                                    slots.mapNotNull { it?.soundUrl }.filter { it.isNotEmpty() }
                                                )
                                            }
                                        }
                                    } else {
                                        // Other groups open their router string as a view intent.
                                        // A null router gives an intent with no data. If no app
                                        // can handle it, the exception is caught, so the tap has
                                        // no effect instead of crashing.
                                        try {
                                            context.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    group.router?.let { Uri.parse(it) }
                                                )
                                            )
                                        } catch (e: ActivityNotFoundException) {
                                            // No installed app can open this address.
                                        }
                                    }
                                }
                            )
                            .graphicsLayer {
                                // Uses the same clamped scale as the offset maths. It is applied
                                // in the graphics layer, so the page shrinks on screen while its
                                // layout size, and so its click area, stays full.
                                val layerScale = lerp(1f, 0.8f, absOffset.coerceIn(0f, 1f))
                                scaleX = layerScale
                                scaleY = layerScale
                            }
                            .clip(RoundedCornerShape(20.dp))
                    ) {
                        DynamicAsyncImage(
                            url = group.bgImage,
                            contentDescription = null,
                            scale = ContentScale.Crop,
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer {
                                    // Side pages fade to 80 percent opacity, in step with their
                                    // shrinking.
                                    alpha = lerp(1f, 0.8f, absOffset.coerceIn(0f, 1f))
                                },
                        )
                        Text(
                            text = group.title!!,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            color = Color.White,
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 20.dp, end = 20.dp, bottom = 30.dp)
                        )
                        // Play banners decode their content again while composing. This yields the
                        // id string for the icon check below and is independent of the click
                        // handler.
                        if (group.router == "play") {
                            val bannerContent = group.content?.let {
                                json.decodeFromString(BannerContent.serializer(), it)
                            }
                            // Built the same way as the ids in the click handler (first three,
                            // comma-joined), so equal strings mean this banner is the loaded
                            // entity.
                            val playingIds = bannerContent?.soundSourceResponseList
                                ?.take(3)
                                ?.joinToString(",") { it.id.toString() }
                            Image(
                                painter = painterResource(
                                    when (history) {
                                        // Shows pause only while playing, when this banner's ids
                                        // match the copied playingId and the entity's fromDiy is
                                        // false. Every other case shows play.
                                        AudioPlayerManager.PlaybackState.PLAYING ->
                                            if (playingIds == playingId && !fromDiy) {
                                                R.drawable.app_icon_pause_big
                                            } else {
                                                R.drawable.app_icon_play_big
                                            }

                                        else -> R.drawable.app_icon_play_big
                                    }
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(70.dp)
                                    .align(Alignment.Center)
                            )
                        }
                    }
                }

                // One 8 dp dot per banner page. The current page is drawn darker.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    repeat(groupedExplore.size) { index ->
                        Box(
                            modifier = Modifier
                                .padding(5.dp)
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(
                                    if (pagerState.currentPage == index) Color(0xFFAFAFB9) else Color(0xFFDBDBE5)
                                )
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // White-noise entry card, titled from explore[1], which the carousel filter excluded.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(120.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable {
                        navigateToWhiteNoise()
                    }
                    .drawWithCache {
                        // drawWithCache rebuilds the gradient only when the size changes.
                        // onDrawBehind then paints it under the row on each draw.
                        val brush = Brush.verticalGradient(
                            colors = listOf(Color(0xFFCEE2EA), Color(0xFFBBD2DC)),
                            startY = 0f,
                            endY = size.height
                        )
                        onDrawBehind {
                            drawRect(brush)
                        }
                    }
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .fillMaxSize()
                ) {
                    // Title of the second group. This card assumes the list has at least two
                    // entries.
                    Text(
                        text = explore[1].title!!,
                        fontSize = 25.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.White,
                        modifier = Modifier.weight(1f).padding(horizontal = 10.dp)
                    )
                    Image(
                        painter = painterResource(R.drawable.app_icon_white_noise),
                        modifier = Modifier.size(55.dp),
                        contentDescription = null
                    )
                }
            }

            // EQ-space entry card. It navigates with both JSON arguments null, so the destination
            // opens with no role or disc preset.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(120.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable {
                        navigateToEQSpace(null, null)
                    }
                    .drawWithCache {
                        // Horizontal gradient across the full card width, cached the same way as
                        // the white-noise card.
                        val brush = Brush.horizontalGradient(
                            colors = listOf(Color(0xFFF4D4A3), Color(0xFFF6E9D4)),
                            startX = 0f,
                            endX = size.width
                        )
                        onDrawBehind {
                            drawRect(brush)
                        }
                    }
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .fillMaxSize()
                ) {
                    // Title of the first group, the one the carousel filter drops.
                    Text(
                        text = explore[0].title!!,
                        fontSize = 25.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.White,
                        modifier = Modifier.weight(1f).padding(horizontal = 10.dp)
                    )
                    Image(
                        painter = painterResource(R.drawable.app_icon_eq_space),
                        modifier = Modifier.size(55.dp),
                        contentDescription = null
                    )
                }
            }
        }

        // Sits outside the weighted scroll column, so the mini-player bar stays pinned at the
        // bottom while the content above scrolls.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surface)
                .clickable {
                    // Opens the player only after a playing entity has been copied. Before that,
                    // the tap does nothing.
                    if (playingId.isNotEmpty()) {
                        navigateToPlay()
                    }
                }
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .weight(1f)
            ) {
                Image(
                    painter = painterResource(R.drawable.app_icon_servertwo),
                    modifier = Modifier
                        .padding(10.dp)
                        .size(40.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentDescription = null
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // Shows the copied entity title, trimmed to one line with an ellipsis.
                    Text(
                        text = playTitle,
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .fillMaxWidth(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Empty slot names leave blanks between the separators. For example, two
                    // sources show "Rain | Wind | ".
                    Text(
                        text = "$name1 | $name2 | $name3",
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            // The icon follows the global playback state, whichever entity is loaded. A tap sends
            // the URLs of the enabled slots, in slot order and without empty strings, to the view
            // model's playback handler.
            Image(
                painter = painterResource(
                    when (history) {
                        AudioPlayerManager.PlaybackState.PLAYING -> R.drawable.app_icon_pause_white
                        else -> R.drawable.app_icon_play_white
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 20.dp)
                    .size(30.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            val urls = mutableListOf<String>()
                            if (enable1) urls.add(mp3A)
                            if (enable2) urls.add(mp3B)
                            if (enable3) urls.add(mp3C)
                            updatePlayHistory(urls.filter { it.isNotEmpty() })
                        }
                    )
            )
        }
    }
}
