/*
 * A nested-screen header that inflates header_view_nested into itself and caches its back button,
 * logo, title and menu button. The back button pops the navigation back stack. Setting a title
 * swaps the logo for the text. The enable methods for the back and menu buttons, and
 * disableBackButton, fade the icon tint between a disabled color and a tint color through one
 * private animation helper. disableMenuButton sets the disabled tint at once instead.
 */
package com.dranelia.method.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.text.Spanned
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.navigation.findNavController
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.log.printDebugStackTrace

class NestedHeaderView : ConstraintLayout {

    private var backButton: ImageButton? = null
    private var logoImageview: ImageView? = null
    private var menuButton: ImageButton? = null
    private var textviewTitle: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // inflate view
        val view = inflate(context, R.layout.header_view_nested, this)

        // The lookup goes through this view's hierarchy. Any exception, such as when no
        // NavController is attached, is only printed and never rethrown, so a tap cannot crash the
        // screen.
        view.findViewById<ImageButton>(R.id.back_button)?.setOnClickListener {
            try {
                view.findNavController().popBackStackSafe()
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }

        // Each cached view may be null if the layout lacks that id, which is why every method
        // below uses safe calls.
        backButton = view.findViewById(R.id.back_button)
        logoImageview = view.findViewById(R.id.logo)
        textviewTitle = view.findViewById(R.id.tv_title)
        menuButton = view.findViewById(R.id.menu_button)
    }

    /**
     * Showing a title hides the logo with GONE. No method here shows the logo again.
     */
    fun setTitle(titleValue: String) {
        textviewTitle?.text = titleValue
        textviewTitle?.visibility = VISIBLE
        logoImageview?.visibility = GONE
    }

    /**
     * Works the same as the String overload but keeps any spans in the text.
     */
    fun setTitle(titleValue: Spanned) {
        textviewTitle?.text = titleValue
        textviewTitle?.visibility = VISIBLE
        logoImageview?.visibility = GONE
    }

    /**
     * Returns the cached menu button, or null if the layout has none.
     */
    fun getMenuButtonView() = menuButton

    fun enableBackButton() {
        // Unlike enableMenuButton, this does not check the current state, so every call restarts
        // the fade.
        backButton?.let { backBtn ->
            backBtn.isEnabled = true
            backBtn.colorAnimatedFor(R.color.primary_button_disabled_text, R.color.three_dots_menu_button_tint_color)
        }
    }

    fun disableBackButton() {
        backButton?.let { backBtn ->
            backBtn.isEnabled = false
            backBtn.colorAnimatedFor(R.color.three_dots_menu_button_tint_color, R.color.primary_button_disabled_text)
        }
    }

    fun enableMenuButton() {
        val menuBtn = menuButton ?: return

        // Acts only when the state changes, so repeated calls do not replay the fade.
        if (menuBtn.isEnabled.not()) {
            menuBtn.isEnabled = true
            menuBtn.colorAnimatedFor(R.color.primary_button_disabled_text, R.color.three_dots_menu_button_tint_color)
        }
    }

    /**
     * Interpolates ARGB channels from one color resource to the other over durationTime
     * milliseconds (400 by default). Each frame applies a single-color tint list to the image.
     */
    private fun ImageView.colorAnimatedFor(fromColorResId: Int, toColorResId: Int, durationTime: Long = 400) {
        val fromColor: Int = ContextCompat.getColor(context, fromColorResId)
        val toColor: Int = ContextCompat.getColor(context, toColorResId)

        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
        colorAnimation.duration = durationTime // milliseconds

        colorAnimation.addUpdateListener { animator ->
            val colorValue: Int? = animator.animatedValue as? Int
            if (colorValue != null) {
                ImageViewCompat.setImageTintList(this@colorAnimatedFor, ColorStateList.valueOf(colorValue))
            }
        }

        colorAnimation.start()
    }

    fun disableMenuButton() {
        val menuBtn = menuButton ?: return

        // The disabled tint is set immediately, without animation, unlike disableBackButton.
        if (menuBtn.isEnabled) {
            menuBtn.isEnabled = false

            val backgroundColor = ContextCompat.getColor(menuBtn.context, R.color.primary_button_disabled_text)
            ImageViewCompat.setImageTintList(menuBtn, ColorStateList.valueOf(backgroundColor))
        }
    }

    fun showMenuButton() {
        menuButton?.visibility = VISIBLE
    }

    fun hideMenuButton() {
        // INVISIBLE keeps the button's space, so nearby views do not shift when it hides.
        menuButton?.visibility = INVISIBLE
    }

    fun setMenuButtonClickListener(listener: OnClickListener) {
        menuButton?.setOnClickListener(listener)
    }

    fun showBackButton() {
        backButton?.visibility = VISIBLE
    }
}
