/*
 * Fills a MaterialTextView with the item's notes and styles them. It sets normal weight and a 14sp
 * size through the markdowntext helpers, a density-based line height and the secondary text colour
 * resource.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.ui.uimodel.MyExerciseUiModel
import com.google.android.material.textview.MaterialTextView
import dev.jeziellago.compose.markdowntext.applyFontSize
import dev.jeziellago.compose.markdowntext.applyFontWeight
import kotlin.math.floor

private class NotesTextStyler(
    private val item: MyExerciseUiModel,
    private val density: Density,
) : (MaterialTextView) -> Unit {
    override fun invoke(tv: MaterialTextView) {
        tv.text = item.notes
        tv.applyFontWeight(FontWeight.Normal)
        tv.applyFontSize(TextStyle(fontSize = 14.sp))
        // The line height is in pixels: 22 times the density scale, floored. For example, a
        // density of 2.75 gives 60.5, which becomes 60 px; the font scale is not applied.
        tv.lineHeight = floor(22 * density.density).toInt()
        tv.setTextColor(tv.context.getColor(R.color.secondary_text_color))
    }
}
