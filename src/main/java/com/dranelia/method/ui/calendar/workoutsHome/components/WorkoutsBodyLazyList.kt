/*
 * Builds three Compose pieces for the workouts home screen: a pill-shaped text button, a fixed
 * section title with an icon, and a "full training programs" header driven by view-model state.
 * The button and the section title take no state; their label or string resource IDs come from the
 * caller. The header collects WorkoutViewModel.workoutScreenData and recomposes whenever
 * showTakeTheQuiz changes, which sets both its height and whether a quiz link is shown. Taps go
 * through the singleClick modifier and either call the caller's lambda or
 * viewModel.navigateToQuizOnboardingProgram.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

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
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel

/**
 * Modifier order matters here: clip comes first so the background and ripple stay inside the
 * circle, and padding comes after singleClick so the whole 16dp by 14dp padded area takes taps and
 * sits inside the border.
 */
@Composable
fun WorkoutsOutlinedButton(modifier: Modifier = Modifier, btnLabel:String, onClicked: () -> Unit) {
    Text(btnLabel, modifier = modifier.clip(shape = CircleShape)
        .background(color = colorResource(R.color.workout_button_bg_color))
        .border(width = 1.dp, color = colorResource(R.color.workout_button_stroke_color),
            shape = CircleShape)
        .singleClick(indication = ripple(color = Color.Black), onClick = { onClicked() })
        .padding(horizontal = 16.dp, vertical = 14.dp),
        style = TextStyle(color = colorResource(R.color.workout_button_text_color), fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY, letterSpacing = (-0.41).sp, textAlign = TextAlign.Center, lineHeight = 22.sp))
}


/**
 * Takes string resource IDs rather than strings, so the text is resolved against the current
 * configuration each time it composes.
 */
@Composable
fun CollectionSectionTitle(modifier: Modifier = Modifier, @StringRes titleRes: Int, @StringRes subTitleRes: Int) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Icon(modifier = Modifier.width(30.dp).height(34.dp), painter = painterResource(R.drawable.new_notepad_icon), contentDescription = "", tint = colorResource(R.color.workouts_screen_collection_icon_tint))
        Spacer(modifier = Modifier.width(16.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text( text = stringResource(titleRes), style = SfProTextTypography.fontSize22LineHeight28FontWeight700.copy(
                color = colorResource(R.color.workouts_screen_collection_title), letterSpacing = 0.35.sp))
            // Color is passed as Text's own parameter rather than inside the style copy; a
            // specified color parameter takes precedence over the style's color.
            Text(color = colorResource(R.color.workouts_screen_collection_sub_title), text = stringResource(subTitleRes, ), style = SfProTextTypography.fontSize15LineHeight20FontWeight400.copy(
                letterSpacing = (-0.24).sp))
        }
    }
}

@Composable
fun FullTrainingProgramsGroupHeader(modifier: Modifier = Modifier, viewModel: WorkoutViewModel) {
    // Reading result.value below subscribes this composable to the flow, so a new
    // workoutScreenData emission recomposes the header; collection pauses while the lifecycle is
    // below STARTED.
    val result = viewModel.workoutScreenData.collectAsStateWithLifecycle()
    // The row is 20dp taller when the quiz link is shown; without it, a 28sp title line plus a
    // 20sp subtitle line fit in the 50dp row.
    Row(modifier = modifier.then(if(result.value.showTakeTheQuiz) Modifier.height(70.dp) else Modifier.height(50.dp)),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Icon(modifier = Modifier.size(width = 30.dp, height = 34.dp), painter = painterResource(R.drawable.new_notepad_icon), contentDescription = "",
            tint = colorResource(R.color.workouts_screen_collection_icon_tint))
            // This 8dp spacer plus the 8dp start padding on each text below makes a 16dp gap after
            // the icon, the same gap CollectionSectionTitle uses.
            Spacer(modifier = Modifier.width(8.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(modifier = Modifier.padding(start = 8.dp), text = stringResource(R.string.full_training_programs), style = AppTypography.fontSize22LineHeight28FontWeight700.copy(
                color = colorResource(R.color.workouts_screen_collection_title), letterSpacing = 0.35.sp))
            Text(modifier = Modifier.padding(start = 8.dp),
                color = colorResource(R.color.workouts_screen_collection_sub_title), text = stringResource(R.string.coach_designed_plans), style = AppTypography.fontSize15LineHeight20FontWeight400.copy(
                letterSpacing = (-0.24).sp))
            if(result.value.showTakeTheQuiz) {
                // Clip comes before singleClick so the ripple follows the 16dp rounded shape, and
                // the 8dp horizontal padding keeps the link's text in line with the two texts
                // above, which also start 8dp in.
                Text(modifier = Modifier.clip(shape = RoundedCornerShape(16.dp)).singleClick(
                    onClick = { viewModel.navigateToQuizOnboardingProgram() }
                ).padding(horizontal = 8.dp, vertical = 4.dp),
                    color = colorResource(R.color.workouts_screen_collection_icon_tint),
                    text = stringResource(R.string.take_the_quiz),
                    style = AppTypography.fontSize15LineHeight20FontWeight600.copy(
                        letterSpacing = (-0.24).sp))
            }
        }
    }
}
