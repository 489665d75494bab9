/*
 * Gson-serialized request body whose only field names the client platform, defaulting to android.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class GetAllProgramsRequest(
    @SerializedName("device") val device: String = "android"
)
