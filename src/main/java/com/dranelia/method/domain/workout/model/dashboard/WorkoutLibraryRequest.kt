/*
 * Request model that passes the fixed name "workout_list_v3" to MigrationRequestModel.
 */
package com.dranelia.method.domain.workout.model.dashboard

import com.dranelia.method.domain.workout.model.MigrationRequestModel

class WorkoutLibraryRequest : MigrationRequestModel("workout_list_v3")
