package com.dranelia.method.ui.profile.preferences

import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.NotificationCenter

class PreferencesProvider(
    var controller: PreferencesFragment,
    val viewModel: PreferencesViewModel
) {
    private var presenter: PreferencesPresenter? = null

    // One instance, so removeObservers unregisters the same function that init registered.
    private val reloadUser = Runnable { setUser() }

    init {
        presenter = PreferencesPresenter(controller)
        // Runs before initTargets so setting the initial checked state does not reach
        // updatePreferences.
        setUser()
        initTargets()
        NotificationCenter.defaultCenter()?.addFunctionForNotification(
            "reloadUser",
            reloadUser
        )
    }

    /**
     * Unregisters the "reloadUser" function, so the provider and its views are not kept or updated
     * once the fragment's view is gone.
     */
    fun removeObservers() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadUser", reloadUser)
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
