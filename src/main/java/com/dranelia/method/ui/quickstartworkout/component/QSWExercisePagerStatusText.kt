/*
 * Renders a single styled status line for an exercise pager. It shows the uppercased exercise
 * label, the current position out of the total, and the name of the following exercise when there
 * is one. All parts sit in one annotated string, so they wrap and truncate as a single block of
 * text.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * Builds the spans in order: label, counter, then the optional up-next label and name. With
 * currentPage = 2, pageCount = 5 and nextExerciseName = "Squat", the text reads "<EXERCISE>: 2/5
 * <UP NEXT>: Squat".
 */
@Composable
fun QSWExercisePagerStatusText(modifier: Modifier = Modifier, currentPage: Int, pageCount: Int, nextExerciseName: String) {
    val text = buildAnnotatedString {
        withStyle(style = SfProTextTypography.fontSize14LineHeight20FontWeight600.copy(color = colorResource(R.color.light_191c1b_dark_ffffff)).toSpanStyle()) {
            append(stringResource(R.string.exercise).uppercase())
            append(": ")
        }
        // The counter alone uses the theme's primary color. Its trailing space is appended even on
        // the last page, so "3/3 " ends with a space.
        withStyle(style = SfProTextTypography.fontSize14LineHeight20FontWeight600.copy(color = DraneliaTheme.colorScheme.primary).toSpanStyle()) {
            append("$currentPage/$pageCount")
            append(" ")
        }
        // The "up next" part is only shown while there is a following exercise
        if (currentPage != pageCount) {
            withStyle(style = SfProTextTypography.fontSize14LineHeight20FontWeight600.copy(color = colorResource(R.color.light_191c1b_dark_ffffff)).toSpanStyle()) {
                append(stringResource(R.string.up_next).uppercase())
                append(": ")
            }
            // The exercise name uses weight 400, lighter than the 600 labels.
            withStyle(style = SfProTextTypography.fontSize14LineHeight20FontWeight400.copy(color = colorResource(R.color.light_191c1b_dark_ffffff)).toSpanStyle()) {
                append(nextExerciseName)
            }
        }
    }
    // Long exercise names are cut after three lines with an ellipsis.
    Text(modifier = modifier, text = text, maxLines = 3, overflow = TextOverflow.Ellipsis)
}

/**
 * With page 1 of 2, the up-next part is included.
 */
@Preview(showBackground = true)
@Composable
private fun Preview1() {
    QSWExercisePagerStatusText(currentPage = 1, pageCount = 2, nextExerciseName = "Exercise 2", modifier = Modifier.fillMaxWidth())
}

@Preview(showBackground = true)
@Composable
private fun Preview2() {
    QSWExercisePagerStatusText(currentPage = 1, pageCount = 2, nextExerciseName = "Exercise 2", modifier = Modifier.fillMaxWidth())
}
