/*
 * Handles drag-to-reorder for exercise rows in a lazy list. onDragStart records the grabbed row's
 * key and screen offset. onDrag adds up the drag distance and calls tryMove, which finds the row
 * under the dragged row's center and reports a from/to index pair through onMoveCb. onDragEnd
 * clears all drag state. updateExercises has to be kept in step with the list being shown, because
 * indices and keys are resolved against it.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

class ExerciseDragDropState(val lazyListState: LazyListState) {

    var draggingKey: Any? by mutableStateOf(null)
        private set

    var draggedDistance: Float by mutableFloatStateOf(0f)
        private set

    /**
     * Offset of the grabbed row when the drag began, the fixed point its translation is measured
     * from.
     */
    private var initialItemOffset: Int = 0

    /**
     * Latest offset the layout gave the grabbed row, kept so its translation still works while the
     * row is scrolled out of view.
     */
    private var lastKnownItemOffset: Int = 0

    private var exercises: ImmutableList<ExerciseRowUiData> =
        persistentListOf()

    private var exerciseKeySet: Set<Any> = emptySet()
    internal var onMoveCb: (from: Int, to: Int) -> Unit = { _, _ -> }
    internal var onDragStartCb: (index: Int) -> Unit = {}
    internal var onDragEndCb: () -> Unit = {}

    private var lastMoveFrom = -1
    private var lastMoveTo = -1
    private var dragDirectionDown = true

    internal fun updateExercises(list: ImmutableList<ExerciseRowUiData>) {
        exercises = list
        exerciseKeySet = list.mapTo(HashSet(list.size)) { it.key }
    }

    /**
     * Gets the result as where the pointer wants the row, minus where the layout currently puts
     * it. For example, with a start offset of 100 and a drag of 60, after a move that lays the row
     * out at 140 the result is 100 + 60 - 140 = 20. Reading draggedDistance before the key check
     * makes callers observe that state.
     */
    fun getDraggingItemTranslation(key: Any): Float {
        val distance = draggedDistance
        if (draggingKey != key) return 0f
        val offset = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }?.offset
        if (offset != null) lastKnownItemOffset = offset
        return (initialItemOffset + distance) - lastKnownItemOffset
    }

    fun onDragStart(key: Any) {
        // Rebuilds the key set from the current list, so rows added since the last update count as
        // drop targets.
        exerciseKeySet = exercises.mapTo(HashSet(exercises.size)) { it.key }
        // A row that is not laid out on screen cannot start a drag.
        val item = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key } ?: return
        draggingKey = key
        initialItemOffset = item.offset
        lastKnownItemOffset = initialItemOffset
        draggedDistance = 0f
        val dragIndex = exercises.indexOfFirst { it.key == key }
        if (dragIndex >= 0) onDragStartCb(dragIndex)
    }

    fun onDrag(delta: Float) {
        // A zero delta keeps the previous direction.
        if (delta != 0f) dragDirectionDown = delta > 0
        draggedDistance += delta
        tryMove()
    }

    fun onDragEnd() {
        onDragEndCb()
        draggingKey = null
        draggedDistance = 0f
        initialItemOffset = 0
        lastKnownItemOffset = 0
        lastMoveFrom = -1
        lastMoveTo = -1
        dragDirectionDown = true
    }

    private fun tryMove() {
        val dragKey = draggingKey ?: return
        if (exercises.isEmpty()) return

        val draggingItem = lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { it.key == dragKey } ?: return
        val draggingTop = draggingItem.offset + getDraggingItemTranslation(dragKey)
        val draggingCenter = draggingTop + draggingItem.size / 2f
        val keys = exerciseKeySet
        // Candidate targets are the other visible rows whose keys belong to exercises, so any
        // other list items are never hit.
        val visible = lazyListState.layoutInfo.visibleItemsInfo.filter {
            it.key != dragKey && it.key in keys
        }

        val hit = visible.firstOrNull { item ->
            draggingCenter >= item.offset &&
                    draggingCenter <= item.offset + item.size
        }

        val target: LazyListItemInfo
        val isLastSlot: Boolean
        if (hit != null) {
            target = hit
            isLastSlot = false
        } else {
            // With no other exercise on screen there is nothing to move past.
            val first = visible.firstOrNull() ?: return
            val last = visible.lastOrNull() ?: return
            when {
                draggingCenter < first.offset -> {
                    target = first
                    isLastSlot = false
                }
                // Dragged past the last visible exercise: move to the end of the list.
                draggingCenter > last.offset + last.size -> {
                    target = last
                    isLastSlot = true
                }
                else -> return
            }
        }
        val fromIndex = exercises.indexOfFirst { it.key == dragKey }
        val toIndex = if (!isLastSlot) {
            exercises.indexOfFirst { it.key == target.key }
        } else {
            // An index equal to the size marks the slot after the last row, e.g. 5 for a list of
            // 5.
            exercises.size
        }
        if (fromIndex < 0 || toIndex < 0) return
        if (fromIndex == toIndex) return
        // The row is already at the end, so the end slot would change nothing.
        if (isLastSlot && fromIndex == exercises.size - 1) return
        val movingDown = dragDirectionDown
        // A target is accepted only in the current drag direction, so a row just passed is not
        // swapped straight back.
        if (movingDown && toIndex < fromIndex) return
        if (!movingDown && toIndex > fromIndex) return
        // Drag events can arrive before the list relays out, so the same move is reported once
        // only.
        if (fromIndex == lastMoveFrom && toIndex == lastMoveTo) return

        lastMoveFrom = fromIndex
        lastMoveTo = toIndex
        onMoveCb(fromIndex, toIndex)
    }
}
