package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.SfProTextTypography

/** Shown in place of the exercise list when the search or the filters leave no exercise. */
@Composable
internal fun ExerciseListEmptyMessage() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp),
        text = stringResource(id = R.string.exercise_library_empty_message),
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize15LineHeight22FontWeight500,
        color = colorResource(id = R.color.primary_title_text_color),
    )
}
