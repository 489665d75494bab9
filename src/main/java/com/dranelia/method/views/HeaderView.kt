package com.dranelia.method.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranelia.method.R
import com.dranelia.method.retrofit.NotificationCenter

/**
 * The top bar of the older screens (fragments/): a back button, the logo and a menu button.
 * The back button is hidden until a screen asks for it and then closes the screen as the system
 * back key does.
 */
class HeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val backButton: ImageButton?
    private val menuButton: ImageButton?

    var backButtonVisible: Boolean = false
        set(value) {
            field = value
            backButton?.visibility = if (value) VISIBLE else GONE
        }

    init {
        inflate(context, R.layout.header_view_nested, this)
        backButton = findViewById(R.id.back_button)
        menuButton = findViewById(R.id.menu_button)
        backButton?.setOnClickListener { (context as? Activity)?.onBackPressed() }
        backButtonVisible = false
        menuButton?.visibility = GONE
    }

    @JvmName("showBackButton")
    fun setBackButtonVisible(visible: Boolean) {
        backButtonVisible = visible
    }

    /** the workout-log tab shows the header's menu button; other tabs hide it */
    fun showWorkoutLogButton(show: Boolean) {
        menuButton?.visibility = if (show) VISIBLE else GONE
    }

    /** the diet tab shows the header's menu button as its help entry */
    fun showDietHelpButton(show: Boolean) {
        menuButton?.visibility = if (show) VISIBLE else GONE
    }

    companion object {
        /** asks every header listening on the bus to reload the unread-notification count */
        fun refreshNotificationsCount() {
            NotificationCenter.defaultCenter()?.postNotification("refreshNotificationsCount")
        }
    }
}
