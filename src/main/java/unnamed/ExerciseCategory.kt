package unnamed

import com.google.gson.annotations.SerializedName

/** a category of the older exercise library (categories_list of get_category_exercise_library) */
data class ExerciseCategory(
    @SerializedName("category_id") val category_id: Int? = null,
    @SerializedName("category_name") val category_name: String? = null,
    @SerializedName("category_image") val category_image: String? = null,
    @SerializedName("category_post_count") val category_post_count: Int? = null
)
