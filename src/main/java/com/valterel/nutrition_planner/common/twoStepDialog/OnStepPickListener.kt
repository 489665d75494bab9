package com.valterel.nutrition_planner.common.twoStepDialog

/**
 * One of the listeners needed for the two-step dialog to work properly.
 * Description: Listener for what happen after interact with the dialog
 */
interface OnStepPickListener {

    /**
     * Get the base list position and step position after user picks one on dialog.
     * Called for user clicks confirm.
     * @param basePos The position of base list.
     * @param stepPos The position of step list.
     */
    fun onStepPicked(basePos: Int, stepPos: Int)

    /**
     * Called for user clicks cancel.
     */
    fun onDismissed()
}
