package com.dranelia.method.ui.quizonboarding

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.compose.theme.DraneliaTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class QuizOnboardingFragment: Hilt_QuizOnboardingFragment() {
    private val viewModel by viewModels<QuizOnboardingViewModel>()

    /**
     * Returns null when no context is attached, so no view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = context?.let { context ->
        ComposeView(context).apply {
            // Keeps the composition until the fragment's view lifecycle is destroyed, instead of
            // disposing it when the view detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                DraneliaTheme {
                    QuizOnboardingScreen(viewModel, this@QuizOnboardingFragment.findNavControllerSafe())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, since the window colour is shared with other screens that may
        // change it.
        setStatusBarColor()
    }

    private fun setStatusBarColor() {
        getSafeActivityV2()?.let { activity ->
            activity.window?.statusBarColor =
                ContextCompat.getColor(activity, R.color.light_ffffff_dark_2c2c2e)
        }
    }
}
