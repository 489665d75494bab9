/*
 * Adapts a key function taking index and item into an index-only lookup for the list.
 */
package com.dranelia.method.ui.workoutsHome.components

import com.dranelia.method.model.UserProgram

private class UserProgramItemKey(
    val key: (index: Int, item: UserProgram) -> Any,
    val items: List<UserProgram>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
