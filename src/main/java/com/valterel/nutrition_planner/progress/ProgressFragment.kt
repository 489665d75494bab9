package com.valterel.nutrition_planner.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Progress: the chart of weight or a measurement over the chosen term, and the check-in history.
 * The work is in [ProgressProvider]; the check-ins are kept in [ProgressViewModel].
 */
@AndroidEntryPoint(Fragment::class)
class ProgressFragment : Hilt_ProgressFragment() {

    private val viewModel: ProgressViewModel by viewModels()
    private var provider: ProgressProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built for each new view; its presenter finds the widgets in this view.
        provider = ProgressProvider(this, viewModel)
    }

    override fun onDestroyView() {
        provider?.dispose()
        provider = null
        super.onDestroyView()
    }
}
