/*
 * Holds unit settings and an integer rest timer; Gson uses the property names as JSON keys.
 */
package com.dranelia.method.model

data class Preferences(
    val measurements_unit: String,
    val weight_unit: String,
    val workout_rest_timer: Int,
    val workout_weight_unit: String
)
