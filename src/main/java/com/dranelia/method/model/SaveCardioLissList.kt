/*
 * Holds the saved_cardio JSON array as a nullable SaveCardioLiss list for Gson.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class SaveCardioLissList(
 @SerializedName("saved_cardio") val cardio_info: ArrayList<SaveCardioLiss>?, 
)
