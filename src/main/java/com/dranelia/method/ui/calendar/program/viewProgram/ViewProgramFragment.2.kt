/*
 * Two chip composables draw a rounded 16dp pill with a one-pixel-wide outline and button-styled
 * text. UnselectedCategory shows any caller-supplied name in secondary colours on a white fill,
 * while SelectedCategory always shows the fixed program string on a green fill.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.utils.buttonTextStyle

@Composable
fun UnselectedCategory(categoryName: String) {
    // The spacer is emitted as a sibling before the chip in the caller's layout, so in a row each
    // unselected chip gets an 8dp gap on its leading side.
    Spacer(Modifier.width(8.dp))

    // Background and border use the same 16dp shape, so the outline follows the filled corners
    // exactly.
    Box(
        modifier = Modifier
            .background(
                colorResource(id = R.color.white_background_color),
                RoundedCornerShape(16.dp))
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.input_chip_border),
                shape = RoundedCornerShape(16.dp),
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = categoryName,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = colorResource(id = R.color.secondary_text_color),
            style = buttonTextStyle
        )
    }
}

@Composable
fun SelectedCategory(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so padding or size it sets lands outside the fill; the
    // border matches the fill colour, keeping the 1dp outline and the unselected chip's size
    // without a visible edge.
    Box(
        modifier = modifier
            .background(
                colorResource(id = R.color.new_green_primary_view),
                RoundedCornerShape(16.dp))
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.new_green_primary_view),
                shape = RoundedCornerShape(16.dp),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The label ignores any category name and always reads the program string resource.
        Text(
            text = stringResource(id = R.string.program),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = colorResource(id = R.color.highlighted_input_chip_text_color),
            style = buttonTextStyle
        )
    }
}
