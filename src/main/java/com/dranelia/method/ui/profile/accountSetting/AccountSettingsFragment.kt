package com.dranelia.method.ui.profile.accountSetting

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import dagger.hilt.android.AndroidEntryPoint

/**
 * AccountSettingsFragment
 *
 * Hosts the Account Settings form.
 *
 * Architecture:
 * - [AccountSettingsViewModel] loads the profile and clears temp files.
 * - [AccountSettingsProvider] is instantiated in [onViewCreated] with this fragment
 *   and the ViewModel.
 *
 * Lifecycle notes:
 * - `parentFragment ?: this` for the ViewModel scope: the ViewModel is shared with
 *   the parent fragment when there is one, otherwise it is scoped to this fragment.
 */
@AndroidEntryPoint(Fragment::class)
class AccountSettingsFragment : Hilt_AccountSettingsFragment() {

    // scope to parent fragment when available
    private val viewModel: AccountSettingsViewModel by viewModels(
        ownerProducer = { parentFragment ?: this }
    )

    // assigned in onViewCreated — null until then
    private var provider: AccountSettingsProvider? = null

    /**
     * Enabled from construction, so while it is registered it takes every back press from the
     * dispatcher and the default back handling does not run.
     */
    private val onBackPressed = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The `viewModels` delegate needs an attached fragment, so a late back press after
            // detach returns instead of touching the ViewModel.
            if (!isAdded) return
            // Ask the ViewModel to clean up temp files
            viewModel.clearTempFiles()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not on each view recreation, so returning from the back
        // stack does not reload the profile.
        viewModel.loadProfile()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // NO provider here — views do not exist yet!
        return inflater.inflate(R.layout.fragment_account_settings, container, false)
    }

    /**
     * The back callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
     * and re-added when the view is recreated, never registered twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // pan the window when the keyboard opens
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // NOW the view hierarchy exists
        provider = AccountSettingsProvider(this, viewModel)


        // Back handler — clears temp files
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressed)
    }
}
