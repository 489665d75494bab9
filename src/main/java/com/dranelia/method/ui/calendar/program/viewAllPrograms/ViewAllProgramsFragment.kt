/*
 * Shows a screen of programs and program categories in two swipeable tabs, with a loading shimmer,
 * an error-and-reload state and pull-to-refresh, all drawn in Compose inside a fragment. The view
 * model owns every piece of state: selectedPageState, loadDataState and uiDataState drive what is
 * drawn, while navigationState drives navigation and is collected once the view exists. Clicks
 * never navigate directly; they call the view model, and the collector then navigates and calls
 * the matching view model callback. The programs tab pairs an alphabetical grid with a column of
 * letters that scrolls that same grid to each letter's group header.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.calendar.program.viewAllPrograms.components.ViewProgramsShimmer
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.LocalProgramListingConfiguration
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramListingConfiguration
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesContentItem
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ViewAllProgramsUiState
import com.dranelia.method.ui.components.ProgramThumbnailError
import com.dranelia.method.ui.components.AnimatedLoadThumbnail
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components.AnimatedColorTabText
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt entry point; the view model comes from viewModels(), so it is scoped to this fragment and
 * survives view recreation.
 */
@AndroidEntryPoint(Fragment::class)
class ViewAllProgramsFragment : Hilt_ViewAllProgramsFragment() {

    //region variables
    private val viewModel: ViewAllProgramsViewModel by viewModels()
    //endregion

    //region override functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments go to the view model in onCreate, before any view or collector exists, so
        // state is set up from them before the first composition; arguments may be null here.
        viewModel.handleInputArguments(arguments = arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Dark mode is read once, when the view is created, and kept inside a remembered
        // configuration, so a theme change only takes effect once the view is recreated.
        val isDarkMode = isDarkMode()
        // Returns null when the fragment has no context, in which case no view is created.
        return context?.let {
            ComposeView(it).apply {
                setContent {
                    // The composition is disposed when the fragment's view lifecycle is destroyed
                    // rather than when the view is detached, so it follows the fragment view and
                    // not window attachment.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    val configuration = remember {
                        ProgramListingConfiguration(isDarkTheme = isDarkMode)
                    }
                    // System back does not pop the stack here; it asks the view model to close,
                    // and the actual navigateUp happens when navigationState reports closeScreen.
                    BackHandler(onBack = ::onBackBtnPressed)
                    // The configuration is provided to the whole screen; ItemThumbnail reads it to
                    // give the purchased badge its dark-mode variant.
                    CompositionLocalProvider(LocalProgramListingConfiguration provides configuration) {
                        ViewAllProgramsScreen(viewModel = viewModel)
                    }
                }
            }
        }
    }

    /**
     * Shared by the system back handler and the top bar's back button, so both go through the same
     * view model path.
     */
    private fun onBackBtnPressed() {
        viewModel.closeScreen()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the bar colours are set to this screen's background again
        // after returning from another destination.
        dimSystemBarColors(colorResId = R.color.normal_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Navigation is collected only once the view exists, because every branch needs an
        // activity, a nav controller or a context.
        collectUiDataState()
    }
    //endregion

    //region private functions
    private fun collectUiDataState() {
        collectFlowWithinLifeCycleSafe(
            flow = viewModel.navigationState,
        ) { navigationState ->
            when {
                // Only the first true flag is handled per emission, in the order close, program
                // description, category, add program; any other flag set at the same time waits
                // for a later emission.
                navigationState.closeScreen -> {
                    // If no nav controller is found nothing is popped, but onScreenClosed is still
                    // reported to the view model.
                    findNavControllerOrNull()?.navigateUpSafe()
                    viewModel.onScreenClosed()
                }
                navigationState.moveToProgramDescription -> {
                    // The keys are plain strings that the destination must read under the same
                    // names; the tag is passed as its value rather than as the enum.
                    val bundle = bundleOf(
                        "program_id" to navigationState.programIdArgument,
                        "ARG_PROGRAM_TYPE" to navigationState.programTag.value
                    )
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        id = R.id.programDescriptionFragment,
                        argument = bundle
                    )
                    // Reported even when the activity is not a MainActivity and no navigation
                    // happened.
                    viewModel.movedToProgramDescription()
                }
                navigationState.moveToProgramCategory -> {
                    val bundle = bundleOf(
                        "category_id" to navigationState.categoryIdArgument
                    )
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        id = R.id.programCategoryFragment,
                        argument = bundle
                    )
                    viewModel.movedToProgramCategory()
                }
                navigationState.moveToAddProgram -> {
                    // The add-program step is shown as a dialog through the activity's fragment
                    // manager, not through the nav graph.
                    val fragmentManager = getSafeActivityV2()?.supportFragmentManager
                    if (fragmentManager != null) {
                        val createFragment = CreateOwnProgramFirstStepFragment()
                        createFragment.show(fragmentManager, "tag")
                    } else {
                        // Without an activity the dialog cannot be shown, so the user gets the
                        // generic error toast instead.
                        showToast()
                    }
                    viewModel.movedToAddProgram()
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is detached and has no context.
     */
    private fun showToast(@StringRes msgResId: Int = R.string.something_went_wrong) {
        context?.let {
            Toast.makeText(it, msgResId, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Stacks the header, the tabs and a state-dependent body; the body takes the remaining height
     * and switches between shimmer, error and the two-page pager.
     */
    @Composable
    private fun ViewAllProgramsScreen(
        viewModel: ViewAllProgramsViewModel,
    ) {
        //region state collection
        val selectedPageState by viewModel.selectedPageState.collectAsStateWithLifecycle()
        val loadDataState by viewModel.loadDataState.collectAsStateWithLifecycle()
        // The pager below takes selectedPageState.index only as its initial page and has exactly
        // two pages: 0 is the programs grid and 1 the categories grid.
        val uiDataState by viewModel.uiDataState.collectAsStateWithLifecycle()
        //endregion

        val pagerState = rememberPagerState(
            initialPage = selectedPageState.index,
            pageCount = { 2 }
        )
        // Read here because the error fallback text is resolved with getString rather than
        // stringResource.
        val context = LocalContext.current

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(R.color.normal_background))
        ) {
            // Fixed spacing above the header.
            Spacer(modifier = Modifier.height(21.dp))
            TopHeaderView(
                onBackClicked = ::onBackBtnPressed,
                onAddClicked = {
                    viewModel.onAddProgramClicked()
                }
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The refresh indicator shows only in the Refreshing state; a pull calls reload with
            // showPullRefresh true, while the error screen retries with false.
            AppPullRefresh(
                modifier = Modifier.fillMaxSize(),
                isRefreshing = { loadDataState is ViewAllProgramsUiState.Refreshing },
                refreshThreshold = 50.dp,
                onRefresh = {
                    viewModel.reload(showPullRefresh = true)
                },
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The tabs sit outside the state switch, so they stay visible while loading or
                    // failed; the pager state is passed as a lambda so currentPage is read inside
                    // Tabs.
                    Tabs(pagerStateProvider = { pagerState })
                    // Weight lets the body fill whatever height is left below the tabs.
                    Column(modifier = Modifier.weight(weight = 1f)) {
                        when (val state = loadDataState) {
                            is ViewAllProgramsUiState.Loading,
                            is ViewAllProgramsUiState.Refreshing -> {
                                // A pull-to-refresh also replaces the grid with the shimmer,
                                // because Refreshing is drawn the same way as Loading.
                                ViewProgramsShimmer(viewModel)
                            }

                            is ViewAllProgramsUiState.Failed -> {
                                // A null or blank error message from the view model falls back to
                                // the generic could-not-load text.
                                val errorMessage = state.errorMsg
                                    .ifNullOrBlank { context.getString(R.string.could_not_load_data_please_try_again) }
                                LoadFailureAndReload(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    errorMessage = errorMessage,
                                    maxLines = 10,
                                    onReload = { viewModel.reload(showPullRefresh = false) }
                                )
                            }

                            is ViewAllProgramsUiState.Success -> {
                                // The pager exists only in Success, but pagerState is remembered
                                // above the switch, so the selected page survives a reload.
                                HorizontalPager(
                                    state = pagerState,
                                    modifier = Modifier.fillMaxWidth()
                                ) { page ->
                                    when (page) {
                                        0 -> ProgramsPage(
                                            list = uiDataState.programs,
                                            letters = uiDataState.alphabets,
                                            viewModel = viewModel
                                        )

                                        else -> CategoriesPage(
                                            list = uiDataState.categories,
                                            viewModel = viewModel
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each tab is half the window width, so two tabs fill the row exactly; the width comes from
     * the window container size in pixels, converted to dp.
     */
    @Composable
    private fun Tabs(pagerStateProvider: () -> PagerState) {
        val context = LocalContext.current
        val info = LocalWindowInfo.current
        val density = LocalDensity.current
        val screenWidth = with(density) { info.containerSize.width.toDp() }
        // Titles are resolved once and kept; their order must match the pager pages, all first and
        // categories second.
        val titles = remember {
            listOf(context.getString(R.string.all), context.getString(R.string.categories))
        }
        val coroutineScope = rememberCoroutineScope()
        // Edge padding is zero so the half-width tabs start flush with the left edge.
        ScrollableTabRow(
            selectedTabIndex = pagerStateProvider().currentPage,
            modifier = Modifier
                .fillMaxWidth()
                .bottomShadow(),
            containerColor = colorResource(id = R.color.normal_background),
            contentColor = colorResource(id = R.color.normal_background),
            edgePadding = 0.dp,
            indicator = { tabsIndexes ->
                val modifier =
                    try {
                        // The indicator is moved to the current page's tab position; if that
                        // lookup throws, the exception is logged and the indicator falls back to a
                        // plain Modifier with no offset.
                        with(TabRowDefaults) {
                            Modifier.tabIndicatorOffset(
                                currentTabPosition = tabsIndexes[pagerStateProvider().currentPage]
                            )
                        }
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        Modifier
                    }
                Column(modifier = modifier) {
                    // Two stacked 1dp lines, primary above secondary, make a two-tone 2dp
                    // indicator as wide as one tab.
                    Spacer(
                        modifier = Modifier
                            .width(width = screenWidth / 2)
                            .height(1.dp)
                            .background(colorResource(id = R.color.workout_library_primary))
                    )
                    Spacer(
                        modifier = Modifier
                            .width(width = screenWidth / 2)
                            .height(1.dp)
                            .background(colorResource(id = R.color.workout_library_secondary))
                    )
                }
            },
            divider = {}
        ) {
            // A tap animates the pager, and selection is always read from the pager's currentPage,
            // so swiping and tapping keep the tabs and pages in step.
            titles.forEachIndexed { index, title ->
                Tab(
                    selected = index == pagerStateProvider().currentPage,
                    onClick = {
                        coroutineScope.launch { pagerStateProvider().animateScrollToPage(index) }
                    },
                    modifier = Modifier
                        .width(screenWidth / 2)
                        .background(colorResource(id = R.color.normal_background)),
                    text = {
                        AnimatedColorTabText(
                            text = title,
                            selected = index == pagerStateProvider().currentPage
                        )
                    }
                )
            }
        }
    }

    /**
     * Categories use a 12dp end padding and an 8dp gap between the two columns, since nothing sits
     * to the right of this grid.
     */
    @Composable
    private fun CategoriesPage(
        list: List<ProgramsAndCategoriesContentItem>,
        viewModel: ViewAllProgramsViewModel
    ) {
        // A separate grid state per page keeps the category scroll position apart from the
        // programs grid.
        val lazyGridState = rememberLazyGridState()
        GridView(
            modifier = Modifier.fillMaxWidth(),
            lazyGridStateLambda = { lazyGridState },
            endPadding = 12.dp,
            betweenPadding = 8.dp,
            list = list,
            viewModel = viewModel
        )
    }

    /**
     * The programs grid takes the width left over beside the letter index; both get the same grid
     * state, so tapping a letter scrolls this grid.
     */
    @Composable
    private fun ProgramsPage(
        list: ImmutableList<ProgramsAndCategoriesContentItem>,
        letters: ImmutableList<String>,
        viewModel: ViewAllProgramsViewModel
    ) {
        val lazyGridState = rememberLazyGridState()
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // End padding and column gap are zero here because the index column sits directly at
            // the grid's right edge.
            GridView(
                modifier = Modifier.weight(1f),
                lazyGridStateLambda = { lazyGridState },
                endPadding = 0.dp,
                betweenPadding = 0.dp,
                list = list,
                viewModel = viewModel
            )
            IndexColumn(
                lettersList = letters,
                contentList = list,
                lazyGridStateLambda = { lazyGridState }
            )
        }
    }

    /**
     * Lays items out in two fixed columns, with headers and letter headers spanning both; for
     * example Header, A, P, P, P, B, P gives rows Header, A, P P, P, B, P, where the third program
     * sits alone because the full-width B header cannot share its row.
     */
    @Composable
    private fun GridView(
        modifier: Modifier,
        lazyGridStateLambda: () -> LazyGridState,
        endPadding: Dp,
        betweenPadding: Dp,
        list: List<ProgramsAndCategoriesContentItem>,
        viewModel: ViewAllProgramsViewModel
    ) {
        // The state is read once per composition so the grid and the index column use the same
        // instance.
        val state = lazyGridStateLambda()
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier,
            state = state,
            contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = endPadding, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(betweenPadding)
        ) {
            // Span is chosen by looking up the item at each index in the same list the content
            // lambda renders.
            items(
                count = list.size,
                span = { index ->
                    val item = list[index]
                    val isHeader = item is ProgramsAndCategoriesContentItem.Header ||
                        item is ProgramsAndCategoriesContentItem.GroupFirstLetter
                    val itemSpan = if (isHeader) 2 else 1
                    GridItemSpan(itemSpan)
                },
            ) { index ->
                when (val item = list[index]) {
                    is ProgramsAndCategoriesContentItem.Header -> {
                        // Full-width section title, from the span rule above.
                        ListHeader(
                            modifier = Modifier,
                            headerText = item.headerText
                        )
                    }

                    is ProgramsAndCategoriesContentItem.GroupFirstLetter -> {
                        // This item is the target the letter index scrolls to.
                        FirstLetterGroupHeader(
                            modifier = Modifier,
                            letter = item.letter
                        )
                    }

                    is ProgramsAndCategoriesContentItem.Program -> {
                        // The click only informs the view model; the move to the program
                        // description happens through navigationState.
                        ProgramItem(
                            modifier = Modifier,
                            program = item,
                            onItemClicked = { viewModel.onProgramClicked(item) }
                        )
                    }

                    is ProgramsAndCategoriesContentItem.Category -> {
                        // The move to the category screen likewise goes through navigationState.
                        CategoryItem(
                            modifier = Modifier,
                            category = item,
                            onItemClicked = { viewModel.onCategoryClicked(item) }
                        )
                    }
                }
            }
        }
    }

    /**
     * A vertically scrollable column of letters beside the programs grid; each tap scrolls the
     * grid to the first letter header that matches.
     */
    @Composable
    private fun IndexColumn(
        lettersList: ImmutableList<String>,
        contentList: ImmutableList<ProgramsAndCategoriesContentItem>,
        lazyGridStateLambda: () -> LazyGridState
    ) {
        // The scroll runs in a coroutine because scrollToItem is a suspend call.
        val coroutineScope = rememberCoroutineScope()
        Column(
            modifier = Modifier
                .padding(end = 2.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An 80dp top gap pushes the letters down from the top of the grid.
            Spacer(modifier = Modifier.height(80.dp))
            Indexes(letters = lettersList) { alphabet ->
                coroutineScope.launch {
                    val gridState = lazyGridStateLambda()
                    // Searching contentList works because the grid renders that same list, so a
                    // list index is also a grid item index.
                    val position = contentList.indexOfFirst {
                        it is ProgramsAndCategoriesContentItem.GroupFirstLetter && it.letter == alphabet
                    }
                    gridState.scrollToItem(
                        index = position
                    )
                }
            }
            // A bottom gap keeps the last letter clear of the column's end.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    /**
     * Outer 4dp bottom padding lies outside the click area, the clip rounds the ripple to 8dp
     * corners, and the inner 4dp padding sits inside the clickable area, so the ripple frames the
     * content.
     */
    @Composable
    private fun ProgramItem(modifier: Modifier = Modifier, program: ProgramsAndCategoriesContentItem.Program, onItemClicked: () -> Unit) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp)
                .clip(shape = RoundedCornerShape(8.dp))
                .singleClick(
                    indication = ripple(color = colorResource(id = R.color.click_effect).copy(alpha = 0.7f)),
                    onClick = onItemClicked
                )
                .padding(start = 4.dp, end = 4.dp, bottom = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A ratio of 1.7777778 is 16 by 9, so a 160dp-wide thumbnail is 90dp tall; the program
            // tag picks the corner badge.
            ItemThumbnail(
                url = program.thumbnailUrl,
                description = program.name,
                tag = program.programTag,
                thumbnailRatio = 1.7777778f,
                onItemClicked = onItemClicked,
            )
            // Long names are cut off after three lines.
            Text(
                text = program.name,
                modifier = Modifier.padding(top = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = SfProTextTypography.fontSize13LineHeight18FontWeight600.copy(
                    color = colorResource(id = R.color.light_002019_dark_ffffff)
                )
            )
        }
    }

    /**
     * Same structure as a program item, but with a square thumbnail, a black ripple, padding on
     * every side and a description below the name.
     */
    @Composable
    private fun CategoryItem(modifier: Modifier = Modifier, category: ProgramsAndCategoriesContentItem.Category, onItemClicked: () -> Unit) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clip(shape = RoundedCornerShape(8.dp))
                .singleClick(
                    indication = ripple(color = Color.Black),
                    onClick = onItemClicked
                )
                .padding(4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // No tag is passed, so the default NORMAL applies and no badge is drawn on categories.
            ItemThumbnail(
                url = category.thumbnailUrl,
                description = category.name,
                thumbnailRatio = 1f,
                onItemClicked = onItemClicked,
            )
            Text(
                text = category.name,
                modifier = Modifier.padding(top = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = SfProTextTypography.fontSize13LineHeight18FontWeight600.copy(
                    color = colorResource(id = R.color.light_002019_dark_ffffff)
                )
            )
            // The description is also limited to three lines.
            Text(
                text = category.description,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = SfProTextTypography.fontSize12LineHeight16FontWeight400.copy(
                    color = colorResource(id = R.color.program_category_item_desc)
                )
            )
        }
    }

    /**
     * Draws the cached, cross-fading image inside a rounded box of the given aspect ratio and
     * overlays a badge in the top-left corner chosen by the program tag.
     */
    @Composable
    private fun ItemThumbnail(
        url: String,
        description: String,
        tag: ProgramTag? = ProgramTag.NORMAL,
        thumbnailRatio: Float,
        onItemClicked: () -> Unit,
    ) {
        val configuration = LocalProgramListingConfiguration.current
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio = thumbnailRatio)
                .clip(shape = RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            val context = LocalContext.current
            // Memory and disk caching are enabled, and the error drawable is used if the load
            // fails.
            val imageRequest = ImageRequest.Builder(context)
                .data(url)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .crossfade(true)
                .build()
            // The background colour shows behind the image while it loads, and the error
            // placeholder is centred over the box.
            AnimatedLoadThumbnail(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.placeholder_and_error_photo)),
                imageRequest = imageRequest,
                onItemClicked = onItemClicked,
                thumbnailContentDescription = description,
                errorPlaceholder = {
                    ProgramThumbnailError(modifier = Modifier.align(Alignment.Center))
                }
            )
            // SINGLE_PURCHASE gets the purchased badge in the theme from the provided
            // configuration, FREE gets the free badge, and NORMAL or null get no badge.
            when (tag) {
                ProgramTag.SINGLE_PURCHASE -> {
                    PurchasedProgramTag(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 5.dp, top = 5.dp),
                        isDarkMode = configuration.isDarkTheme
                    )
                }
                ProgramTag.FREE -> {
                    FreeProgramTag(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 5.dp, top = 5.dp)
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Rendered as a full-width grid row by the span rule in GridView.
     */
    @Composable
    private fun ListHeader(modifier: Modifier = Modifier, headerText: String) {
        Text(
            text = headerText,
            modifier = modifier,
            color = colorResource(R.color.primary_title_text_color),
            style = TextStyle(
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
        )
    }

    /**
     * A letter with a 1dp rounded divider under it, spanning both columns; the letter index
     * scrolls to these rows.
     */
    @Composable
    private fun FirstLetterGroupHeader(modifier: Modifier = Modifier, letter: String) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = letter,
                style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                    color = colorResource(id = R.color.new_green_primary_view)
                )
            )
            Spacer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(
                        color = colorResource(id = R.color.program_library_divider),
                        shape = CircleShape
                    )
            )
        }
    }

    /**
     * Each letter is placed straight into the calling Column, so the index stacks them vertically.
     */
    @Composable
    private fun Indexes(letters: List<String>, onAlphabetClicked: (String) -> Unit) {
        letters.forEach {
            IndexChar(text = it) { onAlphabetClicked(it) }
        }
    }

    /**
     * A tapped letter grows to three times its size for 500ms and then shrinks back; clicks are
     * debounced for the same 500ms.
     */
    @Composable
    private fun IndexChar(text: String, onAlphabetClicked: () -> Unit) {
        val isSelected = remember { mutableStateOf(false) }
        // Keyed on the flag: a tap sets it true, the effect restarts, waits 500ms and sets it
        // false, and the next restart with false does nothing.
        LaunchedEffect(key1 = isSelected.value, block = {
            if (isSelected.value) {
                delay(500)
                isSelected.value = false
            }
        })
        Text(
            text = text,
            modifier = Modifier
                .graphicsLayer {
                    // Scaling in graphicsLayer does not change layout, so the enlarged letter
                    // draws over its neighbours without moving them.
                    scaleX = when {
                        isSelected.value -> 3f
                        else -> 1f
                    }
                    scaleY = when {
                        !isSelected.value -> 1f
                        else -> 3f
                    }
                }
                .clip(shape = CircleShape)
                .singleClick(
                    debounceTime = 500,
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = {
                        onAlphabetClicked()
                        isSelected.value = true
                    }
                )
                .padding(horizontal = 4.dp, vertical = 2.dp),
            style = TextStyle(
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp,
                color = colorResource(R.color.new_green_primary_view)
            )
        )
    }


    /**
     * A 42dp app bar carrying the back and add callbacks, followed by the large page title.
     */
    @Composable
    private fun TopHeaderView(onBackClicked: () -> Unit, onAddClicked: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopAppBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 42.dp),
                onBackClick = onBackClicked,
                onAdd = onAddClicked
            )
            // The title is padded 16dp from the left and top, under the app bar.
            Text(
                text = stringResource(id = R.string.view_program),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                ),
                style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
                    color = colorResource(id = R.color.primary_title_text_color)
                )
            )
        }
    }
    //endregion
}
