package com.dranelia.method

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.dranelia.method.ui.splash.CustomSplashActivity
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Drives the app as its host does: the launcher activity with the real App, against the backend stand-in. */
object AppDriver {

    /** Starts the app from its launcher and follows the activities it opens; returns the one it stays on. */
    fun launch(maxWaitMs: Long = 10_000): Activity {
        host()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return follow(Robolectric.buildActivity(CustomSplashActivity::class.java, intent).setup().get(), maxWaitMs)
    }

    /**
     * What the platform does before the app's screens and Robolectric leaves out: it runs the manifest's
     * FirebaseInitProvider (Robolectric creates manifest providers only when first asked for), and a phone without
     * the Play Store refuses to bind its services (Robolectric binds any). Starts the backend stand-in too.
     * As Compose's own test host does, infinite animations (spinners, shimmers, an open Popup's position poll)
     * are not run: under Robolectric each frame comes at once, so one that never ends keeps the looper from idling.
     */
    @OptIn(InternalComposeUiApi::class)
    fun host() {
        BackendServer.start()
        WindowRecomposerPolicy.setFactory { root -> root.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
        val app = ApplicationProvider.getApplicationContext<App>()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // This device has no Play Store: its billing and install-referrer services can't be bound.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND")
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        // and, as on a device, unbinding a service does not report it disconnected (Robolectric does by default)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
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
                current = Robolectric.buildActivity(type, next).setup().get()
                lastStart = System.currentTimeMillis()
            } else if (!current.isFinishing && System.currentTimeMillis() - lastStart > quietMs) {
                return current
            } else {
                Thread.sleep(20)
            }
        }
        return current
    }

    /** Ends an infinite animation where it starts, as Compose's test host does. */
    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R =
            throw CancellationException("infinite animations are not run under the test host")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper, in steps, until [condition] holds or [maxWaitMs] passes. */
    fun waitUntil(maxWaitMs: Long = 5_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxWaitMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** Every text on screen: the views' and the Compose semantics' (laid out first). */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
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
        view(activity.window.decorView)
        return out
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
