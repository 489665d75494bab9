/*
 * Requests a refreshed recommended-programs load with cache preload enabled.
 */
package com.dranelia.method.ui.calendar.workoutsHome

suspend inline fun loadRecommendedProgramsOnEvent(viewModel: WorkoutViewModel){
    viewModel.loadRecommendedProgramsWithCache(isRefresh = true, useCachePreload = true)
}
