/*
 * Reads the item at the index, so an out-of-range index throws, then returns null as the content
 * type.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import com.dranelia.method.model.UserProgram

class UserProgramItemContentType(private val items: List<UserProgram>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
