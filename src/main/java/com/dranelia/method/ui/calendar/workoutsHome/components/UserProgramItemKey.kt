/*
 * Maps a lazy-list index to a key by passing that index and its program to the supplied key
 * function.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import com.dranelia.method.model.UserProgram

class UserProgramItemKey(
    private val key: (Int, UserProgram) -> Any?,
    private val items: List<UserProgram>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
