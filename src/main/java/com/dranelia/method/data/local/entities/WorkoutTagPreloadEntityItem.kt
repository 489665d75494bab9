/*
 * Carries a workout tag's id, name and cover as strings.
 */
package com.dranelia.method.data.local.entities

data class WorkoutTagPreloadEntityItem(
    val id: String,
    val name: String ,
    val cover: String ,
)
