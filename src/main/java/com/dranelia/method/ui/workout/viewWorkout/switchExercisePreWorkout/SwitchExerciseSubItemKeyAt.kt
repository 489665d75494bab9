/*
 * Gives the lazy-list key for a position by applying key to that entry.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

class SwitchExerciseSubItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
