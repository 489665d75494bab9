package unnamed

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user of the older app as the v1 PHP API sends it (ApiResponse.user of auth and
 * sign-up) and as the top-level DataManager stores it under kCurrentUser. Field names follow the
 * server's JSON. The current app's user is common/dataHelper/models/data/User (kCurrentUser2).
 */
data class User(
    @SerializedName("id") val id: String? = null,
    @SerializedName("auth_key") var auth_key: String? = null,
    @SerializedName("user_login") val user_login: String? = null,
    @SerializedName("user_nicename") val user_nicename: String? = null,
    @SerializedName("user_email") val user_email: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("user_url") val user_url: String? = null,
    @SerializedName("display_name") val display_name: String? = null,
    @SerializedName("first_name") val first_name: String? = null,
    @SerializedName("last_name") val last_name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    /** 0 monthly, 1 yearly, 2 lifetime, 3 challenge access, 4 lite */
    @SerializedName("user_membership") val user_membership: Int? = null,
    @SerializedName("is_website") val is_website: Int? = null,
    @SerializedName("is_trial_payment") var is_trial_payment: Int? = null,
    @SerializedName("workout_log_access") var workout_log_access: Int? = null,
    @SerializedName("is_user_new") val isUserNew: Boolean? = null,
    @SerializedName("total_points") val total_points: Int? = null,
    @SerializedName("has_upload_access") val has_upload_access: Int? = null,
    /** a gamification badge: when named, it is shown instead of the points-progress badge */
    @SerializedName("badge") val badge: Badge? = null,
    @SerializedName("badge_name") val badge_name: String? = null,
    @SerializedName("badge_message") val badge_message: String? = null,
    @SerializedName("badge_progress") val badge_progress: Double? = null,
    @SerializedName("current_badge_image") val current_badge_image: String? = null,
    /** the profile payload of get_profile, kept with the user by DataManager.setCurrentUserProfile */
    @SerializedName("profile") var profile: JsonObject? = null
) {
    data class Badge(
        @SerializedName("name") val name: String? = null,
        @SerializedName("image") val image: String? = null
    )
}
