/*
 * Shows a two-page screen of programs and program categories in a Compose UI hosted by a fragment,
 * and turns the view model's navigation flags into real navigation. The fragment passes its
 * arguments to the view model, builds a ComposeView whose content reads the view model's selected
 * page, load state and list data, and collects a navigation-state flow once the view exists. Page
 * 0 is a two-column grid of programs with a tappable letter index beside it, and page 1 is a grid
 * of categories. Clicks do not navigate directly: they call the view model, and the fragment acts
 * when the resulting navigation state arrives, then reports back. The tag chips drawn over program
 * thumbnails come from the top-level composables at the end.
 */
package com.dranelia.method.ui.viewAllPrograms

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
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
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
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.image.ImageLoadingEnumState
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.viewAllPrograms.components.ViewProgramsShimmer
import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesContentItem
import com.dranelia.method.ui.viewAllPrograms.model.ViewAllProgramsUiState
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.components.AnimatedColorTabText
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dranelia.method.common.compose.theme.AppTextStyle

/**
 * The annotation names Fragment and the class extends Hilt_ViewAllProgramsFragment, so Hilt
 * supplies the base class that enables dependency injection here, including the injected view
 * model.
 */
@AndroidEntryPoint(Fragment::class)
class ViewAllProgramsFragment : Hilt_ViewAllProgramsFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the same instance outlives configuration
     * changes. It is shared by the fragment callbacks and by every composable below, which receive
     * it as a parameter.
     */
    private val viewModel: ViewAllProgramsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateView builds the UI, so the view model has seen the
        // fragment arguments before the screen first reads its states. The arguments may be null
        // and are forwarded as they are.
        viewModel.handleInputArguments(arguments)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the fragment has no context, the method returns null and no view is created.
        // Otherwise the whole screen is a single ComposeView.
        return context?.run {
            ComposeView(this).apply {
                setContent {
                    // Ties disposal of the composition to the lifecycle of the view tree the
                    // ComposeView belongs to, so the composition is torn down with the fragment's
                    // view rather than when the view is merely detached.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    // Intercepts the system back press while this composition is active and routes
                    // it through the view model instead of popping immediately. The actual
                    // navigate-up happens in collectUiDataState when the close flag arrives.
                    BackHandler {
                        onBackBtnPressed()
                    }

                    // Receives the fragment's view model explicitly. The screen and its helpers
                    // read its state flows and call it on user actions.
                    ViewAllProgramsScreen(viewModel)
                }
            }
        }
    }

    /**
     * Shared by the system back handler and the top bar's back button, so both paths go through
     * the same view model call.
     */
    private fun onBackBtnPressed() {
        viewModel.closeScreen()
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, not once, so the bar colours are set again when the user
        // returns from another screen.
        dimSystemBarColors(R.color.normal_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only once the view exists. Because it is started from onViewCreated,
        // each recreation of the view starts it again.
        collectUiDataState()
    }

    private fun collectUiDataState() {
        // The when checks the flags in a fixed order: close, program description, category, add
        // program. If several are set in one state, only the first is acted on, and states with
        // none set fall through to the no-op branch. After acting, each branch calls back into the
        // view model to report the event as handled.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when {
                navigationState.closeScreen -> {
                    // Both calls tolerate a missing nav controller: nothing navigates in that
                    // case, but onScreenClosed is still reported.
                    findNavControllerOrNull()?.navigateUpSafe()
                    viewModel.onScreenClosed()
                }

                // Opens the program screen through MainActivity with the program id and with the
                // tags flattened to an int array of their values; for example, two tags whose
                // values are 2 and 5 become [2, 5]. If the activity is missing or is not a
                // MainActivity, the safe cast yields null and nothing opens, but
                // movedToProgramDescription is still called.
                navigationState.moveToProgramDescription -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.viewProgramFragment,
                        bundleOf(
                            "program_id" to navigationState.programIdArgument,
                            "ARG_PROGRAM_TAGS" to navigationState.programTags.map { it.value }
                                .toIntArray()
                        )
                    )
                    viewModel.movedToProgramDescription()
                }

                // Passes the category name as the destination's screen title, along with the
                // category id and the free-and-purchased loading flag. The same null-tolerant
                // activity cast applies, and movedToProgramCategory is called either way.
                navigationState.moveToProgramCategory -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.programsByCategoryFragment,
                        bundleOf(
                            "SCREEN_TITLE" to navigationState.categoryNameArgument,
                            "category_id" to navigationState.categoryIdArgument,
                            "IS_LOAD_FREE_AND_PURCHASED_PROGRAMS" to navigationState.isLoadFreeAndPurchasedPrograms
                        )
                    )
                    viewModel.movedToProgramCategory()
                }

                navigationState.moveToAddProgram -> {
                    // The add-program step is shown as a dialog on the activity's fragment
                    // manager. When the activity or its manager is unavailable, a generic error
                    // toast is shown instead, and movedToAddProgram is called in both cases.
                    getSafeActivityV2()?.supportFragmentManager?.let {
                        CreateOwnProgramFirstStepFragment().show(it, "tag")
                    } ?: run {
                        showToast()
                    }

                    viewModel.movedToAddProgram()
                }

                else -> { /* no op */
                }
            }
        }
    }

    private fun showToast(@StringRes msgResId: Int = R.string.something_went_wrong) {
        // If the fragment has lost its context, the elvis return exits before a toast is built, so
        // the call is silently dropped.
        Toast.makeText(context ?: return, msgResId, Toast.LENGTH_LONG).show()
    }

    /**
     * Root composable. It stacks the header and then a pull-to-refresh area holding the page tabs,
     * with content below them chosen by the load state. uiData supplies the programs, alphabet
     * letters and categories that the two pager pages render.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun ViewAllProgramsScreen(viewModel: ViewAllProgramsViewModel) {

        val selectedPage by viewModel.selectedPageState.collectAsStateWithLifecycle()
        // Collected with lifecycle awareness, so these states only update while the view's
        // lifecycle is at least STARTED.
        val loadData by viewModel.loadDataState.collectAsStateWithLifecycle()
        val uiData by viewModel.uiDataState.collectAsStateWithLifecycle()
        // initialPage is read only when the pager state is first created, so later changes to
        // selectedPage do not move the pager. A negative index such as -1 is clamped to page 0.
        // The page count is fixed at 2, matching the two tab titles.
        val pagerState = rememberPagerState(initialPage = selectedPage.index.coerceAtLeast(0)) { 2 }
        val resources = LocalResources.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.normal_background)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(21.dp))
            TopHeaderView(onBackClicked = {
                onBackBtnPressed()
            }, onAddClicked = {
                viewModel.onAddProgramClicked()
            })
            Spacer(Modifier.height(8.dp))
            // The refresh spinner shows only while loadData is Refreshing. A pull calls
            // reload(true), while the retry button in the failure view calls reload(false), so the
            // two entry points pass different flags.
            AppPullRefresh(
                modifier = Modifier.fillMaxSize(),
                isRefreshing = { loadData is ViewAllProgramsUiState.Refreshing },
                refreshThreshold = 50.dp,
                onRefresh = {
                    viewModel.reload(true)
                }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // page tabs
                    Tabs(pagerStateProvider = { pagerState })
                    // weight(1f) gives the content all the height left below the tabs, so the
                    // grids scroll within a bounded height.
                    Column(modifier = Modifier.weight(1f)) {
                        // programs and alphabet letters displayed here
                        when (val loadState = loadData) {
                            is ViewAllProgramsUiState.Loading, is ViewAllProgramsUiState.Refreshing -> {
                                // Refreshing shows the shimmer too, so a pull-to-refresh replaces
                                // the grids with the placeholder until the state changes again.
                                ViewProgramsShimmer(viewModel)
                            }

                            is ViewAllProgramsUiState.Failed -> {
                                // This localized text is the fallback handed to ifNullOrBlank for
                                // the state's errorMsg. The failure message may wrap to up to 10
                                // lines.
                                val defaultError =
                                    resources.getString(R.string.could_not_load_data_please_try_again)
                                LoadFailureAndReload(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    errorMessage = loadState.errorMsg.ifNullOrBlank { defaultError },
                                    maxLines = 10,
                                    onReload = {
                                        viewModel.reload(false)
                                    }
                                )
                            }

                            is ViewAllProgramsUiState.Success -> {
                                // Both grid states are remembered inside the Success branch.
                                // Scroll positions therefore persist while the user swipes between
                                // the two pages, but are created anew whenever loadData leaves
                                // Success and returns, for example after a refresh.
                                val programListState = rememberLazyGridState()
                                val categoryListState = rememberLazyGridState()
                                // Page 0 lays the program grid beside the letter index. Any other
                                // page index, which with two pages means page 1, shows the
                                // category grid.
                                HorizontalPager(
                                    state = pagerState,
                                    modifier = Modifier.fillMaxWidth()
                                ) { pageIndex ->
                                    if (pageIndex == 0) {
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top,
                                        ) {
                                            // With the index column on the right, the program grid
                                            // gets no end padding and no gap between its two
                                            // columns. weight(1f) leaves the index column its
                                            // natural width.
                                            GridView(
                                                Modifier
                                                    .weight(1f),
                                                programListState,
                                                0.dp,
                                                0.dp,
                                                uiData.programs,
                                                viewModel
                                            )
                                            // Receives the same program list and the same grid
                                            // state as the grid beside it. That sharing is what
                                            // lets a letter tap scroll this grid, and the indexes
                                            // it computes are valid only for this exact list.
                                            IndexColumn(
                                                uiData.alphabets,
                                                uiData.programs,
                                                { programListState }
                                            )
                                        }
                                    } else {
                                        // Categories get 12 dp of end padding, matching the grid's
                                        // 12 dp start padding, and an 8 dp gap between the two
                                        // columns.
                                        GridView(
                                            Modifier.fillMaxWidth(),
                                            categoryListState,
                                            12.dp,
                                            8.dp,
                                            uiData.categories,
                                            viewModel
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
                    .height(42.dp),
                onBackClicked = onBackClicked,
                onAddClicked = onAddClicked
            )
            // Header Screen title
            Text(
                text = stringResource(id = R.string.view_program),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
                    color = colorResource(id = R.color.primary_title_text_color)
                )
            )
        }
    }

    /**
     * Renders one list of mixed items as a fixed two-column grid. The two padding parameters let
     * the pages differ only in end padding and column spacing. Program and category clicks go to
     * the view model together with the clicked item.
     */
    @Composable
    private fun GridView(
        modifier: Modifier,
        listState: LazyGridState,
        endPadding: Dp,
        betweenPadding: Dp,
        uiData: List<ProgramsAndCategoriesContentItem>,
        viewModel: ViewAllProgramsViewModel,
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier,
            state = listState,
            contentPadding = PaddingValues(
                start = 12.dp,
                top = 12.dp,
                end = endPadding,
                bottom = 12.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(betweenPadding)
        ) {
            // Items are added one to one with uiData and without keys, so an item's grid position
            // equals its index in the list; IndexColumn relies on this. Header and
            // GroupFirstLetter span both columns, and everything else takes one. For example,
            // [letter A, program, program, program, letter B] gives the rows A; two programs; one
            // program beside an empty cell; B. Any other item type still takes one cell but draws
            // nothing.
            items(
                uiData,
                span = { itemData ->
                    // headers take the whole row
                    if (itemData !is ProgramsAndCategoriesContentItem.Header &&
                        itemData !is ProgramsAndCategoriesContentItem.GroupFirstLetter
                    ) {
                        GridItemSpan(1)
                    } else {
                        GridItemSpan(2)
                    }
                }
            ) { itemData ->
                when (itemData) {
                    is ProgramsAndCategoriesContentItem.Header -> {
                        ListHeader(headerText = itemData.name)
                    }

                    is ProgramsAndCategoriesContentItem.GroupFirstLetter -> {
                        FirstLetterGroupHeader(letter = itemData.name)
                    }

                    is ProgramsAndCategoriesContentItem.Program -> {
                        ProgramItem(uiData = itemData) {
                            viewModel.onListItemClicked(itemData)
                        }
                    }

                    is ProgramsAndCategoriesContentItem.Category -> {
                        CategoryItem(uiData = itemData) {
                            viewModel.onListItemClicked(itemData)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Letter index for the program page. Tapping a letter scrolls the program grid to that
     * letter's group header.
     */
    @Composable
    private fun IndexColumn(
        indexes: ImmutableList<String>,
        listItems: ImmutableList<ProgramsAndCategoriesContentItem>,
        listStateProvider: () -> LazyGridState
    ) {
        // Scroll coroutines run in this composition's scope, so a scroll in progress is cancelled
        // if the column leaves composition.
        val coroutineScope = rememberCoroutineScope()

        // verticalScroll lets the letters scroll independently when they are taller than the
        // available height. The 80 dp spacer offsets the first letter from the top.
        Column(
            modifier = Modifier
                .padding(end = 2.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(80.dp))

            Indexes(letters = indexes, onAlphabetClicked = { alphabet ->
                coroutineScope.launch {
                    // scroll to the group of the clicked letter
                    val index = listItems.indexOfFirst {
                        // Finds the first GroupFirstLetter whose name equals the tapped letter.
                        // For example, tapping "C" in [A header, program, C header] gives index 2.
                        // A letter with no group gives -1, and nothing scrolls.
                        it is ProgramsAndCategoriesContentItem.GroupFirstLetter && it.name == alphabet
                    }
                    if (index >= 0) {
                        // The provider is called at scroll time, so it uses whatever grid state is
                        // current then.
                        listStateProvider().animateScrollToItem(index)
                    }
                }
            })
            Spacer(Modifier.height(24.dp))
        }
    }

    /**
     * Emits one IndexChar per letter, in list order, into the caller's Column. A repeated letter
     * produces a repeated entry.
     */
    @Composable
    private fun Indexes(
        letters: List<String>,
        onAlphabetClicked: (String) -> Unit
    ) {
        letters.forEach { character ->
            IndexChar(text = character) {
                onAlphabetClicked(character)
            }
        }
    }

    /**
     * One index letter that briefly scales up when tapped.
     */
    @Composable
    private fun IndexChar(text: String, onAlphabetClicked: () -> Unit) {
        var selected by remember {
            mutableStateOf(false)
        }

        // the clicked letter is enlarged for a moment
        LaunchedEffect(selected) {
            // The effect is keyed on selected. Setting selected to true restarts the effect, which
            // waits 200 ms and resets it to false. That reset restarts the effect once more, and
            // this time it does nothing.
            if (selected) {
                delay(200)
                selected = false
            }
        }

        // Clicks go through singleClick with a 500 ms debounceTime. The callback runs before
        // selected is set, and the clip to CircleShape keeps the ripple round.
        Text(
            text = text,
            modifier = Modifier
                .graphicsLayer {
                    // graphicsLayer scaling changes only how the letter is drawn, not its measured
                    // size. The 3x enlargement therefore overlaps neighbouring letters without
                    // moving them.
                    scaleX = if (selected) 3f else 1f
                    scaleY = if (selected) 3f else 1f
                }
                .clip(CircleShape)
                .singleClick(
                    debounceTime = 500L,
                    indication = ripple(color = colorResource(id = R.color.click_effect)),
                    onClick = {
                        onAlphabetClicked()
                        selected = true
                    }
                )
                .padding(horizontal = 4.dp, vertical = 2.dp),
            style = TextStyle(
                color = colorResource(id = R.color.new_green_primary_view),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * Program cell: a 16:9 thumbnail with the program's tags over it, and the name below,
     * ellipsized after three lines. The inner padding sits inside the clipped, clickable area, so
     * the ripple and the tap target cover the name as well as the image.
     */
    @Composable
    internal fun ProgramItem(
        modifier: Modifier = Modifier,
        uiData: ProgramsAndCategoriesContentItem.Program,
        onItemPressed: () -> Unit
    ) {
        with(uiData) {
            Column(
                modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .animateSingleClick(
                        animationDuration = 200,
                        indication = ripple(
                            color = colorResource(id = R.color.click_effect).copy(alpha = 0.7f)
                        ),
                        onClick = {
                            onItemPressed()
                        }
                    )
                    .padding(start = 4.dp, end = 4.dp, bottom = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                //Item Thumbnail
                ItemThumbnail(thumbnailUrl, name, programTags, 16f / 9)

                Text(
                    text = name,
                    modifier = Modifier.padding(top = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = SfProTextTypography.fontSize13LineHeight18FontWeight600.copy(
                        color = colorResource(id = R.color.light_002019_dark_ffffff)
                    )
                )
            }
        }
    }

    /**
     * Category cell: a square thumbnail with no tags, because the default empty tag list is used,
     * followed by the name and a description, each capped at three lines.
     */
    @Composable
    internal fun CategoryItem(
        modifier: Modifier = Modifier,
        uiData: ProgramsAndCategoriesContentItem.Category,
        onItemClicked: () -> Unit
    ) {
        with(uiData) {
            Column(
                modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .animateSingleClick(
                        indication = ripple(
                            color = colorResource(id = R.color.click_effect).copy(alpha = 0.7f)
                        ),
                        onClick = {
                            onItemClicked()
                        }
                    )
                    .padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                //Item Thumbnail
                ItemThumbnail(uiData.thumbnailUrl, uiData.name, thumbnailRatio = 1f)

                Text(
                    text = uiData.name,
                    modifier = Modifier.padding(top = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = SfProTextTypography.fontSize13LineHeight18FontWeight600.copy(
                        color = colorResource(id = R.color.light_002019_dark_ffffff)
                    )
                )
                Text(
                    text = uiData.description,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = SfProTextTypography.fontSize12LineHeight16FontWeight400.copy(
                        color = colorResource(id = R.color.program_category_item_desc)
                    )
                )
            }
        }
    }

    /**
     * Thumbnail box: the placeholder colour shows behind the image, a spinner shows while Coil
     * reports loading, and tags are overlaid at the top left. thumbnailRatio derives the height
     * from the width; for example, a 160 dp wide cell at 16/9 is 90 dp tall.
     */
    @Composable
    private fun ItemThumbnail(
        url: String,
        description: String,
        programTags: ImmutableList<ProgramTag> = persistentListOf(),
        thumbnailRatio: Float
    ) {

        // Tracks the image request's progress. It starts at IDLE, so no spinner appears before
        // Coil's first callback, and SUCCESS or FAILURE hide the spinner again.
        var state by remember {
            mutableStateOf(ImageLoadingEnumState.IDLE)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(thumbnailRatio)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(id = R.color.placeholder_and_error_photo)),
        ) {
            // Memory and disk caching are both enabled explicitly. On failure, the default cover
            // drawable replaces the image, and crossfade fades a loaded image in over the
            // placeholder.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(url)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .error(R.drawable.default_cover)
                    .crossfade(true)
                    .build(),
                contentDescription = description,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
                onLoading = {
                    state = ImageLoadingEnumState.LOADING
                },
                onSuccess = {
                    state = ImageLoadingEnumState.SUCCESS
                },
                onError = {
                    state = ImageLoadingEnumState.FAILURE
                }
            )

            if (state == ImageLoadingEnumState.LOADING) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(24.dp),
                    color = colorResource(id = R.color.new_green_primary_view),
                    strokeWidth = 2.dp
                )
            }

            // Declared after the image, so the chips are drawn on top of it. An empty tag list
            // draws nothing.
            ProgramTags(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 5.dp, top = 5.dp),
                programTags = programTags
            )
        }
    }

    /**
     * Section title that spans a full grid row. GridView leaves the modifier at its default.
     */
    @Composable
    internal fun ListHeader(modifier: Modifier = Modifier, headerText: String) {
        Text(
            text = headerText,
            modifier = modifier,
            color = colorResource(id = R.color.primary_title_text_color),
            style = TextStyle(
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
        )
    }

    @Suppress("SameParameterValue")
    @Composable
    internal fun FirstLetterGroupHeader(modifier: Modifier = Modifier, letter: String) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = letter,
                style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                    color = colorResource(R.color.new_green_primary_view)
                )
            )
            // padding(top) comes before background, so the 8 dp gap stays unpainted and only the 1
            // dp line below it is filled, with rounded ends from CircleShape.
            Spacer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(
                        colorResource(R.color.program_library_divider),
                        CircleShape
                    )
            )
        }
    }

    /**
     * Tab row for the two pager pages. Selection, the indicator and the text highlight all read
     * the pager's currentPage, so swiping and tapping stay in sync. A tap only animates the pager,
     * and the tabs follow from that.
     */
    @Composable
    private fun Tabs(
        pagerStateProvider: () -> PagerState
    ) {

        val resources = LocalResources.current
        val windowInfo = LocalWindowInfo.current
        val density = LocalDensity.current
        val colorScheme = DraneliaTheme.colorScheme

        // Converts the window width from pixels to dp, and each tab is given half of it, so the
        // two tabs span the full width. For example, a 1080 px window at density 2.75 is about
        // 392.7 dp, which gives about 196.4 dp per tab.
        val windowWidthDp = with(density) {
            windowInfo.containerSize.width.toDp()
        }

        // Titles are resolved once and kept for the life of this composition. Their order must
        // match the pager pages: "all" for page 0 and categories for page 1.
        val tabTitles = remember {
            listOf(
                resources.getString(R.string.all),
                resources.getString(R.string.categories)
            )
        }
        val coroutineScope = rememberCoroutineScope()
        // The pager state is passed as a provider and read inside each slot. With matchContentSize
        // false, the 2 dp indicator spans the whole tab width rather than just the text.
        SecondaryScrollableTabRow(
            selectedTabIndex = pagerStateProvider().currentPage,
            modifier = Modifier
                .fillMaxWidth()
                .bottomShadow(),
            containerColor = colorResource(id = R.color.normal_background),
            contentColor = colorResource(id = R.color.normal_background),
            edgePadding = 0.dp,
            indicator = {
                Box(
                    modifier = Modifier
                        .tabIndicatorOffset(pagerStateProvider().currentPage, matchContentSize = false)
                        .height(2.dp)
                        .background(colorScheme.primary, RoundedCornerShape(50)),
                )
            },
            divider = {},
        ) {
            tabTitles.forEachIndexed { index, title ->
                Tab(
                    selected = index == pagerStateProvider().currentPage,
                    onClick = {
                        coroutineScope.launch {
                            // Launched in the remembered scope, so the page animation stops if the
                            // tab row leaves composition.
                            pagerStateProvider().animateScrollToPage(index)
                        }
                    },
                    modifier = Modifier
                        .width(windowWidthDp / 2)
                        .background(colorResource(id = R.color.normal_background)),
                    text = {
                        AnimatedColorTabText(
                            tabName = title,
                            isSelected = index == pagerStateProvider().currentPage
                        )
                    }
                )

            }

        }
    }

}

/**
 * Header bar with a back button at the start and an add button at the end. Each button has 8 dp of
 * outer padding, then a circular clip and click area, then 8 dp of inner padding around a 16 dp
 * icon. This gives a 32 dp circular touch target.
 */
@Composable
private fun TopAppBar(
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit,
    onAddClicked: () -> Unit,
) {
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(start = 8.dp)
                .clip(shape = CircleShape)
                .singleClick(
                    indication = ripple(color = Color.Black),
                    onClick = { onBackClicked() },
                )
                .padding(8.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_back_round),
                contentDescription = stringResource(id = R.string.close),
                modifier = Modifier.size(16.dp),
                tint = colorResource(id = R.color.new_green_primary_view)
            )
        }
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .padding(end = 8.dp)
                .clip(shape = CircleShape)
                .singleClick(
                    indication = ripple(color = Color.Black),
                    onClick = { onAddClicked() },
                )
                .padding(8.dp)
        ) {
            Icon(
                painter = painterResource(
                    id = R.drawable.ic_plus_round
                ),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .align(
                        alignment = Alignment.Center
                    ),
                tint = colorResource(id = R.color.new_green_primary_view)
            )
        }
    }
}

/**
 * Chip marking a purchased program. The icon drawable is chosen by theme and loaded through Coil,
 * with the drawable resource id as the request data. The choice is remembered and keyed on
 * isDarkTheme, so it is recomputed only when that value changes; isDarkTheme defaults to the
 * system setting.
 */
@Composable
fun PurchasedProgramTag(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
) {
    val backgroundTintColor = remember(key1 = isDarkTheme) {
        if (isDarkTheme) {
            R.drawable.ic_purchased_dark_mode
        } else {
            R.drawable.ic_purchased_light_mode
        }
    }
    Row(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(30.dp)
            )
            .background(
                color = colorResource(id = R.color.selected)
            )
            .padding(
                horizontal = 4.dp,
                vertical = 2.dp
            )
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context = LocalContext.current)
                .data(data = backgroundTintColor)
                .build(),
            contentDescription = stringResource(id = R.string.purchased),
            modifier = Modifier
                .width(15.dp)
                .height(12.dp)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(id = R.string.purchased),
            style = SfProTextTypography.fontSize8LineHeight11FontWeight600.copy(
                color = colorResource(id = R.color.light_ffffff_dark_191c1b)
            )
        )
    }
}

/**
 * Chip marking a free program: a tinted icon and a label on a rounded background.
 */
@Composable
fun FreeProgramTag(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(30.dp)
            )
            .background(
                color = colorResource(id = R.color.tag_free_program_bg)
            )
            .padding(
                horizontal = 6.5.dp,
                vertical = 5.dp
            )
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_gif_free),
            contentDescription = stringResource(id = R.string.purchased),
            modifier = Modifier
                .size(
                    width = 8.dp,
                    height = 9.dp
                ),
            tint = colorResource(id = R.color.light_ffffff_dark_191c1b)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(id = R.string.free),
            modifier = Modifier
                .padding(
                    top = 1.dp
                )
            ,
            style = SfProTextTypography.fontSize8LineHeight11FontWeight600.copy(
                color = colorResource(id = R.color.light_ffffff_dark_191c1b)
            )
        )
    }
}

/**
 * Draws one chip per tag, in list order, 4 dp apart. SINGLE_PURCHASE, FREE and TEAM each map to a
 * chip, other tag values draw nothing, and a repeated tag draws its chip again.
 */
@Composable
fun ProgramTags(
    modifier: Modifier = Modifier,
    programTags: ImmutableList<ProgramTag> = persistentListOf(),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (tag in programTags) {
            when (tag) {
                ProgramTag.SINGLE_PURCHASE -> {
                    PurchasedProgramTag()
                }
                ProgramTag.FREE -> {
                    FreeProgramTag()
                }
                ProgramTag.TEAM -> {
                    TeamProgramTag()
                }
                else -> {}
            }
        }
    }
}

/**
 * Chip for a team program: an icon and a label 5 dp apart on a rounded background.
 */
@Composable
fun TeamProgramTag(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(30.dp)
            )
            .background(
                color = colorResource(id = R.color.tag_team_program_bg)
            )
            .padding(
                horizontal = 4.dp,
                vertical = 5.dp
            )
        ,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_rolling),
            contentDescription = stringResource(
                R.string.rolling_program
            ),
            modifier = Modifier
                .size(10.dp),
            tint = colorResource(id = R.color.light_ffffff_dark_191c1b)
        )
        Text(
            text = stringResource(id = R.string.team),
            style = AppTextStyle.programTag.copy(
                color = colorResource(id = R.color.light_ffffff_dark_191c1b)
            )
        )
    }
}
