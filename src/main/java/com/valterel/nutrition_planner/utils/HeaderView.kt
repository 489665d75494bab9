/*
 * A ConstraintLayout that inflates header_view into itself and lets callers show, hide and handle
 * clicks on its go-pro button.
 */
package com.valterel.nutrition_planner.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valterel.nutrition_planner.R

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.header_view, this)
    }

    fun toggleShowGoProBtn(isShow: Boolean) {
        // GONE also frees the button's space in the layout. The call does nothing if no view has
        // that id.
        findViewById<View>(R.id.go_pro_button)?.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun setOnGoProBtnClickListener(onClickListener: View.OnClickListener) {
        findViewById<View>(R.id.go_pro_button)?.setOnClickListener(onClickListener)
    }
}
