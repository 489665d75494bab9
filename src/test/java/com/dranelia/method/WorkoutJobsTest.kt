package com.dranelia.method

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import com.dranelia.method.ui.NestedHeaderView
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
 * Issues 5 and 6, workouts: viewing and starting a program workout, adding an exercise from the library while logging it,
 * quick start, a completed workout from the history and editing it, one of my workouts from the workout library, and the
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

    /** A completed workout as the history keeps it: one set of 5 bench press reps at 80. */
    private fun loggedWorkout9001(): JsonObject {
        val now = System.currentTimeMillis() / 1000
        return JsonObject().apply {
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
    }

    /** A completed workout from the history: its logged exercises are shown. */
    @Test
    fun completedWorkoutShowsTheLoggedExercises() {
        val activity = ShellDriver.launchSignedIn()
        val logged = loggedWorkout9001()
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

    /** The views at the top of every window the app shows (dialogs and popups included), newest last. */
    @Suppress("UNCHECKED_CAST")
    private fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).toList()
    }

    /** Picks the item showing [text] in the popup menu on screen (a list in its own window). */
    private fun pickPopupItem(text: String): Boolean {
        fun lists(v: View): List<ListView> = when (v) {
            is ListView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun shows(v: View): Boolean = v is TextView && v.text.toString() == text ||
            v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
        windowRoots().asReversed().flatMap { lists(it) }.forEach { list ->
            (0 until list.childCount).firstOrNull { shows(list.getChildAt(it)) }?.let { i ->
                list.performItemClick(list.getChildAt(i), list.firstVisiblePosition + i, list.adapter.getItemId(list.firstVisiblePosition + i))
                AppDriver.idle()
                return true
            }
        }
        return false
    }

    /** Starts program workout 101 and waits for its log. */
    private fun startLoggingWorkout101(): Activity {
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
        return activity
    }

    /** In the log, "Add exercise" opens the exercise library; the picked exercise joins the workout being logged. */
    @Test
    fun addExerciseFromTheLibraryDuringTheLog() {
        val activity = startLoggingWorkout101()
        val log = fragments(activity).first { it is LogWorkoutFragment } as LogWorkoutFragment
        assertTrue(AppDriver.waitUntil(5_000) { log.view?.findViewById<View>(R.id.menu_button)?.isShown == true })
        log.requireView().findViewById<View>(R.id.menu_button).performClick()
        AppDriver.idle()
        assertTrue(pickPopupItem("Add exercise"))
        assertTrue(AppDriver.waitUntil(5_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "Barbell Bench Press"))
        assertTrue(AppDriver.waitUntil(5_000) { AuthUi.tap(activity, AuthUi.string(R.string.add_exercise_add_button)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) != R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
    }

    /** Taps what shows [text] in the newest window that has it (a dialog over the activity included). */
    private fun tapInWindows(text: String): Boolean {
        fun clickable(node: SemanticsNode?): SemanticsNode? {
            var n = node
            while (n != null) {
                if (n.config.getOrNull(SemanticsActions.OnClick) != null) return n
                n = n.parent
            }
            return null
        }
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.trim() == text }) return n
            n.children.forEach { child -> find(child)?.let { return it } }
            return null
        }
        fun tap(v: View): Boolean {
            if (!v.isShown) return false
            if (v is RootForTest) {
                clickable(find(v.semanticsOwner.unmergedRootSemanticsNode))?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let {
                    it()
                    return true
                }
            }
            if (v is TextView && v.text.toString().trim() == text) return v.performClick()
            if (v is ViewGroup) (0 until v.childCount).forEach { if (tap(v.getChildAt(it))) return true }
            return false
        }
        val done = windowRoots().asReversed().any { tap(it) }
        AppDriver.idle()
        return done
    }

    /** Edit from a completed workout's menu: the new reps are saved to the history (update_workout_by_id). */
    @Test
    fun editCompletedWorkoutSavesTheNewReps() {
        val activity = ShellDriver.launchSignedIn()
        val logged = loggedWorkout9001()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("history", JsonArray().apply { add(logged) })
        })
        open(
            activity, R.id.completedWorkoutFragment,
            "workout" to logged.toString(),
            "completed_workout_screen_input_bundle_header" to "Upper Body Push and Pull",
            "completed_workout_screen_input_bundle_source_screen" to "WorkoutsFragment",
        )
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        val menu = activity.findViewById<NestedHeaderView>(R.id.header_view).getMenuButtonView()
        assertTrue(AppDriver.waitUntil(5_000) { menu?.isShown == true && menu.isEnabled })
        menu!!.performClick()
        AppDriver.idle()
        windowRoots().last().findViewById<View>(R.id.menu_item_edit_workout).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(5_000) { tapInWindows(AuthUi.string(R.string.completed_workout_dialog_button_proceed)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.editCompletedWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        // The set's reps field shows the logged 5; it becomes 8.
        assertTrue(AppDriver.waitUntil(5_000) { typeInto(activity, "5", "8") })
        assertTrue(AppDriver.waitUntil(5_000) { AppDriver.texts(activity).contains("8") })
        assertTrue(ShellDriver.tap(activity, AuthUi.string(R.string.save)))
        assertTrue(AppDriver.waitUntil(10_000) {
            workoutUser()?.getAsJsonArray("history")?.get(0)?.asJsonObject?.get("edited")?.asInt == 1
        })
        val set = workoutUser()!!.getAsJsonArray("history")[0].asJsonObject.getAsJsonArray("exercise_list")[0]
            .asJsonArray[0].asJsonObject.getAsJsonArray("exercise_sets")[0].asJsonObject
        assertEquals(set.toString(), "8", set.get("total_reps").asString)
    }

    /** Types [text] into the editable Compose field on screen that now shows [current]. */
    private fun typeInto(activity: Activity, current: String, text: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsActions.SetText) != null &&
                n.config.getOrNull(SemanticsProperties.EditableText)?.text == current) return n
            n.children.forEach { child -> find(child)?.let { return it } }
            return null
        }
        fun field(v: View): SemanticsNode? {
            if (!v.isShown) return null
            if (v is RootForTest) find(v.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
            if (v is ViewGroup) (0 until v.childCount).forEach { i -> field(v.getChildAt(i))?.let { return it } }
            return null
        }
        val node = field(activity.window.decorView) ?: return false
        node.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(text))
        AppDriver.idle()
        return true
    }

    /** Every text in every window on screen (dialogs included). */
    private fun windowTexts(): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (!v.isShown) return
            if (v is TextView) out += v.text.toString()
            if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        windowRoots().forEach(::view)
        return out
    }

    /** One of my workouts from the workout library: its sheet lists the exercises, and deleting removes it (delete_custom_workout). */
    @Test
    fun myWorkoutFromTheLibraryCanBeDeleted() {
        // The app caches the library at its start, so the workout is in the stand-in before it.
        ShellDriver.seedMember()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("own_workouts", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("workout_id", "7001")
                    addProperty("workout_name", "My Leg Day")
                    addProperty("own_workout", true)
                    addProperty("author_id", 1)
                    add("exercise_list", com.google.gson.JsonParser.parseString(
                        """[[{"exercise_id": 2, "code": "A1", "total_sets": "3", "reps": "12", "rest_time": "60"}]]"""
                    ))
                })
            })
        })
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.workoutLibraryFragment)
        assertTrue(ShellDriver.shows(activity, "My Workouts", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "My Workouts"))
        assertTrue(ShellDriver.shows(activity, "My Leg Day", maxWaitMs = 10_000))
        // Its "View" opens my workout's sheet.
        assertTrue(tapInWindows("View"))
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("Goblet Squat") } })
        assertTrue(tapInWindows(AuthUi.string(R.string.delete_workout)))
        assertTrue(AppDriver.waitUntil(5_000) { tapInWindows(AuthUi.string(R.string.delete)) })
        assertTrue(AppDriver.waitUntil(10_000) { workoutUser()?.getAsJsonArray("own_workouts")?.size() == 0 })
    }
}
