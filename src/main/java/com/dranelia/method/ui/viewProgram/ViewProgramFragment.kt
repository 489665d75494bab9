package com.dranelia.method.ui.viewProgram

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppDimension
import com.dranelia.method.utils.buttonTextStyle

@Composable
fun UnselectedCategory (
    categoryName: String
){
    // The spacer is a sibling placed before the chip, so every unselected chip brings its own 8dp
    // leading gap.
    Spacer(Modifier.width(8.dp))
    // Background and border share one shape so the 1dp outline follows the filled pill.
    Box(
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.white_background_color),
                shape = AppDimension.roundedShape100
            )
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.input_chip_border),
                shape = AppDimension.roundedShape100
            )
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            text = categoryName,
            color = colorResource(id = R.color.secondary_text_color),
            style = buttonTextStyle,
        )
    }
}

/**
 * The default arguments read resources, which is allowed only because this function is itself
 * composable.
 */
@Composable
fun SelectedCategory(
    modifier: Modifier = Modifier,
    bgColor: Color = colorResource(id = R.color.new_green_primary_view),
    text: String = stringResource(id = R.string.program)
) {
    // Unlike the unselected chip, there is no built-in spacer or border, so callers set spacing
    // through the modifier.
    Box(
        modifier = modifier.background(
            color = bgColor,
            shape = AppDimension.roundedShape100
        )
    ) {
        // Padding and style match the unselected chip, keeping both states the same size.
        Text(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            text = text,
            color = colorResource(id = R.color.highlighted_input_chip_text_color),
            style = buttonTextStyle,
        )
    }
}
