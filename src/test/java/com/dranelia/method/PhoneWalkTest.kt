package com.dranelia.method

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.dranelia.method.AuthUi.string
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.ui.intro.activity.IntroActivity
import co.mobiwise.materialintro.view.MaterialIntroView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * The screens a few touches from the start on a small phone (360 by 740 dp), drawn for real and used by touch alone:
 * each control and text shown has a size, lies on the window (or in a view that scrolls), and a touch at a control's
 * middle reaches it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    @After
    fun end() {
        AppDriver.closeAll()
        ShellDriver.reset()
    }

    @Test
    fun walkFromTheStartByTouch() {
        val intro = AppDriver.launch()
        assertTrue("reached ${intro.javaClass.name}", intro is IntroActivity)
        assertTrue(AppDriver.waitUntil { node(intro, string(R.string.login)) != null })
        usable(intro)
        touch(intro, string(R.string.login))

        val login = AppDriver.follow(intro)
        assertTrue("reached ${login.javaClass.name}", login is LoginActivity)
        assertTrue(AppDriver.waitUntil { login.findViewById<View>(R.id.login_button) != null })
        usable(login)
        touch(login.findViewById(R.id.email_edit_text))
        login.findViewById<EditText>(R.id.email_edit_text).setText("member@example.com")
        touch(login.findViewById(R.id.password_edit_text))
        login.findViewById<EditText>(R.id.password_edit_text).setText("Passw0rd!")
        touch(login.findViewById(R.id.terms_checkbox))
        assertTrue(login.findViewById<CheckBox>(R.id.terms_checkbox).isChecked)
        touch(login.findViewById(R.id.login_button))
        // a first password sign-in offers the fingerprint in a dialog
        assertTrue(AppDriver.waitUntil(10_000) { string(R.string.login_dialog_title_fingerprint) in AppDriver.texts(login) })
        usable(login)
        touch(AppDriver.windows(login).last().findViewById(android.R.id.button2))

        val main = AppDriver.follow(login, 15_000)
        assertTrue("reached ${main.javaClass.name}", main is MainActivity)
        for (tab in listOf(R.id.workoutsBottomNavigation, R.id.dietBottomNavigation, R.id.exploreBottomNavigation,
            R.id.forumBottomNavigation, R.id.payWallBottomNavigation)) {
            assertTrue(AppDriver.waitUntil(10_000) { main.findViewById<View>(tab)?.isShown == true })
            touch(main.findViewById(tab))
            AppDriver.waitUntil(3_000) { false }
            // a first visit walks through a tour: each lit view is touched through its overlay
            while (AppDriver.waitUntil(2_000) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // a tour step appears after a delay
                    tour(main.window.decorView) != null
                }) {
                val lit = MaterialIntroView::class.java.getDeclaredField("mTargetRect").apply { isAccessible = true }
                    .get(tour(main.window.decorView)) as RectF
                press(main.window.decorView, lit.centerX(), lit.centerY(), up = true)
                AppDriver.idle()
            }
            usable(main)
            // and the community feed's first visit offers forums to follow in a sheet, closed with its save button
            val sheet = { (main as MainActivity).supportFragmentManager.findFragmentByTag("forumSubscribeFragment") }
            if (tab == R.id.forumBottomNavigation && AppDriver.waitUntil(10_000) { sheet()?.view?.isShown == true }) {
                AppDriver.waitUntil(1_000) { false }
                usable(main)
                touch(sheet()!!.requireView().findViewById(R.id.save_forum_subscribe))
                assertTrue(AppDriver.waitUntil(10_000) { sheet() == null })
                // then its tour lights the create-topic button: a touch on it opens the create-topic screen
                AppDriver.waitUntil(2_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); false }
                touch(main, string(R.string.create_topic))
                assertTrue(AppDriver.waitUntil { ShellDriver.destination(main) == R.id.CreateTopicFragment })
                usable(main)
                touch(main.findViewById(R.id.back_button))
            }
        }
    }

    private var screens = 0

    private fun rect(v: View) = IntArray(2).let { v.getLocationInWindow(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    private fun name(v: View) = (if (v.id > 0) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName) +
        ((v as? TextView)?.text?.let { " '$it'" } ?: "")

    private fun scroller(v: View) = v is ScrollView || v is NestedScrollView || v is HorizontalScrollView || v is RecyclerView ||
        v is AbsListView || v is ViewPager || v is ViewPager2

    private fun scrolls(v: View) = generateSequence(v.parent as? View) { it.parent as? View }.any(::scroller)

    private fun tour(v: View): MaterialIntroView? = if (!v.isShown) null else v as? MaterialIntroView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tour(g.getChildAt(it)) } }

    private fun moving(v: View) = generateSequence(v) { it.parent as? View }
        .any { it.translationX != 0f || it.translationY != 0f || it.alpha < 1f || it.animation != null }

    /** A touch at [x], [y] on [root]'s window, as a finger gives it; returns the view that took it (null: none). */
    private fun press(root: View, x: Float, y: Float, up: Boolean): View? {
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        var taker: View? = root
        val target = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        while (taker is ViewGroup) {
            val first = target.get(taker) ?: break
            taker = first.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(first) as View
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, if (up) MotionEvent.ACTION_UP else MotionEvent.ACTION_CANCEL, x, y, 0))
        return taker
    }

    /** The top window shown at [x], [y] on the screen. */
    private fun windowAt(x: Int, y: Int): View = AppDriver.allWindows().last { w ->
        w.isShown && IntArray(2).let { w.getLocationOnScreen(it); Rect(it[0], it[1], it[0] + w.width, it[1] + w.height) }.contains(x, y)
    }

    /** Touches the middle of [view] in the top window there, as a finger does; fails when another view takes it. */
    private fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        val window = windowAt(x, y)
        val origin = IntArray(2).also { window.getLocationOnScreen(it) }
        val taker = press(window, (x - origin[0]).toFloat(), (y - origin[1]).toFloat(), up = true)
        assertTrue("a touch on ${name(view)} at ${rect(view)} is taken by ${taker?.let(::name)}",
            generateSequence(taker) { it.parent as? View }.any { it === view })
        AppDriver.idle()
    }

    private fun node(activity: Activity, text: String): Pair<View, SemanticsNode>? {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) n
            else n.children.firstNotNullOfOrNull(::find)
        fun walk(v: View): Pair<View, SemanticsNode>? {
            if (!v.isShown) return null
            if (v is RootForTest) find(v.semanticsOwner.unmergedRootSemanticsNode)?.let { return v to it }
            return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        }
        return AppDriver.windows(activity).asReversed().firstNotNullOfOrNull(::walk)
    }

    /** Touches the middle of the Compose node showing or described by [text]. */
    private fun touch(activity: Activity, text: String) {
        val (view, node) = node(activity, text) ?: return fail("'$text' is not on screen")
        val bounds = node.boundsInWindow
        press(view.rootView, bounds.center.x, bounds.center.y, up = true)
        AppDriver.idle()
    }

    /**
     * Fails where a control or a text shown on [activity]'s windows is 0 px or off its window, or where a touch at the
     * middle of a control in the top window does not reach it (a list item half scrolled out is reached by scrolling).
     */
    private fun usable(activity: Activity) {
        // with -Dscreenshot.dir, a picture of each screen walked
        if (System.getProperty("screenshot.dir") != null) AppDriver.screenshot(activity, "walk-${++screens}")
        val windows = AppDriver.windows(activity).filter { it.isShown && it.width > 0 }
        windows.forEach { root ->
            val window = Rect(0, 0, root.width, root.height)
            fun walk(v: View) {
                if (!v.isShown || moving(v)) return
                val control = v.isClickable && v.isEnabled || v is EditText || v is CompoundButton
                if (control || v is TextView && v.text.isNotBlank()) {
                    val r = rect(v)
                    // (an empty group, such as a screen's background that takes a touch, shows nothing to miss)
                    assertTrue("${name(v)} is ${v.width} by ${v.height} px", v.width > 0 && v.height > 0 || v is ViewGroup && v.childCount == 0)
                    assertTrue("${name(v)} at $r lies off the window $window", scrolls(v) || window.contains(r.centerX(), r.centerY()))
                    // what of it the window and the lists it is in show
                    val shown = Rect(window).apply {
                        generateSequence(v.parent as? View) { it.parent as? View }.filter(::scroller).forEach { intersect(rect(it)) }
                    }
                    if (control && root === windows.last() && !r.isEmpty && r != window && shown.contains(r.centerX(), r.centerY())) {
                        val taker = press(root, r.exactCenterX(), r.exactCenterY(), up = false)
                        assertTrue("a touch on ${name(v)} at $r is taken by ${taker?.let(::name)}",
                            generateSequence(taker) { it.parent as? View }.any { it === v })
                    }
                }
                if (v is RootForTest) composeNodes(v.semanticsOwner.unmergedRootSemanticsNode, window)
                if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
            walk(root)
        }
        AppDriver.idle()
    }

    /** The Compose controls: each has a size and lies on the window, or is in a list that scrolls. */
    private fun composeNodes(n: SemanticsNode, window: Rect, inScroll: Boolean = false) {
        val scroll = inScroll || n.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null ||
            n.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null
        if (n.config.getOrNull(SemanticsActions.OnClick) != null) {
            val b = n.boundsInWindow
            val label = (n.config.getOrNull(SemanticsProperties.Text) ?: n.config.getOrNull(SemanticsProperties.ContentDescription))
                ?.joinToString() ?: n.config.toString()
            assertTrue("'$label' is ${b.width} by ${b.height} px", scroll || b.width > 0 && b.height > 0)
            assertTrue("'$label' at $b lies off the window $window", scroll || window.contains(b.center.x.toInt(), b.center.y.toInt()))
        }
        n.children.forEach { composeNodes(it, window, scroll) }
    }
}
