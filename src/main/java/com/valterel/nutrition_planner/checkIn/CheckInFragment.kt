/*
 * Hosts the check-in screen. It inflates the layout and, once the view exists, hands all view
 * wiring to a CheckInProvider, which is disposed together with the view. System back presses go to
 * the view model's temp-file cleanup, which then asks for the screen to close.
 */
package com.valterel.nutrition_planner.checkIn

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CheckInFragment : Hilt_CheckInFragment() {
    private val viewModel: CheckInViewModel by viewModels()
    private var provider: CheckInProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_check_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onCreateView because the provider's init reads controller.view
        // and viewLifecycleOwner, and both exist only after the view is created.
        provider = CheckInProvider(this, viewModel)
        getSafeActivityV2()?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, onBackPressed)
    }

    /**
     * Enabled from the start, so back is always intercepted. The pop happens later, when the view
     * model emits CloseScreen after clearing temp files.
     */
    private val onBackPressed = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!this@CheckInFragment.isAvailable()) return
            this@CheckInFragment.viewModel.clearTempFiles(true)
        }
    }

    override fun onDestroyView() {
        // Drops the provider so it stops touching the destroyed view. A new provider is built on
        // the next onViewCreated.
        provider?.dispose()
        provider = null
        super.onDestroyView()
    }

}
