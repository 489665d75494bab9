/*
 * Lists the activity levels, each with the explicit integer index that diet data stores.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout.uiData

enum class ActivityLevel(val index: Int) {
    Sedentary(0),
    LightlyActive(1),
    ModeratelyActive(2),
    HighlyActive(3);

    companion object {
        /**
         * An unknown index, such as 4, gives ModeratelyActive.
         */
        fun fromIndex(index: Int): ActivityLevel =
            entries.firstOrNull { it.index == index } ?: ModeratelyActive
    }
}
