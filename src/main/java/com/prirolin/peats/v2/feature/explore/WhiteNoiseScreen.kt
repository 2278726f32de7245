/*
 * Renders the white-noise screen. A route collects five flows from WhiteNoiseViewModel while the
 * lifecycle is active and passes them, with view-model method references, to a stateless screen
 * that shows an error, loading or loaded body. The loaded body has three tabs: a two-column grid
 * of noise lists, a four-column grid of single noise groups above a bar with a random-pick button
 * and the current three-sound mix, and a grid of collected groups above a player bar. The first
 * playing entry is the source the content reads from: it seeds the local name, color, per-id
 * enable map and current-entry state. When there is no playing entry and at least three groups
 * exist, a default three-sound entry is sent back through the entity callback. Plain helpers build
 * three-sound entities, filter enabled sound URLs and guard launches on selection state, and the
 * remaining composables draw collection cards, recommendation cards and round grid cells.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import com.prirolin.peatsaudio2.ui.ErrorLogScreen
import com.prirolin.peatsaudio2.ui.LoadingScreen
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.toColorInt
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.prirolin.peatsaudio2.ui.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseList
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseListTwo
import androidx.compose.runtime.State

// Route composable that collects the view model's state and wires its actions into the screen.
@Composable
fun WhiteNoiseScreenRoute(
	modifier: Modifier = Modifier,
	onBack : () -> Unit,
	navigateToPlay: () -> Unit,
	viewModel : WhiteNoiseViewModel = hiltViewModel()
) {
	// uiState chooses between the error, loading and success bodies; collectAsStateWithLifecycle
	// pauses collection while the lifecycle is below STARTED.
	val uiState by viewModel.uiState.collectAsStateWithLifecycle()
	val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
	// The selected tab lives in the view model, not in local state, so it outlives recompositions
	// of this route. Its value picks which tab body the content draws below the tab row.
	val selectedTab by viewModel.selectedTab.collectAsStateWithLifecycle()
	// The content reads only the first element of this list, and only for seeding and display.
	val playingEntities by viewModel.playingEntities.collectAsStateWithLifecycle()
	// The collected groups are drawn in the third tab's grid, followed by a fixed "add" card.
	val collectList by viewModel.collectList.collectAsStateWithLifecycle()

	// Keyed on Unit, so refreshCollectData runs once each time this route enters composition and
	// not on every recomposition.
	LaunchedEffect(Unit) {
		viewModel.refreshCollectData()
	}

	// Parameter names change across this call and the next. Traced by value: playingEntities reach
	// the content as collectGroups, and the collect list as favoriteList. viewModel::play arrives
	// as onSetFavorite, handlePlaybackControl as onSubmitMine, updatePlayingEntity as
	// onPlayNoiseGroup, and navigateToPlay as exitScreen.
	WhiteNoiseScreen(
		modifier = modifier,
		onBackClick = onBack,
		state = uiState,
		playbackState = playbackState,
		index = selectedTab,
		playingList = playingEntities,
		collectGroups = collectList,
		onPlayingEntityClick = viewModel::updatePlayingEntity,
		onNoiseSelected = viewModel::play,
		onIndexChange = viewModel::selectTab,
		onNoiseListSelected = viewModel::handlePlaybackControl,
		onReset = navigateToPlay,
	)
}

// White noise screen: lays out the top bar and shows the content for the current state.
@Composable
private fun WhiteNoiseScreen(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    state: WhiteNoiseUiState,
    playbackState: AudioPlayerManager.PlaybackState,
    index: Int,
    playingList:List<PlayingEntity>,
    collectGroups:List<CollectGroup>,
    onReset: () -> Unit,
    onPlayingEntityClick: (PlayingEntity) -> Unit,
    onNoiseSelected: (List<String>) -> Unit,
    onIndexChange: (Int) -> Unit,
    onNoiseListSelected: (List<String>) -> Unit,
) {
    // The top app bar stays at the top of this full-size column, and whichever state body is
    // chosen below fills the rest.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PeatsTopAppBar(
            stringResource(id = R.string.string_white_noise),
            onNavigationClick = onBackClick
        )
        when(state){
            is WhiteNoiseUiState.Error -> {
                ErrorLogScreen(error = state.error)
                // return@Column ends the column's content lambda right after the error body, so
                // nothing placed after the when would be drawn in this state.
                return@Column
            }
            is WhiteNoiseUiState.Loading -> {
                LoadingScreen()
                // Same early exit as the error branch, taken after the loading indicator.
                return@Column
            }
            is WhiteNoiseUiState.Success -> {
                // Success carries two lists. noise holds single groups for the DIY tab and for the
                // default or random three-sound picks. noiseList feeds the recommend tab.
                WhiteNoiseContent(
                    modifier = Modifier
                        .fillMaxSize(),
                    state = playbackState,
                    tabIndex = index,
                    collectGroups = playingList,
                    favoriteList = collectGroups,
                    noiseGroups = state.noise,
                    noiseListGroups = state.noiseList,
                    exitScreen = onReset,
                    onPlayNoiseGroup = onPlayingEntityClick,
                    onSetFavorite = onNoiseSelected,
                    onSelectTab = onIndexChange,
                    onSubmitMine = onNoiseListSelected
                )
            }
        }
    }
}

@Composable
private fun WhiteNoiseContent(
    modifier: Modifier = Modifier,
    state: AudioPlayerManager.PlaybackState,
    tabIndex: Int,
    collectGroups: List<PlayingEntity>,
    favoriteList: List<CollectGroup>,
    noiseGroups: List<NoiseGroup>,
    noiseListGroups: List<NoiseListGroup>,
    exitScreen: () -> Unit,
    onPlayNoiseGroup: (PlayingEntity) -> Unit,
    onSetFavorite: (List<String>) -> Unit,
    onSelectTab: (Int) -> Unit,
    onSubmitMine: (List<String>) -> Unit,
) {
    // The context reads the tab titles and is handed to the random picker so it can show its
    // toast.
    val context = LocalContext.current
    // Enabled state of each noise in the current selection, keyed by id
    val selectedItemsState = remember {
        // Keys are sound ids (id1..id3 of an entity) and values are their enable flags. The
        // MutableState object itself is passed to NoiseGroupItemContent, so cells there read and
        // write the same map this composable reads through the delegate below.
        mutableStateOf<Map<Int, Boolean>>(emptyMap<Int, Boolean>())
    }
    var selectedItems by selectedItemsState
    // The name shown in the collected tab's player bar. It stays empty until a playing entry
    // exists.
    var playGroupName by remember {
        mutableStateOf<String>("")
    }
    // Start color of the DIY bar's gradient. It stays transparent until the first playing entry
    // supplies bgColor1.
    var playBgColor by remember {
        mutableStateOf<Color>(Color.Transparent)
    }
    // Null until a playing entry is seen. While null, the player bar's exit click and its play
    // button both do nothing.
    var currentPlayingInfo by remember { mutableStateOf<PlayingEntity?>(null) }

    // 初始化设置
    LaunchedEffect(collectGroups) {
        // 已有播放记录时恢复第一条
        if (collectGroups.isNotEmpty()) {
            // The effect restarts whenever the collectGroups list changes, and only its first
            // entry is used. When the list is empty, the else branch below takes over, and only if
            // at least three groups exist. It builds an entity from groups 0, 1 and 2, with ids
            // joined by commas and three false enable flags followed by true, and sends it through
            // updatePlayingEntity. If the view model then publishes that entity, this effect runs
            // again and takes this first branch. With fewer than three groups, nothing is seeded.
            val group = collectGroups.first()
            playGroupName = group.title
            // Only the first of the entity's colors tints the bar; the string is parsed by the
            // platform color parser.
            playBgColor = Color(android.graphics.Color.parseColor(group.bgColor1))
            // The enable map is rebuilt from scratch. If two ids are equal, the later flag wins
            // and the map holds fewer entries. For example, id1=5, id2=5, id3=9 gives {5: enable2,
            // 9: enable3}.
            val map = mutableMapOf<Int, Boolean>()
            map[group.id1] = group.enable1
            map[group.id2] = group.enable2
            map[group.id3] = group.enable3
            // A read-only copy is stored. With the default structural-equality policy, assigning a
            // map equal to the current one does not trigger recomposition.
            selectedItems = map.toMap()
            // Set last, after the name, color and map, so all four local states describe the same
            // entry.
            currentPlayingInfo = group
        } else if (noiseGroups.size >= 3) {
            // 没有播放记录时使用DIY列表的前三个
            onPlayNoiseGroup(
                PlayingEntity(
                    0,
                    "${noiseGroups[0].groupId},${noiseGroups[1].groupId},${noiseGroups[2].groupId}",
                    noiseGroups[0].groupName,
                    noiseGroups[0].groupId,
                    noiseGroups[1].groupId,
                    noiseGroups[2].groupId,
                    noiseGroups[0].groupName,
                    noiseGroups[1].groupName,
                    noiseGroups[2].groupName,
                    noiseGroups[0].groupImage ?: "",
                    noiseGroups[1].groupImage ?: "",
                    noiseGroups[2].groupImage ?: "",
                    noiseGroups[0].groupSoundUrl,
                    noiseGroups[1].groupSoundUrl,
                    noiseGroups[2].groupSoundUrl,
                    noiseGroups[0].subjectColor ?: "#00000000",
                    noiseGroups[1].subjectColor ?: "#00000000",
                    noiseGroups[2].subjectColor ?: "#00000000",
                    false,
                    false,
                    false,
                    true
                )
            )
        }
    }
    // Titles are read once per composition of this content. Their order (recommend, DIY, mine)
    // matches the 0, 1 and 2 branches of the when below.
    val tabs = remember {
        listOf(
            context.getString(R.string.string_recommend),
            context.getString(R.string.string_diy),
            context.getString(R.string.string_it_is_mine)
        )
    }
    // This scope is cancelled when the content leaves composition, which also cancels any scroll
    // animation the random picker started with it.
    val scope = rememberCoroutineScope()
    // Only the DIY grid uses this state, so the random picker can scroll that grid to the group it
    // picked.
    val listState = rememberLazyGridState()
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // The indicator is placed from tabPositions at tabIndex, so it follows the view-model
        // index rather than any local selection.
        TabRow(
            selectedTabIndex = tabIndex,
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.Transparent,
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[tabIndex]),
                    color = MaterialTheme.colorScheme.primary
                )
            },
        ) {
            // A tap does not change local state. It calls selectTab on the view model, and the new
            // index comes back through the selectedTab flow. Content colors are transparent, but
            // each Text sets its own color, so the titles stay visible.
            tabs.forEachIndexed { index, title ->
                Tab(selected = tabIndex == index,
                    onClick = { onSelectTab(index) },
                    text = {
                        Text(
                            text = title,
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    },
                    selectedContentColor = Color.Transparent,
                    unselectedContentColor = Color.Transparent,
                    interactionSource = remember { MutableInteractionSource() },
                )
            }
        }

        when (tabIndex) {
            // 推荐tab
            0 -> {
                // The recommend tab is a two-column grid of noise lists with 10dp of padding
                // around the content.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(10.dp)
                ) {
                    // The element is ignored. WhiteNoiseGroupItemContent receives the whole list
                    // and returns a function, which is called here with the grid item scope and
                    // the index.
                    itemsIndexed(noiseListGroups) { index, _ ->
                        WhiteNoiseGroupItemContent(noiseListGroups, onPlayNoiseGroup, onSetFavorite, exitScreen)(this, index)
                    }
                }
            }
            // DIY
            1 -> {
                // The DIY body is a column: the grid takes all height left over by the fixed 80dp
                // bar below it.
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // weight(1f) lets the four-column grid shrink, so the bar always fits below
                    // it. listState ties this grid to the random picker's scroll.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.weight(1f),
                        state = listState,
                        contentPadding = PaddingValues(10.dp)
                    ) {
                        // Items are created by index count. Each cell gets the full group list,
                        // the playing list, both callbacks and the shared selection MutableState.
                        items(noiseGroups.size) { index ->
                            NoiseGroupItemContent(noiseGroups, collectGroups, onPlayNoiseGroup, onSetFavorite, selectedItemsState)(this, index)
                        }
                    }
                    // The bar is a rounded pill with a horizontal gradient from playBgColor to
                    // white; Clamp keeps the end colors past the gradient's edges.
                    Row(
                        modifier = Modifier
                            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                            .fillMaxWidth()
                            .height(80.dp)
                            .clip(RoundedCornerShape(40.dp))
                            .background(
                                Brush.horizontalGradient(
                                    listOf(playBgColor, Color.White),
                                    tileMode = TileMode.Clamp
                                )
                            )
                            .clickable {
                                // The screen is left only if at least one selected sound is
                                // enabled. For example, {4: false, 7: true} exits, while an empty
                                // map or all-false values do nothing.
                                if (selectedItems.values.any { it }) {
                                    exitScreen()
                                }
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The random icon has its own clickable with no ripple. Taps on it run the
                        // picker instead of the bar's exit click.
                        Image(
                            painter = painterResource(R.drawable.app_icon_random),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 20.dp, top = 10.dp, bottom = 10.dp)
                                .size(40.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Picks three groups, sends the new entity to
                                    // updatePlayingEntity, then passes its three sound URLs to
                                    // viewModel::play, and scrolls this grid to the first pick.
                                    selectRandomItems(
                                        noiseGroups,
                                        context,
                                        scope,
                                        onPlayNoiseGroup,
                                        onSetFavorite,
                                        listState,
                                    )
                                }
                                .clip(CircleShape)
                        )
                        // The middle section takes the width between the two 40dp icons and spaces
                        // the three thumbnails evenly.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 12.dp, end = 12.dp),
                            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only the first playing entry is previewed. With no entry, the middle
                            // stays empty but keeps its width.
                            if (collectGroups.isNotEmpty()) {
                                val group = collectGroups.first()
                                // Opacity comes from the entity's own enable flags (1 when
                                // enabled, 0.3 otherwise), not from the local selectedItems map.
                                Box(modifier = Modifier.alpha(if (group.enable1) 1f else 0.3f)) {
                                    DynamicAsyncImage(
                                        group.img1,
                                        null,
                                        Modifier.size(35.dp),
                                        ContentScale.Crop
                                    )
                                }
                                Box(modifier = Modifier.alpha(if (group.enable2) 1f else 0.3f)) {
                                    DynamicAsyncImage(
                                        group.img2,
                                        null,
                                        Modifier.size(35.dp),
                                        ContentScale.Crop
                                    )
                                }
                                Box(modifier = Modifier.alpha(if (group.enable3) 1f else 0.3f)) {
                                    DynamicAsyncImage(
                                        group.img3,
                                        null,
                                        Modifier.size(35.dp),
                                        ContentScale.Crop
                                    )
                                }
                            }
                        }
                        // The up icon has no click handler, so a tap on it reaches the bar's exit
                        // click.
                        Image(
                            painter = painterResource(R.drawable.app_icon_up),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 10.dp, end = 20.dp, bottom = 10.dp)
                                .size(40.dp)
                                .clip(CircleShape)
                        )
                    }
                }
            }
            // 收藏
            2 -> {
                // The collected tab is a two-column grid. weight(1f) leaves room for the player
                // bar under it.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(count = 2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(10.dp)
                ) {
                    // Same pattern as the recommend grid: the whole collected list and the index
                    // go to WhiteNoiseItemContent, and the returned function is called with the
                    // item scope.
                    itemsIndexed(favoriteList) { index, _ ->
                        WhiteNoiseItemContent(favoriteList, onPlayNoiseGroup, onSetFavorite)(this, index)
                    }
                    // 添加自定义的白噪声
                    item {
                        // This card is always appended after the collected items, even when there
                        // are none. Tapping it switches to the DIY tab through the view model.
                        Column(
                            modifier = Modifier
                                .padding(5.dp)
                                .fillMaxWidth()
                                .aspectRatio(0.7f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surface)
                                .clickable { onSelectTab(1) }
                        ) {
                            // The top 70% of the card holds the framed add icon, and the column
                            // below splits the remaining height evenly between two lines of text.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight(0.7f)
                            ) {
                                // The frame is a centered square half the card's width, with a 5dp
                                // rounded border.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .fillMaxWidth(0.5f)
                                        .aspectRatio(1f)
                                        .border(5.dp, Color(0xFFCBD1E1), RoundedCornerShape(15.dp))
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.app_icon_add_white_noise),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .align(Alignment.Center)
                                            .fillMaxWidth(0.3f)
                                            .aspectRatio(1f)
                                    )
                                }
                            }
                            Column(
                                modifier = Modifier.fillMaxSize()
                            ) {
                                // Each weighted box takes half of the lower area and centers its
                                // line of text.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                ) {
                                    androidx.compose.material3.Text(
                                        text = stringResource(R.string.String_add_your_favorites),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(10.dp)
                                            .align(Alignment.Center),
                                        textAlign = TextAlign.Center,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium,
                                    )
                                }
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                ) {
                                    // The secondary hint uses a fixed light grey instead of a
                                    // theme color.
                                    androidx.compose.material3.Text(
                                        text = stringResource(R.string.string_next_better_find),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(10.dp)
                                            .align(Alignment.Center),
                                        color = Color(0xFFCBD1E1),
                                        textAlign = TextAlign.Center,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                    )
                                }
                            }
                        }
                    }
                }
                // The player bar is clickable across its width, but it leaves the screen only once
                // currentPlayingInfo is set.
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable {
                            if (currentPlayingInfo != null) {
                                exitScreen()
                            }
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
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
                        // The title line shows playGroupName, cut to one line with an ellipsis.
                        Column {
                            androidx.compose.material3.Text(
                                text = playGroupName,
                                modifier = Modifier
                                    .padding(top = 5.dp)
                                    .fillMaxWidth(),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The names fall back to empty strings, so with no entry the subtitle
                            // reads " |  | ". With names "Rain", "Wind" and "Fire" it reads "Rain
                            // | Wind | Fire".
                            val name1 = currentPlayingInfo?.name1 ?: ""
                            val name2 = currentPlayingInfo?.name2 ?: ""
                            val name3 = currentPlayingInfo?.name3 ?: ""
                            androidx.compose.material3.Text(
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
                    // The pause icon shows only for PLAYING; every other playback state shows the
                    // play icon.
                    Image(
                        painter = painterResource(
                            id = when (state) {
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
                                indication = null
                            ) {
                                // The three URLs go in A, B, C order to handlePlaybackControl,
                                // with any null dropped. Enable flags are not checked here. The
                                // inner clickable handles this tap, so the bar's exit click is not
                                // run.
                                currentPlayingInfo?.let { info ->
                                    onSubmitMine(listOfNotNull(info.mp3A, info.mp3B, info.mp3C))
                                }
                            }
                    )
                }
            }
            else -> {}
        }
    }
}

/**
 * Gathers the sound URLs whose enable flags are true, in A, B, C order, drops empty strings, and
 * passes the result to the callback. A null entity yields an empty list. For example, enable1 with
 * mp3A "x", enable2 false, and enable3 with an empty mp3C gives ["x"].
 */
private fun collectEnabledSounds(
    onSelectRandomClick: (List<String>) -> Unit,
    entity: MutableState<PlayingEntity?>
) {
    val enabledSounds = mutableListOf<String>()

    // The == true test passes only for a non-null value, which the !! below relies on. The same
    // pattern repeats for the second and third sounds.
    if (entity.value?.enable1 == true) {
        enabledSounds.add(
            entity.value!!.mp3A
        )
    }
    if (entity.value?.enable2 == true) {
        enabledSounds.add(
            entity.value!!.mp3B
        )
    }
    if (entity.value?.enable3 == true) {
        enabledSounds.add(
            entity.value!!.mp3C
        )
    }

    // Enabled entries with an empty URL are removed, so the list may end up shorter than the
    // number of enabled flags.
    val filterEnabledSounds = enabledSounds.filter {
        it.isNotEmpty()
    }

    // The callback runs even when the filtered list is empty.
    onSelectRandomClick(filterEnabledSounds)
}

/**
 * Runs the launcher only when an entity is held; with null, nothing happens and no message is
 * shown.
 */
private fun playIfEntitySet(createFileLauncher: () -> Unit, entity: MutableState<PlayingEntity?>) {
    if (entity.value != null) {
        createFileLauncher()
    }
}

/**
 * Runs the launcher when the selection map has any entries. Otherwise it shows a toast asking for
 * at least one sound.
 */
private fun playIfSoundsSelected(
    createFileLauncher: () -> Unit,
    context: Context,
    selectedSounds: MutableState<Map<Int, Boolean>>
) {
    // Only emptiness is checked, not the flags: {3 to false} still launches. toMap copies the map
    // before the check.
    if (selectedSounds.value.toMap().isNotEmpty()) {
        createFileLauncher()
    } else {
        showToast(
            context.getString(R.string.string_choose_at_least_one_sound)
        )
    }
}

// Picks three distinct groups at random, builds a playing entity from them and starts their sounds.
private fun selectRandomItems(
    weatherNoiseListFromCache: List<NoiseGroup>,
    context: Context,
    coroutineScope: CoroutineScope,
    onEntityChange: (PlayingEntity) -> Unit,
    onSelectSounds: (List<String>) -> Unit,
    lazyGridState: LazyGridState
) {
    // With fewer than three groups, only the toast is shown. No entity is built and nothing plays.
    if (weatherNoiseListFromCache.size < 3) {
        showToast(
            context.getString(R.string.string_there_are_fewer_than_three_items_available)
        )
    } else {
        // shuffle the indices and keep the first three
        val randomIndices = weatherNoiseListFromCache.indices.shuffled().take(3)
        // Shuffling the index range and taking three gives three distinct positions. For example,
        // size 5 shuffled to [3, 0, 4, 1, 2] picks groups 3, 0 and 4.
        val randomItems = randomIndices.map { weatherNoiseListFromCache[it] }
        // scroll the grid to the first picked group
        coroutineScope.launch {
            // launch returns at once, so the entity is built and sent while the grid animates to
            // the first pick.
            lazyGridState.animateScrollToItem(randomIndices.first())
            delay(300L)
        }

        // Same layout as the default entity in the content, but with all three enable flags true.
        // Missing images become empty strings, and missing colors become a fixed color string.
        val entityGenerated = PlayingEntity(
            0,
            "${randomItems[0].groupId},${randomItems[1].groupId},${randomItems[2].groupId}",
            randomItems[0].groupName,
            randomItems[0].groupId,
            randomItems[1].groupId,
            randomItems[2].groupId,
            randomItems[0].groupName,
            randomItems[1].groupName,
            randomItems[2].groupName,
            randomItems[0].groupImage ?: "",
            randomItems[1].groupImage ?: "",
            randomItems[2].groupImage ?: "",
            randomItems[0].groupSoundUrl,
            randomItems[1].groupSoundUrl,
            randomItems[2].groupSoundUrl,
            randomItems[0].subjectColor ?: "#00000000",
            randomItems[1].subjectColor ?: "#00000000",
            randomItems[2].subjectColor ?: "#00000000",
            true,
            true,
            true,
            true,
            false,
            "",
        )

        // The entity is sent before the sounds. The three URLs are passed unfiltered in A, B, C
        // order, so empty URLs are kept, unlike in collectEnabledSounds.
        onEntityChange(entityGenerated)
        val playingSoundsListPartial: MutableList<String> = mutableListOf()
        playingSoundsListPartial.add(entityGenerated.mp3A)
        playingSoundsListPartial.add(entityGenerated.mp3B)
        playingSoundsListPartial.add(entityGenerated.mp3C)
        onSelectSounds(playingSoundsListPartial)
    }
}

// Draws a collection card: the tinted background, the faded icon, up to three
// sound-source images and the title text.

@Composable
internal fun CollectList(collectList: List<SoundSourceResponseList>, currentName: String) {


    // An empty list draws nothing at all. Otherwise the card background is the first entry's
    // subjectColor, parsed by toColorInt, at half alpha.
    if (collectList.isNotEmpty()) {


        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(collectList[0].subjectColor.toColorInt()).copy(0.5f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The top 70% holds a faded centered icon with up to three round source images stacked
            // over it at the top-left.
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7f), contentAlignment = Alignment.TopStart) {


                // Drawn first, so the source circles in the column below appear on top of it.
                Image(
                    painter = painterResource(id = R.drawable.app_icon_me),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).fillMaxWidth(0.65f).aspectRatio(1f)
                        .alpha(0.5f)
                )

                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // This repeats the outer non-empty check, so the first circle is always drawn.
                    if (collectList.isNotEmpty())
                        Box(
                            modifier = Modifier.size(30.dp).clip(CircleShape)
                                .background(Color(collectList[0].subjectColor.toColorInt())),
                            contentAlignment = Alignment.TopStart
                        ) {
                            DynamicAsyncImage(
                                url = collectList.getOrNull(0)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(Alignment.Center),
                                scale = ContentScale.Crop,
                            )
                        }

                    // Circles two and three need at least two and three entries. Entries after the
                    // third are never shown, and every circle is backed by the first entry's
                    // color. For example, five entries give three circles.
                    if (collectList.size >= 2)
                        Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp).clip(CircleShape)
                                .background(Color(collectList[0].subjectColor.toColorInt())),
                            contentAlignment = Alignment.TopStart
                        ) {
                            DynamicAsyncImage(
                                url = collectList.getOrNull(1)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(Alignment.Center),
                                scale = ContentScale.Crop,
                            )
                        }


                    if (collectList.size >= 3)
                        Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp).clip(CircleShape)
                                .background(Color(collectList[0].subjectColor.toColorInt())),
                            contentAlignment = Alignment.TopStart
                        ) {
                            DynamicAsyncImage(
                                url = collectList.getOrNull(2)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(Alignment.Center),
                                scale = ContentScale.Crop,
                            )
                        }


                }
            }

            // The title fills the remaining 30% of the card.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // With softWrap off, the text breaks only at explicit newlines, so the second
                // allowed line appears only when the name contains one. Otherwise it is cut with
                // an ellipsis.
                Text(
                    text = currentName,
                    modifier = Modifier.fillMaxWidth().padding(10.dp).align(Alignment.Center),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                )
            }
        }

    }
}

// Lays out a full-size column with a column of small round images above a
// title bar.
@Composable
internal fun RecommendList(list: List<SoundSourceResponseListTwo>, s: String) {
    // Unlike CollectList, this draws a circle for every list entry. The weighted column above
    // takes all height not used by the text bar.
    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp)
                .fillMaxWidth()
                .weight(1f),
        ) {
            // getOrNull always finds an item within indices; a null image becomes an empty URL.
            for (i in list.indices) {
                DynamicAsyncImage(
                    url = list.getOrNull(i)?.image
                        ?: "",
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(Color(0x80BFBFBF)),
                    scale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.height(5.dp))
            }
        }
        // The text bar sits at the bottom on a semi-transparent dark background, with white text
        // up to two lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x804D4C4C)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            //添加文字
            Text(
                modifier = Modifier
                    .padding(
                        horizontal = 10.dp,
                        vertical = 5.dp
                    )
                    .fillMaxWidth(),
                text = s,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * An 80dp round cell filled with the given color, with the group image in its center. A tap passes
 * the group to onClick.
 */
@Composable
internal fun GridItem(
    group: NoiseGroup,
    onClick: (NoiseGroup) -> Unit,
    color: Color,
    alpha: Float
) {
    // alpha comes after clickable, so a dimmed cell still responds to taps.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .size(80.dp)
            .clip(CircleShape)
            .clickable {
                onClick.invoke(group)
            }
            .alpha(alpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = color),
            contentAlignment = Alignment.Center
        ) {
            DynamicAsyncImage(
                url = group.groupImage,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                scale = ContentScale.Crop
            )
        }
    }
}

/**
 * Each read-only extension returns the state's current value. Reading one inside a composable
 * subscribes that scope to changes, just like a by delegate.
 */
private val State<WhiteNoiseUiState>.f_uiState: WhiteNoiseUiState
    get() = value

private val State<AudioPlayerManager.PlaybackState>.f_playbackState: AudioPlayerManager.PlaybackState
    get() = value

private val State<Int>.f_totalTimeMs: Int
    get() = value

private val State<List<PlayingEntity>>.f_playingList: List<PlayingEntity>
    get() = value

private val State<List<CollectGroup>>.f_playingCollectGroup: List<CollectGroup>
    get() = value

/**
 * These mutable extensions forward both get and set to value, so assigning through them writes the
 * underlying state and triggers recomposition of its readers.
 */
private var MutableState<Map<Int, Boolean>>.f_switchStates: Map<Int, Boolean>
    get() = value
    set(x) {
        value = x
    }

private var MutableState<String>.f_selectedCollect: String
    get() = value
    set(x) {
        value = x
    }

private var MutableState<PlayingEntity>.f_collectPlayingEntity: PlayingEntity
    get() = value
    set(x) {
        value = x
    }
