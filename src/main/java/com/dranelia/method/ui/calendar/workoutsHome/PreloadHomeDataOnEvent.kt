/*
 * Requests a refreshed home-data preload with cache preload enabled.
 */
package com.dranelia.method.ui.calendar.workoutsHome

suspend inline fun preloadHomeDataOnEvent(viewModel: WorkoutViewModel){
    viewModel.preloadHomeData(isRefresh = true, useCachePreload = true)
}
