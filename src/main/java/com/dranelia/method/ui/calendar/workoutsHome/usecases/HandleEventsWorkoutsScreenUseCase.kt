/*
 * A single top-level mutable set of event ID strings, where adding a duplicate ID has no effect.
 */
package com.dranelia.method.ui.calendar.workoutsHome.usecases

import java.util.HashSet

val workoutsScreenConsumedEventIds = HashSet<String>()
