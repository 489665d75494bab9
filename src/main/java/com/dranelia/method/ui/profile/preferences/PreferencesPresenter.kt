/*
 * Finds the timer toggle in the fragment's view once, at construction. The toggle stays null if
 * the view does not exist yet.
 */
package com.dranelia.method.ui.profile.preferences

import android.widget.ToggleButton
import com.dranelia.method.R

class PreferencesPresenter(var controller: PreferencesFragment) {

    internal var toggleTimer: ToggleButton? = null

    init {
        initUI()
    }

    private fun initUI() {
        val view = controller.view

        toggleTimer = view?.findViewById(R.id.toggle_timer)
    }

}
