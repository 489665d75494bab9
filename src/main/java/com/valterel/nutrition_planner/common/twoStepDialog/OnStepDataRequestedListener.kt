package com.valterel.nutrition_planner.common.twoStepDialog

/**
 * One of the listeners needed for the two-step dialog to work properly.
 * Description: Listener for requesting data changes in step view when the base list is selected.
 */
fun interface OnStepDataRequestedListener {

    /**
     * Requests the data change when no step selected base list pos is selected or another base list pos is selected.
     *
     * @param baseDataPos The position of base data list which is clicked or will be selected.
     * @return The requested step data.
     */
    fun onStepDataRequest(baseDataPos: Int): List<String?>?
}
