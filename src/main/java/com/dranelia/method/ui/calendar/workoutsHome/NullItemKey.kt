/*
 * Key function that ignores its item and always returns null.
 */
package com.dranelia.method.ui.calendar.workoutsHome

object NullItemKey: (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
