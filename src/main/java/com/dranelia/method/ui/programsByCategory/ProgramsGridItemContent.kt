/*
 * Renders one lazy-grid cell by index. A group letter becomes a full-width themed header, a
 * program becomes a clickable ProgramItem, and None draws nothing. The items list, theme and
 * callback are fixed at construction, so the grid must pass indices valid for that same list.
 */
package com.dranelia.method.ui.programsByCategory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryItem

/* Grid cell content: a group letter header or a program item */
class ProgramsGridItemContent(
    private val items: List<ProgramByCategoryItem>,
    private val localTheme: ColorScheme,
    private val onProgramItemPressed: (ProgramByCategoryItem.Program) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException before anything is drawn.
        when (val item = items[index]) {
            is ProgramByCategoryItem.GroupLetter -> Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                text = item.letter,
                style = TextStyle(
                    color = localTheme.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.08).sp,
                    lineHeight = 18.sp,
                ),
            )

            is ProgramByCategoryItem.Program -> {
                // Keyed on callback and item, the remembered lambda stays the same instance across
                // recompositions and is rebuilt only when either key changes.
                val onClick = remember(onProgramItemPressed, item) { { onProgramItemPressed(item) } }
                ProgramItem(
                    item,
                    onClick,
                )
            }

            is ProgramByCategoryItem.None -> Unit
        }
    }
}
