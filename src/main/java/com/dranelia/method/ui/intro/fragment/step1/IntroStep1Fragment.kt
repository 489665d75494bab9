package com.dranelia.method.ui.intro.fragment.step1

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels

import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.compose.theme.DraneliaTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class IntroStep1Fragment : Hilt_IntroStep1Fragment() {

    /**
     * Scoped to this fragment, so the same instance survives configuration changes.
     */
    private val viewModel: IntroStep1ViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment has no context, and then no view is created.
        return context?.let {
            ComposeView(it).apply {
                // Disposes the composition when the view lifecycle ends, so it cannot outlive the
                // fragment's view.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    DraneliaTheme {
                        IntroStep1Screen(
                            viewModel = viewModel,
                            navController = with(Extension) { this@IntroStep1Fragment.findNavControllerSafe() },
                            activity = this@IntroStep1Fragment.getSafeActivityV2()
                        )
                    }
                }
            }
        }
    }
}
