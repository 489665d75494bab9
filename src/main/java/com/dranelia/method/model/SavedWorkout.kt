/*
 * Keeps a workout recorded offline and later sends it to the server through ApiClient, reporting
 * back once through a CompletionCallback. submit picks the path by OfflineWorkoutType. CREATE
 * saves the workout and then completes it under the workout_id the server returned. COMPLETE
 * completes the stored workoutId directly. DUPLICATE reports success at once without any request.
 * Rating, time and extra_notes go with every completion. createWorkout writes the returned id back
 * into the shared data map, so a later submit sees it.
 */
package com.dranelia.method.model

import android.content.Context
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiClient.ApiRequestCallback
import com.dranelia.method.retrofit.ApiResponse

class SavedWorkout(
    var id: String?, var data: HashMap<String, String>, var workoutIdToDuplicate: Int? = null,
    var workoutId: String? = null, var planId: String?=null, var blockId: String?=null, var rating: Int?, var time: Int?, var extra_notes: String?
) {
    /**
     * A null argument means the request succeeded, and "Empty response" means the reply or its
     * data was missing or JSON null.
     */
    interface CompletionCallback { fun onComplete(errorMessage: String?) }

    fun submit(type: OfflineWorkoutType, context: Context, completeCallback: CompletionCallback) {
        when(type){
            OfflineWorkoutType.CREATE -> { createWorkout(context, completeCallback)  }
            OfflineWorkoutType.COMPLETE -> { completeWorkout(workoutId, planId, blockId, context, completeCallback) }
            OfflineWorkoutType.DUPLICATE -> { completeCallback.onComplete(null) }
        }
    }

    private fun createWorkout(context: Context, completeCallback: CompletionCallback) {
        // This is the same HashMap as the property, not a copy, so the id written below stays in
        // this SavedWorkout.
        val data = this.data
        ApiClient.saveWorkout(data, context, object : ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (response != null && !response.data.isJsonNull) {
                    // Falls back to the id already held in data when the response carries no
                    // usable workout_id.
                    var workoutIdToComplete = data["workout_id"]
                    if (response.data.isJsonObject && response.data.asJsonObject.has("workout_id") && !response.data.asJsonObject["workout_id"].isJsonNull) {
                        // JsonElement.asString gives the plain value: 42 becomes "42", and a string
                        // value comes without its quotes.
                        val workoutId = response.data.asJsonObject["workout_id"].asString
                        data["workout_id"] = workoutId
                        workoutIdToComplete = workoutId
                    }
                    // Plan and block ids come from the data map here, not from the planId and
                    // blockId properties.
                    completeWorkout(workoutIdToComplete ?: "", data["workout_plan_id"], data["workout_block_id"], context, completeCallback)
                } else completeCallback.onComplete("Empty response")
            }
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) { completeCallback.onComplete(message) }
        })
    }

    private fun completeWorkout(workoutId: String?, planId: String?, blockId: String?, context: Context, completeCallback: CompletionCallback) {
        // On a nullable Int, toString yields "null" for null, so a rating of 4 is sent as "4" and
        // a missing rating as "null". Null ids and notes become "".
        ApiClient.completeWorkout(workoutId?:"", rating.toString(), time.toString(), extra_notes?:"",planId?:"", blockId?:"", context, object : ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (response != null && !response.data.isJsonNull) { completeCallback.onComplete(null) }
                else completeCallback.onComplete("Empty response")
            }
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                completeCallback.onComplete(message)
            }
        })
    }
}
