package com.dranelia.method.ui.auth.signup.v2

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.common.compose.theme.DraneliaTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SignUpFragmentV2 : Hilt_SignUpFragmentV2() {

    companion object {
        const val IS_FROM_INTRO_SCREEN_KEY = "IS_FROM_INTRO_SCREEN_KEY"
    }

    private val viewModel: SignUpViewModelV2 by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is saved only while unset. When the view is recreated, the intent extra has
        // already been removed and would read as false.
        if (viewModel.isFromIntroScreen() == null) {
            viewModel.saveStateFromIntroScreen(getIntroArgument())
        }
        // Returns null when the fragment has no context.
        return context?.let { context ->
            ComposeView(context).apply {
                // The composition is disposed with the fragment's view lifecycle rather than the
                // fragment itself.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    DraneliaTheme {
                        // An unsaved flag is treated as false.
                        SignUpScreen(
                            viewModel,
                            with(Extension) { this@SignUpFragmentV2.findNavControllerSafe() },
                            this@SignUpFragmentV2.getSafeActivityV2(),
                            viewModel.isFromIntroScreen() ?: false
                        )
                    }
                }
            }
        }
    }

    // Reads the intro flag from the activity intent and removes it so it is consumed only once
    private fun getIntroArgument(): Boolean {
        val isFromIntroScreen =
            getSafeActivityV2()?.intent?.getBooleanExtra(IS_FROM_INTRO_SCREEN_KEY, false) ?: false
        getSafeActivityV2()?.intent?.removeExtra(IS_FROM_INTRO_SCREEN_KEY)
        return isFromIntroScreen
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the colour is restored when returning from screens that changed
        // it.
        setStatusBarColor(R.color.colorPrimary)
    }
}
