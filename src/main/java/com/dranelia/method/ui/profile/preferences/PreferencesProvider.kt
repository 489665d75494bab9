package com.dranelia.method.ui.profile.preferences

import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.NotificationCenter

class PreferencesProvider(
    var controller: PreferencesFragment,
    val viewModel: PreferencesViewModel
) {
    private var presenter: PreferencesPresenter? = null

    init {
        presenter = PreferencesPresenter(controller)
        // Runs before initTargets so setting the initial checked state does not reach
        // updatePreferences.
        setUser()
        initTargets()
        NotificationCenter.defaultCenter()?.addFunctionForNotification(
            "reloadUser"
        ) { setUser() }
    }

    private fun setUser() {
        val user = DataManager.getInstance().currentUser
        // A missing user or preference counts as timer on. Only the value 1 means on.
        presenter?.toggleTimer?.isChecked = ((user?.preferences?.workoutRestTimer
            ?: 1) == 1)
    }

    private fun initTargets() {
        presenter?.toggleTimer?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updatePreferences(if (isChecked) 1 else 0)
        }
    }

}
