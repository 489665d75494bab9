/*
 * Declares the Retrofit POST endpoints for diet setup, check-ins, meals and foods. Retrofit
 * resolves each path against the base URL it was built with. Form-encoded methods repeat the path
 * as a default action field and always send device=android, so callers usually pass only data and,
 * where declared, an auth key. Suspend methods return a Response with a typed BaseApiResponse and
 * run inside a coroutine. The others return an unstarted Call of ApiResponse that the caller must
 * execute or enqueue once.
 */
package com.valterel.nutrition_planner.utils

import com.valterel.nutrition_planner.domain.request.ListFoodRequest
import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.PreviousMeal
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.model.meal.AddVisualPortionsMealRequest
import com.valterel.nutrition_planner.model.meal.CompleteVisualPortionsMealRequest
import com.valterel.nutrition_planner.model.meal.DeleteVisualPortionsMealRequest
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Retrofit builds the implementation at runtime from these annotations, so renaming a path, a
 * field key or a default value changes the request sent.
 */
interface NPDraneliaDotNetApi {

    //region Dietsetup
    @FormUrlEncoded
    @POST("updated_onboarding_v2")
    suspend fun updateDietPlanV2(
        @Field("setup_info") setupInfo: String,
        @Field("action") action: String = "updated_onboarding_v2",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<SetupCalculation>>

    /**
     * authKey is the only input; a non-2xx reply still comes back as a Response rather than
     * throwing, while network failures surface as exceptions in the coroutine.
     */
    @FormUrlEncoded
    @POST("current_dietsetup_v2")
    suspend fun getCurrentDietPlanV2(
        @Field("action") action: String = "current_dietsetup_v2",
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Response<BaseApiResponse<DietData>>

    /**
     * Shares its path and fields with updateUserDietPlanSetUp below; the Unit payload means only
     * the status and wrapper fields carry meaning.
     */
    @FormUrlEncoded
    @POST("update_diet_setup_v2")
    suspend fun updateUserDietPlanSetUpV2(
        @Field("action") action: String = "update_diet_setup_v2",
        @Field("setup_info") setupInfo: String,
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Response<BaseApiResponse<Unit>>

    /**
     * Callback or blocking counterpart of updateUserDietPlanSetUpV2 on the same endpoint; nothing
     * is sent until the Call is executed or enqueued.
     */
    @FormUrlEncoded
    @POST("update_diet_setup_v2")
    fun updateUserDietPlanSetUp(
        @Field("action") action: String = "update_diet_setup_v2",
        @Field("setup_info") setupInfo: String,
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Call<ApiResponse>

    /**
     * goals is a single string field, so any structured goal list must already be serialized by
     * the caller.
     */
    @FormUrlEncoded
    @POST("actionable_goals")
    fun sendActionableGoals(
        @Field("action") action: String = "actionable_goals",
        @Field("goals") goals: String,
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Call<ApiResponse>

    /**
     * The Float is form-encoded from its string form, so 150.5f goes out as adjustment=150.5; no
     * auth_key field is declared.
     */
    @FormUrlEncoded
    @POST("adjust_calories")
    fun adjustDietPlan(
        @Field("adjustment") adjustment: Float,
        @Field("action") action: String = "adjust_calories",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * Sends only the fixed action and device fields, with no user input.
     */
    @FormUrlEncoded
    @POST("adjust_aggressive_fatloss_macro")
    fun adjustFatLoss(
        @Field("action") action: String = "adjust_aggressive_fatloss_macro",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>
    //endregion

    //region CheckIn
    @Multipart
    @POST("check_in")
    fun checkIn(
        @PartMap params: HashMap<String, RequestBody>,
        @Part attachments: List<MultipartBody.Part>? = null
    ): Call<ApiResponse>

    /**
     * Unlike checkIn, attachments is required and non-null; an empty list adds no file parts, and
     * each params entry becomes a text part named by its key.
     */
    @Multipart
    @POST("edit_check_in")
    suspend fun editCheckIn(
        @PartMap params: HashMap<String, RequestBody>,
        @Part attachments: List<MultipartBody.Part>
    ): Response<BaseApiResponse<Unit>>

    /**
     * Returns the raw ApiResponse, so parsing the check-in entries is left to whoever handles the
     * Call.
     */
    @FormUrlEncoded
    @POST("get_check_in")
    fun getCheckIns(
        @Field("action") action: String = "get_check_in",
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Call<ApiResponse>

    /**
     * checkInIndex is sent as decimal text, so 3 becomes checkin_index=3.
     */
    @FormUrlEncoded
    @POST("delete_check_in")
    suspend fun deleteCheckIn(
        @Field("action") action : String = "delete_check_in",
        @Field("checkin_index") checkInIndex : Int,
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Response<BaseApiResponse<Unit>>

    /**
     * The Long goes out as plain decimal digits with no conversion, so it must already be in the
     * unit the server expects.
     */
    @FormUrlEncoded
    @POST("update_suggestion_time")
    fun updateCheckInSuggestionTime(
        @Field("last_suggestion_time") lastSuggestionTime: Long,
        @Field("action") action: String = "update_suggestion_time",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>
    //endregion

    // region Meal
    @FormUrlEncoded
    @POST("fetch_meal_data_v2")
    fun fetchMealData(
        @Field("action") action: String = "fetch_meal_data_v2",
        @Field("meal_date") mealDate: String,
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Call<ApiResponse>

    /**
     * foodDetails is one pre-serialized string, and neither auth_key nor a meal number is
     * declared.
     */
    @FormUrlEncoded
    @POST("add_meal_day_v2")
    fun addFoodToMeal(
        @Field("meal_date") mealDate: String,
        @Field("food_details") foodDetails: String,
        @Field("action") action: String = "add_meal_day_v2",
        @Field("device") device: String = "android",
    ): Call<ApiResponse>

    /**
     * mealNo is typed String, so a numeric meal slot must be converted by the caller.
     */
    @FormUrlEncoded
    @POST("get_previous_meal")
    fun getPreviousMeals(
        @Field("action") action: String = "get_previous_meal",
        @Field("meal_no") mealNo: String,
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Call<ApiResponse>

    /**
     * The request object is serialized by the converter Retrofit was built with, and the reply is
     * typed as PreviousMeal inside BaseApiResponse.
     */
    @POST("get_food_list")
    suspend fun searchFoods(
        @Body rqt: ListFoodRequest
    ): Response<BaseApiResponse<PreviousMeal>>

    /**
     * The three visual-portion calls send their request objects as the body and share the untyped
     * ApiResponse result.
     */
    @POST("add_meal")
    fun addVisualPortionMeal(
        @Body request: AddVisualPortionsMealRequest
    ): Call<ApiResponse>

    /**
     * Uses its own request type, so completion data never mixes with add or delete fields.
     */
    @POST("complete_meal")
    fun completeVisualPortionMeal(
        @Body request: CompleteVisualPortionsMealRequest
    ): Call<ApiResponse>

    /**
     * Like add and complete, this path carries no version suffix.
     */
    @POST("delete_meal")
    fun deleteVisualPortionMeal(
        @Body request: DeleteVisualPortionsMealRequest
    ): Call<ApiResponse>

    /**
     * Sends four date strings as local and non-local start and end pairs; neither their format nor
     * their order is checked here, so an end before its start is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("compilance_rating_v2")
    fun fetchCompilanceRating(
        @Field("action") action: String = "compilance_rating_v2",
        @Field("local_start_date") localStartDate: String,
        @Field("local_end_date") localEndDate: String,
        @Field("start_date") startDate: String,
        @Field("end_date") endDate: String,
        @Field("device") device: String = "android",
    ): Call<ApiResponse>
    // endregion

    // region Foods
    @FormUrlEncoded
    @POST("create_food_item")
    fun createFood(
        @Field("action") action: String = "create_food_item",
        @Field("name") foodName: String,
        @Field("brand_name") brandName: String,
        @Field("device") device: String = "android",
        @Field("nutrition_values") nutritionValues: String,
        @Field("default_serving_size") defaultServingSize: String,
        @Field("serving_size") servingSize: String,
        @Field("serving_unit") servingUnit: String,
        @Field("barcodeNumber") barcodeNumber: String,
    ): Call<ApiResponse>

    /**
     * The form key here is foodID, whereas reportFood uses food_id; each key must match what its
     * endpoint reads.
     */
    @FormUrlEncoded
    @POST("delete_food")
    fun deleteFood(
        @Field("action") action: String = "delete_food",
        @Field("foodID") foodId: String,
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Call<ApiResponse>

    /**
     * Unit payload, so success is judged only from the Response status and wrapper.
     */
    @FormUrlEncoded
    @POST("report_food")
    suspend fun reportFood(
        @Field("action") action  : String = "report_food",
        @Field("food_id") foodId : String,
        @Field("device") device: String = "android",
    ): Response<BaseApiResponse<Unit>>
    // endregion
}
