package com.dranelia.method.ui.workoutsHome.components

import com.dranelia.method.model.UserProgram

private class UserProgramContentType(val items: List<UserProgram>) : (Int) -> Any? {
    // Items share no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // The item is read only so an index outside the list throws.
        items[index]
        return null
    }
}
