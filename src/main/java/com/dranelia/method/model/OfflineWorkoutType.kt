/*
 * The three kinds of offline workout action that SavedWorkout.submit dispatches on.
 */
package com.dranelia.method.model

enum class OfflineWorkoutType(name: String) {
    DUPLICATE("kWorkoutsToDuplicate"),
    CREATE("kWorkoutsToCreate"),
    COMPLETE("kWorkoutsToComplete")
}
