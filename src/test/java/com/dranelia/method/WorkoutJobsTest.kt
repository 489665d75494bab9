package com.dranelia.method

import android.app.Activity
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutFragment
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issues 5 and 6, workouts: viewing and starting a program workout, quick start, a completed workout from the history, and the
 * stand-in's history after a workout is completed. Each test starts signed in from the launcher and opens its
 * screen the way the app's screens do (MainActivity.safeNavigateToId with the destination's arguments).
 */
@RunWith(RobolectricTestRunner::class)
class WorkoutJobsTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    /** The seeded member's part of the workouts store (history, own workouts, custom programs). */
    private fun workoutUser(): JsonObject? =
        BackendServer.data.getAsJsonObject("workouts")?.getAsJsonObject("users")?.getAsJsonObject("1")

    private fun open(activity: Activity, destination: Int, vararg args: Pair<String, Any?>) {
        (activity as MainActivity).safeNavigateToId(destination, bundleOf(*args))
        AppDriver.idle()
    }

    /** A program workout's details: get_workout_by_id fills in its exercises from the library. */
    @Test
    fun viewProgramWorkoutShowsItsExercises() {
        val activity = ShellDriver.launchSignedIn()
        val workout = JsonObject().apply {
            addProperty("workout_id", "101")
            addProperty("workout_name", "Lower Body Strength")
            addProperty("workout_plan_id", "1")
            addProperty("workout_block_id", "11")
        }
        open(activity, R.id.start_workout_Fragment, "workout" to workout.toString(), "loggable" to true)
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength"))
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
    }

    /** Every fragment the activity holds, nested ones included. */
    private fun fragments(activity: Activity): List<Fragment> {
        fun all(fm: FragmentManager): List<Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((activity as FragmentActivity).supportFragmentManager)
    }

    /** Starting a program workout opens the floating workout log with its exercises. */
    @Test
    fun startProgramWorkoutOpensTheLog() {
        val activity = ShellDriver.launchSignedIn()
        val workout = JsonObject().apply {
            addProperty("workout_id", "101")
            addProperty("workout_name", "Lower Body Strength")
            addProperty("workout_plan_id", "1")
            addProperty("workout_block_id", "11")
        }
        open(activity, R.id.start_workout_Fragment, "workout" to workout.toString(), "loggable" to true)
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            fragments(activity).any { it is LogWorkoutFragment && it.isAdded }
        })
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
    }

    /** Quick start from the workouts tab: "Start an empty workout" opens the floating quick-start workout. */
    @Test
    fun quickStartEmptyWorkoutFromWorkoutsTab() {
        val activity = ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.DashboardFragment })
        assertTrue(ShellDriver.shows(activity, "Start an empty workout", maxWaitMs = 8_000))
        assertTrue(ShellDriver.tap(activity, "Start an empty workout"))
        assertTrue(AppDriver.waitUntil(10_000) {
            fragments(activity).any { it is QuickStartWorkoutFragment && it.isAdded }
        })
    }

    /** A completed workout from the history: its logged exercises are shown. */
    @Test
    fun completedWorkoutShowsTheLoggedExercises() {
        val activity = ShellDriver.launchSignedIn()
        val now = System.currentTimeMillis() / 1000
        val logged = JsonObject().apply {
            addProperty("workout_id", "9001")
            addProperty("user_logged_workout_id", "9001")
            addProperty("workout_origin_id", "102")
            addProperty("workout_name", "Upper Body Push and Pull")
            addProperty("is_completed", 1)
            addProperty("created_at_interval", now)
            add("exercise_list", JsonArray().apply {
                add(JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("exercise_id", 5)
                        addProperty("exercise_name", "A1.Barbell Bench Press")
                        addProperty("exercise_type", "sets")
                        addProperty("total_sets", "1")
                        add("exercise_sets", JsonArray().apply {
                            add(JsonObject().apply {
                                addProperty("set_no", "1")
                                addProperty("set_code", "1")
                                addProperty("total_reps", "5")
                                addProperty("total_weights", "80")
                            })
                        })
                    })
                })
            })
        }
        // The member's first request makes their store; the history is filled in before the screen opens.
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("history", JsonArray().apply { add(logged) })
        })
        open(
            activity, R.id.completedWorkoutFragment,
            "workout" to logged.toString(),
            "completed_workout_screen_input_bundle_header" to "Upper Body Push and Pull",
        )
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull"))
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertEquals(1, workoutUser()?.getAsJsonArray("history")?.size())
    }
}
