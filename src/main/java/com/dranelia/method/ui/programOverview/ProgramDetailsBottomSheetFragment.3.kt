/*
 * Renders the body of a program details sheet from a StateFlow of ProgramDetailsUiState,
 * recomposing whenever the collected state changes. The state's isStartPhaseBtnEnabled flag drives
 * a button that animates between a wide pill with an icon and label and a 50 dp circle holding a
 * spinner. Tab clicks, start-phase clicks and exercise thumbnail clicks go up through callbacks,
 * and the start callback receives the current pageIndex. Notes, the phase overview and one workout
 * section per sample follow the button.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.data.entities.ExerciseSampleData
import com.dranelia.method.ui.components.TabViews
import com.dranelia.method.ui.programOverview.uiModel.ProgramDetailsUiState
import com.dranelia.method.utils.textStyleJumboHeader
import kotlinx.coroutines.flow.StateFlow

// Main body of the program details screen: the category names, the program
// title, the phase tabs, the start-phase button with its progress state, and
// the notes, overview and workout list.
@Suppress("SameParameterValue")
@Composable
private fun ScreenBody(
    modifier: Modifier = Modifier,
    uiStateProvider: () -> StateFlow<ProgramDetailsUiState>,
    onUserClickTabAt: (Int) -> Unit,
    onStartPhaseClicked: (Int) -> Unit,
    onExerciseThumbnailClicked: (ExerciseSampleData) -> Unit,
    onTargetYPosUpdated: ((Float) -> Unit)? = null,
) {
    // The provider lambda is called again on every recomposition, so it should keep returning the
    // same flow instance.
    val uiStateFlow = uiStateProvider()
    // Collection is lifecycle-aware, so updates stop while the owner is below STARTED and the last
    // value is kept for drawing.
    val uiState by uiStateFlow.collectAsStateWithLifecycle()

    // For animating start phase button.
    val localWindowInfo = LocalWindowInfo.current
    val localDensity = LocalDensity.current
    // containerSize is in pixels, so dividing by density gives dp; for example, 1080 px at density
    // 2.625 gives about 411.4 dp.
    val windowWidthInDp = localWindowInfo.containerSize.width / localDensity.density

    // The target flips between the full window width and 50, and tween animates the change over
    // 250 ms, so the button visibly shrinks into a circle and grows back.
    val startPhaseBtnTargetWidth by animateFloatAsState(
        targetValue = if (uiState.isStartPhaseBtnEnabled) windowWidthInDp else 50f,
        animationSpec = tween(durationMillis = 250),
        label = "transform_start_phase_button"
    )

    Column(
        modifier = modifier
    ) {

        // Category names sit above the title with a 16 dp gap after them.
        CategoryNames(categoryNames = uiState.categoryNames)

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = uiState.programName,
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleJumboHeader
        )

        Spacer(modifier = Modifier.height(16.dp))

        // With a single phase no tab row is drawn, so pageIndex cannot be changed from this
        // screen.
        if (uiState.isMultiplePhases) {
            TabViews(
                tabItems = uiState.tabsList,
                pageIndex = uiState.pageIndex,
                onUserClickTabAt = onUserClickTabAt
            )
        }

        // Everything below the tabs fills the remaining space with a 16 dp top inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 16.dp),
        ) {

            // Start phase button.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(horizontal = 16.dp)
                    .width(width = startPhaseBtnTargetWidth.dp)
                    .height(height = 50.dp)
                    .clip(shape = CircleShape)
                    .then(
                        if (uiState.isStartPhaseBtnEnabled) {
                            // The click handler is attached only in the enabled state, so the
                            // collapsed spinner circle does not respond to taps. The lambda reads
                            // pageIndex from the delegated state when it runs, so it passes the
                            // page selected at that moment.
                            Modifier
                                .fillMaxWidth()
                                .singleClick(onClick = { onStartPhaseClicked(uiState.pageIndex) })
                        } else Modifier.width(50.dp)
                    )
                    .background(color = DraneliaTheme.colorScheme.primary),
                contentAlignment = Alignment.TopStart
            ) {
                // The content swaps together with the width animation: a label while enabled, a
                // spinner while disabled.
                if (uiState.isStartPhaseBtnEnabled) {

                    // The icon and text are centred together as one row inside the pill.
                    Row(
                        modifier = Modifier.align(alignment = Alignment.Center),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Start phase icon.
                        Icon(
                            modifier = Modifier.size(22.dp),
                            painter = painterResource(id = R.drawable.start_phase_icon),
                            contentDescription = stringResource(R.string.start_phase_number, uiState.pageIndex + 1),
                            tint = colorResource(R.color.add_program_lock_icon_tint)
                        )

                        Spacer(modifier = Modifier.width(10.dp))

                        // The same formatted string is used for the label and the icon's content
                        // description, so screen readers hear the same phase number.
                        Text(
                            modifier = Modifier.padding(top = 2.dp),
                            text = stringResource(R.string.start_phase_number, uiState.pageIndex + 1),
                            style = TextStyle(
                                color = colorResource(R.color.add_program_lock_icon_tint),
                                fontSize = 17.sp,
                                fontWeight = FontWeight(weight = 600),
                                letterSpacing = (-0.41).sp,
                                lineHeight = 22.sp
                            )
                        )
                    }
                } else {

                    // White on the primary background keeps the 24 dp spinner visible inside the
                    // 50 dp circle.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(alignment = Alignment.Center)
                            .size(size = 24.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                        strokeCap = StrokeCap.Round
                    )
                }
            }

            // A 24 dp gap separates the button from the notes.
            Spacer(modifier = Modifier.height(24.dp))

            ProgramNotes(notes = uiState.notes)

            PhaseOverview(phaseOverview = uiState.phaseOverview)

            // Each sample becomes one section, in list order, and an empty list draws nothing
            // here.
            uiState.workoutSamples.forEach {
                // onTargetYPosUpdated is passed through unchanged and may be null.
                WorkoutsOfPhase(
                    data = it,
                    onExerciseThumbnailClicked = onExerciseThumbnailClicked,
                    onTargetYPosUpdated = onTargetYPosUpdated
                )
            }
        }

        // Trailing space keeps the last workout section clear of the sheet's bottom edge.
        Spacer(modifier = Modifier.height(36.dp))
    }
}
