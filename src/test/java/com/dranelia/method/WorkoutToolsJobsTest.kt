package com.dranelia.method

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.dranelia.method.domain.common.appDataStore
import com.dranelia.method.service.workout.WorkoutTimerService
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutFragment
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutFragment
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The workout's tools: a custom exercise made from the exercise library and an exercise edited inside
 * the running workout, an exercise's notes and history and the user's own note, the load calculator, a completed
 * workout repeated, shared and reset, the preview of one of my workouts, and quick start (a set logged, renamed,
 * saved as my workout; minimised, resumed and deleted; exited saving and opened again at the next start; a superset; the
 * rest timer and a custom countdown), a completed workout's note and progress photo, and a draft of my own workout
 * resumed. Each test starts signed in from the launcher; screens the app opens with arguments are opened as its own
 * screens do (MainActivity.safeNavigateToId).
 */
@RunWith(RobolectricTestRunner::class)
class WorkoutToolsJobsTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    /** The seeded member's part of the workouts store (history, own workouts, custom exercises, repeats). */
    private fun workoutUser(): JsonObject? =
        BackendServer.data.getAsJsonObject("workouts")?.getAsJsonObject("users")?.getAsJsonObject("1")

    /** Starts program workout 101 (Barbell Back Squat first) and waits for its log. */
    private fun startLoggingWorkout101(): Activity {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.openProgramWorkout(activity)
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).any { it is LogWorkoutFragment && it.isAdded } })
        assertTrue(AppDriver.waitUntil(10_000) { card(activity, "Barbell Back Squat") != null })
        return activity
    }

    /** The log's exercise card on screen whose title shows [name]. */
    private fun card(activity: Activity, name: String): View? {
        val log = ShellDriver.fragments(activity).firstOrNull { it is LogWorkoutFragment }?.view ?: return null
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v.parent is RecyclerView && v.findViewById<TextView>(R.id.tv_exercise_title)?.text?.contains(name) == true) return v
            if (v is ViewGroup) (0 until v.childCount).forEach { i -> find(v.getChildAt(i))?.let { return it } }
            return null
        }
        return find(log)
    }

    /** Clicks the view [id] in the newest window that has it shown (a popup over the screen included). */
    private fun clickInWindows(id: Int): Boolean {
        val view = AppDriver.allWindows().asReversed().firstNotNullOfOrNull { root ->
            root.findViewById<View>(id)?.takeIf { it.isShown }
        } ?: return false
        view.performClick()
        AppDriver.idle()
        return true
    }

    /** Opens the drop-down [id] and touches its row showing [text], as a finger does. */
    private fun pickDropDown(activity: Activity, id: Int, text: String): Boolean {
        activity.findViewById<View>(id).performClick()
        AppDriver.idle()
        fun rows(v: View): List<View> = when (v) {
            is ListView -> (0 until v.childCount).map { v.getChildAt(it) }
            is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> emptyList()
        }
        val label = AppDriver.allWindows().asReversed().flatMap { rows(it) }
            .mapNotNull { it.findViewById<TextView>(R.id.tv_label) }.firstOrNull { it.text.toString() == text } ?: return false
        val now = SystemClock.uptimeMillis()
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        label.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppDriver.idle()
        return true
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
        AppDriver.allWindows().asReversed().flatMap { lists(it) }.forEach { list ->
            (0 until list.childCount).firstOrNull { shows(list.getChildAt(it)) }?.let { i ->
                val position = list.firstVisiblePosition + i
                list.performItemClick(list.getChildAt(i), position, list.adapter.getItemId(position))
                AppDriver.idle()
                return true
            }
        }
        return false
    }

    /** The Compose nodes of every window, each tree from its root. */
    private fun composeNodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) {
            out += n
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (!v.isShown) return
            if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        AppDriver.allWindows().forEach(::view)
        return out
    }

    /** Taps the clickable node (or its nearest clickable parent) that shows [text] or is described by it, newest window first. */
    private fun tapNode(text: String, described: Boolean = false, last: Boolean = false): Boolean {
        fun matches(n: SemanticsNode) = if (described) {
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text }
        } else {
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.trim() == text }
        }
        val found = composeNodes().filter(::matches).let { if (last) it.asReversed() else it }
        for (n in found) {
            var c: SemanticsNode? = n
            while (c != null && c.config.getOrNull(SemanticsActions.OnClick) == null) c = c.parent
            val action = c?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: continue
            action()
            AppDriver.idle()
            return true
        }
        return false
    }

    /** Every text in every window on screen (dialogs and sheets included). */
    private fun windowTexts(): List<String> {
        val out = mutableListOf<String>()
        fun view(v: View) {
            if (!v.isShown) return
            if (v is TextView) out += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        AppDriver.allWindows().forEach(::view)
        composeNodes().forEach { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        }
        return out
    }

    /** Types [text] into the first editable Compose field on screen. */
    private fun typeInCompose(text: String): Boolean {
        val field = composeNodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: return false
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppDriver.idle()
        return true
    }

    // region custom exercises

    /** The library's "+" makes a custom exercise (create_own_exercise); back in the library it is listed. */
    @Test
    fun createCustomExerciseAndFindItInTheLibrary() {
        val activity = startLoggingWorkout101()
        val log = ShellDriver.fragments(activity).first { it is LogWorkoutFragment }
        assertTrue(AppDriver.waitUntil(5_000) { log.view?.findViewById<View>(R.id.menu_button)?.isShown == true })
        log.requireView().findViewById<View>(R.id.menu_button).performClick()
        AppDriver.idle()
        assertTrue(pickPopupItem("Add exercise"))
        assertTrue(AppDriver.waitUntil(5_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        // The library has finished loading once its add button shows.
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.texts(activity).any { it == AuthUi.string(R.string.add_exercise_add_button) } })
        // The header's second round button (a member's) creates an exercise.
        assertTrue(tapNode(AuthUi.string(R.string.create_exercise_screen_title), described = true))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.createExerciseFragment })
        assertTrue(AppDriver.waitUntil(5_000) { activity.findViewById<EditText>(R.id.exerciseName)?.isShown == true })
        activity.findViewById<EditText>(R.id.exerciseName).setText("Sandbag Carry")
        // The library lists an exercise under its categories: its body part is picked.
        assertTrue(AppDriver.waitUntil(10_000) { activity.findViewById<View>(R.id.dropdown_body_part)?.isEnabled == true })
        assertTrue(pickDropDown(activity, R.id.dropdown_body_part, "Core"))
        val save = activity.findViewById<TextView>(R.id.primary_button)
        assertTrue(AppDriver.waitUntil(5_000) { save.isEnabled && save.text == AuthUi.string(R.string.save) })
        save.performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        val created = workoutUser()!!.getAsJsonArray("custom_exercises").map { it.asJsonObject }
        assertEquals(listOf("Sandbag Carry"), created.map { it.get("exercise_name").asString })
        assertEquals(listOf(4), created[0].getAsJsonArray("post_category").map { it.asJsonObject.get("id").asInt })
        // The library lists it: searching for it finds it.
        assertTrue(AppDriver.waitUntil(10_000) { typeInCompose("Sandbag") })
        val search = composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        search.config[SemanticsActions.OnImeAction].action!!()
        assertTrue(ShellDriver.shows(activity, "Sandbag Carry", maxWaitMs = 10_000))
    }

    /** An exercise's menu in the running workout edits it: made a timed exercise, its card shows the time sets. */
    @Test
    fun editAnExerciseInsideTheRunningWorkout() {
        val activity = startLoggingWorkout101()
        card(activity, "Barbell Back Squat")!!.findViewById<View>(R.id.item_more_button).performClick()
        AppDriver.idle()
        assertTrue(clickInWindows(R.id.menu_edit_exercise))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.createExerciseFragment })
        assertTrue(ShellDriver.shows(activity, AuthUi.string(R.string.edit_exercise)))
        assertTrue(AppDriver.waitUntil(5_000) { activity.findViewById<View>(R.id.timedExercise)?.isShown == true })
        activity.findViewById<View>(R.id.timedExercise).performClick()
        activity.findViewById<EditText>(R.id.timerPeriodSeconds).setText("45")
        AppDriver.idle()
        val edit = activity.findViewById<TextView>(R.id.primary_button)
        assertTrue(AppDriver.waitUntil(5_000) { edit.isEnabled && edit.text == AuthUi.string(R.string.edit) })
        edit.performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) != R.id.createExerciseFragment })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) {
            card(activity, "Barbell Back Squat")?.findViewById<View>(R.id.header_set_time)?.isShown == true
        })
    }
    // endregion

    // region notes and history

    /** The notes and history screen lists the sets logged before (get_exercise_history_v2) with their note. */
    @Test
    fun exerciseHistoryShowsEarlierSessions() {
        ShellDriver.seedMember()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("history", JsonArray().apply {
                add(JsonParser.parseString(
                    """{"workout_id": "9002", "user_logged_workout_id": "9002", "workout_origin_id": "101",
                        "workout_name": "Lower Body Strength", "is_completed": 1,
                        "created_at_interval": ${System.currentTimeMillis() / 1000 - 86_400},
                        "exercise_list": [[{"exercise_id": 1, "exercise_name": "A1.Barbell Back Squat", "exercise_type": "sets",
                          "user_note": {"note": "Felt strong, go heavier", "timestamp": ${System.currentTimeMillis() / 1000 - 86_400}},
                          "exercise_sets": [{"set_no": "1", "set_code": "1", "total_reps": "6", "total_weights": "102.5"}]}]]}"""
                ))
            })
        })
        val activity = startLoggingWorkout101()
        card(activity, "Barbell Back Squat")!!.findViewById<View>(R.id.item_more_button).performClick()
        AppDriver.idle()
        assertTrue(clickInWindows(R.id.menu_notes_and_history))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.notesAndHistoryFragment })
        assertTrue(ShellDriver.shows(activity, "Felt strong, go heavier", maxWaitMs = 10_000))
        assertTrue(ShellDriver.shows(activity, "102.5"))
    }

    /** "Add notes" on an exercise card writes the user's note; the card shows it, and editing it replaces it. */
    @Test
    fun addAndEditAnExerciseNote() {
        val activity = startLoggingWorkout101()
        fun noteButton() = card(activity, "Barbell Back Squat")!!.findViewById<TextView>(R.id.add_notes_button)
        assertEquals(AuthUi.string(R.string.add_notes), noteButton().text.toString())
        noteButton().performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.workoutNotesFragment })
        assertTrue(AppDriver.waitUntil(5_000) { typeInCompose("Keep the chest up") })
        assertTrue(tapNode(AuthUi.string(R.string.save)))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) != R.id.workoutNotesFragment })
        assertTrue(AppDriver.waitUntil(10_000) {
            card(activity, "Barbell Back Squat")?.findViewById<TextView>(R.id.mostRecentNote)?.text?.toString() == "Keep the chest up"
        })
        assertEquals(AuthUi.string(R.string.edit_note), noteButton().text.toString())
        // Editing: the note screen opens with the note, and the new text replaces it.
        noteButton().performClick()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.workoutNotesFragment })
        assertTrue(AppDriver.waitUntil(5_000) { windowTexts().contains("Keep the chest up") })
        assertTrue(typeInCompose("Keep the chest up, brace hard"))
        assertTrue(tapNode(AuthUi.string(R.string.save)))
        assertTrue(AppDriver.waitUntil(10_000) {
            card(activity, "Barbell Back Squat")?.findViewById<TextView>(R.id.mostRecentNote)?.text?.toString() ==
                "Keep the chest up, brace hard"
        })
    }
    // endregion

    // region the load calculator

    /** The calculator button on a card opens the load calculator: 100 for 5 reps, goal 3 with 2 in reserve. */
    @Test
    fun loadCalculatorWorksOutTheLoad() {
        val activity = startLoggingWorkout101()
        card(activity, "Barbell Back Squat")!!.findViewById<View>(R.id.calculator_button).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(5_000) {
            ShellDriver.fragments(activity).any { it is LoadCalculatorFragment && it.view?.isShown == true }
        })
        val sheet = ShellDriver.fragments(activity).first { it is LoadCalculatorFragment }.requireView()
        // Its headings read as labels: the calculator's name and each field's, no "... title".
        val labels = AppDriver.textsOf(listOf(sheet))
        assertTrue(labels.toString(), labels.containsAll(listOf("Load calculator", "Rep goal", "Reps in reserve", "Reps", "Weight")) && labels.none { it.endsWith(" title") })
        sheet.findViewById<EditText>(R.id.weights_et).setText("100")
        sheet.findViewById<EditText>(R.id.reps_et).setText("5")
        sheet.findViewById<EditText>(R.id.rep_goal_et).setText("3")
        sheet.findViewById<EditText>(R.id.reps_in_reserve_et).setText("2")
        assertTrue(AppDriver.waitUntil(5_000) {
            sheet.findViewById<TextView>(R.id.estimated_1_rep_max_tv).text.toString() == "116.7"
        })
        assertEquals("100", sheet.findViewById<TextView>(R.id.weight_to_use_tv).text.toString())
    }
    // endregion

    // region a completed workout

    /** A completed workout as the history keeps it: week 1 of a program, one set of 5 bench press reps at 80. */
    private fun loggedWorkout9001(): JsonObject = JsonParser.parseString(
        """{"workout_id": "9001", "user_logged_workout_id": "9001", "workout_origin_id": "102",
            "workout_name": "Upper Body Push and Pull", "is_completed": 1,
            "workout_plan_id": "2011", "workout_block_id": "20111",
            "created_at_interval": ${System.currentTimeMillis() / 1000},
            "exercise_list": [[{"exercise_id": 5, "exercise_name": "A1.Barbell Bench Press", "exercise_type": "sets",
              "total_sets": "1", "exercise_sets": [{"set_no": "1", "set_code": "1", "total_reps": "5", "total_weights": "80"}]}]]}"""
    ).asJsonObject

    /** Opens completed workout 9001 from the history, as the workouts tab and the calendar do, and waits for it. */
    private fun openCompletedWorkout(): Activity {
        val activity = ShellDriver.launchSignedIn()
        val logged = loggedWorkout9001()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("history", JsonArray().apply { add(logged) })
        })
        // The screen fetches the workout as completed (get_workout_by_id) when handed its id alone.
        val handed = JsonObject().apply {
            addProperty("workout_id", "102")
            addProperty("user_logged_workout_id", "9001")
            addProperty("workout_name", "Upper Body Push and Pull")
            addProperty("is_completed", 1)
        }
        ShellDriver.open(
            activity, R.id.completedWorkoutFragment,
            "workout" to handed.toString(),
            "completed_workout_screen_input_bundle_source_screen" to "WorkoutsFragment",
        )
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        return activity
    }

    private fun pickCompletedWorkoutMenu(activity: Activity, item: Int) {
        val menu = activity.findViewById<NestedHeaderView>(R.id.header_view).getMenuButtonView()
        assertTrue(AppDriver.waitUntil(5_000) { menu?.isShown == true && menu.isEnabled })
        menu!!.performClick()
        AppDriver.idle()
        assertTrue(clickInWindows(item))
    }

    /** Repeat (repeat_workout) puts its program workout back in the member's program. */
    @Test
    fun repeatACompletedWorkout() {
        val activity = openCompletedWorkout()
        pickCompletedWorkoutMenu(activity, R.id.menu_item_repeat_workout)
        assertTrue(AppDriver.waitUntil(5_000) { tapNode(AuthUi.string(R.string.completed_workout_dialog_button_proceed)) })
        assertTrue(AppDriver.waitUntil(10_000) { workoutUser()?.getAsJsonArray("repeats")?.map { it.asString } == listOf("102") })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.DashboardFragment })
    }

    /** A repeat the server refuses (its program workout is gone) leaves the completed workout open. */
    @Test
    fun refusedRepeatStaysOnTheCompletedWorkout() {
        val activity = openCompletedWorkout()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")
            .removeAll { it.asJsonObject.get("workout_id")?.asString == "102" }
        val answered = java.util.concurrent.atomic.AtomicBoolean(false)
        val gate: (backend.Request) -> backend.Response? = { request ->
            if (request.path.endsWith("repeat_workout")) answered.set(true)
            null
        }
        BackendServer.gates.add(gate)
        try {
            pickCompletedWorkoutMenu(activity, R.id.menu_item_repeat_workout)
            assertTrue(AppDriver.waitUntil(5_000) { tapNode(AuthUi.string(R.string.completed_workout_dialog_button_proceed)) })
            assertTrue(AppDriver.waitUntil(10_000) { answered.get() })
            AppDriver.waitUntil(2_000) { ShellDriver.destination(activity) != R.id.completedWorkoutFragment }
            assertEquals(R.id.completedWorkoutFragment, ShellDriver.destination(activity))
            assertEquals(0, workoutUser()?.getAsJsonArray("repeats")?.size() ?: 0)
        } finally {
            BackendServer.gates.remove(gate)
        }
    }

    /** Share hands the workout's web page to the system's share sheet. */
    @Test
    fun shareACompletedWorkout() {
        val activity = openCompletedWorkout()
        pickCompletedWorkoutMenu(activity, R.id.menu_item_share_workout)
        val app = ApplicationProvider.getApplicationContext<App>()
        var started: Intent? = null
        assertTrue(AppDriver.waitUntil(10_000) {
            started = started ?: shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            started != null
        })
        val share = if (started!!.action == Intent.ACTION_CHOOSER) {
            @Suppress("DEPRECATION") started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        } else started!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).orEmpty().contains("/workouts/9001"))
    }

    /** Delete (reset_workout_by_id) takes the workout out of the history. */
    @Test
    fun deleteACompletedWorkout() {
        val activity = openCompletedWorkout()
        pickCompletedWorkoutMenu(activity, R.id.menu_item_delete_workout)
        assertTrue(AppDriver.waitUntil(5_000) { tapNode(AuthUi.string(R.string.completed_workout_dialog_button_delete)) })
        assertTrue(AppDriver.waitUntil(10_000) { workoutUser()?.getAsJsonArray("history")?.size() == 0 })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.DashboardFragment })
    }

    /**
     * Edit a completed workout: a note added to its exercise and a progress photo picked from the library (the picker
     * answers as the system would) are saved (update_workout_by_id, update_workout_resource).
     */
    @Test
    @org.robolectric.annotation.Config(shadows = [ShadowOsDup::class])
    fun editCompletedWorkoutNoteAndProgressPhoto() {
        val photo = java.io.File(ApplicationProvider.getApplicationContext<App>().cacheDir, "progress.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = openCompletedWorkout()
        pickCompletedWorkoutMenu(activity, R.id.menu_item_edit_workout)
        assertTrue(AppDriver.waitUntil(5_000) { tapNode(AuthUi.string(R.string.completed_workout_dialog_button_proceed)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.editCompletedWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        // The exercise's note.
        assertTrue(AppDriver.waitUntil(5_000) { tapNode(AuthUi.string(R.string.add_notes)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.workoutNotesFragment })
        assertTrue(AppDriver.waitUntil(5_000) { typeInCompose("Paused each rep") })
        assertTrue(tapNode(AuthUi.string(R.string.save)))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.editCompletedWorkoutFragment })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) {
            windowTexts().contains(AuthUi.string(R.string.edit_completed_workout_button_edit_notes))
        })
        // A progress photo from the photo library.
        assertTrue(AppDriver.waitUntil(5_000) { tapNode(AuthUi.string(R.string.camera), described = true) })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { tapNode(AuthUi.string(R.string.photo_library)) })
        val shadow = shadowOf(activity)
        val pick = shadow.nextStartedActivityForResult
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(10_000) {
            composeNodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Workout Progress Image") }
        })
        val t = System.currentTimeMillis()
        AppDriver.waitUntil(3_000) { System.currentTimeMillis() - t > 1_000 }
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.tap(activity, AuthUi.string(R.string.save)) })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(15_000) {
            workoutUser()?.getAsJsonArray("history")?.get(0)?.asJsonObject?.let {
                it.get("edited")?.asInt == 1 && it.getAsJsonArray("progress_media_data")?.size() == 1
            } == true
        })
        val exercise = workoutUser()!!.getAsJsonArray("history")[0].asJsonObject.getAsJsonArray("exercise_list")[0].asJsonArray[0].asJsonObject
        assertEquals(exercise.toString(), "Paused each rep", exercise.getAsJsonObject("user_note")?.get("note")?.asString)
    }
    // endregion

    // region my workout's preview

    /** One of my workouts previewed from the workout library: its overview and exercises; its edit button tells where to edit. */
    @Test
    fun previewMyWorkoutAndAskToEditIt() {
        // The app caches the library at its start, so the workout is in the stand-in before it.
        ShellDriver.seedMember()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonObject().apply {
            add("own_workouts", JsonArray().apply {
                add(JsonParser.parseString(
                    """{"workout_id": "7002", "workout_name": "My Push Day", "own_workout": true, "author_id": 1,
                        "overview": "Presses first, then push ups to finish.",
                        "exercise_list": [[{"exercise_id": 6, "code": "A1", "total_sets": "4", "reps": "8", "rest_time": "90"}],
                                          [{"exercise_id": 7, "code": "B1", "total_sets": "3", "reps": "15", "rest_time": "60"}]]}"""
                ))
            })
        })
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.workoutLibraryFragment)
        assertTrue(ShellDriver.shows(activity, "My Workouts", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "My Workouts"))
        assertTrue(ShellDriver.shows(activity, "My Push Day", maxWaitMs = 10_000))
        assertTrue(tapNode("View"))
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("Dumbbell Bench Press") } })
        assertTrue(windowTexts().any { it.contains("Push Up") })
        assertTrue(windowTexts().any { it.contains("Presses first, then push ups to finish.") })
        // The sheet's buttons follow the exercises in its list.
        val list = composeNodes().last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        list.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(5_000) { tapNode(AuthUi.string(R.string.edit_workout)) })
        assertTrue(AppDriver.waitUntil(5_000) { windowTexts().any { it.contains("Dranelia Desktop Program Editor") } })
        assertTrue(tapNode(AuthUi.string(R.string.got_it)))
        assertTrue(AppDriver.waitUntil(5_000) { windowTexts().none { it.contains("Dranelia Desktop Program Editor") } })
        assertEquals(1, workoutUser()?.getAsJsonArray("own_workouts")?.size())
    }

    /** My workout's preview hands each exercise row's WebView its image page in the encoding it names (base64). */
    @Test
    fun myWorkoutPreviewLoadsTheExerciseImagePage() {
        ShellDriver.seedMember()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add("1", JsonParser.parseString(
            """{"own_workouts": [{"workout_id": "7002", "workout_name": "My Push Day", "own_workout": true, "author_id": 1,
                "exercise_list": [[{"exercise_id": 6, "code": "A1", "total_sets": "4", "reps": "8", "rest_time": "90"}]]}]}"""
        ))
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.workoutLibraryFragment)
        assertTrue(ShellDriver.shows(activity, "My Workouts", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "My Workouts"))
        assertTrue(ShellDriver.shows(activity, "My Push Day", maxWaitMs = 10_000))
        assertTrue(tapNode("View"))
        fun webViews(v: View): List<WebView> =
            if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else emptyList()
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.allWindows().flatMap(::webViews).isNotEmpty() })
        val page = shadowOf(AppDriver.allWindows().flatMap(::webViews).first()).lastLoadData
        assertEquals("base64", page.encoding)
        assertTrue(String(Base64.decode(page.data, Base64.DEFAULT)).contains("<img src="))
    }
    // endregion

    // region a draft of my own workout

    /**
     * Resume a draft workout: one saved as a draft on the create-workout screen is listed under its drafts; its overview's
     * editor button fills the screen with it, and saved (create_own_workout) it is my workout and no longer a draft.
     */
    @Test
    fun resumeADraftWorkout() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.createOwnWorkoutFragment)
        assertTrue(ShellDriver.shows(activity, AuthUi.string(R.string.create_workout)))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, AuthUi.string(R.string.add_exercises)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "Barbell Bench Press"))
        assertTrue(AppDriver.waitUntil { AuthUi.tap(activity, AuthUi.string(R.string.add_exercise_add_button)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.createOwnWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        AuthUi.type(activity, 0, "Draft Push Day")
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, AuthUi.string(R.string.save_as_draft)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) != R.id.createOwnWorkoutFragment })
        val drafts = ApplicationProvider.getApplicationContext<App>()
            .getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft_Exercise", android.content.Context.MODE_PRIVATE)
        assertTrue(drafts.getString("draftOverview", null).orEmpty().contains("Draft Push Day"))
        // Later: the drafts button, the draft's overview, its editor.
        ShellDriver.open(activity, R.id.createOwnWorkoutFragment)
        assertTrue(ShellDriver.shows(activity, AuthUi.string(R.string.create_workout)))
        assertTrue(AppDriver.waitUntil { tapNode(AuthUi.string(R.string.help_button), described = true) })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().contains("Draft Push Day") })
        assertTrue(AppDriver.waitUntil { tapNode(AuthUi.string(R.string.view_workout)) })
        assertTrue(AppDriver.waitUntil(10_000) { clickInWindows(R.id.open_editor_btn) })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) {
            windowTexts().contains("Draft Push Day") && windowTexts().any { it.contains("Barbell Bench Press") }
        })
        assertEquals(R.id.createOwnWorkoutFragment, ShellDriver.destination(activity))
        AuthUi.type(activity, 2, "3")
        AuthUi.type(activity, 3, "8")
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, AuthUi.string(R.string.save_workout)) })
        assertTrue(AppDriver.waitUntil(10_000) {
            workoutUser()?.getAsJsonArray("own_workouts")?.any { it.asJsonObject.get("workout_name")?.asString == "Draft Push Day" } == true
        })
        assertTrue(AppDriver.waitUntil(10_000) { drafts.getString("draftOverview", null) == "[]" })
    }

    /** A new workout saved as a draft joins the drafts saved before it, which stay as they were. */
    @Test
    fun savingADraftWorkoutKeepsTheEarlierDrafts() {
        val activity = ShellDriver.launchSignedIn()
        val drafts = ApplicationProvider.getApplicationContext<App>()
            .getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft_Exercise", android.content.Context.MODE_PRIVATE)
        drafts.edit().putString(
            "draftOverview",
            """[{"workout_name": "Draft Leg Day", "sets": [{"exercise_name": "Barbell Back Squat", "exercise_id": "1",
                "description": "", "sets_index": "A1", "sets_count": 0, "sets": "3", "reps": "5"}], "setsCountList": [0]}]"""
        ).commit()
        ShellDriver.open(activity, R.id.createOwnWorkoutFragment)
        assertTrue(ShellDriver.shows(activity, AuthUi.string(R.string.create_workout)))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, AuthUi.string(R.string.add_exercises)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "Barbell Bench Press"))
        assertTrue(AppDriver.waitUntil { AuthUi.tap(activity, AuthUi.string(R.string.add_exercise_add_button)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.createOwnWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        AuthUi.type(activity, 0, "Draft Push Day")
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, AuthUi.string(R.string.save_as_draft)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) != R.id.createOwnWorkoutFragment })
        val stored = drafts.getString("draftOverview", null).orEmpty()
        assertTrue(stored, stored.contains("Draft Push Day") && stored.contains("Draft Leg Day"))
    }
    // endregion

    // region quick start

    /** "Start an empty workout" on the workouts tab opens the floating quick-start workout. */
    private fun openQuickStart(): Activity {
        val activity = ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.DashboardFragment })
        assertTrue(ShellDriver.shows(activity, "Start an empty workout", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "Start an empty workout"))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).any { it is QuickStartWorkoutFragment && it.isAdded } })
        return activity
    }

    /** The quick start's "+" (or a page's superset button) opens the library; [name] picked is added. */
    private fun addFromLibrary(activity: Activity, button: String, name: String, shown: Boolean = true) {
        assertTrue(composeNodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.toString(),
            AppDriver.waitUntil(10_000) { tapNode(button, described = true) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, name, maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, name))
        assertTrue(AppDriver.waitUntil(5_000) { AuthUi.tap(activity, AuthUi.string(R.string.add_exercise_add_button)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) != R.id.exerciseLibraryFragment })
        if (shown) assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().any { it.contains(name) } })
    }

    /** The editable Compose fields on screen, newest window last. */
    private fun fields(): List<SemanticsNode> = composeNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    private fun type(field: SemanticsNode, text: String) {
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        AppDriver.idle()
    }

    /** The in-progress quick start the app keeps (AppDataStore), or null. */
    private fun quickStartCache(): String? = runBlocking {
        ApplicationProvider.getApplicationContext<App>().appDataStore.data.first()[stringPreferencesKey("QUICK_START_WORKOUT_CACHE_KEY_V2")]
    }

    /** Quick start: an exercise from the library, a set of 8 x 60, renamed, finished with "save as my workout" (quick_start_workout). */
    @Test
    fun quickStartLogRenameAndSaveAsMyWorkout() {
        val activity = openQuickStart()
        addFromLibrary(activity, "Add Exercise", "Barbell Bench Press")
        // The set's weight and reps.
        assertTrue(AppDriver.waitUntil(10_000) { fields().size >= 2 })
        type(fields()[0], "60")
        type(fields()[1], "8")
        // Rename.
        assertTrue(tapNode("Edit workout name", described = true))
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().contains(AuthUi.string(R.string.edit_workout_name)) })
        type(fields().last(), "Bench Day")
        assertTrue(tapNode(AuthUi.string(R.string.save), last = true))
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) {
            windowTexts().contains("Bench Day") && !windowTexts().contains(AuthUi.string(R.string.edit_workout_name))
        })
        // Complete, past the "not completed" dialog if any, then "save as my workout": yes.
        assertTrue(tapNode(AuthUi.string(R.string.complete)))
        val askCreate = AuthUi.string(R.string.qsw_dialog_create_workout_title)
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) {
            windowTexts().contains(askCreate) || tapNode(AuthUi.string(R.string.log_workout_dialog_button_skip_exercises))
        })
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().contains(askCreate) })
        assertTrue(tapNode(AuthUi.string(R.string.yes)))
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().contains(AuthUi.string(R.string.workout_name)) })
        assertTrue(windowTexts().contains("Bench Day"))
        assertTrue(tapNode(AuthUi.string(R.string.save), last = true))
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(15_000) {
            workoutUser()?.getAsJsonArray("own_workouts")?.any { it.asJsonObject.get("workout_name")?.asString == "Bench Day" } == true
        })
        val history = workoutUser()!!.getAsJsonArray("history")
        assertEquals(1, history.size())
        assertTrue(history.toString(), history.toString().contains("Barbell Bench Press"))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).none { it is QuickStartWorkoutFragment && it.view?.isShown == true } })
        // It shows among my workouts in the workout library.
        ShellDriver.open(activity, R.id.workoutLibraryFragment)
        assertTrue(ShellDriver.shows(activity, "My Workouts", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "My Workouts"))
        assertTrue(ShellDriver.shows(activity, "Bench Day", maxWaitMs = 10_000))
    }

    /** A superset: the page's superset button adds a second exercise from the library to the same page (A1, A2). */
    @Test
    fun quickStartSuperset() {
        val activity = openQuickStart()
        addFromLibrary(activity, "Add Exercise", "Barbell Bench Press")
        addFromLibrary(activity, "Add Super Set", "Barbell Back Squat", shown = false)
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) {
            // The page's list scrolled to its last exercise, as a finger would.
            composeNodes().filter { (it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount ?: 0) > 1 }.forEach { list ->
                list.config.getOrNull(SemanticsActions.ScrollToIndex)?.action?.invoke(list.config[SemanticsProperties.CollectionInfo].rowCount - 1)
            }
            windowTexts().let { t ->
                t.contains("A2: Barbell Back Squat") && t.contains("EXERCISE: 1/1 ")
            }
        })
        assertTrue(windowTexts().contains(AuthUi.string(R.string.log_workout_super_set_title_important_this_is_superset)))
    }

    /** Drags the quick start's bar down, as a finger does: the workout is minimised. */
    private fun dragDown(label: String) {
        val node = composeNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        val root = AppDriver.allWindows().flatMap { w ->
            fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
            all(w)
        }.first { it is RootForTest && it.isShown && (it as RootForTest).semanticsOwner.unmergedRootSemanticsNode.let { r ->
            generateSequence(node) { it.parent }.last().id == r.id
        } }
        val b = node.boundsInRoot
        val x = b.center.x
        var y = b.center.y
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(10) { i ->
            y += 40f
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0))
        AppDriver.idle()
    }

    /** Minimise and resume the quick start, then exit deleting it: the in-progress cache is cleared. */
    @Test
    fun quickStartMinimiseResumeThenExitDeleting() {
        val activity = openQuickStart()
        addFromLibrary(activity, "Add Exercise", "Barbell Bench Press")
        assertTrue(AppDriver.waitUntil(10_000) { quickStartCache()?.contains("Barbell Bench Press") == true })
        // The bar shows the default name ("<name>'s Custom Workout 1"); it is dragged down from there.
        dragDown(windowTexts().first { it.endsWith("Custom Workout 1") })
        val resume = AuthUi.string(R.string.resume).uppercase()
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().contains(resume) })
        assertTrue(tapNode(resume))
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("Barbell Bench Press") } && !windowTexts().contains(resume) })
        assertTrue(tapNode("Close button", described = true))
        val delete = AuthUi.string(R.string.delete).uppercase()
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().contains(delete) })
        assertTrue(tapNode(delete))
        assertTrue(AppDriver.waitUntil(10_000) { quickStartCache() == null })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).none { it is QuickStartWorkoutFragment && it.view?.isShown == true } })
        assertEquals(0, workoutUser()?.getAsJsonArray("history")?.size() ?: 0)
    }

    /** Exit saving: the close dialog's Save keeps the workout in the cache; the next quick start resumes it. */
    @Test
    fun quickStartExitSavingResumesOnTheNextStart() {
        val activity = openQuickStart()
        addFromLibrary(activity, "Add Exercise", "Barbell Bench Press")
        assertTrue(tapNode("Close button", described = true))
        val save = AuthUi.string(R.string.save).uppercase()
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().contains(save) })
        assertTrue(tapNode(save))
        val saved = AuthUi.string(R.string.log_workout_your_workout_has_been_saved)
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().contains(saved) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).none { it is QuickStartWorkoutFragment && it.view?.isShown == true } })
        assertTrue(quickStartCache().orEmpty().contains("Barbell Bench Press"))
        assertTrue(tapNode(AuthUi.string(R.string.ok)))
        // The app's next start opens the saved quick start by itself (MainViewModel.checkWorkoutCache).
        AppDriver.closeAll()
        val next = ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil(15_000) { ShellDriver.fragments(next).any { it is QuickStartWorkoutFragment && it.view?.isShown == true } })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("Barbell Bench Press") } })
        assertEquals(0, workoutUser()?.getAsJsonArray("history")?.size() ?: 0)
    }

    /**
     * The test host runs WorkoutTimerService as Android does (a started intent reaches onStartCommand, a bind gets its
     * binder); the returned step delivers the started intents.
     */
    private fun runTimerService(): () -> Unit {
        val app = ApplicationProvider.getApplicationContext<App>()
        val service = Robolectric.buildService(WorkoutTimerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WorkoutTimerService::class.java), service.onBind(Intent(app, WorkoutTimerService::class.java))
        )
        var startId = 0
        return {
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == WorkoutTimerService::class.java.name }
                .forEach { service.onStartCommand(it, 0, ++startId) }
        }
    }

    /** Rest timer: a set's reps entered (Done) starts the exercise's 30 s rest in the timer service; it runs out. */
    @Test
    fun quickStartRestTimerRunsOut() {
        // The library gives the bench press a rest of 30 s. The app keeps the library it fetched for the life of its
        // process (a companion object): this start's app fetches it anew, as a new process does.
        com.dranelia.method.domain.usecase.exercise.ExercisesFetchUseCase.clearCache()
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("exercises").map { it.asJsonObject }
            .first { it.get("exercise_name").asString == "Barbell Bench Press" }.addProperty("rest_time", "30")
        val activity = openQuickStart()
        val services = runTimerService()
        addFromLibrary(activity, "Add Exercise", "Barbell Bench Press")
        assertTrue(AppDriver.waitUntil(10_000) { fields().size >= 2 })
        type(fields()[0], "60")
        type(fields()[1], "8")
        fields()[1].config[SemanticsActions.OnImeAction].action!!()
        AppDriver.idle()
        fun restShown() = windowTexts().any { it.startsWith("Rest timer: ") }
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { services(); restShown() })
        assertTrue(AppDriver.waitUntil(30_000) {
            services()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            !restShown()
        })
        assertTrue(ShellDriver.fragments(activity).any { it is QuickStartWorkoutFragment && it.view?.isShown == true })
    }

    /**
     * A quick start's exercise timer button opens the custom timers; a countdown of [seconds] is set up and played in
     * the timer service. Returns the step that delivers the service's started intents, and the clock when Play was tapped.
     */
    private fun playCustomCountdown(seconds: String): Pair<() -> Unit, Long> {
        val activity = openQuickStart()
        val services = runTimerService()
        addFromLibrary(activity, "Add Exercise", "Barbell Bench Press")
        assertTrue(AppDriver.waitUntil(10_000) { fields().size >= 2 })
        val setFields = fields().map { it.id }.toSet()
        assertTrue(AppDriver.waitUntil(10_000) { tapNode("custom timer", described = true) })
        val countdown = AuthUi.string(R.string.select_timer_countdown_title)
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { tapNode(countdown, last = true) })
        // The countdown's own fields (minutes, seconds), beside the set's weight and reps.
        fun timerFields() = fields().filter { it.id !in setFields }
        assertTrue(AppDriver.waitUntil(10_000) { timerFields().size >= 2 })
        type(timerFields()[1], seconds)
        val from = SystemClock.uptimeMillis()
        assertTrue(AppDriver.waitUntil(10_000) { tapNode(AuthUi.string(R.string.play_countdown_timer), described = true, last = true) })
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(10_000) { services(); windowTexts().contains(AuthUi.string(R.string.countdown)) })
        return services to from
    }

    /** Custom timer: an exercise's timer button opens the timers; a 10 s countdown set up, played and run to its end. */
    @Test
    fun quickStartCustomTimerRunsACountdown() {
        val (services, from) = playCustomCountdown("10")
        assertTrue(AppDriver.waitUntil(30_000) {
            services()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            !windowTexts().contains(AuthUi.string(R.string.countdown))
        })
        // 5 s to get ready, then the 10 s countdown.
        assertTrue((SystemClock.uptimeMillis() - from) / 1000 >= 15)
    }

    /** A custom countdown of 8 s shows the time it has left: 00:08 when it starts, then 00:07 a second on. */
    @Test
    fun customCountdownShowsTheSecondsLeft() {
        val (services) = playCustomCountdown("8")
        val shown = mutableSetOf<String>()
        val counted = AppDriver.waitUntil(20_000) {
            services()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            shown += windowTexts().filter { it.matches(Regex("\\d+:\\d\\d")) }
            "00:07" in shown
        }
        assertTrue(shown.toString(), counted && "00:08" in shown && shown.none { it.substringBefore(':').toInt() > 0 })
    }

    /** Once its 5 s to get ready are over, a custom countdown's sheet names the interval phase it is in. */
    @Test
    fun customCountdownNamesTheIntervalPhase() {
        val (services) = playCustomCountdown("10")
        assertTrue(windowTexts().toString(), AppDriver.waitUntil(20_000) {
            services()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            AuthUi.string(R.string.interval_label) in windowTexts()
        })
    }
    // endregion
}
