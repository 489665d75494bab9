/*
 * Maps Kotlin names to the action strings the server expects. ApiV5 sends GET_CATEGORY as the
 * "action" form field of a POST to index.php, so these values select server operations rather than
 * URL paths. Names are only labels and often differ from their values, so finding the constant
 * behind a request means searching by value. Changing a value changes which operation is
 * requested.
 */
package com.dranelia.method.data.remote

/**
 * As const val entries, each string is inlined into callers at compile time and can serve as an
 * annotation argument or a default parameter, as in ApiV5.
 */
object DraneliaApiPath {
    const val LOGIN = "auth"
    const val SIGN_UP = "signup"
    const val GET_CATEGORY = "get_category"
    const val WORKOUT_LIST_V3 = "workout_list_v3"
    const val GET_WORKOUT_BY_ID = "get_workout_by_id"
    const val SUBSCRIPTION = "subscription"
    const val TAG_SUBSCRIPTION = "tag_subscription"
    /**
     * Name and value differ: this sends update_original_transaction, with no mention of a purchase
     * token.
     */
    const val UPDATE_PURCHASE_TOKEN = "update_original_transaction"
    const val GET_CONFIG = "get_config"
    const val GET_SUBSCRIPTION_LIST = "get_subscriprion_list"
    const val USER_SUBSCRIPTION_STATUS = "user_subscription_status"
    const val FORGOT_PASSWORD = "forgot_password"
    const val RESET_PASSWORD = "reset_password"
    const val UPDATE_DEVICE_KEY = "update_device_key"
    const val GET_FAQS = "get_faqs"
    /**
     * Sends the bare action search, while forum searches use search_forum and topic_live_search
     * instead.
     */
    const val SEARCH_EXPLORE = "search"
    const val GET_AFFILIATE_TERMS_OF_USE = "get_affiliate_terms"
    const val REGISTER_AFFILIATE = "register_affiliate"
    const val GET_HOME_DATA = "get_home_data"
    /**
     * The value carries a _v3 suffix that the name omits. DASHBOARD (dashboardv2), GET_LEARN
     * (getlearn_v2) and FORUM_DELETE (delete_v2) do the same, so the string alone decides which
     * version is requested.
     */
    const val GET_LIST_NOTIFICATION = "list_notification_v3"
    const val DELETE_NOTIFICATION = "delete_notification"
    const val MARK_ALL_READ_NOTIFICATION = "mark_all_read_notification"
    const val GET_REFERRAL_STATISTIC = "get_statistic"
    const val ACTIVATE_SUBSCRIPTION = "activate_subscription"
    const val CREATE_PAYMENT_INTENT = "create_memberpress_intent"
    const val QUICK_START_WORKOUT = "quick_start_workout"
    const val LIMIT_SWITCH_EXERCISE = "limit_switch_exercise"
    const val SEARCH_FORUM = "search_forum"
    const val GET_FORUM_LIST = "get_forum_list_v3"
    const val DASHBOARD = "dashboardv2"
    const val GET_SURVEY_QUESTION = "get_survey_question"
    const val ADD_WORKOUT_IN_WEEK = "add_workout_in_week"
    const val GET_BY_CATEGORY = "get_by_category"
    const val UPDATE_WORKOUT_RESOURCE = "update_workout_resource"
    const val UPDATE_WORKOUT_RATINGS = "update_workout_ratings"
    const val EDIT_WORKOUT = "edit_workout"
    const val GET_EXERCISE_HISTORY_V2 = "get_exercise_history_v2"
    const val UPDATE_WORKOUT_BY_ID = "update_workout_by_id"
    const val REMOVE_EXERCISE_FROM_WORKOUT = "remove_exercise"
    const val REPEAT_WORKOUT = "repeat_workout"
    const val SWAP_EXERCISE = "swap_exercise"
    /**
     * The value begins with updated_ rather than update_, as does UPDATE_CURRENT_PROGRAM, so
     * neither can be rebuilt from its constant name.
     */
    const val UPDATED_CALENDAR = "updated_calendar"
    const val ONBOARDING = "onboarding"
    const val COMPLETE_WORKOUT = "complete_workout"
    const val RATINGS = "ratings"
    const val UPDATE_PREFERENCES = "update_preferences"
    const val ADD_POST_COMMENT = "add_post_comment"
    const val GET_POST_COMMENT = "get_post_comment"
    const val DELETE_COMMENT = "delete_comment"
    const val USER_REACTION = "user_reaction"
    const val GET_LIST_USER_REACTION = "list_user_reaction"
    const val GET_REPLIES_OF_COMMENT = "list_reply_comment_v3"
    const val ADD_WATCH = "add_watch"
    const val UPDATE_CURRENT_PROGRAM = "updated_current_program"
    const val GET_RECOMMEND_PROGRAM = "get_recommend_program"
    const val USER_PROFILE = "user_profile"
    const val GET_TOPIC_TAGS = "get_topic_tags"
    const val GET_TOPIC_REPLIES = "get_topic_replies_v3"
    const val CREATE_UPDATE_TOPIC = "create_update_topic_v3"
    const val CREATE_UPDATE_REPLY = "create_update_reply_v3"
    const val GET_USER_MENTIONS = "get_user_mentions"
    /**
     * Written as one word with no underscores, unlike most values here.
     */
    const val USER_IS_NOTIFIED = "userisnotified"
    const val TOPIC_LIVE_SEARCH = "topic_live_search"
    const val FORUM_DELETE = "delete_v2"
    const val GET_TOPIC_BY_TAG_ID = "get_topic_by_tag_id"
    const val GET_SINGLE_POST = "get_single_post"
    const val ADD_FAVOURITES = "add_favourites"
    const val GET_WATCH_LATER = "get_watch_later"
    const val GET_LEARN = "getlearn_v2"
    const val GET_USER_PROGRAMS = "get_user_programs"
    /**
     * Sends get_program_list, while GET_USER_PROGRAMS above sends get_user_programs.
     */
    const val GET_ALL_PROGRAMS = "get_program_list"
    const val DELETE_CUSTOM_PROGRAM = "delete_custom_program"
    const val GET_PROGRAM_DETAILS = "get_program_details"
    const val DELETE_USER_PROGRAMS = "delete_user_programs"
    const val UPDATE_WORKOUT_PLAN_V2 = "update_workout_plan_v2"
    const val ADD_WORKOUT_TO_WORKOUT_PLAN = "add_workout_to_workout_plan"
    const val CREATE_WORKOUT_PLAN = "create_workout_plan"
    const val REMOVE_WORKOUT_FROM_WORKOUT_PLAN = "remove_workout_from_workout_plan"
    const val DATE_WISE_WORKOUT_HISTORY = "date_wise_workout_history"
    const val CREATE_OWN_WORKOUT = "create_own_workout"
    const val GET_EXERCISES_LIST = "get_exercises_list"
    const val USER_REGISTER_CHALLENGE = "user_register_challenge"
    const val CREATE_OWN_EXERCISE = "create_own_exercise"
    const val USER_WORKOUT_HISTORY = "user_workout_history"
    /**
     * The value reorders the name's words to reset_default_workout, while RESET_WORKOUT_PLAN and
     * RESET_WORKOUT_BY_ID keep the order of their names.
     */
    const val RESET_TO_DEFAULT_WORKOUT = "reset_default_workout"
    const val RESET_WORKOUT_PLAN = "reset_workout_plan"
    const val DELETE_CUSTOM_WORKOUT = "delete_custom_workout"
    const val RESET_WORKOUT_BY_ID = "reset_workout_by_id"
    const val DELETE_USER_ACCOUNT = "delete_user_account"
    const val UPDATE_PASSWORD = "update_password"
    const val NOTIFICATION_PREFERENCES = "notification_preferences"
    /**
     * Named as a fetch but sends get_exercise_set_types, with the get_ prefix that most read
     * actions here use.
     */
    const val FETCH_SET_TYPE_LIST = "get_exercise_set_types"
}
