/*
 * Pairs a block id with its order string, as read by Gson.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class WorkoutOrder(@SerializedName("block_id") val block_id: Int?, @SerializedName("order") val order: String?)
