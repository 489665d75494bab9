package com.dranelia.method.ui.forum.createtopic

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextLayoutResult
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import kotlin.math.roundToInt

/**
 * Update the popup top offset based on the cursor position.
 *
 * @param topic The state of the reply field.
 * @param layoutResult The layout result for getting the cursor top offset.
 * @param contentFieldYOffset The Y offset of the text field itself.
 * @param popUpTopOffset The top offset to update.
 */
internal fun updatePopUpTopOffset(
    topic: State<TopicReplyFieldUiData>,
    layoutResult: MutableState<TextLayoutResult?>,
    contentFieldYOffset: MutableFloatState,
    popUpTopOffset: MutableIntState,
) {
    val textSelection = topic.value.fieldValue.selection
    // Taking the lower index keeps a reversed selection anchored at its leftmost end.
    val cursorPosition = minOf(textSelection.start, textSelection.end)
    // getCursorRect can throw for an offset outside the laid-out text; then, or with no layout
    // yet, the offset is left unchanged.
    val itemAtIndex = try {
        layoutResult.value?.getCursorRect(cursorPosition)
    } catch (e: Exception) {
        printDebugStackTrace(e)
        null
    } ?: return

    // Clamped at zero, e.g. cursor top -12.4 plus field offset 5 gives -7, stored as 0.
    val finalTopOffset = maxOf((itemAtIndex.top + contentFieldYOffset.floatValue).roundToInt(), 0)

    popUpTopOffset.intValue = finalTopOffset
}
