package com.dranelia.method

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.gson.JsonObject

/** Small helpers the sign-in, sign-up, password and intro tests share: tapping and typing in Compose screens. */
object AuthUi {

    fun string(id: Int): String = ApplicationProvider.getApplicationContext<App>().getString(id)

    private fun roots(activity: Activity): List<RootForTest> {
        val out = mutableListOf<RootForTest>()
        fun view(v: View) {
            if (!v.isShown) return
            if (v is RootForTest) out += v
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        view(activity.window.decorView)
        return out
    }

    /** Every node of the merged semantics trees on screen (a button merges its label into itself). */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out += n
            n.children.forEach(::walk)
        }
        roots(activity).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Taps the clickable node whose text is [text]; false when none is on screen. */
    fun tap(activity: Activity, text: String): Boolean {
        val node = nodes(activity).lastOrNull { n -> n.texts().any { it == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: return false
        node.config[SemanticsActions.OnClick].action?.invoke()
        AppDriver.idle()
        return true
    }

    /** Waits until [text] can be tapped, then taps it. */
    fun waitAndTap(activity: Activity, text: String, maxWaitMs: Long = 5_000): Boolean =
        AppDriver.waitUntil(maxWaitMs) { nodes(activity).any { n -> n.texts().any { it == text } && n.config.getOrNull(SemanticsActions.OnClick) != null } } &&
            tap(activity, text)

    /** The editable Compose fields on screen, in the order they are laid out. */
    private fun fields(activity: Activity): List<SemanticsNode> =
        nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** Types [text] into the [index]th editable field. */
    fun type(activity: Activity, index: Int, text: String) {
        fields(activity)[index].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppDriver.idle()
    }

    fun fieldCount(activity: Activity): Int = fields(activity).size

    /** Toggles the first toggleable node (a checkbox) on screen. */
    fun toggleFirst(activity: Activity) {
        val node = nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        node.config[SemanticsActions.OnClick].action?.invoke()
        AppDriver.idle()
    }

    fun shows(activity: Activity, text: String): Boolean = AppDriver.texts(activity).any { it.contains(text) }

    /** The stand-in's record of the user with [email]. */
    fun backendUser(email: String): JsonObject? =
        BackendServer.data.getAsJsonArray("users").map { it.asJsonObject }
            .firstOrNull { it.get("user_email")?.asString.equals(email, ignoreCase = true) }
}
