/*
 * Gson-serialized request carrying an action name and a device tag.
 */
package com.dranelia.method.domain.workout.model

import com.google.gson.annotations.SerializedName

open class MigrationRequestModel(@SerializedName("action") val action: String, @SerializedName("device") val device: String = "android")
