/*
 * Hosts the step 4.3 intro slide as a Compose screen inside a fragment and turns its sign-up click
 * into opening LoginActivity. onCreateView builds a ComposeView whose content passes the view
 * model and a callback to IntroStep43Screen. The callback starts LoginActivity with two boolean
 * extras and then finishes the current activity.
 */
package com.dranelia.method.ui.intro.fragment.step4.step43

import androidx.fragment.app.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.auth.LoginActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class IntroStep43Fragment : Hilt_IntroStep43Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so the slide data outlives configuration changes
     * instead of being rebuilt with each new view.
     */
    private val viewModel: IntroStep43ViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returns no view when the fragment has no context.
        val context = context ?: return null
        return ComposeView(context).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // owner rather than to detaching from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Can be null, and the sign-up callback then does nothing.
                val activity = getSafeActivityV2()
                DraneliaTheme {
                    val onSignUp: () -> Unit = {
                        activity?.let { safeActivity ->
                            safeActivity.startActivity(
                                Intent(safeActivity, LoginActivity::class.java).apply {
                                    // Both flags are Boolean true under string keys that the
                                    // receiving activity must read with exactly these spellings.
                                    putExtras(
                                        bundleOf(
                                            "moveToSignUp" to true,
                                            "IS_FROM_INTRO_SCREEN_KEY" to true,
                                        )
                                    )
                                }
                            )
                            // Finishing right after startActivity takes the intro activity off the
                            // back stack, so Back does not return to it.
                            safeActivity.finish()
                        }
                    }
                    IntroStep43Screen(viewModel, onSignUp)
                }
            }
        }
    }

}
