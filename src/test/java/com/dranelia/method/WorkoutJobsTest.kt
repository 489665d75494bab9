package com.dranelia.method

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.dranelia.method.domain.usecase.exercise.ExercisesFetchUseCase
import com.dranelia.method.domain.workout.logWorkout.service.WorkoutRestoreService
import com.dranelia.method.model.SaveCardioHistory
import com.dranelia.method.service.workout.WorkoutTimerService
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutFragment
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExercisePreWorkoutBottomSheetFragment
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutFragment
import com.dranelia.method.ui.workout.workoutLog.exercisePage.ExercisePageFragment
import com.dranelia.method.ui.workout.workoutLog.swapExercise.SwitchExerciseBottomSheetFragment
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Workouts: viewing and starting a program workout, swapping an exercise and editing the workout before
 * starting it (adding, removing and reordering exercises), in the log adding and deleting a set, kg to lbs, a set's type
 * and minimising the log, the rest, timed-exercise and cardio timers (run in WorkoutTimerService), swapping an exercise in the log up to a
 * lite member's weekly limit, adding an exercise from the library while logging it, finishing the workout (summary,
 * history, the in-progress cache cleared, sharing it, a progress photo and a progress video) and rating its exercises, quick start, a completed workout from the history and
 * editing it, one of my workouts from the workout library, and the stand-in's history after a workout is completed. Each test starts signed in from the launcher and opens its
 * screen the way the app's screens do (MainActivity.safeNavigateToId with the destination's arguments).
 */
@RunWith(RobolectricTestRunner::class)
class WorkoutJobsTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    /** The seeded member's part of the workouts store (history, own workouts, custom programs). */
    private fun workoutUser(): JsonObject? =
        BackendServer.data.getAsJsonObject("workouts")?.getAsJsonObject("users")?.getAsJsonObject("1")

    /** A program workout's details: get_workout_by_id fills in its exercises from the library. */
    @Test
    fun viewProgramWorkoutShowsItsExercises() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.openProgramWorkout(activity)
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength"))
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        // The description's heading (shown when the workout opened has a description) reads "Description".
        assertEquals("Description", activity.findViewById<TextView>(R.id.text_description_title).text.toString())
    }

    /** Starting a program workout opens the floating workout log with its exercises. */
    @Test
    fun startProgramWorkoutOpensTheLog() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.openProgramWorkout(activity)
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            ShellDriver.fragments(activity).any { it is LogWorkoutFragment && it.isAdded }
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
            ShellDriver.fragments(activity).any { it is QuickStartWorkoutFragment && it.isAdded }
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
        ShellDriver.open(
            activity, R.id.completedWorkoutFragment,
            "workout" to logged.toString(),
            "completed_workout_screen_input_bundle_header" to "Upper Body Push and Pull",
        )
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull"))
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertEquals(1, workoutUser()?.getAsJsonArray("history")?.size())
    }

    /** The calendar lists today's completed workout; its row's View opens the completed workout with its logged sets. */
    @Test
    fun calendarViewOpensTheCompletedWorkout() {
        val activity = ShellDriver.launchSignedIn()
        // The calendar asks for the month's workouts by the date they were done (created_at).
        val logged = loggedWorkout9001().apply { addProperty("created_at", "${LocalDate.now()} 09:00:00") }
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("history", JsonArray().apply { add(logged) })
        })
        ShellDriver.open(activity, R.id.calendarFragment)
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, AuthUi.string(R.string.view)))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.completedWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertTrue(ShellDriver.shows(activity, "80"))
    }

    /** Starts program workout 101 and waits for its log. */
    private fun startLoggingWorkout101(): Activity {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.openProgramWorkout(activity)
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            ShellDriver.fragments(activity).any { it is LogWorkoutFragment && it.isAdded }
        })
        return activity
    }

    /** In the log, "Add exercise" opens the exercise library; the picked exercise joins the workout being logged. */
    @Test
    fun addExerciseFromTheLibraryDuringTheLog() {
        val activity = startLoggingWorkout101()
        val log = ShellDriver.fragments(activity).first { it is LogWorkoutFragment } as LogWorkoutFragment
        assertTrue(AppDriver.waitUntil(5_000) { log.view?.findViewById<View>(R.id.menu_button)?.isShown == true })
        log.requireView().findViewById<View>(R.id.menu_button).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.pickPopupItem("Add exercise"))
        assertTrue(AppDriver.waitUntil(5_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "Barbell Bench Press"))
        assertTrue(AppDriver.waitUntil(5_000) { AuthUi.tap(activity, AuthUi.string(R.string.add_exercise_add_button)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) != R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
    }

    /**
     * The exercise library the app keeps for the session is fetched anew once the membership changed, also when the
     * first fetch after the change failed.
     */
    @Test
    fun exerciseLibraryFetchedAnewAfterAMembershipChangeAndAFailedFetch() {
        ExercisesFetchUseCase.clearCache()
        val activity = ShellDriver.launchSignedIn()
        val fetches = AtomicInteger()
        val failing = AtomicBoolean(false)
        val gate: (backend.Request) -> backend.Response? = { request ->
            val isLibrary = request.path.endsWith("get_exercises_list")
            if (isLibrary) fetches.incrementAndGet()
            if (isLibrary && failing.get()) BackendServer.error(500, "unavailable") else null
        }
        BackendServer.gates.add(gate)
        try {
            ShellDriver.open(activity, R.id.exerciseLibraryFragment)
            assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
            ShellDriver.signIn { addProperty("user_membership", 4) }
            failing.set(true)
            ShellDriver.open(activity, R.id.exerciseLibraryFragment)
            assertTrue(AppDriver.waitUntil(10_000) { fetches.get() >= 2 })
            AppDriver.idle()
            failing.set(false)
            val before = fetches.get()
            ShellDriver.open(activity, R.id.exerciseLibraryFragment)
            assertTrue(AppDriver.waitUntil(10_000) { fetches.get() > before })
        } finally {
            BackendServer.gates.remove(gate)
        }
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
        val done = AppDriver.allWindows().asReversed().any { tap(it) }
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
        ShellDriver.open(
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
        AppDriver.allWindows().last().findViewById<View>(R.id.menu_item_edit_workout).performClick()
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
        ShellDriver.open(activity, R.id.workoutLibraryFragment)
        assertTrue(ShellDriver.shows(activity, "My Workouts", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "My Workouts"))
        assertTrue(ShellDriver.shows(activity, "My Leg Day", maxWaitMs = 10_000))
        // Its "View" opens my workout's sheet.
        assertTrue(tapInWindows("View"))
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().any { it.contains("Goblet Squat") } })
        assertTrue(tapInWindows(AuthUi.string(R.string.delete_workout)))
        assertTrue(AppDriver.waitUntil(5_000) { tapInWindows(AuthUi.string(R.string.delete)) })
        assertTrue(AppDriver.waitUntil(10_000) { workoutUser()?.getAsJsonArray("own_workouts")?.size() == 0 })
    }

    // region swap and edit before starting, timers, swap during the log, finish, ratings

    /**
     * Taps, in the newest window that has one, a Compose node showing or described by [text] (or a view showing it)
     * that can be clicked; [last] picks the last such in the window (a sheet's button after its title of the same text).
     */
    private fun tapNode(text: String, last: Boolean = false): Boolean {
        fun clickable(node: SemanticsNode?): SemanticsNode? {
            var n = node
            while (n != null) {
                if (n.config.getOrNull(SemanticsActions.OnClick) != null) return n
                n = n.parent
            }
            return null
        }
        AppDriver.allWindows().asReversed().forEach { root ->
            val found = mutableListOf<() -> Unit>()
            fun node(n: SemanticsNode) {
                val texts = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text.trim() } +
                    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
                if (text in texts) clickable(n)?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let { found += { it() } }
                n.children.forEach(::node)
            }
            fun view(v: View) {
                if (!v.isShown) return
                if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is TextView && v.text.toString().trim() == text) {
                    // the row the text is in takes the tap
                    val target = generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v
                    found += { target.performClick() }
                }
                if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
            }
            view(root)
            if (found.isNotEmpty()) {
                (if (last) found.last() else found.first())()
                AppDriver.idle()
                return true
            }
        }
        return false
    }

    /** Delivers the intents started for WorkoutTimerService, once the test host runs it (see runTimerService). */
    private var runServices: () -> Unit = {}

    /** How many start intents WorkoutTimerService has received. */
    private var timerStarts = 0

    /** Lets [ms] of the clock pass on the main looper (a click animation, a countdown), in steps. */
    private fun pass(ms: Long, step: Long = 250) {
        var left = ms
        while (left > 0) {
            runServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, step)))
            left -= step
        }
        runServices()
        AppDriver.idle()
    }

    /** Opens workout 101 (Lower Body Strength) from the app's start, as a lite member when [lite]. */
    private fun openWorkout101(lite: Boolean = false): Activity {
        val activity = ShellDriver.launchSignedIn { if (lite) addProperty("user_membership", 4) }
        if (lite) {
            // A lite member is shown the paywall first; they close it.
            assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.payWallFragment })
            assertTrue(AppDriver.waitUntil(5_000) {
                (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
                AppDriver.idle()
                ShellDriver.destination(activity) == R.id.DashboardFragment
            })
        }
        ShellDriver.openProgramWorkout(activity)
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        return activity
    }

    /** The start screen's menu, then its item showing [item]. */
    private fun startScreenMenu(activity: Activity, item: String) {
        assertTrue(AppDriver.waitUntil { activity.findViewById<View>(R.id.menu_button)?.isShown == true })
        activity.findViewById<View>(R.id.menu_button).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.pickPopupItem(item))
    }

    /** Swap before starting: the sheet lists the exercises, swap_exercise offers alternatives, the pick replaces it. */
    @Test
    fun swapExerciseBeforeStartingTheWorkout() {
        val activity = openWorkout101()
        startScreenMenu(activity, AuthUi.string(R.string.switch_exercise))
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().contains("Romanian Deadlift") })
        // The first row's switch button is Barbell Back Squat's; its alternatives share its body part.
        assertTrue(tapNode(AuthUi.string(R.string.switch_btn)))
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().contains("Goblet Squat") })
        assertTrue(tapNode("Goblet Squat", last = true))
        assertTrue(AppDriver.waitUntil { tapNode(AuthUi.string(R.string.switch_exercise), last = true) })
        assertTrue(AppDriver.waitUntil { tapNode(AuthUi.string(R.string.switch_exercise_proceed)) })
        // The sheet's list (its own window) now names Goblet Squat where Barbell Back Squat was.
        assertTrue(AppDriver.waitUntil(5_000) { AppDriver.textsOf(listOf(AppDriver.allWindows().last())).let { "Goblet Squat" in it && "Barbell Back Squat" !in it } })
        assertTrue(tapNode(AuthUi.string(R.string.save)))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).none { it is SwitchExercisePreWorkoutBottomSheetFragment } })
        assertTrue(AppDriver.waitUntil(10_000) {
            AppDriver.texts(activity).let { texts -> texts.any { it.contains("Goblet Squat") } && texts.none { it.contains("Barbell Back Squat") } }
        })
    }

    /** The start screen's menu, "Edit workout": Barbell Bench Press added from the exercise library, back on the edit screen. */
    private fun addBenchPressBeforeStarting(activity: Activity) {
        startScreenMenu(activity, "Edit workout")
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.editWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.add_exercise_btn).performClick()
        assertTrue(AppDriver.waitUntil(5_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "Barbell Bench Press"))
        assertTrue(AppDriver.waitUntil(5_000) { AuthUi.tap(activity, AuthUi.string(R.string.add_exercise_add_button)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.editWorkoutFragment })
    }

    /** Edit before starting: an exercise added from the library is saved to the workout; reset to default takes it away (reset_default_workout). */
    @Test
    fun editWorkoutBeforeStartingThenResetToDefault() {
        val activity = openWorkout101()
        addBenchPressBeforeStarting(activity)
        assertTrue(AppDriver.waitUntil(10_000) { scrollToEnd(activity); AppDriver.texts(activity).any { it.contains("Barbell Bench Press") } })
        pastTapGuard()
        activity.findViewById<View>(R.id.edit_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.start_workout_Fragment })
        assertTrue(AppDriver.waitUntil(10_000) {
            scrollToEnd(activity, R.id.recyclerview_workout_details)
            AppDriver.texts(activity).any { it.contains("Barbell Bench Press") }
        })
        // Reset to default: the workout as the program has it, told to the server when saved.
        startScreenMenu(activity, "Edit workout")
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.editWorkoutFragment })
        assertTrue(AppDriver.waitUntil(10_000) { scrollToEnd(activity); AppDriver.texts(activity).any { it.contains("Barbell Bench Press") } })
        activity.findViewById<View>(R.id.reset_to_default_btn).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { tapInWindows(AuthUi.string(R.string.reset)) })
        assertTrue(AppDriver.waitUntil(10_000) {
            scrollToEnd(activity)
            AppDriver.texts(activity).let { texts -> texts.any { it.contains("Foam Roll Quads") } && texts.none { it.contains("Barbell Bench Press") } }
        })
        // The server keeps a changed copy of the workout for the member too; reset_default_workout drops it.
        val stored = BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")[0].asJsonObject
        workoutUser()!!.getAsJsonObject("edited").add("101", stored.deepCopy())
        pastTapGuard()
        activity.findViewById<View>(R.id.edit_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.start_workout_Fragment })
        assertTrue(AppDriver.waitUntil(10_000) {
            scrollToEnd(activity, R.id.recyclerview_workout_details)
            AppDriver.texts(activity).let { texts -> texts.any { it.contains("Foam Roll Quads") } && texts.none { it.contains("Barbell Bench Press") } }
        })
        assertTrue(AppDriver.waitUntil { !workoutUser()!!.getAsJsonObject("edited").has("101") })
    }

    /** The edit screen's buttons share one guard that drops a tap within a second of the last (SingleClickEventListener, on the wall clock): a second passes, as between a user's taps. */
    private fun pastTapGuard() {
        val start = System.currentTimeMillis()
        AppDriver.waitUntil(3_000) { System.currentTimeMillis() - start > 1_000 }
    }

    /** Scrolls a list (the edit screen's by default) to its last item, as a finger would. */
    private fun scrollToEnd(activity: Activity, id: Int = R.id.recycler_exercises) {
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(id) ?: return
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
        AppDriver.idle()
    }


    /**
     * The test host runs WorkoutTimerService as Android does: a started intent reaches onStartCommand, a bind gets its
     * binder; pass() delivers the started intents.
     */
    private fun runTimerService() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val service = Robolectric.buildService(WorkoutTimerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WorkoutTimerService::class.java), service.onBind(Intent(app, WorkoutTimerService::class.java))
        )
        timerStarts = 0
        runServices = {
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == WorkoutTimerService::class.java.name }
                .forEach { service.onStartCommand(it, 0, ++timerStarts) }
        }
    }

    /** The log's page [index] (its exercise group). */
    private fun page(activity: Activity, index: Int): ExercisePageFragment? =
        ShellDriver.fragments(activity).filterIsInstance<ExercisePageFragment>().firstOrNull { it.pageIndex == index && it.view != null }

    /** Rest timer: a set logged (reps, weight, then Next) starts the rest period in the timer service; it counts down to its end. */
    @Test
    fun restTimerRunsBetweenSets() {
        val activity = startLoggingWorkout101()
        runTimerService()
        assertTrue(AppDriver.waitUntil(10_000) { page(activity, 0)?.view?.findViewById<View>(R.id.weight_edit_text)?.isShown == true })
        val set = page(activity, 0)!!.requireView()
        set.findViewById<EditText>(R.id.reps_edit_text).setText("6")
        set.findViewById<EditText>(R.id.weight_edit_text).apply { setText("100"); onEditorAction(EditorInfo.IME_ACTION_NEXT) }
        AppDriver.idle()
        // Barbell Back Squat rests 120 s.
        assertTrue(AppDriver.waitUntil { activity.findViewById<View>(R.id.clRestTime)?.isShown == true })
        pass(10_000)
        assertTrue(timerStarts > 0)
        val shown = activity.findViewById<TextView>(R.id.tvTime).text.toString()
        // 10 s into the 120 s rest: the countdown shows what is left.
        assertTrue(shown, shown.filter(Char::isDigit).toIntOrNull() in 100..115)
        pass(110_000)
        assertTrue(AppDriver.waitUntil(10_000) { pass(250); !activity.findViewById<View>(R.id.clRestTime).isShown })
    }

    /** Timed exercise: a plank set's timer runs in the service (5 s to get ready, then 45 s) and the set is done. */
    @Test
    fun timedExerciseTimerRunsToTheEnd() {
        val activity = startLoggingWorkout101()
        runTimerService()
        // The plank is the third group: Next twice.
        repeat(2) { i ->
            assertTrue(AppDriver.waitUntil(10_000) { page(activity, i)?.view?.findViewById<View>(R.id.next_button)?.isShown == true })
            page(activity, i)!!.requireView().findViewById<View>(R.id.next_button).performClick()
            AppDriver.idle()
        }
        assertTrue(AppDriver.waitUntil(10_000) { page(activity, 2)?.view?.findViewById<View>(R.id.notStartWrapper)?.isShown == true })
        page(activity, 2)!!.requireView().findViewById<View>(R.id.notStartWrapper).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { pass(0); AppDriver.texts(activity).contains(AuthUi.string(R.string.countdown)) })
        pass(50_000)
        // The set shows its time done, and the timer sheet is gone.
        val done = ApplicationProvider.getApplicationContext<App>().getString(R.string.format_minutes_seconds_completed, 0, 45)
        assertTrue(AppDriver.waitUntil(10_000) {
            pass(250)
            AppDriver.texts(activity).let { done in it && AuthUi.string(R.string.countdown) !in it }
        })
    }

    /**
     * Workout 101's plank page with a hollow body hold (30 s) beside the plank (45 s): a set added to the plank, then one
     * to the hollow body hold; each of its sets shows its own 30 s.
     */
    @Test
    fun twoTimedExercisesOnAPageEachShowTheirTime() {
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")[0].asJsonObject.getAsJsonArray("exercise_list")[2].asJsonArray
            .add(JsonObject().apply {
                addProperty("exercise_id", 12)
                addProperty("code", "C2")
                addProperty("total_sets", "3")
                addProperty("rest_time", "60")
                addProperty("exercise_time", "30")
            })
        val activity = startLoggingWorkout101()
        repeat(2) { i ->
            assertTrue(AppDriver.waitUntil(10_000) { page(activity, i)?.view?.findViewById<View>(R.id.next_button)?.isShown == true })
            page(activity, i)!!.requireView().findViewById<View>(R.id.next_button).performClick()
            AppDriver.idle()
        }
        fun card(index: Int) = page(activity, 2)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(index)?.itemView
        fun sets(index: Int) = card(index)?.findViewById<RecyclerView>(R.id.rv_sets)
        fun times(index: Int) = sets(index)?.let { rows -> (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.timer).text.toString() } }
        fun shown(seconds: Int) = ApplicationProvider.getApplicationContext<App>().getString(R.string.format_time_set_item, seconds / 60, seconds % 60)
        fun showsOnly(index: Int, seconds: Int) = times(index)?.let { it.isNotEmpty() && it.all { time -> time == shown(seconds) } } == true
        assertTrue(AppDriver.waitUntil(10_000) { showsOnly(0, 45) && showsOnly(1, 30) })
        listOf(0, 1).forEach { index ->
            val before = sets(index)!!.adapter!!.itemCount
            card(index)!!.findViewById<View>(R.id.add_set_button).performClick()
            assertTrue(AppDriver.waitUntil(10_000) { pass(250); sets(index)?.adapter?.itemCount == before + 1 })
            pass(1_000)
        }
        assertTrue(times(1).toString(), showsOnly(1, 30))
    }

    /** In the log, the exercise's menu -> Switch exercise: picks [to] from the alternatives and proceeds. */
    private fun swapInTheLog(activity: Activity, to: String) {
        val more = page(activity, 0)!!.requireView().findViewById<View>(R.id.item_more_button)
        more.performClick()
        AppDriver.idle()
        AppDriver.allWindows().last().findViewById<View>(R.id.menu_switch_exercise).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().contains(to) })
        val sheet = ShellDriver.fragments(activity).filterIsInstance<SwitchExerciseBottomSheetFragment>().first().requireView()
        AppDriver.assertUsableByTouch(sheet)
        assertTrue(tapNode(to))
        assertTrue(AppDriver.waitUntil { sheet.findViewById<View>(R.id.switch_button_active)?.isShown == true })
        sheet.findViewById<View>(R.id.switch_button_active).performClick()
        pass(300)
        assertTrue(AppDriver.waitUntil { tapNode(AuthUi.string(R.string.switch_exercise_proceed)) })
    }

    /** Swap during the log, as a lite member: limit_switch_exercise allows the third swap of the week, the fourth goes to the paywall. */
    @Test
    fun swapDuringTheWorkoutUpToTheWeeklyLimit() {
        ShellDriver.seedMember()
        val now = System.currentTimeMillis() / 1000
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("switches", JsonArray().apply { add(now - 3600); add(now - 7200) })
        })
        val activity = openWorkout101(lite = true)
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { page(activity, 0)?.view?.findViewById<View>(R.id.item_more_button)?.isShown == true })
        swapInTheLog(activity, "Goblet Squat")
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).none { it is SwitchExerciseBottomSheetFragment } })
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.texts(activity).any { it.contains("Goblet Squat") } })
        assertEquals(3, workoutUser()!!.getAsJsonArray("switches").size())
        swapInTheLog(activity, "Walking Lunge")
        assertTrue(AppDriver.waitUntil(10_000) { tapInWindows(AuthUi.string(R.string.upgrade)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.payWallFragment })
        assertEquals(3, workoutUser()!!.getAsJsonArray("switches").size())
    }

    /**
     * From the log's last page (of [pages]: workout 101 has 4): Complete workout, past the "incomplete exercises" dialog,
     * to the post-workout summary.
     */
    private fun finishWorkout101(activity: Activity, pages: Int = 4) {
        repeat(pages - 1) { i ->
            assertTrue(AppDriver.waitUntil(10_000) { page(activity, i)?.view?.findViewById<View>(R.id.next_button)?.isShown == true })
            page(activity, i)!!.requireView().findViewById<View>(R.id.next_button).performClick()
            AppDriver.idle()
        }
        assertTrue(AppDriver.waitUntil(10_000) { page(activity, pages - 1)?.view?.findViewById<View>(R.id.next_button)?.isShown == true })
        page(activity, pages - 1)!!.requireView().findViewById<View>(R.id.next_button).performClick()
        AppDriver.idle()
        // Nothing was logged: the dialog names the first exercise not done; Skip completes the workout anyway.
        assertTrue(AppDriver.waitUntil(5_000) { tapInWindows(AuthUi.string(R.string.log_workout_dialog_button_skip_exercises)) })
        assertTrue(AppDriver.waitUntil(15_000) { ShellDriver.destination(activity) == R.id.finishedWorkoutFragment })
    }

    /**
     * Reps then weight typed key by key into two sets of workout 102, without a pause: both are kept, and the summary's
     * tonnage is the sets' sum (9 x 57.5 + 13 x 42).
     */
    @Test
    fun repsAndWeightTypedBackToBackAreBothKept() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.openProgramWorkout(activity, "102", "Upper Body Push and Pull")
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        fun sets() = page(activity, 0)?.view?.findViewById<RecyclerView>(R.id.rv_sets)
        assertTrue(AppDriver.waitUntil(10_000) { (sets()?.childCount ?: 0) >= 2 })
        listOf("9" to "57.5", "13" to "42").forEachIndexed { i, (reps, weight) ->
            val set = sets()!!.getChildAt(i)
            reps.forEach { set.findViewById<EditText>(R.id.reps_edit_text).append(it.toString()) }
            weight.forEach { set.findViewById<EditText>(R.id.weight_edit_text).append(it.toString()) }
        }
        finishWorkout101(activity, pages = 3)
        val tonnage = ApplicationProvider.getApplicationContext<App>().getString(R.string.total_tonnage_with_value, "1063.5")
        assertTrue(AppDriver.windowTexts().toString(), AppDriver.waitUntil(10_000) { tonnage in AppDriver.windowTexts() })
    }

    /**
     * Finish: complete_workout adds the workout to the history the stand-in serves, the summary shows, and
     * WorkoutRestoreService empties the in-progress cache.
     */
    @Test
    fun completeWorkoutShowsTheSummaryAndClearsTheCache() {
        val activity = startLoggingWorkout101()
        val app = ApplicationProvider.getApplicationContext<App>()
        val cache = File(app.cacheDir, "cache_performing_workout.preferences_pb")
        assertTrue(AppDriver.waitUntil(10_000) { cache.length() > 0 })
        finishWorkout101(activity)
        assertTrue(ShellDriver.shows(activity, AuthUi.string(R.string.all_ratings), maxWaitMs = 10_000))
        val history = workoutUser()!!.getAsJsonArray("history")
        assertEquals(1, history.size())
        assertEquals("Lower Body Strength", history[0].asJsonObject.get("workout_name").asString)
        val restore = generateSequence { shadowOf(app).nextStartedService }
            .lastOrNull { it.component?.className == WorkoutRestoreService::class.java.name }
        assertTrue(restore != null)
        Robolectric.buildService(WorkoutRestoreService::class.java, restore).create().startCommand(0, 1)
        assertTrue(cache.readText(), AppDriver.waitUntil(5_000) { !cache.readText().contains("Lower Body Strength") })
    }

    /** Rate exercise intensity from the summary's "All ratings": the rating is saved to the completed workout (update_workout_ratings). */
    @Test
    fun rateExerciseIntensityAfterFinishing() {
        val activity = startLoggingWorkout101()
        finishWorkout101(activity)
        assertTrue(AppDriver.waitUntil(10_000) { tapNode(AuthUi.string(R.string.all_ratings)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.allRatingsFragment })
        assertTrue(AppDriver.waitUntil(10_000) { activity.findViewById<Slider>(R.id.slider_intensity)?.isShown == true })
        // The first exercise's slider dragged to its right end: "Too Hard" (4).
        val slider = activity.findViewById<Slider>(R.id.slider_intensity)
        val y = slider.height / 2f
        val now = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.width / 2f, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, slider.width * 2f, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, slider.width * 2f, y, 0))
        AppDriver.idle()
        activity.findViewById<View>(R.id.save_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            workoutUser()?.getAsJsonArray("history")?.get(0)?.asJsonObject?.getAsJsonArray("exercise_list")
                ?.get(0)?.asJsonArray?.get(0)?.asJsonObject?.get("intensity_rating")?.takeIf { !it.isJsonNull }?.asInt == 4
        })
    }
    /** A mark-complete set: on the log's last page, Foam Roll Quads' button marks it done, and again undoes it. */
    @Test
    fun markCompleteSetTogglesInTheLog() {
        val activity = startLoggingWorkout101()
        repeat(3) { i ->
            assertTrue(AppDriver.waitUntil(10_000) { page(activity, i)?.view?.findViewById<View>(R.id.next_button)?.isShown == true })
            page(activity, i)!!.requireView().findViewById<View>(R.id.next_button).performClick()
            AppDriver.idle()
        }
        fun button() = page(activity, 3)?.view?.findViewById<TextView>(R.id.btn_toggle_mark_as_complete)
        assertTrue(AppDriver.waitUntil(10_000) { button()?.isShown == true })
        assertEquals(AuthUi.string(R.string.log_workout_button_mark_as_complete), button()!!.text.toString())
        button()!!.performClick()
        assertTrue(AppDriver.waitUntil(10_000) { button()?.text?.toString() == AuthUi.string(R.string.completed) })
        button()!!.performClick()
        assertTrue(AppDriver.waitUntil(10_000) { button()?.text?.toString() == AuthUi.string(R.string.log_workout_button_mark_as_complete) })
    }

    /** In the log: a set added and deleted again; the exercise's menu switches its weight to lbs. */
    @Test
    fun addAndDeleteASetAndSwitchToLbsInTheLog() {
        val activity = startLoggingWorkout101()
        assertTrue(AppDriver.waitUntil(10_000) { page(activity, 0)?.view?.findViewById<View>(R.id.add_set_button)?.isShown == true })
        fun sets() = page(activity, 0)!!.requireView().findViewById<RecyclerView>(R.id.rv_sets)
        val before = sets().adapter!!.itemCount
        page(activity, 0)!!.requireView().findViewById<View>(R.id.add_set_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { sets().adapter?.itemCount == before + 1 })
        sets().getChildAt(sets().childCount - 1).findViewById<View>(R.id.delete_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { sets().adapter?.itemCount == before })
        page(activity, 0)!!.requireView().findViewById<View>(R.id.item_more_button).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { AppDriver.allWindows().any { it.findViewById<View>(R.id.lbs_button)?.isShown == true } })
        AppDriver.allWindows().last { it.findViewById<View>(R.id.lbs_button)?.isShown == true }.findViewById<View>(R.id.lbs_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            page(activity, 0)?.view?.findViewById<TextView>(R.id.tv_title_weight)?.text?.toString() == AuthUi.string(R.string.lbs).uppercase()
        })
    }

    /** A drag down on the log's header minimises it over the dashboard; Resume brings it back. */
    @Test
    fun minimiseTheLogAndRestoreIt() {
        val activity = startLoggingWorkout101()
        val log = ShellDriver.fragments(activity).first { it is LogWorkoutFragment }.requireView()
        val header = log.findViewById<View>(R.id.group_header)
        assertTrue(AppDriver.waitUntil { header.isShown && header.height > 0 })
        // From the middle of the title, not on the close or menu button.
        val (x, y) = header.width / 2f to header.height / 2f
        val drop = 100f * header.resources.displayMetrics.density
        val now = SystemClock.uptimeMillis()
        header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        header.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + drop, 0))
        header.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + drop, 0))
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(10_000) { pass(250); log.findViewById<View>(R.id.minimizedWorkoutView).isShown })
        assertEquals("Lower Body Strength", log.findViewById<TextView>(R.id.tvMinimizedWorkoutName).text.toString())
        assertEquals(R.id.DashboardFragment, ShellDriver.destination(activity))
        log.findViewById<View>(R.id.btnMinimizedResume).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { pass(250); !log.findViewById<View>(R.id.minimizedWorkoutView).isShown })
        assertTrue(AppDriver.waitUntil(10_000) { page(activity, 0)?.view?.findViewById<View>(R.id.add_set_button)?.isShown == true })
    }

    /**
     * The log's clock paused, the log closed with Save and the app opened again minutes later: the restored log's clock
     * is still paused at the time it showed.
     */
    @Test
    fun pausedWorkoutClockStaysPausedWhenTheLogIsRestored() {
        val activity = startLoggingWorkout101()
        fun log(screen: Activity = activity) = ShellDriver.fragments(screen).firstOrNull { it is LogWorkoutFragment && it.view != null }?.view
        assertTrue(AppDriver.waitUntil(10_000) { log()?.findViewById<View>(R.id.stop_button)?.isShown == true })
        pass(3_000)
        log()!!.findViewById<View>(R.id.stop_button).performClick()
        pass(1_000)
        assertTrue(log()!!.findViewById<View>(R.id.resume_button).isShown)
        val paused = log()!!.findViewById<TextView>(R.id.tv_workout_timer).text.toString()
        log()!!.findViewById<View>(R.id.button_close).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(5_000) { tapInWindows(AuthUi.string(R.string.save).uppercase()) })
        assertTrue(AppDriver.waitUntil(10_000) { log(activity)?.isShown != true })
        AppDriver.closeAll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        val again = AppDriver.launch()
        assertTrue(AppDriver.waitUntil(15_000) { log(again)?.findViewById<View>(R.id.tv_workout_timer)?.isShown == true })
        pass(2_000)
        assertTrue(log(again)!!.findViewById<View>(R.id.resume_button).isShown)
        assertEquals(paused, log(again)!!.findViewById<TextView>(R.id.tv_workout_timer).text.toString())
    }

    /** Set type sheet: a set's number opens it (get_exercise_set_types); "Drop set" turns the set into a D set. */
    @Test
    fun changeASetTypeInTheLog() {
        val activity = startLoggingWorkout101()
        fun set() = page(activity, 0)?.view?.findViewById<RecyclerView>(R.id.rv_sets)?.getChildAt(0)
        fun setNumber() = set()?.findViewById<TextView>(R.id.sets_text)
        assertTrue(AppDriver.waitUntil(10_000) { setNumber()?.isShown == true })
        set()!!.findViewById<View>(R.id.frame_strength_set_text).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().contains("Drop set") })
        assertTrue(AppDriver.waitUntil { tapNode("Drop set") })
        assertTrue(AppDriver.waitUntil(10_000) { setNumber()?.text?.toString() == "D" })
    }

    /** Cardio timer: the treadmill's Start runs its countdown and phases in the timer service; at the end the set shows its time done. */
    @Test
    fun cardioTimerRunsThroughItsPhases() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.openProgramWorkout(activity, "103", "Conditioning")
        assertTrue(ShellDriver.shows(activity, "Treadmill Intervals", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        runTimerService()
        fun start() = page(activity, 0)?.view?.findViewById<TextView>(R.id.startButton)
        assertTrue(AppDriver.waitUntil(10_000) { start()?.isShown == true && start()!!.isEnabled })
        start()!!.performClick()
        assertTrue(AppDriver.waitUntil { pass(0); AppDriver.windowTexts().contains("Countdown") })
        pass(6_000)
        assertTrue(AppDriver.waitUntil { pass(0); AppDriver.windowTexts().contains("Warm up") })
        // Warm up 5 min, run 1 min, walk 1.5 min, cool down 5 min.
        pass(750_000, step = 2_000)
        val done = ApplicationProvider.getApplicationContext<App>().getString(R.string.time_completed, "12m 30s")
        assertTrue(start()?.text.toString() + AppDriver.windowTexts(), AppDriver.waitUntil(10_000) { pass(250); start()?.text?.toString() == done })
    }

    /** A cardio history entry's numeric timestamp (epoch seconds, the unit of the app's other numeric timestamps) gives its date. */
    @Test
    fun cardioHistoryEntryDateFromItsTimestamp() {
        val entry = Gson().fromJson("""{"timestamp": 1700000000}""", SaveCardioHistory::class.java)
        assertEquals(1_700_000_000_000L, entry.date?.millis)
    }

    /** Edit before starting: an exercise added from the library is removed again, and the first group is dragged below the second; the workout keeps the new order. */
    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone screen shows the first two groups together, to drag one below the other
    fun reorderAndRemoveExercisesBeforeStarting() {
        val activity = openWorkout101()
        addBenchPressBeforeStarting(activity)
        // Only the added exercise's group can be removed: its remove button, then Remove.
        fun list() = activity.findViewById<RecyclerView>(R.id.recycler_exercises)
        fun removeButton() = list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById<View>(R.id.delete_btn) }.firstOrNull { it.isShown } }
        assertTrue(AppDriver.waitUntil(10_000) { scrollToEnd(activity); removeButton() != null })
        pastTapGuard()
        removeButton()!!.performClick()
        assertTrue(AppDriver.waitUntil { tapInWindows(AuthUi.string(R.string.remove)) })
        assertTrue(AppDriver.waitUntil(10_000) { scrollToEnd(activity); AppDriver.texts(activity).none { it.contains("Barbell Bench Press") } })
        // A long press picks up the first group (Barbell Back Squat); dragged below the second, it drops there.
        list().scrollToPosition(0)
        AppDriver.idle()
        val first = list().findViewHolderForAdapterPosition(0)!!.itemView
        val second = list().findViewHolderForAdapterPosition(1)!!.itemView
        // Dropped just past the second group's bottom edge, inside the list (nearer its edge the list would scroll on its own).
        assertTrue(second.bottom + 1 < list().height)
        val x = first.width / 2f
        val y = first.top + first.height / 2f
        val down = SystemClock.uptimeMillis()
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        pass(1_000)
        val by = (second.bottom - first.bottom + 1).toFloat()
        (1..4).forEach { step ->
            list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + by * step / 4, 0))
            pass(100)
        }
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + by, 0))
        pass(1_000)
        pastTapGuard()
        activity.findViewById<View>(R.id.edit_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.start_workout_Fragment })
        assertTrue(AppDriver.waitUntil(10_000) {
            AppDriver.texts(activity).let { texts ->
                val squat = texts.indexOfFirst { it.contains("Barbell Back Squat") }
                val deadlift = texts.indexOfFirst { it.contains("Romanian Deadlift") }
                squat >= 0 && deadlift in 0 until squat
            }
        })
    }

    /**
     * The summary: Share hands the best sets picture (from the set logged) to the share sheet; a progress photo picked
     * from the library goes to the completed workout when the summary closes (update_workout_resource).
     */
    @Test
    @Config(shadows = [ShadowOsDup::class])
    fun shareTheSummaryAndAddAProgressPhoto() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val photo = File(app.cacheDir, "progress.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = startLoggingWorkout101()
        assertTrue(AppDriver.waitUntil(10_000) { page(activity, 0)?.view?.findViewById<View>(R.id.weight_edit_text)?.isShown == true })
        page(activity, 0)!!.requireView().findViewById<EditText>(R.id.reps_edit_text).setText("6")
        page(activity, 0)!!.requireView().findViewById<EditText>(R.id.weight_edit_text).apply { setText("100"); onEditorAction(EditorInfo.IME_ACTION_NEXT) }
        finishWorkout101(activity)
        assertTrue(ShellDriver.shows(activity, AuthUi.string(R.string.all_ratings), maxWaitMs = 10_000))
        // The picture is drawn a second after the summary shows; a Share before that has nothing to share.
        var chooser: Intent? = null
        assertTrue(AppDriver.waitUntil(15_000) {
            tapNode(AuthUi.string(R.string.share))
            chooser = generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        })
        @Suppress("DEPRECATION")
        assertEquals("image/png", chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.type)
        assertTrue(tapNode(AuthUi.string(R.string.upload_photo)))
        assertTrue(AppDriver.waitUntil(10_000) { tapNode(AuthUi.string(R.string.photo_library)) })
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        assertTrue(AppDriver.waitUntil(10_000) { AuthUi.string(R.string.upload_photo) !in AppDriver.windowTexts() })
        // Back closes the summary as its close button does, sending the new media first.
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(AppDriver.waitUntil(15_000) {
            workoutUser()?.getAsJsonArray("history")?.get(0)?.asJsonObject?.getAsJsonArray("progress_media_data")?.any { it.asJsonObject.has("image") } == true
        })
    }

    /**
     * The summary's progress video, picked from the video library and trimmed (the picker and the trimmer answer as the
     * system would): when the summary closes its bytes go to the video host, and update_workout_resource records it on
     * the completed workout.
     */
    @Test
    fun addAProgressVideoToTheSummary() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val video = File(app.cacheDir, "squat.mp4").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        val bytes = video.readBytes()
        val activity = startLoggingWorkout101()
        finishWorkout101(activity)
        assertTrue(ShellDriver.shows(activity, AuthUi.string(R.string.all_ratings), maxWaitMs = 10_000))
        assertTrue(AppDriver.waitUntil(10_000) { tapNode(AuthUi.string(R.string.upload_photo)) })
        assertTrue(AppDriver.waitUntil(10_000) { tapNode(AuthUi.string(R.string.video_library)) })
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(video)))
        AppDriver.idle()
        val trim = shadow.nextStartedActivityForResult
        assertTrue(trim.intent.component?.className.orEmpty().endsWith("TrimVideoActivity"))
        shadow.receiveResult(trim.intent, Activity.RESULT_OK, Intent().putExtra("INTENT_TRIMMED_VIDEO_PATH", video.absolutePath))
        assertTrue(AppDriver.waitUntil(10_000) { AuthUi.string(R.string.upload_photo) !in AppDriver.windowTexts() })
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(AppDriver.waitUntil(20_000) {
            workoutUser()?.getAsJsonArray("history")?.get(0)?.asJsonObject?.getAsJsonArray("progress_media_data")?.any { it.asJsonObject.has("video") } == true
        })
        val uploaded = BackendServer.data.getAsJsonObject("videos").entrySet().single().value.asJsonObject
        assertTrue(java.util.Base64.getDecoder().decode(uploaded.get("content").asString).contentEquals(bytes))
        val media = workoutUser()!!.getAsJsonArray("history")[0].asJsonObject.getAsJsonArray("progress_media_data")
        assertTrue(media.toString(), media.any { it.asJsonObject.get("video")?.asString.orEmpty().endsWith(uploaded.get("guid").asString) })
    }
    // endregion
}
