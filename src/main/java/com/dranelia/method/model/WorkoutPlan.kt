/*
 * Gson-mapped workout plan with an id plus optional cover, titles, content, notes, equipment and
 * experience level; it implements Serializable, so Java serialization can write it whole.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WorkoutPlan(

    @field:SerializedName("workout_plan_id")
    val workoutPlanId: String?,

    @field:SerializedName("cover")
    val cover: String? = null,

    @field:SerializedName("post_title")
    val postTitle: String? = null,

    @field:SerializedName("plan_name")
    val planName: String? = null,

    @field:SerializedName("content")
    val content: String? = null,

    @field:SerializedName("program_notes")
    val programNotes: String? = null,

    @field:SerializedName("equipment")
    val equipment: String? = null,

    @field:SerializedName("experience_level")
    val experienceLevel: String? = null

) : Serializable
