/*
 * A header layout that inflates header_view into itself and lets callers show, hide or attach a
 * click listener to its go-pro button.
 */
package com.dranelia.method.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranelia.method.R

class HeaderView : ConstraintLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        // inflate view
        inflate(context, R.layout.header_view, this)
    }

    fun toggleShowGoProBtn(visible: Boolean) {
        // Looks the button up on each call. If the layout has no go_pro_button, nothing happens.
        // GONE releases the button's space in the layout.
        findViewById<View>(R.id.go_pro_button)?.let {
            it.visibility = if (visible) VISIBLE else GONE
        }
    }

    fun setOnGoProBtnClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.go_pro_button)?.setOnClickListener(listener)
    }
}
