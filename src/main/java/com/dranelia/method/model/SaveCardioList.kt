/*
 * Gson wrapper that reads the cardio_info JSON array into a nullable SaveCardio list.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class SaveCardioList(

 @SerializedName("cardio_info") val cardio_info: ArrayList<SaveCardio>?, 
)
