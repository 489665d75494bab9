/*
 * Declares a suspending Retrofit form POST to index.php, where the action field picks the server
 * operation.
 */
package com.dranelia.method.data.remote

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.workout.WorkoutCategoryResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiV5 {

    /**
     * Called with no arguments, it posts action=get_category and device=android, and the Response
     * exposes the HTTP status before the body.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun fetchWorkoutCategory(
        @Field("action") action: String = DraneliaApiPath.GET_CATEGORY,
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<List<WorkoutCategoryResponse>>>

}
