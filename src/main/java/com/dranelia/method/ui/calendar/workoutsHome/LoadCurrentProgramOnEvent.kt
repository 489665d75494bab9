/*
 * Requests a refreshed current-program load with cache preload enabled.
 */
package com.dranelia.method.ui.calendar.workoutsHome

suspend inline fun loadCurrentProgramOnEvent(viewModel: WorkoutViewModel){
    viewModel.loadCurrentProgramWithCache(isRefresh = true, useCachePreload = true)
}
