/*
 * Key function that ignores its argument and always returns null.
 */
package com.dranelia.method.ui.workoutsHome

object WorkoutsSectionList15DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?) = null
}
