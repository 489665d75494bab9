package com.dranelia.method.androidHelper.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dranelia.method.log.printDebugStackTrace

/**
 * A redefinition for [android.view.View.setEnabled],
 * but this function goes as far as through all its children
 *
 * @param enabled Permission of state
 */
fun View.setEnabledForChildren(enabled: Boolean) {
    // Every descendant gets the same state, overwriting any state a child had on its own.
    this.isEnabled = enabled

    if (this is ViewGroup) {
        for (i in 0 until this.childCount) {
            this.getChildAt(i).setEnabledForChildren(enabled)
        }
    }
}

/**
 * A redefinition for hide Soft keyboard
 */
fun View.hideSoftKeyboard() {
    // Returns silently when the context gives no InputMethodManager.
    val manager = (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?: return

    try {
        manager.hideSoftInputFromWindow(windowToken, 0)
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
    }
}

/**
 * A redefinition for safe area / insets
 */
inline fun View?.setupInsetsPadding() {
    if (this == null) return

    // Replaces any earlier insets listener on this view. Its padding is overwritten with the
    // system bar and cutout insets, so padding from the layout is lost.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
        )

        view.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        )

        // Insets are returned unconsumed, so children also receive them.
        insets
    }
}
