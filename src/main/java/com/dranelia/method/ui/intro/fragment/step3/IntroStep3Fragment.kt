package com.dranelia.method.ui.intro.fragment.step3

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels

import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.common.compose.theme.DraneliaTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class IntroStep3Fragment : Hilt_IntroStep3Fragment() {

    private val viewModel by viewModels<IntroStep3ViewModel>()

    /**
     * Returns null when the fragment has no context, so no view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = context?.let { nonNullContext ->
        ComposeView(nonNullContext).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
            // follows the view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DraneliaTheme {
                    IntroStep3Screen(
                        model = viewModel,
                        controller = findNavControllerSafe(),
                    )
                }
            }
        }
    }
}
