package com.dranelia.method

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue

/** The main shell's and the settings' tests: a signed-in start, taps on what the screen shows, the stand-in's data. */
object ShellDriver {

    /** The users as seeded, kept once so each test starts from them (the stand-in lives as long as the JVM). */
    private val seededUsers: JsonArray by lazy {
        AppDriver.host()
        BackendServer.data.getAsJsonArray("users").deepCopy()
    }

    /** Puts the stand-in's users back as seeded. */
    fun reset() {
        AppDriver.host()
        val users = seededUsers.let { BackendServer.data.getAsJsonArray("users") }
        while (users.size() > 0) users.remove(0)
        seededUsers.forEach { users.add(it.deepCopy()) }
    }

    /** The seeded member in the stand-in (users[0]), after the changes [change] makes to it. */
    fun seedMember(change: JsonObject.() -> Unit = {}): JsonObject {
        AppDriver.host()
        return BackendServer.data.getAsJsonArray("users")[0].asJsonObject.apply(change)
    }

    /** Signs the seeded member in as the app keeps a session: the user record in DataManager. */
    fun signIn(change: JsonObject.() -> Unit = {}): JsonObject {
        val member = seedMember(change)
        val user = Gson().fromJson(member, User::class.java)
        DataManager.getInstance().saveCurrentUser(user)
        return member
    }

    /** Starts the app from its launcher, signed in; returns MainActivity (or wherever it stays). */
    fun launchSignedIn(change: JsonObject.() -> Unit = {}): Activity {
        signIn(change)
        return AppDriver.launch()
    }

    /**
     * Taps a bottom tab as a finger does: the dashboard acts on the item's touch, not on its selection. It listens to
     * the touch once it has set up the item from its menu data (the item's badge comes in the same step).
     */
    fun tapTab(activity: Activity, menuItemId: Int) {
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertTrue(AppDriver.waitUntil(10_000) {
            nav?.findViewById<View>(menuItemId)?.isShown == true && nav.getBadge(menuItemId) != null
        })
        val item = nav.findViewById<View>(menuItemId)
        val now = SystemClock.uptimeMillis()
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        AppDriver.idle()
    }

    /** The main nav graph's current destination, on MainActivity. */
    fun destination(activity: Activity): Int? = (activity as? MainActivity)?.navController?.currentDestination?.id

    /** Opens [destination] with [args] as the app's screens do (MainActivity.safeNavigateToId). */
    fun open(activity: Activity, destination: Int, vararg args: Pair<String, Any?>) {
        (activity as MainActivity).safeNavigateToId(destination, bundleOf(*args))
        AppDriver.idle()
    }

    /** Opens a program's workout details, as the program's screens do, ready to start (loggable). */
    fun openProgramWorkout(activity: Activity, id: String = "101", name: String = "Lower Body Strength") {
        val workout = JsonObject().apply {
            addProperty("workout_id", id)
            addProperty("workout_name", name)
            addProperty("workout_plan_id", "1")
            addProperty("workout_block_id", "11")
        }
        open(activity, R.id.start_workout_Fragment, "workout" to workout.toString(), "loggable" to true)
    }

    /** Every fragment the activity holds, nested ones included. */
    fun fragments(activity: Activity): List<Fragment> {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((activity as FragmentActivity).supportFragmentManager)
    }

    fun shows(activity: Activity, text: String, maxWaitMs: Long = 5_000): Boolean =
        AppDriver.waitUntil(maxWaitMs) { AppDriver.texts(activity).any { it.contains(text) } }

    private fun clickable(node: SemanticsNode?): SemanticsNode? {
        var n = node
        while (n != null) {
            if (n.config.getOrNull(SemanticsActions.OnClick) != null) return n
            n = n.parent
        }
        return null
    }

    private fun find(n: SemanticsNode, text: String): SemanticsNode? {
        val texts = n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        if (texts.any { it == text }) return n
        n.children.forEach { child -> find(child, text)?.let { return it } }
        return null
    }

    /** Whether the Compose item showing [text] can be tapped now (a screen greys its items out while it saves). */
    fun enabled(activity: Activity, text: String): Boolean {
        fun view(v: View): SemanticsNode? {
            if (!v.isShown) return null
            if (v is RootForTest) clickable(find(v.semanticsOwner.unmergedRootSemanticsNode, text))?.let { return it }
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it))?.let { return it } }
            return null
        }
        val node = view(activity.window.decorView) ?: return false
        return !node.config.contains(SemanticsProperties.Disabled)
    }

    /** Taps what shows [text]: a Compose node (or the nearest clickable parent) or a view. */
    fun tap(activity: Activity, text: String): Boolean {
        fun view(v: View): Boolean {
            if (!v.isShown) return false
            if (v is RootForTest) {
                val node = clickable(find(v.semanticsOwner.unmergedRootSemanticsNode, text))
                val action = node?.config?.getOrNull(SemanticsActions.OnClick)?.action
                if (action != null) {
                    action()
                    return true
                }
            }
            if (v is TextView && v.text.toString() == text) return v.performClick()
            if (v is ViewGroup) (0 until v.childCount).forEach { if (view(v.getChildAt(it))) return true }
            return false
        }
        // the topmost window first: a dialog over the screen takes the tap
        val done = AppDriver.windows(activity).reversed().any { view(it) }
        AppDriver.idle()
        return done
    }
}
