/*
 * Hosts one intro slide as a Compose screen inside a Hilt fragment, with the slide data supplied
 * by IntroStep41ViewModel's state flow. The screen draws nothing until that state is non-null,
 * then shows IntroSlideView, and a tap navigates to the introStep42 destination. The preview skips
 * the view model and builds the same slide data directly from IntroHelper.
 */
package com.dranelia.method.ui.intro.fragment.step4.step41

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
class IntroStep41Fragment : Hilt_IntroStep41Fragment() {

    private val viewModel: IntroStep41ViewModel by viewModels()

    /**
     * Returns null when the fragment has no context, so no view is created in that case.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = context?.let { context ->
        ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it
            // follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DraneliaTheme {
                    IntroStep41Screen(
                        viewModel = viewModel,
                        navController = findNavControllerSafe()
                    )
                }
            }
        }
    }
}

@Composable
internal fun IntroStep41Screen(
    viewModel: IntroStep41ViewModel,
    navController: NavController?
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value.
    val uiData = viewModel.uiState.collectAsStateWithLifecycle().value
    // The state stays null until the view model's coroutine publishes the slide, and until then
    // nothing is drawn.
    uiData?.let {
        IntroSlideView(
            uiData = it,
            onClick = {
                navController?.appSafeNavigate(R.id.introStep42)
            }
        )
    }
}

@Composable
@Preview("NewIntroFragment")
private fun Preview() {
    AppTheme {
        // Built synchronously here, so the preview does not depend on the view model.
        val uiData = IntroHelper.createIntroStep41UiData()
        IntroSlideView(
            uiData = uiData,
            onClick = {
            }
        )
    }
}
