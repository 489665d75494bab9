/*
 * Holds endpoint path strings as compile-time constants, so they can be used inside annotation
 * arguments such as Retrofit's @POST as well as passed as ordinary values.
 */
package com.valterel.nutrition_planner.data.remote

object NPDraneliaApiPath {

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path
     * rather than replacing it.
     */
    const val GET_FOOD_LIST = "get_food_list"
    const val ACTIONABLE_GOALS = "actionable_goals"
    /**
     * The _v2 suffix is part of the path string, so changing it changes which endpoint is called.
     */
    const val CURRENT_DIET_SETUP = "current_dietsetup_v2"
    const val FETCH_MEAL_DATA = "fetch_meal_data_v2"
    const val COMPILANCE_RATING = "compilance_rating_v2"
    const val ADD_MEAL_DAY = "add_meal_day_v2"
    const val ADD_MEAL = "add_meal"
    const val DELETE_MEAL = "delete_meal"
    const val COMPLETE_MEAL = "complete_meal"
    const val UPDATE_DIET_SETUP = "update_diet_setup_v2"
    const val REPORT_FOOD = "report_food"
    const val CREATE_FOOD_ITEM = "create_food_item"
    const val GET_CHECK_IN = "get_check_in"
    const val CHECK_IN = "check_in"
    const val EDIT_CHECK_IN = "edit_check_in"
    const val DELETE_CHECK_IN = "delete_check_in"
    const val GET_PREVIOUS_MEAL = "get_previous_meal"
    const val ADJUST_CALORIES = "adjust_calories"
    const val ADJUST_AGGRESSIVE_FATLOSS_MACRO = "adjust_aggressive_fatloss_macro"
    const val UPDATED_ON_BOARDING = "updated_onboarding_v2"
    const val DELETE_FOOD = "delete_food"
    const val UPDATE_SUGGESTION_TIME = "update_suggestion_time"
}
