/*
 * Builds pieces of the workouts home list in Jetpack Compose: a pill-shaped outlined text button,
 * a section title row with a notepad icon over a title and subtitle, and a header for full
 * training programs. The button and section title are stateless and take their text, string
 * resource ids and click callback from the caller. The header collects the view model's
 * workoutScreenData with lifecycle awareness, so it recomposes whenever showTakeTheQuiz changes.
 * That flag sets the header's height and whether a quiz link is shown, and tapping the link hands
 * navigation back to the view model.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.workoutsHome.WorkoutsViewModel

/**
 * NonRestartableComposable keeps this function from being its own recomposition restart scope, so
 * it is recomposed only when its caller recomposes.
 */
@Composable
@NonRestartableComposable
fun WorkoutsOutlinedButton(
    modifier: Modifier = Modifier,
    btnLabel: String,
    onClicked: () -> Unit
) {
    // Modifier order matters: clip comes first so the background is drawn inside the circle, and
    // the click modifier comes before padding so the 16 by 14 dp padded area, not only the glyphs,
    // receives taps.
    Text(
        text = btnLabel,
        modifier = modifier
            .clip(CircleShape)
            .background(color = colorResource(R.color.workout_button_bg_color))
            .border(1.dp, colorResource(R.color.workout_button_stroke_color), shape = CircleShape)
            .animateSingleClick(
                animationDuration = 200,
                onClick = {
                    onClicked()
                }
            )
            .padding(horizontal = 16.dp, vertical = 14.dp),
        style = TextStyle(
            color = colorResource(R.color.workout_button_text_color),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )

    )
}

/**
 * Takes string resource ids rather than strings, so the text is resolved in the current locale at
 * composition time; the row has no click handling of its own.
 */
@Composable
fun CollectionSectionTitle(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    @StringRes subTitleRes: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.new_notepad_icon),
            contentDescription = "",
            modifier = Modifier.size(30.dp, 34.dp),
            tint = colorResource(R.color.workouts_screen_collection_icon_tint)
        )

        // This header puts the whole 16 dp gap in one spacer, while
        // FullTrainingProgramsGroupHeader uses an 8 dp spacer plus 8 dp start padding on each
        // text, so both headers end up with 16 dp between the icon and the text.
        Spacer(modifier = Modifier.width(16.dp))

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // copy keeps the typography's size, line height and weight and overrides only the
            // color and letter spacing.
            Text(
                text = stringResource(titleRes),
                style = SfProTextTypography.fontSize22LineHeight28FontWeight700.copy(
                    color = colorResource(R.color.workouts_screen_collection_title),
                    letterSpacing = 0.35.sp
                )
            )
            Text(
                text = stringResource(id = subTitleRes),
                color = colorResource(R.color.workouts_screen_collection_sub_title),
                style = SfProTextTypography.fontSize15LineHeight20FontWeight400.copy(letterSpacing = (-0.24).sp)
            )
        }
    }
}

/**
 * Takes the view model itself rather than a state snapshot because the quiz link must call
 * navigateToQuizOnboardingProgram on it.
 */
@Composable
fun FullTrainingProgramsGroupHeader(
    modifier: Modifier = Modifier,
    viewModel: WorkoutsViewModel
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, and each
    // state.value read below subscribes this composable to changes.
    val state = viewModel.workoutScreenData.collectAsStateWithLifecycle()
    // The row height is fixed, 70 dp with the quiz link and 50 dp without, so the row grows by 20
    // dp only when the third line is shown.
    Row(
        modifier = modifier.then(
            if (state.value.showTakeTheQuiz) {
                Modifier.height(70.dp)
            } else {
                Modifier.height(50.dp)
            }
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.new_notepad_icon),
            contentDescription = "",
            modifier = Modifier.size(30.dp, 34.dp),
            tint = colorResource(R.color.workouts_screen_collection_icon_tint)
        )

        // Only 8 dp here, because each text adds another 8 dp of start padding.
        Spacer(modifier = Modifier.width(8.dp))

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.full_training_programs),
                modifier = Modifier.padding(start = 8.dp),
                color = colorResource(R.color.workouts_screen_collection_title),
                style = AppTypography.fontSize22LineHeight28FontWeight700.copy(
                    letterSpacing = 0.35.sp
                )
            )

            Text(
                text = stringResource(id = R.string.coach_designed_plans),
                modifier = Modifier.padding(start = 8.dp),
                color = colorResource(R.color.workouts_screen_collection_sub_title),
                style = AppTypography.fontSize15LineHeight20FontWeight400.copy(letterSpacing = (-0.24).sp)
            )

            // The quiz link appears only while showTakeTheQuiz is true, so both the height above
            // and this block switch on the same flag.
            if (state.value.showTakeTheQuiz) {
                // The click modifier sits before the padding, so the tappable area extends 8 dp
                // sideways and 4 dp vertically beyond the text, inside the 16 dp rounded clip.
                Text(
                    text = stringResource(R.string.take_the_quiz),
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .animateSingleClick(
                            animationDuration = 200,
                            onClick = {
                                viewModel.navigateToQuizOnboardingProgram()
                            }
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = colorResource(R.color.workouts_screen_collection_icon_tint),
                    style = AppTypography.fontSize15LineHeight20FontWeight600.copy(letterSpacing = (-0.24).sp)
                )
            }

        }

    }
}
