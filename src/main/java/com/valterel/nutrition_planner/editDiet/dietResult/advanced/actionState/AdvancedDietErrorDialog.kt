/*
 * Closed set of error dialog kinds for the advanced diet screen, so a when over the type must
 * handle each one.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState

sealed class AdvancedDietErrorDialog{
    data object IncorrectInput:AdvancedDietErrorDialog()
    data object NeedUnlock:AdvancedDietErrorDialog()
    data object AutoReduceUnlock:AdvancedDietErrorDialog()
    data class SaveFailed(val message: String):AdvancedDietErrorDialog()
    /**
     * Holds the min and max calorie bounds for the error.
     */
    data class CaloriesOutOfRange(val min: Int, val max: Int) : AdvancedDietErrorDialog()
    data object LockDay: AdvancedDietErrorDialog()
}
