/*
 * Dashboard section holding optional posts or series lists, plus a display title taken from its
 * key.
 */
package com.dranelia.method.model

import java.util.ArrayList


class DashboardCategory (var name: String, var posts: ArrayList<Post>?, var series: ArrayList<Category>?){

    /**
     * Unrecognised keys give an empty string, so callers should handle a blank title.
     */
    fun getTitle(): String {
        // For example, "qna" yields "Guides".
        return when(name) {
            "in_the_gym_with_morgan" -> "In The Gym With Morgan"
            "topic_of_the_month" -> "Topic of the Month"
            "exercise_lib" -> "Exercise Library"
            "crash_course" -> "Crash Course"
            "live_streaming" -> "Live Streams"
            "qna" -> "Guides"
            "daily_workout" -> "Daily Workout"
            "current_workout" -> "Workout Walkthroughs"
            else -> ""
        }

    }
}
