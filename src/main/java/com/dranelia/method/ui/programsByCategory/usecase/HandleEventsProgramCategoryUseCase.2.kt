package com.dranelia.method.ui.programsByCategory.usecase

/**
 * Process-wide set of event ids. An id is stored at most once, so adding an already consumed id
 * changes nothing.
 */
val programsByCategoryConsumedEventIds = hashSetOf<String>()
