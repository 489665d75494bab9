package com.dranelia.method.ui.dashboard

/**
 * A plain Int with no unit conversion applied here.
 */
const val MINIMIZED_WORKOUT_HEIGHT: Int = 50
