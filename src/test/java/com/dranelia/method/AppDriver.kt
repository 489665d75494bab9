package com.dranelia.method

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.dranelia.method.domain.common.appDataStore
import com.dranelia.method.ui.splash.CustomSplashActivity
import java.io.File
import java.time.Duration
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Drives the app as its host does: the launcher activity with the real App, against the backend stand-in. */
@OptIn(InternalComposeUiApi::class)
object AppDriver {

    /** Starts the app from its launcher and follows the activities it opens; returns the one it stays on. */
    fun launch(maxWaitMs: Long = 10_000): Activity {
        host()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return follow(started(Robolectric.buildActivity(CustomSplashActivity::class.java, intent)).setup().get(), maxWaitMs)
    }

    /** The activities started in the running test (by [launch], [follow] or a test's own [started]). */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** Keeps [controller] to be closed at the test's end ([closeAll]). */
    fun <T : Activity> started(controller: ActivityController<T>): ActivityController<T> = controller.also { controllers += it }

    /**
     * Destroys the test's activities, as the platform does when the app's process ends: an activity left alive would
     * go on collecting the app's JVM-wide events (the force-upgrade event) in the next test.
     */
    fun closeAll() {
        controllers.asReversed().forEach { it.close() }
        controllers.clear()
        idle()
    }

    /**
     * What the platform does before the app's screens and Robolectric leaves out: it runs the manifest's
     * FirebaseInitProvider (Robolectric creates manifest providers only when first asked for), and a phone without
     * the Play Store refuses to bind its services (Robolectric binds any). Starts the backend stand-in too.
     */
    private var seededFor: App? = null

    fun host() {
        BackendServer.start()
        val app = ApplicationProvider.getApplicationContext<App>()
        // Each test starts from the data as seeded: the stand-in lives as long as the JVM, a test's app does not.
        if (app !== seededFor) {
            seededFor = app
            BackendServer.reseed()
            // and the last test's activities are gone, as its app's process is (a test may close them itself first)
            controllers.asReversed().forEach { runCatching { it.close() } }
            controllers.clear()
            // The app's preferences DataStore is one instance for the whole JVM (a top-level delegate, kept from the
            // first test's app): each test starts with it empty, as a fresh install does (no workout in progress).
            runBlocking { app.appDataStore.edit { it.clear() } }
        }
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // This device has no Play Store: its billing and install-referrer services can't be bound.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND")
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        // and, as on a device, unbinding a service does not report it disconnected (Robolectric does by default)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // and a phone's screen is in touch mode: out of it, a new window hands focus to its first control (a sheet's
        // drag handle then shows its tooltip, whose popup asks for frames without end)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // On a device the display paces an animation that never ends (a shimmer, a spinner, an open Popup's position
        // poll); here idle() would run its frames for ever. As Compose's own test rule does, such animations are stopped.
        WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
        // Compose's main-thread dispatcher lives as long as the JVM: a frame or a run it asked for in the last test is
        // lost when Robolectric resets the Choreographer and the looper between tests, and it would wait for it for
        // ever: ask again.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val callback = field(AndroidUiDispatcher::class.java, "dispatchCallback").get(dispatcher)
        if (field(AndroidUiDispatcher::class.java, "scheduledFrameDispatch").getBoolean(dispatcher) &&
            !field(Choreographer::class.java, "mFrameScheduled").getBoolean(dispatcher.choreographer)
        ) {
            dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }
        val handler = field(AndroidUiDispatcher::class.java, "handler").get(dispatcher) as Handler
        if (field(AndroidUiDispatcher::class.java, "scheduledTrampolineDispatch").getBoolean(dispatcher) &&
            !handler.hasCallbacks(callback as Runnable)
        ) {
            handler.post(callback)
        }
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R =
            throw CancellationException("Infinite animations do not run under the test host")
    }

    /** Idles until [activity] starts another activity, then creates that one, and so on, until none comes for a while. */
    fun follow(activity: Activity, maxWaitMs: Long = 10_000, quietMs: Long = 1_500): Activity {
        var current = activity
        val app = ApplicationProvider.getApplicationContext<App>()
        val end = System.currentTimeMillis() + maxWaitMs
        var lastStart = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            idle()
            val next = shadowOf(current).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<out Activity>
                current = started(Robolectric.buildActivity(type, next)).setup().get()
                lastStart = System.currentTimeMillis()
            } else if (!current.isFinishing && System.currentTimeMillis() - lastStart > quietMs) {
                return current
            } else {
                Thread.sleep(20)
            }
        }
        return current
    }

    /**
     * Runs what is due on the main looper, then lays out the Compose screens of every window: Compose lays out a change that keeps its size while the window
     * draws, and Robolectric draws nothing (as Compose's own test rule does).
     */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        composeRoots().forEach { it.measureAndLayoutForTest() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The Compose views of every window (a dialog or a popup is a window of its own). */
    private fun composeRoots(): List<RootForTest> {
        val out = mutableListOf<RootForTest>()
        fun walk(v: View) {
            if (v is RootForTest && v.isAttachedToWindow) out += v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        allWindows().forEach(::walk)
        return out
    }

    /** The root views of every window open (activities' and dialogs'). */
    fun allWindows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>()
    }

    /** Picks the item showing [text] in the popup menu on screen (a list in a window of its own), as a finger does. */
    fun pickPopupItem(text: String): Boolean {
        fun lists(v: View): List<android.widget.ListView> = when (v) {
            is android.widget.ListView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun shows(v: View): Boolean = v is TextView && v.text.toString() == text ||
            v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
        allWindows().filter { it.isShown }.asReversed().flatMap { lists(it) }.forEach { list ->
            (0 until list.childCount).firstOrNull { shows(list.getChildAt(it)) }?.let { i ->
                val position = list.firstVisiblePosition + i
                list.performItemClick(list.getChildAt(i), position, list.adapter.getItemId(position))
                idle()
                return true
            }
        }
        return false
    }

    /**
     * Idles the main looper, in steps, until [condition] holds or [maxWaitMs] passes. The main looper's clock moves
     * on with each step, as time passes on a device while the user waits (a short delay the app takes on the main
     * thread, such as a pause between two database writes, would else never end).
     */
    fun waitUntil(maxWaitMs: Long = 5_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxWaitMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return condition()
    }

    /** The activity's window and the windows of its dialogs over it (a Compose Dialog is a window of its own). */
    fun windows(activity: Activity): List<View> {
        fun owner(context: Context?): Context? =
            if (context is Activity || context !is ContextWrapper) context else owner(context.baseContext)
        val decor = activity.window.decorView
        return listOf(decor) + allWindows().filter { it !== decor && owner(it.context) === activity }
    }

    /** Every text on screen: the views' and the Compose semantics', the activity's dialogs' included. */
    fun texts(activity: Activity): List<String> = textsOf(windows(activity), withEditable = true)

    /** Every text in every window shown (dialogs and popups included), the texts being edited left out. */
    fun windowTexts(): List<String> = textsOf(allWindows(), withEditable = false)

    /** The texts in [roots] (windows), with the texts being edited where [withEditable]. */
    fun textsOf(roots: List<View>, withEditable: Boolean = false): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            if (withEditable) n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (!v.isShown) return
            if (v is TextView) out += v.text.toString()
            if (v is RootForTest) {
                // As Compose's test host does before reading: Robolectric never draws a window, and a
                // relayout Compose leaves to the next draw (content changing within a fixed size) is done here.
                v.measureAndLayoutForTest()
                node(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        roots.forEach(::view)
        return out
    }

    /**
     * Fails where a finger can't use the window that [view] is in: a control (clickable, a field, a checkbox or radio)
     * lies past the window's edge with no scrolling view around it, or two texts in one parent are drawn over each other.
     */
    fun assertUsableByTouch(view: View) {
        val window = view.rootView
        fun rect(v: View) = IntArray(2).let { v.getLocationInWindow(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        fun name(v: View) = if (v.id > 0) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName
        fun scrolls(v: View) = generateSequence(v.parent as? View) { it.parent as? View }
            .any { it is ScrollView || it is NestedScrollView || it is RecyclerView || it is AbsListView }
        fun walk(v: View) {
            if (!v.isShown || v.width == 0 || v.height == 0) return
            if ((v.isClickable && v.isEnabled || v is EditText || v is CompoundButton) && rect(v).centerY() !in 0 until window.height)
                assertTrue("${name(v)} lies past the window's edge", scrolls(v))
            if (v !is ViewGroup) return
            val texts = v.children.filter { it is TextView && it.isShown && it.text.isNotBlank() && it.height > 0 }.map { it to rect(it) }.toList()
            texts.forEachIndexed { i, (a, ra) ->
                texts.drop(i + 1).forEach { (b, rb) -> assertFalse("${name(a)} and ${name(b)} are drawn over each other", Rect.intersects(ra, rb)) }
            }
            v.children.forEach(::walk)
        }
        walk(window)
    }

    /** Draws the screen into a PNG in screenshot.dir (the project folder), named [name].png. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot.dir", "."), "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
