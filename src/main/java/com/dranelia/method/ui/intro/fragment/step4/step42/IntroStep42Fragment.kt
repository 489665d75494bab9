/*
 * Hosts the fourth-step intro slide as a Compose screen inside a fragment. The fragment builds a
 * ComposeView, wraps the screen in the app theme, and passes in its view model and a possibly null
 * NavController. The screen collects the view model's state and draws the slide once data exists;
 * the slide's callback moves on to introStep43.
 */
package com.dranelia.method.ui.intro.fragment.step4.step42

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.intro.component.IntroSlideView
import com.dranelia.method.ui.intro.helper.IntroHelper
import com.dranelia.method.utils.appSafeNavigate
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class IntroStep42Fragment : Hilt_IntroStep42Fragment() {

    private val viewModel: IntroStep42ViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the fragment has no context, the let block is skipped and no view is returned.
        return context?.let { context ->

            val fragment = this
            ComposeView(context).apply {
                // Ties disposal of the composition to the view's lifecycle owner, so it ends with
                // the fragment's view rather than the fragment itself.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    DraneliaTheme {
                        IntroStep42Screen(viewModel, fragment.findNavControllerSafe())
                    }
                }
            }
        }
    }
}


@Composable
fun IntroStep42Screen(
    model: IntroStep42ViewModel,
    controller: NavController?
) {

    val uiData = model.uiState.collectAsStateWithLifecycle().value
    // State starts as null, so nothing is drawn until the view model's coroutine has stored the
    // slide data.
    uiData?.let {

        IntroSlideView(it) {
            // With no controller, the callback does nothing and the user stays on this slide.
            controller?.appSafeNavigate(R.id.introStep43)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {

    AppTheme {
        // Builds the data straight from the helper, so the preview needs no view model or
        // navigation.
        IntroSlideView(IntroHelper.createIntroStep42UiData()) {}
    }
}
