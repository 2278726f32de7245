/*
 * Builds the white-noise screen: a top app bar, a tab row for recommended, DIY and saved mixes,
 * and a grid per tab, all driven by flows on WhiteNoiseViewModel. NoisePage collects the selected
 * tab, the playing entities, the collect list and the playback state. It copies the first playing
 * entity into remembered local state (title, background color, per-sound enabled map, current
 * info), which the DIY bottom bar and the saved-tab mini player read. When the playing list has
 * loaded but is empty, it builds a default three-sound mix from the DIY list and passes it out
 * through updatePlayingEntity. Grid cells go through small LazyGridItemScope wrappers that adapt
 * one item to shared item content, and CollectList, RecommendList and GridItem are standalone card
 * and cell layouts.
 */
package com.prirolin.peats.v2.feature.explore.noise

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.feature.explore.R
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseList
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.text.style.TextOverflow
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseListTwo
import com.prirolin.peats.v2.core.model.data.CollectGroup
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Screen entry point. Tab selection lives in the view model and is changed only through
 * viewModel.selectTab. Writes to the current mix leave this screen only through
 * updatePlayingEntity. Leaving the screen and opening the player go through the onBack and
 * navigatePlayPage callbacks.
 */
@Composable
fun NoisePage(
    onBack: () -> Unit,
    whiteNoiseDiyList: List<NoiseGroup>,
    recommendList: List<NoiseListGroup>,
    updatePlayingEntity: (PlayingEntity) -> Unit,
    viewModel: WhiteNoiseViewModel,
    navigatePlayPage: () -> Unit
) {
    // The context is captured once per composition and used for the remembered tab titles and the
    // DIY-bar Toast, both of which run outside a composable scope where stringResource can't be
    // called.
    val localContext = LocalContext.current
    // Starts at 0, so the first frame shows the recommend tab until the view model emits. The
    // value doubles as the TabRow index and the key of the when below, so it must stay within 0..2
    // or the indicator lookup tabPositions[selectedTab] goes out of range.
    val selectedTab by viewModel.selectedTab.collectAsStateWithLifecycle(0)
    // Maps a group id to whether that sound is enabled in the current mix. It is rebuilt from the
    // playing entity's three slots and handed to every DIY cell, and the DIY bar checks it for any
    // true value before opening the player.
    val selectedMap = remember{ mutableStateOf(mapOf<Int, Boolean>()) }

    // 记录当前播放的标题
    val playTitle = remember{ mutableStateOf<String>("") }
    // The initial value is null rather than an empty list, so "not loaded yet" (null) can be told
    // apart from "loaded and nothing playing" (empty). The effect below only seeds a default mix
    // in the second case.
    val playingEntities = viewModel.playingEntities.collectAsStateWithLifecycle(null)

    // Starts empty, so the saved tab shows only the trailing "add favourites" cell until the view
    // model emits.
    val collectList = viewModel.collectList.collectAsStateWithLifecycle(emptyList())

    // 定义状态遮罩背景色
    val bgColor = remember { mutableStateOf(Color.Transparent) }

    // 记录当前的播放详情
    val currentPlayingInfo = remember { mutableStateOf<PlayingEntity?>(null) }

    // 观察播放状态
    val playbackState = viewModel.playbackState.collectAsState()

    // 初始化加载收藏数据
    LaunchedEffect(key1 = Unit) {
        // The Unit key makes this run once each time NoisePage enters composition, not on every
        // recomposition.
        viewModel.refreshCollectData()
    }

    // 根据播放实体变化更新UI
    LaunchedEffect(key1 = playingEntities.value) {
        // Captured once so that both branches test the same snapshot of the state.
        val playing = playingEntities.value
        if (!playing.isNullOrEmpty()) {
            // Only the first entity is mirrored. Any later entries in the list are ignored by this
            // screen.
            val playingEntity = playing.first()
            playTitle.value = playingEntity.title
            // bgColor1 must be a string android.graphics.Color.parseColor accepts, such as
            // "#RRGGBB" or "#AARRGGBB". The seeded mix falls back to "#00000000", which meets
            // this.
            bgColor.value = Color(android.graphics.Color.parseColor(playingEntity.bgColor1))
            // Built from the three slots in order. If two slots share an id, the later one wins:
            // ids 5, 5, 7 with enable true, false, true give {5=false, 7=true}.
            val map = mutableMapOf<Int, Boolean>()
            map[playingEntity.id1] = playingEntity.enable1
            map[playingEntity.id2] = playingEntity.enable2
            map[playingEntity.id3] = playingEntity.enable3
            // toMap stores a read-only copy, so later edits to the builder can't change what the
            // state holds.
            selectedMap.value = map.toMap()
            currentPlayingInfo.value = playingEntity
        }else if (playing?.isEmpty() == true) {
            // The default mix takes exactly the first three DIY groups. With fewer than three,
            // nothing is sent and the playing list stays empty.
            if (whiteNoiseDiyList.size >= 3) {
                // The default mix uses id 0, takes its title from the first group, starts with all
                // three sounds disabled and is marked fromDiy. A missing image falls back to ""
                // and a missing color to transparent "#00000000".
                updatePlayingEntity(
                    PlayingEntity(
                        id = 0,
                        playingId = "${whiteNoiseDiyList[0].groupId},${whiteNoiseDiyList[1].groupId},${whiteNoiseDiyList[2].groupId}",
                        title = whiteNoiseDiyList[0].groupName,
                        id1 = whiteNoiseDiyList[0].groupId,
                        id2 = whiteNoiseDiyList[1].groupId,
                        id3 = whiteNoiseDiyList[2].groupId,
                        name1 = whiteNoiseDiyList[0].groupName,
                        name2 = whiteNoiseDiyList[1].groupName,
                        name3 = whiteNoiseDiyList[2].groupName,
                        img1 = whiteNoiseDiyList[0].groupImage ?: "",
                        img2 = whiteNoiseDiyList[1].groupImage ?: "",
                        img3 = whiteNoiseDiyList[2].groupImage ?: "",
                        mp3A = whiteNoiseDiyList[0].groupSoundUrl,
                        mp3B = whiteNoiseDiyList[1].groupSoundUrl,
                        mp3C = whiteNoiseDiyList[2].groupSoundUrl,
                        bgColor1 = whiteNoiseDiyList[0].subjectColor ?: "#00000000",
                        bgColor2 = whiteNoiseDiyList[1].subjectColor ?: "#00000000",
                        bgColor3 = whiteNoiseDiyList[2].subjectColor ?: "#00000000",
                        enable1 = false,
                        enable2 = false,
                        enable3 = false,
                        fromDiy = true
                    )
                )
            }
        }
    }

    // Remembered without keys, so the titles are resolved once from the context. Their order must
    // match the when branches: 0 recommend, 1 DIY, 2 mine.
    val tabs = remember {
        listOf(
            localContext.getString(R.string.string_recommend),
            localContext.getString(R.string.string_diy),
            localContext.getString(R.string.string_it_is_mine)
        )
    }

    // Scope tied to this composition. It is handed to selectRandomItems from the random button's
    // click handler.
    val coroutineScope = rememberCoroutineScope()

    // Hoisted here so that the DIY grid and the random-pick handler receive the same LazyGridState
    // instance.
    val gridState = rememberLazyGridState()

    // systemBarsPadding keeps the content clear of the status and navigation bars, while the
    // background color fills the whole screen.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
        .systemBarsPadding()
    ){
        Column {
            PeatsTopAppBar(
                text = stringResource(R.string.string_white_noise),
                onNavigationClick = onBack
            )

            Column {
                // A transparent container and a custom indicator placed at
                // tabPositions[selectedTab], so the underline follows the view model's tab rather
                // than local state.
                TabRow(
                    selectedTabIndex = selectedTab,
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = Color.Transparent,
                    indicator = { tabPositions ->
                        TabRowDefaults.SecondaryIndicator(
                            Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                ) {
                    // Clicking a tab only asks the view model to change tabs. The row and the
                    // content switch once the new value is collected.
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            modifier = Modifier.fillMaxSize(),
                            selected = selectedTab == index,
                            onClick = { viewModel.selectTab(index) },
                            text = { Text(title) }
                        )
                    }
                }

                // Any value other than 0, 1 or 2 falls through every branch and shows nothing
                // under the tabs.
                when (selectedTab) {
                    // 推荐
                    0 -> {
                        // An empty list shows a centred "no data" message instead of an empty
                        // grid.
                        if (recommendList.isNotEmpty()) {
                            // Two fixed columns, and each recommended group becomes one cell.
                            LazyVerticalGrid(
                                GridCells.Fixed(2),
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentPadding = PaddingValues(10.dp)
                            ) {
                                // The index is ignored. Each group is rendered through the
                                // single-item wrapper below.
                                itemsIndexed(recommendList) { _, groupItem ->
                                    recommendItemsIndexed3(
                                        groupItem,
                                        updatePlayingEntity,
                                        viewModel,
                                        navigatePlayPage
                                    )
                                }
                            }
                        } else {
                            // 空状态显示
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                Text(stringResource(R.string.string_no_data_yet))
                            }
                        }
                    }
                    // DIY
                    1 -> {
                        // The column lets the grid take weight(1f) so the 80dp bottom bar always
                        // keeps its height below it.
                        Column(modifier = Modifier.fillMaxSize()) {
                            // Four fixed columns of DIY sound groups, using the hoisted gridState.
                            LazyVerticalGrid(
                                GridCells.Fixed(4),
                                modifier = Modifier.weight(1f), // 占满剩余空间
                                contentPadding = PaddingValues(10.dp),
                                state = gridState,
                            ) {
                                // Each cell gets the playing-entity state and the shared
                                // selectedMap, so it can read and change which sounds are enabled.
                                items(whiteNoiseDiyList) { groupItem ->
                                    diyItemsIndexed(
                                        groupItem,
                                        playingEntities,
                                        updatePlayingEntity,
                                        viewModel,
                                        selectedMap
                                    )
                                }
                            }

                            // The bottom bar's gradient runs from the playing mix's first color to
                            // white. It is clamped, so colors don't repeat past the ends.
                            Row(
                                modifier = Modifier
                                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                                    .fillMaxWidth()
                                    .height(80.dp)
                                    .clip(RoundedCornerShape(40.dp))
                                    .background(
                                        brush = Brush.horizontalGradient(
                                            colors = listOf(bgColor.value, Color.White),
                                            tileMode = TileMode.Clamp
                                        ),
                                    )
                                    .clickable {
                                        // 至少选中一个音效才进入播放页
                                        if (selectedMap.value.containsValue(true)) {
                                            // At least one enabled sound is required before the
                                            // player page opens.
                                            navigatePlayPage()
                                        } else {
                                            // With no sound enabled, the bar shows a short Toast
                                            // that reuses the "no data yet" string and does not
                                            // navigate.
                                            Toast.makeText(
                                                localContext,
                                                localContext.getString(R.string.string_no_data_yet),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    },
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The random button passes null as its indication, so a tap shows
                                // no ripple. Its own clickable consumes the tap, so the bar's
                                // navigation does not fire.
                                Image(
                                    painter = painterResource(id = R.drawable.app_icon_random),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(start = 20.dp, top = 10.dp, bottom = 10.dp)
                                        .size(40.dp)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // Passes the whole DIY list, the screen's scope and
                                            // grid state, and the same updatePlayingEntity
                                            // callback that the default-mix seeding uses.
                                            selectRandomItems(
                                                list = whiteNoiseDiyList,
                                                context = localContext,
                                                scope = coroutineScope,
                                                onStartPlaying = updatePlayingEntity,
                                                viewModel = viewModel,
                                                gridState = gridState
                                            )
                                        }
                                        .clip(CircleShape)
                                )
                                // Takes the space left between the two icons and spreads the three
                                // thumbnails evenly.
                                Row(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(start = 12.dp, end = 12.dp),
                                    horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // When the list is null or empty, this row stays empty and the
                                    // bar shows only its two icons.
                                    val playing = playingEntities.value
                                    // Each thumbnail is drawn at full opacity when its slot is
                                    // enabled and at 0.3 when it is not, so the bar shows which
                                    // sounds of the mix are on.
                                    if (!playing.isNullOrEmpty()) {
                                        val playingEntity = playing.first()
                                        Box(modifier = Modifier.alpha(if (playingEntity.enable1) 1f else 0.3f)) {
                                            DynamicAsyncImage(
                                                playingEntity.img1,
                                                null,
                                                Modifier.size(35.dp),
                                                ContentScale.Crop
                                            )
                                        }
                                        Box(modifier = Modifier.alpha(if (playingEntity.enable2) 1f else 0.3f)) {
                                            DynamicAsyncImage(
                                                playingEntity.img2,
                                                null,
                                                Modifier.size(35.dp),
                                                ContentScale.Crop
                                            )
                                        }
                                        Box(modifier = Modifier.alpha(if (playingEntity.enable3) 1f else 0.3f)) {
                                            DynamicAsyncImage(
                                                playingEntity.img3,
                                                null,
                                                Modifier.size(35.dp),
                                                ContentScale.Crop
                                            )
                                        }
                                    }
                                }
                                // The up icon has no click handler of its own, so a tap on it
                                // reaches the bar's clickable and follows the same enabled-sound
                                // check.
                                Image(
                                    painter = painterResource(id = R.drawable.app_icon_up),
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
                        // Two columns for saved mixes. weight(1f) comes from the enclosing Column
                        // and leaves room for the mini player below.
                        LazyVerticalGrid(
                            GridCells.Fixed(2),
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f), // 占满剩余空间
                            contentPadding = PaddingValues(10.dp),
                        ) {
                            // The index is ignored. Each saved group goes through the collect
                            // wrapper below.
                            itemsIndexed(collectList.value) { _, groupItem ->
                                collectItemsIndexed3(
                                    groupItem,
                                    updatePlayingEntity = updatePlayingEntity,
                                    viewModel = viewModel
                                )
                            }

                            // 添加收藏入口，点击跳转到 DIY
                            item {
                                // Added after all saved items, so it is always the last cell, even
                                // when the list is empty. Tapping it switches to the DIY tab.
                                Column(
                                    modifier = Modifier
                                        .padding(5.dp)
                                        .fillMaxWidth()
                                        .aspectRatio(0.7f)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(MaterialTheme.colorScheme.surface)
                                        .clickable { viewModel.selectTab(1) }
                                ) {
                                    // The top 70% of the card holds the icon, and the Column below
                                    // shares the remaining height.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .fillMaxHeight(0.7f)
                                    ) {
                                        // A square bordered frame at half the card width, with the
                                        // add icon at 30% of the frame centred inside it.
                                        Box(
                                            modifier = Modifier
                                                .align(Alignment.Center)
                                                .fillMaxWidth(0.5f)
                                                .aspectRatio(1f)
                                                .border(5.dp, Color(0xFFCBD1E1), RoundedCornerShape(15.dp))
                                        ) {
                                            Image(
                                                painter = painterResource(id = R.drawable.app_icon_add_white_noise),
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .align(Alignment.Center)
                                                    .fillMaxWidth(0.3f)
                                                    .aspectRatio(1f)
                                            )
                                        }
                                    }
                                    // Two boxes of equal weight split the remaining height between
                                    // the title and the hint line.
                                    Column(modifier = Modifier.fillMaxSize()) {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .weight(1f)
                                        ) {
                                            Text(
                                                text = stringResource(R.string.String_add_your_favorites),
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(10.dp)
                                                    .align(Alignment.Center),
                                                fontSize = 14.sp,
                                                fontWeight = FontWeight.Bold,
                                                textAlign = TextAlign.Center
                                            )
                                        }
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .weight(1f)
                                        ) {
                                            Text(
                                                text = stringResource(R.string.string_next_better_find),
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(10.dp)
                                                    .align(Alignment.Center),
                                                color = Color(0xFFCBD1E1),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Medium,
                                                textAlign = TextAlign.Center
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // A mini player for the current mix. Tapping it opens the player only once
                        // currentPlayingInfo has been set.
                        Row(
                            modifier = Modifier
                                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surface)
                                .clickable {
                                    // In this function, currentPlayingInfo is only assigned, from
                                    // the first playing entity, so the bar does nothing until a
                                    // mix has been mirrored.
                                    if (currentPlayingInfo.value != null) {
                                        navigatePlayPage()
                                    }
                                },
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(id = R.drawable.app_icon_servertwo),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(10.dp)
                                        .size(40.dp)
                                        .clip(RoundedCornerShape(10.dp))
                                )
                                Column {
                                    // Empty until the effect copies the first playing entity's
                                    // title.
                                    Text(
                                        playTitle.value,
                                        modifier = Modifier.padding(top = 5.dp)
                                    )
                                    // Missing names become empty strings, so with nothing playing
                                    // the line reads " |  | ".
                                    Text(
                                        "${currentPlayingInfo.value?.name1 ?: ""} | ${currentPlayingInfo.value?.name2 ?: ""} | ${currentPlayingInfo.value?.name3 ?: ""}",
                                        fontSize = 10.sp
                                    )
                                }
                            }
                            Row(
                                modifier = Modifier.padding(end = 20.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(
                                        id = when (playbackState.value) {
                                            AudioPlayerManager.PlaybackState.PLAYING -> R.drawable.app_icon_pause_white
                                            else -> R.drawable.app_icon_play_white
                                        }
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(30.dp)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // Called only when a mix is known. It receives the
                                            // state holder itself rather than its value.
                                            currentPlayingInfo.value?.let { onPlaybackClicked(viewModel, currentPlayingInfo) }
                                        }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The early return on an empty list guards every [0] lookup below. Each subjectColor that is read
 * must be a string parseColor accepts.
 */
@Composable
fun CollectList(
        soundSourceResponseList: List<SoundSourceResponseList>,
        name: String
) {
    if (soundSourceResponseList.isEmpty()) {
        return
    }
    // The card's background is the first entry's subject color at 50% alpha.
    Column(
            modifier = Modifier.fillMaxSize().background(
                    color = Color(
                            android.graphics.Color.parseColor(
                                    soundSourceResponseList[0].subjectColor
                            )
                    ).copy(alpha = 0.5f)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        // The top 70% of the card holds a faded centred icon with up to three sound circles
        // stacked over it.
        Box(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7F),
                contentAlignment = Alignment.TopStart
        ) {
            Image(
                    painter = painterResource(id = R.drawable.app_icon_me),
                    contentDescription = null,
                    modifier = Modifier.align(
                                    Alignment.Center
                            ).fillMaxWidth(0.65F).aspectRatio(1.0F).alpha(0.5F),
            )
            Column(
                    modifier = Modifier.padding(start = 10.dp, top = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                // Always true here after the early return, so the first circle is drawn for every
                // list that reaches this point.
                if (soundSourceResponseList.isNotEmpty()) {
                    // 第一个
                    Box(
                            modifier = Modifier.size(30.dp)
                                    .clip(CircleShape)
                                    .background(
                                            Color(
                                                    android.graphics.Color.parseColor(
                                                            soundSourceResponseList[0].subjectColor
                                                    )
                                            )
                                    ),
                            contentAlignment = Alignment.TopStart
                    ) {
                        DynamicAsyncImage(
                                url = soundSourceResponseList.getOrNull(0)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(
                                        Alignment.Center
                                ),
                                scale = ContentScale.Crop
                        )
                    }
                }
                // 第二个
                if (soundSourceResponseList.size >= 2) {
                    // The second and third circles also use entry 0's subjectColor, so all circles
                    // share the first sound's color, while each shows its own image.
                    Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp)
                                    .clip(CircleShape)
                                    .background(
                                            Color(
                                                    android.graphics.Color.parseColor(
                                                            soundSourceResponseList[0].subjectColor
                                                    )
                                            )
                                    ),
                            contentAlignment = Alignment.TopStart
                    ) {
                        DynamicAsyncImage(
                                url = soundSourceResponseList.getOrNull(1)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(
                                        Alignment.Center
                                ),
                                scale = ContentScale.Crop
                        )
                    }
                }
                // 第三个
                if (soundSourceResponseList.size >= 3) {
                    // Drawn only when the list has at least three entries. Entries past the third
                    // are not shown.
                    Box(
                            modifier = Modifier.padding(top = 5.dp).size(30.dp)
                                    .clip(CircleShape)
                                    .background(
                                            Color(
                                                    android.graphics.Color.parseColor(
                                                            soundSourceResponseList[0].subjectColor
                                                    )
                                            )
                                    ),
                            contentAlignment = Alignment.TopStart
                    ) {
                        DynamicAsyncImage(
                                url = soundSourceResponseList.getOrNull(2)?.image ?: "",
                                contentDescription = null,
                                modifier = Modifier.size(30.dp).align(
                                        Alignment.Center
                                ),
                                scale = ContentScale.Crop
                        )
                    }
                }
            }
        }
        // The name fills the remaining height and is centred.
        Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
        ) {
            Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth().padding(10.dp).align(
                            Alignment.Center
                    ),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
            )
        }
    }
}

// A composable that shows a column of sound thumbnails above a name label
// in a row with space between.
@Composable
fun RecommendList(
    soundSourceResponseList: List<SoundSourceResponseListTwo>,
    name: String,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .padding(top = 10.dp, start = 10.dp)
                .fillMaxWidth()
                .weight(weight = 1f), // 占满剩余空间
        ) {
            soundSourceResponseList.forEachIndexed { index, content ->
                val picUrl = soundSourceResponseList.getOrNull(index)?.image.orEmpty()
                DynamicAsyncImage(
                    url = picUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(
                            Color(0x80BFBFBF),
                        ),
                    scale = ContentScale.Crop,
                )
                // Puts 5dp between thumbnails, including after the last one.
                Spacer(modifier = Modifier.height(5.dp))
            }
        }

        // A half-transparent dark strip under the thumbnails. The name is cut to two lines with an
        // ellipsis.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x804D4C4C)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = name,
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                color = Color.White,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * A circular 80dp cell. The whole cell, background and icon included, is drawn at the given alpha,
 * and it stays clickable at any alpha.
 */
@Composable
fun GridItem(
    item: NoiseGroup,
    onItemClick: (NoiseGroup) -> Unit,
    color: Color,
    alpha: Float
) {
    // clickable comes after clip, so the ripple is drawn inside the circle.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .size(80.dp)
            .clip(CircleShape)
            .clickable { onItemClick(item) }
            .alpha(alpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color),
            contentAlignment = Alignment.Center
        ) {
            // The image is drawn at 40dp and centred on the color passed in by the caller.
            DynamicAsyncImage(
                url = item.groupImage,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                scale = ContentScale.Crop
            )
        }
    }
}

// Read and write helpers for the noise page's state holders.
private fun intStateValue(state: androidx.compose.runtime.State<Int>): Int {
    // Reading .value during composition subscribes the caller, so it recomposes when the state
    // changes.
    return state.value
}

/**
 * Takes a state of a non-null list, unlike the nullable playingEntities state that NoisePage
 * collects.
 */
private fun playingEntityListValue(state: androidx.compose.runtime.State<List<PlayingEntity>>): List<PlayingEntity> {
    return state.value
}

private fun collectGroupListValue(state: androidx.compose.runtime.State<List<CollectGroup>>): List<CollectGroup> {
    return state.value
}

/**
 * Replaces the whole map. Under mutableStateOf's default structural policy, an equal map does not
 * trigger recomposition.
 */
private fun setCheckedMap(
    state: androidx.compose.runtime.MutableState<Map<Int, Boolean>>,
    value: Map<Int, Boolean>
) {
    state.value = value
}

/**
 * Writes the string into the given holder, and readers recompose on the next frame.
 */
private fun setStringState(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

/**
 * The holder's type is non-null PlayingEntity, unlike the nullable currentPlayingInfo holder in
 * NoisePage.
 */
private fun setPlayingEntityState(
    state: androidx.compose.runtime.MutableState<PlayingEntity>,
    value: PlayingEntity
) {
    state.value = value
}

/**
 * Returns the playback state snapshot, the same kind of value NoisePage compares with PLAYING.
 */
private fun playbackStateValue(state: androidx.compose.runtime.State<AudioPlayerManager.PlaybackState>): AudioPlayerManager.PlaybackState {
    return state.value
}

@Composable
private fun LazyGridItemScope.recommendItemsIndexed3(item: NoiseListGroup, updatePlayingEntity: (PlayingEntity) -> Unit, viewModel: WhiteNoiseViewModel, navigatePlayPage: () -> Unit) {
    // Wraps the group in a one-element list and runs the returned content with this grid scope at
    // index 0, the only valid index.
    NoisePageItemsIndexedContent(listOf(item), updatePlayingEntity, viewModel, navigatePlayPage)(this, 0)
}

@Composable
private fun LazyGridItemScope.diyItemsIndexed(item: NoiseGroup, playingEntities: State<List<PlayingEntity>?>, updatePlayingEntity: (PlayingEntity) -> Unit, viewModel: WhiteNoiseViewModel, selectedMap: MutableState<Map<Int, Boolean>>) {
    // The same one-element adaptation for DIY cells. playingEntities and selectedMap are passed
    // through as holders, not values, so the content sees live state.
    NoisePageItemsContent(listOf(item), playingEntities, updatePlayingEntity, viewModel, selectedMap)(this, 0)
}

@Composable
private fun LazyGridItemScope.collectItemsIndexed3(item: CollectGroup, updatePlayingEntity: (PlayingEntity) -> Unit, viewModel: WhiteNoiseViewModel) {
    // The same one-element adaptation for saved groups, with no navigation callback passed.
    ItemContent(listOf(item), updatePlayingEntity, viewModel)(this, 0)
}
