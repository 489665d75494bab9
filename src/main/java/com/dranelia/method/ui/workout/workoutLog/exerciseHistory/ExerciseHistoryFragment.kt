/*
 * Shows an exercise's past sessions and notes in a Compose screen hosted by a Hilt-injected
 * fragment. The fragment passes its arguments to ExerciseHistoryViewModel in onCreate. It then
 * builds a ComposeView whose content reads the view model's UI-state StateFlow and forwards
 * reload, back and reverse-order taps to it. In onViewCreated it collects navigation events and
 * turns Back into a navigate-up. ExerciseHistoryScreen switches on ScreenStateV2: a card while
 * loading or refreshing, an animated error panel on ERROR, and on SUCCESS a card listing each
 * history item with one of three set tables.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryNavigationState
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.viewProgram.programDetails.CircularText
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.CardioSetHistoryItemData
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryItemUiData
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryUiData
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.StrengthSetHistoryItemData
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.TimeSetHistoryItemData
import com.dranelia.method.utils.notificationHeadsUpStyle
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleFieldTitle
import com.dranelia.method.utils.textStyleLargeSubtitle
import com.dranelia.method.utils.textStyleTinyTitle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow

/**
 * Hilt generates Hilt_ExerciseHistoryFragment as the superclass, which performs injection and
 * supplies the Hilt view model factory that viewModels() uses.
 */
@AndroidEntryPoint(Fragment::class)
class ExerciseHistoryFragment : Hilt_ExerciseHistoryFragment() {

    /**
     * Scoped to this fragment, so one instance survives configuration changes and is shared by
     * onCreate, the Compose callbacks and the navigation collector.
     */
    private val viewModel: ExerciseHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before onCreateView runs, so the view model has the exercise
        // data before the screen first collects its state.
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Returns null, meaning no view, when the fragment has no context; otherwise the whole UI
        // is this single ComposeView.
        return ComposeView(context ?: return null).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the view is detached, so a transient detach does not tear down the UI and each
            // new view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Passes a provider lambda instead of the flow itself, and each callback only
                // forwards to the view model, so the screen never holds the view model directly.
                ExerciseHistoryScreen(
                    uiStateProvider = { viewModel.notesAndHistoryUiState },
                    onReload = { viewModel.reload() },
                    onBackBtnClicked = { viewModel.onBackClicked() },
                    onReverseOrder = { viewModel.onReverseOrder() }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Navigation events are collected apart from UI state; every Back emission navigates up
        // through navigateUpSafe, and Back is the only branch handled.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                is ExerciseHistoryNavigationState.Back -> {
                    findNavController().navigateUpSafe()
                }
            }
        }
    }
}

/**
 * Bundle keys whose string values equal their constant names.
 */
const val BUNDLE_EXERCISE_CODE = "BUNDLE_EXERCISE_CODE"
const val BUNDLE_EXERCISE_NAME = "BUNDLE_EXERCISE_NAME"
const val BUNDLE_EXERCISE_ID = "BUNDLE_EXERCISE_ID"

/**
 * isDarkMode defaults to the system theme and is passed down only to choose the per-set label
 * colors in the strength and time tables.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ExerciseHistoryScreen(
    uiStateProvider: () -> StateFlow<ExerciseHistoryUiData>,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onReload: () -> Unit,
    onBackBtnClicked: () -> Unit,
    onReverseOrder: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // backgrounded screen stops collecting; the provider is called again on each recomposition of
    // this function.
    val uiState by uiStateProvider().collectAsStateWithLifecycle()
    val verticalScrollState = rememberScrollState()
    // Captured so that scroll pixels can be converted to dp inside the derived state below.
    val localDensity = LocalDensity.current
    var loadFailureUiVisible by remember {
        mutableStateOf(false)
    }
    // Header top padding shrinks as content scrolls: 32dp minus the scroll offset in dp, clamped
    // to 0..32dp. For example, a 20dp scroll gives 12dp of padding, and any scroll of 32dp or more
    // gives 0. derivedStateOf notifies readers only when the clamped result changes, so scrolling
    // further past 32dp does not recompose the header. The remember has no keys, so the density
    // from the first composition is kept.
    val topPadding by remember {
        derivedStateOf {
            val computed = 32.dp - with(localDensity) {
                verticalScrollState.value.toDp()
            }
            val boundedTopPadding = computed.coerceIn(0.dp, 32.dp)
            boundedTopPadding
        }
    }
    // Runs each time screenState changes and mirrors whether it is ERROR into
    // loadFailureUiVisible, which drives the AnimatedVisibility below; the flag is written only
    // when its value differs and lags the state by one effect pass.
    LaunchedEffect(uiState.screenState) {
        val target = uiState.screenState == ScreenStateV2.ERROR
        if (target != loadFailureUiVisible) {
            loadFailureUiVisible = target
        }
    }
    DraneliaTheme {
        // The pull indicator follows the REFRESHING state alone, and pulling calls onReload, the
        // same callback the error panel uses.
        AppPullRefresh(
            isRefreshing = { uiState.screenState == ScreenStateV2.REFRESHING },
            onRefresh = onReload,
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header row sits outside the scrolling column, so it stays in place while its
                // top padding shrinks with scroll.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = topPadding, end = 16.dp, bottom = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Clip comes before the click so touch feedback is rounded, and padding comes
                    // after it so the tappable area extends 4dp beyond the icon on each side.
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_arrow_back_24),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .singleClick {
                                onBackBtnClicked()
                            }
                            .padding(4.dp),
                        tint = colorResource(id = R.color.primary_title_text_color)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = stringResource(R.string.history_amp_note),
                        color = colorResource(R.color.primary_title_text_color),
                        style = textStyleLargeSubtitle
                    )
                }
                // During LOADING or REFRESHING a card is drawn between the header and the
                // scrolling column, so it does not move with scrolled content.
                if (uiState.screenState == ScreenStateV2.LOADING ||
                    uiState.screenState == ScreenStateV2.REFRESHING
                ) Card(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = colorResource(id = R.color.current_workout_tile_bg)
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {

                }
                // verticalScrollState drives both this column's scrolling and the header padding
                // computed above.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(verticalScrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Fixed 44dp gap at the top of the scrolling content.
                    Spacer(modifier = Modifier.height(44.dp))
                    // Enters with a 400ms fade plus vertical slide and leaves with a shorter 200ms
                    // fade whenever loadFailureUiVisible flips.
                    AnimatedVisibility(
                        visible = loadFailureUiVisible,
                        enter = fadeIn(animationSpec = tween(400)) + slideInVertically(
                            animationSpec = tween(400),
                        ),
                        exit = fadeOut(animationSpec = tween(200)),
                        label = "transform_load_failed_ui",
                    ) {
                        // Shows the error message from the UI state, capped at 10 lines, with a
                        // reload action wired to onReload.
                        LoadFailureAndReload(
                            modifier = Modifier.fillMaxSize(),
                            errorMessage = uiState.errorMessage,
                            maxLines = 10,
                            onReload = onReload,
                        )
                    }
                    // The history card appears only in SUCCESS; during LOADING, REFRESHING and
                    // ERROR no history items are drawn.
                    if (uiState.screenState == ScreenStateV2.SUCCESS) Card(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = colorResource(id = R.color.current_workout_tile_bg)
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                    ) {
                        // The whole row is tappable to reverse the order; the weighted Spacer
                        // pushes the label and icon to the end of the row.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
                                .singleClick {
                                    onReverseOrder()
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.weight(1F))
                            Text(
                                text = stringResource(R.string.newest_to_oldest),
                                color = colorResource(id = R.color.secondary_text_color),
                                style = notificationHeadsUpStyle
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Icon(
                                painter = painterResource(id = R.drawable.newest_oldest),
                                contentDescription = "",
                                tint = colorResource(id = R.color.secondary_text_color)
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Exercise code inside a 28dp circle with a 2dp ring in
                            // new_green_primary_view.
                            CircularText(
                                modifier = Modifier
                                    .border(
                                        border = BorderStroke(
                                            2.dp,
                                            colorResource(id = R.color.new_green_primary_view)
                                        ),
                                        shape = CircleShape
                                    )
                                    .size(28.dp),
                                text = uiState.exerciseCode
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                            Text(
                                text = uiState.exerciseName,
                                color = colorResource(id = R.color.secondary_text_color)
                            )
                        }
                        Spacer(modifier = Modifier.height(32.dp))
                        // This screen does not sort; items appear in the order held by
                        // uiState.historyItems, each followed by a 16dp gap.
                        uiState.historyItems.forEach {
                            ExerciseHistoryItem(it, isDarkMode)
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders one session: date at the left and time at the right, a divider, the note when it is not
 * blank, then exactly one set table.
 */
@Composable
private fun ExerciseHistoryItem(
    data: ExerciseHistoryItemUiData,
    isDarkMode: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = data.date,
            color = colorResource(id = R.color.primary_title_text_color),
            style = textStyleFieldTitle
        )
        Spacer(modifier = Modifier.weight(1F))
        Text(
            text = data.time,
            color = colorResource(id = R.color.tertiary_text_color),
            style = textStyleFieldTitle
        )
    }
    Spacer(modifier = Modifier.height(18.dp))
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        thickness = 1.dp,
        color = colorResource(id = R.color.faq_divider_colour)
    )
    Spacer(modifier = Modifier.height(13.dp))
    // Blank notes, including whitespace-only ones, are skipped, but the 16dp spacer below is still
    // added.
    if (data.noteText.isNotBlank()) Text(
        text = data.noteText,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = colorResource(id = R.color.primary_title_text_color),
        style = textStyleFieldSubtitle
    )
    Spacer(modifier = Modifier.height(16.dp))

    // Table choice goes by priority: time sets, then cardio sets, then strength. If both time and
    // cardio sets are present, only the time sets show. If all lists are empty, the strength
    // header still shows with no rows.
    if (data.timeSets.isNotEmpty()) {
        TimeSetsHistory(data.timeSets, isDarkMode)
    } else if (data.cardioSets.isNotEmpty()) {
        CardioSetsHistory(data.cardioSets)
    } else {
        StrengthSetsHistory(data.weightUnit, data.strengthSets, isDarkMode)
    }
}

/**
 * Three-column table weighted 1:3:3, so the set column takes 1/7 of the row width, the same share
 * as the set column in TimeSetsHistory's 1:6 split. The header of the weight column is the
 * weightUnit string itself.
 */
@Composable
private fun StrengthSetsHistory(
    weightUnit: String,
    strengthSets: ImmutableList<StrengthSetHistoryItemData>,
    isDarkMode: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.weight(1F),
            text = "SET",
            color = colorResource(id = R.color.bar_chart_footer),
            style = textStyleTinyTitle,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.weight(3F),
            text = weightUnit,
            color = colorResource(id = R.color.bar_chart_footer),
            style = textStyleTinyTitle,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.weight(3F),
            text = "REPS",
            color = colorResource(id = R.color.bar_chart_footer),
            style = textStyleTinyTitle,
            textAlign = TextAlign.Center
        )
    }
    // One row per set: the set label takes the item's own dark or light color, chosen by
    // isDarkMode, while weight and reps use the theme title color.
    strengthSets.forEach {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // copy replaces only the color and keeps the rest of textStyleFieldSubtitle.
            Text(
                modifier = Modifier.weight(1F),
                text = it.setText,
                style = textStyleFieldSubtitle.copy(
                    color = if (isDarkMode) it.darkSetColor else it.lightSetColor
                ),
                textAlign = TextAlign.Center
            )
            Text(
                modifier = Modifier.weight(3F),
                text = it.weight,
                color = colorResource(id = R.color.primary_title_text_color),
                style = textStyleFieldSubtitle,
                textAlign = TextAlign.Center
            )
            Text(
                modifier = Modifier.weight(3F),
                text = it.reps,
                color = colorResource(id = R.color.primary_title_text_color),
                style = textStyleFieldSubtitle,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Two-column table weighted 1:6, so the set column is 1/7 of the width, matching the strength
 * table, and the time column takes the other 6/7.
 */
@Composable
fun TimeSetsHistory(
    timeSets: ImmutableList<TimeSetHistoryItemData>,
    isDarkMode: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.weight(1F),
            text = "SET",
            color = colorResource(id = R.color.bar_chart_footer),
            style = textStyleTinyTitle,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.weight(6F),
            text = "TME",
            color = colorResource(id = R.color.bar_chart_footer),
            style = textStyleTinyTitle,
            textAlign = TextAlign.Center
        )
    }
    // The header row has 16dp padding on every side, while set rows have it only at start, end and
    // bottom, so consecutive rows sit 16dp apart.
    timeSets.forEach {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.weight(1F),
                text = it.setText,
                style = textStyleFieldSubtitle.copy(
                    color = if (isDarkMode) it.darkSetColor else it.lightSetColor
                ),
                textAlign = TextAlign.Center
            )
            Text(
                modifier = Modifier.weight(6F),
                text = it.completedTime,
                color = colorResource(id = R.color.primary_title_text_color),
                style = textStyleFieldSubtitle,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Single centered column: one header, then one full-width line per cardio set showing its
 * completed time, with no set number and therefore no isDarkMode color choice.
 */
@Composable
fun CardioSetsHistory(cardioSets: ImmutableList<CardioSetHistoryItemData>) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        text = "TME",
        color = colorResource(id = R.color.bar_chart_footer),
        style = textStyleTinyTitle,
        textAlign = TextAlign.Center
    )
    cardioSets.forEach {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
            text = it.completedTime,
            color = colorResource(id = R.color.primary_title_text_color),
            style = textStyleFieldSubtitle,
            textAlign = TextAlign.Center
        )
    }
}
