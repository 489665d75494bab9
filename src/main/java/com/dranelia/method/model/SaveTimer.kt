/*
 * Gson model for a named timer whose name and time both arrive as nullable strings.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class SaveTimer(
        @SerializedName("name"              ) val name     : String?,
        @SerializedName("time"              ) val time     : String? 
)
