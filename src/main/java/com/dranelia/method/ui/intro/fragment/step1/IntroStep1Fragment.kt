/*
 * Shows the first intro screen inside a fragment through Compose. The fragment hosts a ComposeView
 * whose content is IntroStep1Screen, which gets the view model, a NavController and the activity.
 * IntroStep1Screen reads the background drawable from the view model as state and runs a
 * grow-then-settle animation on the logo. It routes "get started" to navigation and "login" to
 * LoginActivity. ScreenContent is a stateless layout that takes all of these as parameters, so the
 * previews can call it with fixed values.
 */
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
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.ui.intro.component.IntroButton
import com.dranelia.method.ui.intro.helper.IntroConstant
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.appSafeNavigate

@AndroidEntryPoint(Fragment::class)
class IntroStep1Fragment : Hilt_IntroStep1Fragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * for as long as the fragment does.
     */
    private val viewModel: IntroStep1ViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null and creates no view when the fragment has no context.
        return context?.let {
            ComposeView(it).apply {
                // The composition is disposed when the fragment's view lifecycle is destroyed, not
                // merely when the view is detached from the window.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    DraneliaTheme {
                        // Either the nav controller or the activity may be null. The screen guards
                        // both with safe calls, so a missing one makes its button do nothing.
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

@Composable
fun IntroStep1Screen(viewModel: IntroStep1ViewModel, navController: NavController?, activity: FragmentActivity?) {
    // Collected only while the lifecycle is at least STARTED. A null value means no background
    // image is drawn.
    val backgroundImage by viewModel.currentBackgroundImageState.collectAsStateWithLifecycle()

    // null before the logo animation starts, true while scaling up, false once it has settled
    var logoAnimationPlayed by remember { mutableStateOf<Boolean?>(null) }
    // Trace: on first composition the value is null, so the target is 0f. LaunchedEffect sets it
    // to true, so the scale animates from 0 to 1.5 over 1000 ms. The finish listener sets it to
    // false, so the scale animates from 1.5 back to 1 over another 1000 ms. The next finish sets
    // false again, which changes nothing, so the animation stops.
    val targetScale = if (logoAnimationPlayed == null) {
        0f
    } else if (logoAnimationPlayed == true) {
        1.5f
    } else {
        1f
    }
    // animateFloatAsState starts at its first target, 0f, without animating, so the logo begins
    // invisible.
    val logoScale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(durationMillis = 1000),
        label = "Logo Animation",
        finishedListener = { logoAnimationPlayed = false }
    )
    // Keyed on Unit, so this runs once each time the screen enters composition. A recomposition
    // does not restart the logo animation.
    LaunchedEffect(Unit) {
        logoAnimationPlayed = true
    }

    ScreenContent(
        backgroundImage = backgroundImage,
        logoScale = logoScale,
        onGetStartedClick = {
            navController?.appSafeNavigate(R.id.introStep2)
        },
        onLoginClick = {
            activity?.let {
                Extensions.switchToActivityV2(it, LoginActivity::class.java)
            }
        }
    )
}

@Composable
fun ScreenContent(
    backgroundImage: Int?,
    logoScale: Float,
    onGetStartedClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    // The Box draws its children in order, so the background image sits under the column of
    // content.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        backgroundImage?.let {
            // Keyed on the drawable id, so a new id from the view model blends the old image into
            // the new one over 1000 ms. The same id does not animate.
            Crossfade(targetState = it, animationSpec = tween(1000, easing = FastOutLinearInEasing), label = "IntroStep1") { image ->
                Image(
                    painter = painterResource(image),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // The 30% black layer covers the whole screen and dims the background image behind the
        // white text and the buttons.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .padding(horizontal = AppDimension.padding16)
                .padding(bottom = IntroConstant.buttonBottomPaddingDefault),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(AppDimension.padding100))
            // weight(1f) gives this box all the height left after the spacer, the text and the
            // buttons, and the logo is centered in that space.
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxWidth(), contentAlignment = Alignment.Center) {
                // scale() acts only at draw time, so the logo keeps its 200 dp layout width while
                // it animates and the layout around it does not move.
                Image(
                    painter = painterResource(R.drawable.img_dranelia_logo),
                    contentDescription = "Dranelia Method Logo",
                    modifier = Modifier
                        .width(200.dp)
                        .scale(logoScale)
                )
            }
            Text(
                text = stringResource(R.string.intro_step_1_description),
                modifier = Modifier.fillMaxWidth(),
                style = SfProTextTypography.fontSize22LineHeight26FontWeight500,
                color = Color.White,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(AppDimension.padding32))
            IntroButton(
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = AppColor.color_2CE0BA,
                textColor = AppColor.color_1C1C1E,
                labelRes = R.string.get_started,
                onClick = onGetStartedClick
            )
            Spacer(Modifier.height(AppDimension.padding8))
            // The login button takes the full width, like the get-started button above it.
            LoginButton(modifier = Modifier.fillMaxWidth(), onClick = onLoginClick)

        }
    }
}

@Composable
private fun LoginButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The click is wrapped in a new lambda, and the label and styling come from the shared
    // loginButtonContent.
    ClickableScaleBox(
        modifier = modifier,
        scaleRatio = 0.8F,
        onClick = { onClick() },
        content = ComposableSingletonsIntroStep1FragmentKt.loginButtonContent
    )
}

/**
 * With a null background the Crossfade is skipped, so only the dimming layer and the content are
 * shown.
 */
@PreviewLightDark
@Composable
private fun Preview() {
    AppTheme {
        ScreenContent(
            backgroundImage = null,
            logoScale = 1f,
            onGetStartedClick = {},
            onLoginClick = {}
        )
    }
}
