/*
 * Request model carrying an optional "exercise_action" JSON field, left null unless set, on top of
 * BaseRequest.
 */
package com.dranelia.method.domain.model.exercise

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class CategoriesAndExercisesRequest (
    @SerializedName("exercise_action")
    val exerciseAction: String? = null,
): BaseRequest()
