/*
 * Gives the content type for a position by applying contentType to that entry.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

class SwitchExerciseSubItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
