/*
 * Renders the explore screen as one composable: a scrolling area with an auto-advancing carousel
 * and two fixed entry cards, plus a play bar pinned below it. The explore list is split by
 * position: the first two groups supply the EQ space and white noise card titles, and every later
 * group becomes a carousel page. The view model supplies the playback state and the stored playing
 * entities, and the first entity is copied into local state that the play bar and the banner icons
 * read. Tapping a "play" banner builds a new PlayingEntity, passes it to updatePlayingEntity and
 * starts playback of its sound URLs. Other banners open their router as a URI.
 */
package com.prirolin.peats.v2.feature.explore.explorepage

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.ExploreGroup
import com.prirolin.peats.v2.feature.explore.ExploreViewModel
import com.prirolin.peats.v2.feature.explore.R
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import com.prirolin.peats.v2.feature.explore.model.BannerContent
import com.prirolin.peats.v2.feature.explore.model.SoundSourceResponseListTwo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlin.math.abs

/**
 * Requires explore to hold at least two groups, and every group shown to have a non-null title,
 * because indices 0 and 1 and each carousel title are read with !!.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ExplorePage(
    modifier: Modifier = Modifier,
    updatePlayingEntity: (PlayingEntity) -> Unit,
    navigateNoise: () -> Unit,
    navigateEQSpace: (String?, String?) -> Unit,
    explore: List<ExploreGroup>,
    viewModel: ExploreViewModel,
    navigatePlayPage: () -> Unit
) {
    // Used only to start ACTION_VIEW activities for banners that are not play banners.
    val context = LocalContext.current
    // Width of the current configuration in dp, which drives the carousel height and the side-page
    // offset math below.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // STARTED. A PLAYING value switches the icons in the play bar and on the matching banner.
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    // Parser for banner content. ignoreUnknownKeys lets the content JSON carry fields that
    // BannerContent does not declare.
    val jsonString =
        Json { ignoreUnknownKeys = true }
    // Stored playing entities, of which only the first is ever read, by the effect below.
    val playingEntityList by viewModel.playingEntities.collectAsStateWithLifecycle()
    var playToggled by remember { mutableStateOf(false) }
    // Comma-joined sound ids of the current entity. It stays empty until an entity arrives, so
    // until then the play bar ignores taps and no banner can match it.
    var playingId by remember {
        mutableStateOf("")
    }
    var name by remember {
        mutableStateOf("")
    }

    var id1 by remember {
        mutableIntStateOf(0)
    }

    var id2 by remember {
        mutableIntStateOf(0)
    }

    var id3 by remember {
        mutableIntStateOf(0)
    }

    // Shown in the play bar subtitle as "name1 | name2 | name3".
    var name1 by remember {
        mutableStateOf("")
    }

    var name2 by remember {
        mutableStateOf("")
    }

    var name3 by remember {
        mutableStateOf("")
    }

    // Sound URLs for the three slots. The play bar button plays each one only when its matching
    // enable flag is set.
    var mp3A by remember {
        mutableStateOf("")
    }

    var mp3B by remember {
        mutableStateOf("")
    }

    var mp3C by remember {
        mutableStateOf("")
    }
    var enable1 by remember {
        mutableStateOf(false)
    }

    var enable2 by remember {
        mutableStateOf(false)
    }

    var enable3 by remember {
        mutableStateOf(false)
    }

    // When true, no banner shows the pause icon, even if its ids match playingId.
    var fromDiy by remember {
        mutableStateOf(false)
    }

    // Keyed on the list, so each new emission reruns the copy. An empty list leaves the last
    // copied values in place rather than clearing them.
    LaunchedEffect(playingEntityList) {
        if (playingEntityList.isNotEmpty()) {
            // Only the first entity counts, and any further entries are ignored.
            val entity = playingEntityList.first()

            playingId = entity.playingId
            name = entity.title

            id1 = entity.id1
            id2 = entity.id2
            id3 = entity.id3

            name1 = entity.name1
            name2 = entity.name2
            name3 = entity.name3

            mp3A = entity.mp3A
            mp3B = entity.mp3B
            mp3C = entity.mp3C

            enable1 = entity.enable1
            enable2 = entity.enable2
            enable3 = entity.enable3

            fromDiy = entity.fromDiy

        }
    }


    // The outer column stacks the weighted scroll area above the play bar.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .padding(top = 10.dp)
    ) {
        // weight(1f) gives the scroll area all the height the play bar leaves, so the bar stays
        // fixed at the bottom and never scrolls away.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Example: a 400 dp wide screen gives 320 dp, which is used as the pager height and as
            // the card length in the offset math.
            val boxLength: Dp = (screenWidth - 80).dp

            // The first two groups feed the fixed entry cards, so the carousel starts at index 2.
            // With two or fewer groups it has no pages.
            val pagerExploreList = explore.drop(2)
            val pageCount = pagerExploreList.size
            val pagerState = rememberPagerState(
                pageCount = { pageCount }
            )

            // 自动播放控制
            var autoPlayEnabled by remember { mutableStateOf(true) }
            // Page animations are launched in this composition scope, so an animation keeps
            // running even when the auto-play effect that started it is cancelled and restarted.
            val coroutineScope = rememberCoroutineScope()

            // 自动播放的 LaunchedEffect
            LaunchedEffect(pagerState) {
                // Mirrors pager scrolling into autoPlayEnabled: the flag is true while the pager
                // is idle and false during any drag or animated scroll.
                snapshotFlow { pagerState.isScrollInProgress }
                    .collect { isUserScrolling ->
                        autoPlayEnabled = !isUserScrolling
                    }
            }

            // Restarts whenever autoPlayEnabled flips. While the flag is false the effect only
            // polls every 500 ms; once it is true the effect waits 5 s and then advances.
            // animateScrollToPage also sets isScrollInProgress, so each automatic advance turns
            // the flag false and then true again. That cancels this loop and starts a fresh 5 s
            // wait.
            LaunchedEffect(autoPlayEnabled) {
                while (!autoPlayEnabled) {
                    delay(500)
                }
                delay(5000)
                while (true) {
                    // Wraps from the last page to the first. With 4 pages, page 3 goes to 0 and
                    // page 1 goes to 2.
                    val nextPage = if (pagerState.currentPage == pagerState.pageCount - 1) 0 else pagerState.currentPage + 1
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(nextPage)
                    }
                    // Wait while the user is scrolling before the next auto-scroll
                    while (!autoPlayEnabled) {
                        delay(500)
                    }
                    delay(5000)
                }
            }

            // Carousel
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
            ) {
                // The 20 dp content padding lets the neighbouring pages peek in at both sides.
                // beyondViewportPageCount 2 keeps two extra pages composed on each side, so their
                // images are already loaded when they slide in.
                HorizontalPager(
                    state = pagerState,
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    beyondViewportPageCount = 2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(boxLength),
                ) { page ->
                    val pageOffset =
                        pagerState.currentPage - page + pagerState.currentPageOffsetFraction

                    // pageOffset is this page's distance from the current page, positive for pages
                    // to its left. Scale falls from 1 to 0.8 as that distance goes from 0 to 1,
                    // and stays at 0.8 beyond it. Example: with current page 2, page 3 and no
                    // drag, the offset is -1 and the scale is 0.8.
                    val scale = lerp(
                        start = 1f,
                        stop = 0.8f,
                        fraction = abs(pageOffset).coerceIn(0f, 1f)
                    )
                    val halfLength = boxLength / 2
                    val scaledHalfLength = halfLength * scale
                    val gap = 20.dp
                    // +1 shifts a page on the left rightwards and -1 shifts a page on the right
                    // leftwards, so both move toward the centre. At offset 0 the fraction is 0, so
                    // the direction has no effect.
                    val direction = if (pageOffset > 0f) 1 else -1
                    // Squaring the fraction makes the pull grow slowly near the centre. Example
                    // with a 320 dp box: at fraction 1 the half length goes from 160 to 128, so
                    // offsetX = 32 + 20 = 52 dp. At fraction 0.5 the scale is 0.9, giving (16 +
                    // 20) × 0.25 = 9 dp.
                    val fraction = abs(pageOffset).coerceIn(0f, 1f)
                    // Pull side pages towards the current one to make up for their shrinking
                    val offsetX = (halfLength - scaledHalfLength + gap) * direction * (fraction * fraction)

                    // page runs from 0 until pageCount, which is the size of pagerExploreList, so
                    // this index is always in range.
                    val exploreGroup = pagerExploreList[page]
                    // Remembered per page slot, so the clickable keeps the same source across
                    // recompositions. With indication null, taps show no ripple.
                    val interactionSource = remember { MutableInteractionSource() }

                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .offset(x = offsetX)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Only a banner with isFrame "2" and router "play" starts
                                // playback. An isFrame "2" banner with any other router does
                                // nothing on tap.
                                if (exploreGroup.isFrame == "2") {
                                    if (exploreGroup.router == "play") {
                                        // 处理 play
                                        playToggled = !playToggled
                                        // content is a JSON string. A null content gives null
                                        // here, and the tap then ends at the early return below.
                                        val content: BannerContent? =
                                            exploreGroup.content?.let {
                                                jsonString.decodeFromString<BannerContent>(
                                                    it
                                                )
                                            }
                                        // A "play" banner must carry content holding both a name
                                        // and a sound source list, or this tap is ignored.
                                        val bindedName: String =
                                            content?.name ?: return@clickable
                                        val soundSourceResponseList:
                                                List<SoundSourceResponseListTwo> =
                                            content.soundSourceResponseList ?: return@clickable

                                        // A list with more than three sources, or with none, skips
                                        // both the entity update and playback.
                                        if (soundSourceResponseList.isNotEmpty()
                                            && soundSourceResponseList.size in 1..3
                                        ) {

                                            // Pads the sources to exactly three slots, with null
                                            // where the list is shorter. For example, two sources
                                            // give [s0, s1, null].
                                            val soundSourceList = (0..2).map {
                                                soundSourceResponseList.getOrNull(
                                                    it
                                                )
                                            }

                                            // Ids are joined with commas, so ids 5 and 9 give
                                            // "5,9". Each banner recomputes the same join below,
                                            // so this string decides which banner shows pause.
                                            // This local shadows the playingId state, which is
                                            // written only by the effect above from
                                            // viewModel.playingEntities.
                                            val playingId =
                                                soundSourceResponseList
                                                    .take(3)
                                                    .joinToString(
                                                        separator = ","
                                                    ) { it.id.toString() }

                                            // Filled positionally: a leading 0, the joined ids and
                                            // the banner name, then ids, names, images, sound URLs
                                            // and subject colours for slots 0 to 2. An empty slot
                                            // gets 0, "" or "#00000000". Fixed trailing flags and
                                            // an empty string close the call.
                                            updatePlayingEntity(
                                                PlayingEntity(
                                                    0,
                                                    playingId,
                                                    bindedName,
                                                    soundSourceList[0]?.id
                                                        ?: 0,
                                                    soundSourceList[1]?.id
                                                        ?: 0,
                                                    soundSourceList[2]?.id
                                                        ?: 0,
                                                    soundSourceList[0]?.name
                                                        ?: "",
                                                    soundSourceList[1]?.name
                                                        ?: "",
                                                    soundSourceList[2]?.name
                                                        ?: "",
                                                    soundSourceList[0]?.image
                                                        ?: "",
                                                    soundSourceList[1]?.image
                                                        ?: "",
                                                    soundSourceList[2]?.image
                                                        ?: "",
                                                    soundSourceList[0]?.soundUrl
                                                        ?: "",
                                                    soundSourceList[1]?.soundUrl
                                                        ?: "",
                                                    soundSourceList[2]?.soundUrl
                                                        ?: "",
                                                    soundSourceList[0]?.subjectColor
                                                        ?: "#00000000", // 替换为默认色值
                                                    soundSourceList[1]?.subjectColor
                                                        ?: "#00000000", // 替换为默认色值
                                                    soundSourceList[2]?.subjectColor
                                                        ?: "#00000000",
                                                    true,
                                                    true,
                                                    true,
                                                    false,
                                                    false,
                                                    ""
                                                )
                                            )

                                            // Playback gets only the non-empty URLs of present
                                            // slots. A source with an empty soundUrl still fills
                                            // its slot in the entity but is left out of playback.
                                            val soundList = soundSourceList
                                                .mapNotNull { it?.soundUrl }
                                                .filter { it.isNotEmpty() }

                                            viewModel.handlePlaybackControl(soundList)
                                        }
                                    }
                                } else {
                                    // 普通卡片点击
                                    val intent = Intent(Intent.ACTION_VIEW, exploreGroup.router?.let { Uri.parse(it) })
                                    // Non-play cards treat their router as a URI for ACTION_VIEW.
                                    // When no app handles it, the exception is caught and the tap
                                    // does nothing.
                                    try {
                                        context.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        // No installed app handles this router
                                    }
                                }
                            }
                            .graphicsLayer {
                                // Scale is applied in a graphics layer after offset and clickable,
                                // so the card draws shrunk about its centre. The layout size and
                                // the tap area stay unscaled.
                                scaleX = scale
                                scaleY = scale
                            }
                            .clip(RoundedCornerShape(20.dp))
                    ) {
                        DynamicAsyncImage(
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer {
                                    // The image fades by the same factor, so a side card at scale
                                    // 0.8 also draws at 0.8 alpha.
                                    alpha = scale
                                },
                            url = exploreGroup.bgImage,
                            contentDescription = null,
                            scale = ContentScale.Crop,
                        )

                        // The title is force-unwrapped, so a carousel group with a null title
                        // throws during composition.
                        Text(
                            text = exploreGroup.title!!,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 20.dp, end = 20.dp, bottom = 50.dp),
                            color = Color.White
                        )

                        // The play icon appears for every banner whose router is "play", whatever
                        // its isFrame value.
                        if (exploreGroup.router == "play") {
                            val bannerContent: BannerContent? =
                                exploreGroup.content?.let {
                                    jsonString.decodeFromString<BannerContent>(it)
                                }
                            // Built with the same join as the tap handler, so ids 5 and 9 give
                            // "5,9" for comparison with the stored playingId. Null content or a
                            // null list gives null, which never equals the String state, so such a
                            // banner always shows play.
                            val bannerPlayingId = bannerContent?.soundSourceResponseList
                                ?.take(3)
                                ?.joinToString(separator = ",") { it.id.toString() }

                            // Show pause only for the banner that is currently playing
                            Image(
                                painter = painterResource(
                                    when (playbackState) {
                                        // Pause needs three conditions: the state is PLAYING, the
                                        // joined ids match, and the stored entity is not fromDiy.
                                        // In every other case the play icon shows.
                                        AudioPlayerManager.PlaybackState.PLAYING ->
                                            if (bannerPlayingId == playingId && !fromDiy) R.drawable.app_icon_pause_big
                                            else R.drawable.app_icon_play_big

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

                // Pager Indicator
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Draws one dot per carousel page. The dot for currentPage uses the first
                    // colour and all the others use the second.
                    repeat(pageCount) { index ->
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

            Spacer(Modifier.height(16.dp))

            // White noise entry
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(140.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { navigateNoise() }
                    .drawWithCache {
                        // The brush is built in the cache block and reused across draws until the
                        // size changes. Its gradient spans the full box height.
                        val brush = Brush.verticalGradient(
                            colors = listOf(Color(0xFFCEE2EA), Color(0xFFBBD2DC)),
                            startY = 0f,
                            endY = size.height
                        )
                        onDrawBehind {
                            drawRect(brush = brush)
                        }
                    }
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Takes its title from explore[1], the second group, which the carousel skips.
                    Text(
                        text = explore[1].title!!,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 10.dp),
                        fontSize = 34.sp
                    )
                    Image(
                        painter = painterResource(R.drawable.app_icon_white_noise),
                        contentDescription = null,
                        modifier = Modifier.size(55.dp)
                    )
                }
            }

            // EQ space entry
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(140.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { navigateEQSpace(null, null) }
                    .drawWithCache {
                        // This gradient spans the full box width. A tap calls navigateEQSpace with
                        // both arguments null.
                        val brush = Brush.horizontalGradient(
                            colors = listOf(Color(0xFFF4D4A3), Color(0xFFF6E9D4)),
                            startX = 0f,
                            endX = size.width
                        )
                        onDrawBehind {
                            drawRect(brush = brush)
                        }
                    }
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Takes its title from explore[0], the first group, which the carousel skips.
                    Text(
                        text = explore[0].title!!,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 10.dp),
                        fontSize = 34.sp
                    )
                    Image(
                        painter = painterResource(R.drawable.app_icon_eq_space),
                        contentDescription = null,
                        modifier = Modifier.size(55.dp)
                    )
                }
            }
        }

        // 播放栏 内容
        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surface)
                .clickable {
                    // Navigates only once an entity has been copied in. Before that the bar
                    // ignores taps.
                    if (playingId.isNotEmpty()) {
                        navigatePlayPage()
                    }
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.app_icon_servertwo),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(10.dp)
                        .size(40.dp)
                        .clip(RoundedCornerShape(10.dp))
                )
                Column {
                    Text(
                        text = name,
                        modifier = Modifier.padding(top = 5.dp)
                    )
                    // Example: names "Rain", "Wind" and an empty third slot show as "Rain | Wind |
                    // ".
                    Text(
                        text = "$name1 | $name2 | $name3",
                        fontSize = 10.sp
                    )
                }
            }

            Row(
                modifier = Modifier.padding(end = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Remembered so the clickable keeps one source across recompositions. With
                // indication null, the button shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                Image(
                    painter = painterResource(
                        when (playbackState) {
                            // The bar icon follows only the PLAYING state, not which banner or
                            // sounds are playing.
                            AudioPlayerManager.PlaybackState.PLAYING -> R.drawable.app_icon_pause_white
                            else -> R.drawable.app_icon_play_white
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Play only the enabled tracks
                            val soundList = mutableListOf<String>()
                            // URLs are added in slot order A, B, C. An enabled slot with an empty
                            // URL is dropped by the filter below, and if no slot is enabled an
                            // empty list is passed.
                            if (enable1) {
                                soundList.add(mp3A)
                            }
                            if (enable2) {
                                soundList.add(mp3B)
                            }
                            if (enable3) {
                                soundList.add(mp3C)
                            }
                            viewModel.handlePlaybackControl(soundList.filter { it.isNotEmpty() })
                        }
                )
            }
        }
    }
}
