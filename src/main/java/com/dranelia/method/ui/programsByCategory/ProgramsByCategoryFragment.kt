/*
 * Shows a category's programs on a Compose screen hosted by a fragment. The fragment passes its
 * arguments to the view model's loadData in onCreate, renders ProgramCategoryScreen from the view
 * model's screen state flow, and sends every tap back through view-model callbacks. The screen
 * picks a tab row with a pager for several pages, a single page for one, or a placeholder for
 * none. Each page shows a spinner, an error panel, or a two-column grid with an optional letter
 * strip. Navigation requests come back on a separate action flow, which the fragment carries out
 * and then acknowledges to the view model.
 */
package com.dranelia.method.ui.programsByCategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.ui.programsByCategory.model.LocalProgramCategoryConfiguration
import com.dranelia.method.ui.programsByCategory.model.ProgramCategoryConfiguration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.common.compose.image.ImageLoadingEnumState
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryItem
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryPageUiData
import com.dranelia.method.ui.programsByCategory.model.ProgramsByCategoryScreenState
import com.dranelia.method.ui.viewAllPrograms.ProgramTags
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.components.AnimatedColorTabText
import com.dranelia.method.utils.textStyleSmallerTitle
import com.dranelia.method.utils.textStyleTinySubtitle
import com.dranelia.method.utils.textStyleTitleSmall
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import unnamed.contactSupport

/**
 * The explicit Fragment argument makes this class extend the Hilt-generated
 * Hilt_ProgramsByCategoryFragment, which performs the injection the annotation requests.
 */
@AndroidEntryPoint(Fragment::class)
class ProgramsByCategoryFragment : Hilt_ProgramsByCategoryFragment() {

    /**
     * Scoped to the fragment rather than its view, so the loaded pages and the selected tab
     * survive the view being destroyed and recreated.
     */
    private val viewModel: ProgramsByCategoryViewModel by viewModels()

    /**
     * Loading starts here rather than in onCreateView. Coming back from the back stack recreates
     * only the view, so loadData is not called again then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val availableIds = arguments?.getString("category_id")
        val screenTitle = arguments?.getString("SCREEN_TITLE")
        // The elvis default covers a null arguments bundle. With a bundle present, an absent key
        // already reads as false, while the two strings simply stay null and are passed on as
        // null.
        val isLoadFreeAndPurchasedPrograms = arguments?.getBoolean("IS_LOAD_FREE_AND_PURCHASED_PROGRAMS") ?: false
        viewModel.loadData(screenTitle, availableIds, isLoadFreeAndPurchasedPrograms)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Dark mode is read once when the view is built and is captured in the composition local
        // below; later changes are not observed.
        val isDarkMode = isDarkMode()

        // When the fragment has no context, the method returns null and the fragment gets no view.
        return context?.let {
            ComposeView(it).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed, so the
                // composition lives as long as the view itself rather than ending on a window
                // detach.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    CompositionLocalProvider(
                        LocalProgramCategoryConfiguration provides ProgramCategoryConfiguration(isDarkMode)
                    ) {
                        // The screen receives a provider of the state flow and collects it itself.
                        // Each callback only forwards to the view model, and the tab and reload
                        // callbacks carry a page index.
                        ProgramCategoryScreen(
                            uiStateProvider = { viewModel.screenUiState },
                            onBackPressed = { viewModel.closeScreen() },
                            onTabSelected = { itemIndex -> viewModel.onTabSelected(itemIndex) },
                            onPageReload = { itemData -> viewModel.reloadData(itemData) },
                            onProgramItemPressed = { itemData -> viewModel.onProgramItemClicked(itemData) },
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bar colours are applied again each time this fragment
        // returns to the foreground.
        dimSystemBarColors(R.color.normal_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Action flags are collected with Lifecycle.State.CREATED as the given state. Each flag
        // handled below is cleared by a view-model call, so a later emission still carrying it
        // would not repeat the navigation.
        lifecycleScope.launch {
            collectFlowWithinLifeCycleSafe(
                viewModel.screenActionState,
                Lifecycle.State.CREATED
            ) { uiState ->

                if (uiState.backClicked) {
                    // navigateUp is skipped when no nav controller is found, but movedBack is
                    // still called, so the back request is cleared either way.
                    findNavControllerOrNull()?.navigateUp()
                    viewModel.movedBack()
                }

                if (uiState.moveToProgramDescription) {
                    // Tags travel as their integer values in an IntArray so they fit in the
                    // bundle. For example, tags with values 2 and 5 become [2, 5].
                    val programTags = uiState.programTags.map { tagReference -> tagReference.value }.toIntArray()
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        targetFragmentId = R.id.viewProgramFragment, bundle = bundleOf(
                            "program_id" to uiState.programIdArgument,
                            "ARG_PROGRAM_TAGS" to programTags,
                        )
                    )
                    // Runs even when the activity is not a MainActivity and nothing navigated, so
                    // the request is consumed either way.
                    viewModel.movedToProgramDescription()
                }
            }
        }
    }
}

/**
 * Chooses the layout under the header by page count. Three pages give the tab row and pager, one
 * page shows that page under a divider, and zero pages show the "No programs" text.
 */
@Composable
fun ProgramCategoryScreen(
    uiStateProvider: () -> StateFlow<ProgramsByCategoryScreenState>,
    onBackPressed: () -> Unit,
    onTabSelected: (Int) -> Unit = {},
    onPageReload: (Int) -> Unit = {},
    onProgramItemPressed: (ProgramByCategoryItem.Program) -> Unit,
) {
    // Collection follows the lifecycle and pauses below STARTED; the latest state is picked up
    // again once the screen is started.
    val screenState by uiStateProvider().collectAsStateWithLifecycle()
    val colorScheme = DraneliaTheme.colorScheme
    val customColors = DraneliaTheme.draneliaColorScheme

    // System back goes through the same callback as the header arrow, so both end in the view
    // model's closeScreen and come back on the action flow.
    BackHandler(onBack = onBackPressed)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(colorScheme.background),
    ) {
        Spacer(modifier = Modifier.height(21.dp))
        TopHeaderView(categoryName = screenState.title, onBackClicked = onBackPressed)
        when {
            screenState.pages.size > 1 -> {
                ProgramsViewPager(
                    selectedTabIndex = screenState.selectedPageIndex,
                    tabs = screenState.tabs,
                    tabContents = screenState.pages,
                    onTabSelected = onTabSelected,
                    onPageReload = onPageReload,
                    onProgramItemPressed = onProgramItemPressed
                )
            }

            screenState.pages.size == 1 -> {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = customColors.divider)
                )
                // Index 0 exists because this branch requires exactly one page, and this page's
                // reload reports index 0.
                val data = screenState.pages[0]
                ProgramsPage(
                    data = data,
                    onPageReload = { onPageReload(0) },
                    onProgramItemPressed = onProgramItemPressed,
                )
            }

            else -> {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = customColors.divider)
                )
                // weight(1f) gives the box the Column's remaining height, so the text is centred
                // in the area under the header and divider.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    Text(
                        text = "No programs",
                        color = colorResource(id = R.color.primary_title_text_color),
                        style = textStyleSmallerTitle,
                        modifier = Modifier
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }
}

/**
 * Keeps a tab row and a pager in step through one PagerState. Tab taps scroll the pager, and the
 * pager's current page drives both the tab highlight and the onTabSelected report.
 */
@Composable
private fun ProgramsViewPager(
    selectedTabIndex: Int,
    tabs: ImmutableList<String>,
    tabContents: ImmutableList<ProgramByCategoryPageUiData>,
    onTabSelected: (Int) -> Unit,
    onPageReload: (Int) -> Unit = {},
    onProgramItemPressed: (ProgramByCategoryItem.Program) -> Unit
) {

    // Returning early also keeps coerceIn below from being given the range 0..-1, which would
    // throw. With no tabs, nothing is drawn under the header.
    if (tabs.isEmpty()) return

    // Clamps the stored selection to a valid tab. With 3 tabs, 5 becomes 2 and -1 becomes 0.
    val tabIndex = selectedTabIndex.coerceIn(0, tabs.lastIndex)
    // initialPage is used only when the state is first created, so later changes to
    // selectedTabIndex do not move the pager. The page count comes from tabs, not from
    // tabContents.
    val pagerState = rememberPagerState(initialPage = tabIndex) { tabs.size }
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current

    // Remembered without keys, so the window width is measured once while this pager stays
    // composed. Each tab takes half of it, so two tabs fill the row and any more scroll.
    val tabWidth = remember {
        with(density) { windowInfo.containerSize.width.toDp() }
    }

    val colorScheme = DraneliaTheme.colorScheme
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the current page, so the first page is reported on entry, and each later change,
    // whether from a swipe or a tab tap, is reported once.
    LaunchedEffect(key1 = pagerState.currentPage) {
        onTabSelected(pagerState.currentPage)
    }

    // The highlight follows pagerState.currentPage rather than selectedTabIndex, so it moves along
    // with swipes.
    SecondaryScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .fillMaxWidth()
            .bottomShadow(),
        containerColor = colorResource(R.color.normal_background),
        contentColor = colorResource(R.color.normal_background),
        edgePadding = 0.dp,
        indicator = {
            Box(
                modifier = Modifier
                    .tabIndicatorOffset(pagerState.currentPage, matchContentSize = false)
                    .height(2.dp)
                    .background(
                        color = colorScheme.primary,
                        shape = RoundedCornerShape(50)
                    )
            )
        },
        divider = {}
    ) {
        tabs.forEachIndexed { index, page ->
            Tab(
                selected = index == pagerState.currentPage,
                onClick = {
                    coroutineScope.launch {
                        // A tab tap only scrolls the pager; the selection reaches the view model
                        // through the LaunchedEffect above once currentPage changes.
                        pagerState.animateScrollToPage(index)
                    }
                },
                modifier = Modifier
                    .background(colorResource(R.color.normal_background))
                    .width(tabWidth / 2),
                text = {
                    AnimatedColorTabText(
                        page, index == pagerState.currentPage
                    )
                }
            )
        }
    }

    // One page on each side of the visible one stays composed, so a neighbour is ready before it
    // is swiped in.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        pageSpacing = 16.dp,
        beyondViewportPageCount = 1,
    ) { pageIndex ->
        val data = tabContents.getOrNull(pageIndex) ?: return@HorizontalPager
        // Pages beyond the end of tabContents draw nothing, and each page's reload is bound to its
        // own index.
        ProgramsPage(
            data = data,
            onPageReload = { onPageReload(pageIndex) },
            onProgramItemPressed = onProgramItemPressed
        )
    }
}

// region page composable

@Composable
private fun ProgramsPage(
    data: ProgramByCategoryPageUiData,
    onPageReload: () -> Unit,
    onProgramItemPressed: (ProgramByCategoryItem.Program) -> Unit
) {

    // Scope for the grid scroll below. Coroutines launched in it are not cancelled when the zoom
    // effect restarts, only when this page leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val colorScheme = DraneliaTheme.colorScheme
    val customColors = DraneliaTheme.draneliaColorScheme
    // Holds the letter last tapped in the strip. The empty string means no letter is animating,
    // and setting a letter starts the effect below.
    var zoomOutLetter by remember { mutableStateOf("") }



    // One scale value is shared by all letters, and only the letter equal to zoomOutLetter applies
    // it.
    val zoomScale = remember { Animatable(0f) }
    // Keyed on the letter, so tapping another letter mid-animation cancels this run, including its
    // reset, and starts over for the new letter. The reset to empty also relaunches the effect,
    // which then returns at the blank check.
    LaunchedEffect(zoomOutLetter) {
        if (zoomOutLetter.isBlank()) return@LaunchedEffect

        // Scroll the grid to the first program of the tapped letter
        coroutineScope.launch {
            // The index counts every entry in programItems, including non-program ones. This
            // matches the grid's item positions because the grid is built from the same list. For
            // example, with Abs and Back, tapping "b" finds Back at index 1.
            val index = data.programItems.indexOfFirst {
                it is ProgramByCategoryItem.Program && it.name.startsWith(zoomOutLetter, ignoreCase = true)
            }
            // With no matching program nothing scrolls, but the zoom pulse still plays.
            if (index >= 0) {
                data.gridScrollState.animateScrollToItem(index)
            }
        }

        // Snapping to 1 first restarts from normal size even if a cancelled run left the scale
        // partway. The pulse then grows to 3x over 300 ms and shrinks back over 100 ms.
        zoomScale.snapTo(1f)
        zoomScale.animateTo(3f, tween(300))
        zoomScale.animateTo(1f, tween(100))

        // Clearing the letter afterwards lets the same letter be tapped again. While it stays set,
        // another tap on it writes an equal value and does not relaunch the effect.
        zoomOutLetter = ""
    }



    when (data.pageState) {
        // REFRESHING shows the same spinner as LOADING, so the grid is replaced by the spinner
        // while data reloads.
        ScreenStateV2.LOADING, ScreenStateV2.REFRESHING -> {
            Box(modifier = Modifier
                .fillMaxSize(),
                contentAlignment = Alignment.TopStart) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.Center),
                    color = colorScheme.primary,
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round
                )
            }
        }

        // Shows the page's error message above two pill buttons: one calls contactSupport, and the
        // other calls onPageReload for this page.
        ScreenStateV2.ERROR -> {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = data.errorMessage,
                    style = TextStyle(
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        fontWeight = FontWeight.Normal,
                        color = customColors.primaryTextColor,
                        fontSize = 14.sp
                    )
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .padding(top = 16.dp),
                ) {
                    // clip comes before the click modifier so the ripple stays inside the circle.
                    // Padding comes after it, so the padded area is clickable too.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(
                                indication = ripple(
                                    color = customColors.clickEffect
                                ),
                                onClick = { contactSupport() }
                            )
                            .height(50.dp)
                            .padding(horizontal = 20.dp)
                    ) {
                        Text(
                            text = stringResource(id = R.string.contact_support),
                            color = colorScheme.primary,
                            style = TextStyle(
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.sp,
                            ),
                            modifier = Modifier
                                .align(Alignment.Center)
                        )
                    }

                    // Retry invokes onPageReload, which the caller has already bound to this
                    // page's index.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(color = colorScheme.primary)
                            .animateSingleClick(
                                indication = ripple(
                                    color = customColors.clickEffect
                                ),
                                onClick = onPageReload
                            )
                            .height(50.dp)
                            .padding(horizontal = 20.dp)
                    ) {

                        Text(
                            text = stringResource(id = R.string.retry),
                            color = Color.White,
                            style = TextStyle(
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.sp,
                            ),
                            modifier = Modifier
                                .align(Alignment.Center)
                        )
                    }
                }
            }
        }

        ScreenStateV2.SUCCESS -> {
            // The letter strip appears only when the page has letters; otherwise the grid fills
            // the page alone.
            if (data.letterIndexes.isNotEmpty()) {
                // The strip is drawn over the grid's right edge inside one box rather than beside
                // it, so the grid keeps its full width.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // 左边组件排布

                    ProgramsGridLayout(
                        data, onProgramItemPressed
                    )

                    // 右边列表
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .width(12.dp)
                            .verticalScroll(rememberScrollState())
                    ) {

                        // The strip scrolls on its own, so a long list of letters still fits on a
                        // short screen; the 24 dp spacers pad both ends.
                        Spacer(modifier = Modifier.height(24.dp))
                        data.letterIndexes.forEach { title ->
                            val indication = ripple(
                                color = colorResource(R.color.click_effect)
                            )
                            Text(
                                text = title,
                                style = TextStyle(
                                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 11.sp,
                                    lineHeight = 13.sp,
                                    textAlign = TextAlign.Center,
                                    color = colorResource(id = R.color.new_green_primary_view)
                                ),
                                modifier = Modifier
                                    .graphicsLayer {
                                        // The scale is read inside the graphicsLayer block, so
                                        // animation frames update the layer without recomposing
                                        // the text. Tapping "C" scales only "C" from 1 to 3 and
                                        // back, while the other letters stay at 1.
                                        with(zoomScale.value) {
                                            // A letter matches the tapped value by exact string
                                            // equality, whereas the grid search above ignores
                                            // case.
                                            if (title == zoomOutLetter) {
                                                scaleX = this
                                                scaleY = this
                                            } else {
                                                scaleX = 1f
                                                scaleY = 1f
                                            }
                                        }
                                    }
                                    .clip(CircleShape)
                                    .singleClick(
                                        indication = indication,
                                        onClick = { zoomOutLetter = title },
                                    )
                                    .width(12.dp)
                                    .padding(vertical = 2.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                }
            } else {
                ProgramsGridLayout(
                    data, onProgramItemPressed
                )
            }
        }
    }
}

/**
 * Lays out programItems in two fixed columns, one item per entry. Entries that are not programs
 * keep their slot but draw nothing.
 */
@Composable
private fun ProgramsGridLayout(
    data: ProgramByCategoryPageUiData,
    onProgramItemPressed: (ProgramByCategoryItem.Program) -> Unit,
) {
    val colorScheme = DraneliaTheme.colorScheme

    val programItems = data.programItems

    // The grid state comes from the page data rather than from remember. That way the letter strip
    // scrolls this same state, and the scroll position outlives this composable when the pager
    // disposes the page.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        state = data.gridScrollState,
        contentPadding = PaddingValues(
            start = 8.dp, top = 8.dp, end = 8.dp, bottom = 24.dp
        ),
        verticalArrangement = Arrangement.Top
    ) {

        // Keys must be unique within the list, since lazy grids reject duplicate keys. Stable keys
        // also keep each item's remembered image-load state with that item when the list changes.
        items(
            items = programItems,
            key = { item -> item.key },
        ) { item ->
            if (item is ProgramByCategoryItem.Program) {
                ProgramItem(
                    program = item,
                    onPressed = { onProgramItemPressed(item) }
                )
            }
        }
    }
}

/**
 * Draws one card: a square cover with tags overlaid, then the name in at most two lines and the
 * description in at most three. The whole card responds to taps as one unit.
 */
@Composable
internal fun ProgramItem(
    program: ProgramByCategoryItem.Program,
    onPressed: () -> Unit
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .animateSingleClick(
                animationDuration = 200,
                indication = ripple(
                    color = Color.Black
                ),
                onClick = onPressed
            )
            .padding(8.dp)
    ) {
        // Tracks the cover load so the spinner shows only while Coil reports loading. It starts at
        // IDLE, and either success or failure hides the spinner.
        var state by remember { mutableStateOf(ImageLoadingEnumState.IDLE) }

        val context = LocalContext.current
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(id = R.color.placeholder_and_error_photo)),
            contentAlignment = Alignment.TopStart
        ) {
            // Covers are cached in memory and on disk. On failure Coil shows default_cover, and
            // before any image arrives the box's placeholder background shows through.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(program.cover)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .error(R.drawable.default_cover)
                    .crossfade(true)
                    .build(),
                contentDescription = program.name,
                modifier = Modifier
                    .fillMaxSize(),
                onLoading = { state = ImageLoadingEnumState.LOADING },
                onSuccess = { state = ImageLoadingEnumState.SUCCESS },
                onError = { state = ImageLoadingEnumState.FAILURE },
                contentScale = ContentScale.Crop,
            )
            if (state == ImageLoadingEnumState.LOADING) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    color = colorResource(id = R.color.new_green_primary_view),
                    strokeWidth = 2.dp
                )
            }
            // Tags are drawn last in the box, so they sit on top of both the cover and the
            // spinner.
            ProgramTags(
                modifier = Modifier
                    .padding(start = 5.dp, top = 5.dp)
                    .align(Alignment.TopStart),
                programTags = program.programTags
            )
        }
        Text(
            text = program.name,
            color = colorResource(id = R.color.primary_title_text_color),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = textStyleTitleSmall,
            modifier = Modifier
                .padding(top = 8.dp)
        )

        Text(
            text = program.content,
            color = colorResource(id = R.color.secondary_text_color),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = textStyleTinySubtitle,
            modifier = Modifier
                .padding(top = 6.dp)
        )
    }
}


/**
 * Draws a 50 dp bar with a 50 dp back button at the start and the title centred across the full
 * width. The title is cut to one line and padded 32 dp on each side.
 */
@Composable
private fun TopHeaderView(
    categoryName: String,
    onBackClicked: () -> Unit,
) {
    val draneliaTheme = DraneliaTheme.draneliaColorScheme
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)) {
        Box(modifier = Modifier
            .align(Alignment.CenterStart)
            .clip(RoundedCornerShape(8.dp))
            .animateSingleClick(
                indication = ripple(
                    color = draneliaTheme.clickEffect
                ),
                onClick = onBackClicked
            )
            .size(50.dp)) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_left_round),
                contentDescription = stringResource(id = R.string.close),
                tint = colorResource(id = R.color.new_green_primary_view),
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.Center)
            )
        }
        // A blank title, such as an empty or all-space string, falls back to the featured programs
        // label.
        Text(
            text = categoryName.ifBlank { stringResource(id = R.string.featured_programs) },
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
                color = colorResource(id = R.color.primary_title_text_color)
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 32.dp)
        )
    }
}
