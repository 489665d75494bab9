package com.dranelia.method.ui.workoutsHome.usecases

import java.util.HashSet

/**
 * Process-wide and never cleared here, so an id stays consumed for the app's lifetime.
 */
val workoutsScreenConsumedEventIds = HashSet<String>()
