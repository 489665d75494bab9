/*
 * Declares the Retrofit endpoints for the nutrition backend, each a POST whose body is either
 * form-encoded fields or multipart parts. Relative paths such as "index.php" resolve against the
 * Retrofit base URL. Paths starting with "/" replace that base URL's path from the host root. Most
 * methods return a Call that the caller must execute or enqueue, while the suspend methods return
 * the Response directly and must run in a coroutine. The server selects the operation from the
 * "action" field, so one path serves many operations.
 */
package com.valterel.nutrition_planner.utils

import com.valterel.nutrition_planner.model.ComplianceRating
import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

interface ApiInterface {

    @FormUrlEncoded
    @POST("index.php")
    fun getCurrentDiet(@Field("action") action : String, @Field("device") device : String, @Field("auth_key") auth_key : String): Call<ApiResponse>

    /**
     * Sent to /api/v3/index.php from the host root; Kotlin fills in the action and device defaults
     * at the call site, so only food_id has to be given.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun reportFood(@Field("action") action: String = "report_food", @Field("food_id") food_id: String, @Field("device") device: String = "android"): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun updateUserSetup(@Field("action") action: String, @Field("setup_info") setup_info: String, @Field("device") device : String, @Field("auth_key") auth_key : String): Call<ApiResponse>

    /**
     * Each map key becomes a multipart part name with its RequestBody as content; part order
     * follows HashMap iteration, not insertion order.
     */
    @Multipart
    @POST("index.php")
    fun uploadDietPhoto(@PartMap params: HashMap<String, RequestBody>): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun getCheckIns(@Field("action") action : String, @Field("device") device : String, @Field("auth_key") auth_key : String): Call<ApiResponse>

    /**
     * Suspend variant that sends the same action and fields as complianceRating below but parses
     * the body into a typed BaseApiResponse; a non-2xx status comes back as a Response instead of
     * throwing.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun fetchComplianceRatingV2(
        @Field("action") action: String = "compilance_rating_v2",
        @Field("local_start_date") localStartDate: String,
        @Field("local_end_date") localEndDate: String,
        @Field("start_date") startDate: String,
        @Field("end_date") endDate: String,
        @Field("device") device: String = "android",
    ): Response<BaseApiResponse<ComplianceRating>>

    @FormUrlEncoded
    @POST("index.php")
    fun deleteCheckIn(@Field("action") action : String, @Field("checkin_index") checkin_index : Int, @Field("device") device : String, @Field("auth_key") auth_key : String): Call<ApiResponse>

    @Multipart
    @POST("index.php")
    suspend fun editCheckIn(@PartMap params: HashMap<String, RequestBody>) : Response<BaseApiResponse<Unit>>

    @Multipart
    @POST("index.php")
    fun submitDietCheckIn(@PartMap params: HashMap<String, RequestBody>): Call<ApiResponse>

    @POST("index.php")
    @FormUrlEncoded
    fun sendActionableGoals(@Field("action") action: String, @Field("goals") goals: String, @Field("device") device: String, @Field("auth_key") auth_key : String): Call<ApiResponse>

    /**
     * adjustment comes first, so positional callers can omit action and device; the Float is sent
     * in its string form, e.g. -100.0f as "-100.0".
     */
    @FormUrlEncoded
    @POST("index.php")
    fun adjustDiet(@Field("adjustment") adjustment: Float, @Field("action") action : String = "adjust_calories" , @Field("device") device : String = "android"): Call<ApiResponse>

    /**
     * The food ID goes out under the key "foodID", unlike reportFood's "food_id".
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun deleteUserFood(@Field("action") action: String, @Field("foodID") food_id: String, @Field("device") device: String, @Field("auth_key") auth_key: String): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun saveAdvanced(@Field("setup_info") setup_info: String, @Field("action") action: String, @Field("device") device : String, @Field("auth_key") auth_key : String): Call<ApiResponse>

    /**
     * The Long is sent as decimal text, e.g. 1700000000000 as "1700000000000".
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun updateCheckInSuggestionTime(@Field("last_suggestion_time") last_suggestion_time: Long, @Field("action") action: String = "update_suggestion_time", @Field("device") device: String = "android"): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun addFood(@Field("action") action: String, @Field("meal_date") meal_date: String, @Field("goal_id") goal_id: String, @Field("meal_no") meal_no: String, @Field("food_details") food_details: String, @Field("device") device: String): Call<ApiResponse>

    /**
     * Paths under /api/v3/food.php also resolve from the host root, independent of the base URL's
     * path.
     */
    @FormUrlEncoded
    @POST("/api/v3/food.php")
    fun getPreviousMeals(@Field("action") action: String, @Field("meal_no") meal_no: String, @Field("device") device: String, @Field("auth_key") auth_key: String): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/api/v3/food.php")
    fun fetchMeals(@Field("action") action: String, @Field("meal_date") meal_date: String, @Field("device") device: String, @Field("auth_key") auth_key: String): Call<ApiResponse>

    /**
     * Only setupInfo is required; action and device fall back to their defaults.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun generateDietPlan(@Field("setup_info") setupInfo: String, @Field("action") action: String = "updated_onboarding_v2", @Field("device") device : String = "android"): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/api/v3/food.php")
    fun saveDietDay(@Field("meal_date") meal_date: String, @Field("food_details") food_details: String, @Field("action") action : String = "add_meal_day_v2" , @Field("device") device : String = "android" ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun adjustFatLoss(@Field("action") action: String = "adjust_aggressive_fatloss_macro", @Field("device") device : String = "android"): Call<ApiResponse>

    /**
     * Call-based twin of fetchComplianceRatingV2, returning the untyped ApiResponse envelope.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun complianceRating(
        @Field("action") action: String = "compilance_rating_v2",
        @Field("local_start_date") local_start_date: String,
        @Field("local_end_date") local_end_date: String,
        @Field("start_date") start_date: String,
        @Field("end_date") end_date: String,
        @Field("device") device: String = "android"
    ) : Call<ApiResponse>

    /**
     * The barcode goes out under "barcodeNumber" while the other keys use snake_case; all nine
     * fields must be passed.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun createFood(
    @Field("action") action: String,
    @Field("name") foodName: String,
    @Field("brand_name") brandName: String,
    @Field("device") device: String,
    @Field("nutrition_values") nutrition_values: String,
    @Field("default_serving_size") default_serving_size: String,
    @Field("serving_size") serving_size: String,
    @Field("serving_unit") serving_unit: String,
    @Field("barcodeNumber") barcode_number: String)
    : Call<ApiResponse>

}
