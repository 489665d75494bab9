/*
 * Shows referral statistics in a fragment whose whole view is a Compose tree, with the view model
 * as the single source of screen state and navigation requests. The fragment starts a data fetch
 * when it is created, hosts a ComposeView that reads the screen state flow, and sends reload, back
 * and see-all clicks to the view model. Navigation requests come back as a flow that the fragment
 * collects: it navigates up or opens a web page, then resets the flow to standby. StatisticContent
 * animates between the loading, error and success layouts.
 */
package com.dranelia.method.ui.referralStatistic

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.openWebBrowser
import com.dranelia.method.ui.referralStatistic.model.StatisticNavigationState
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.referralStatistic.component.ReferralStatisticContent
import com.dranelia.method.ui.referralStatistic.component.ReferralStatisticLoading
import com.dranelia.method.ui.referralStatistic.component.RewardsStatisticTopBar
import com.dranelia.method.ui.referralStatistic.model.StatisticScreenState
import kotlinx.coroutines.flow.StateFlow

@AndroidEntryPoint(Fragment::class)
class ReferralStatisticFragment : Hilt_ReferralStatisticFragment() {

    /**
     * Scoped to this fragment, so it outlives view recreation and keeps the fetched state while
     * the fragment is on the back stack.
     */
    internal val viewModel: ReferralStatisticViewModel by viewModels()

    /**
     * Created lazily so one instance is reused each time the view is recreated. It is enabled from
     * the start and sends system back through closeScreen, the same route the top-bar back button
     * takes.
     */
    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.closeScreen()
            }
        }
    }

    /**
     * Fetching here rather than in onViewCreated means returning to a kept fragment, whose view
     * alone is rebuilt, does not fetch again. Only a new fragment instance or the reload button
     * does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.fetchStatisticData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectStates()
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed and adds
        // it again with the next view. If no activity is returned, back is not intercepted.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun collectStates() {
        collectStateNavigation()
    }

    private fun collectStateNavigation() {
        // Each request is acted on and then reset to StandBy, so a later collection of the same
        // flow does not act on the same request twice.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when(navigationState) {
                is StatisticNavigationState.BackScreen -> {
                    // If no nav controller is found, nothing navigates, but the state is still
                    // reset.
                    findNavControllerSafe()?.navigateUp()
                    viewModel.resetStateNavigation()
                }
                is StatisticNavigationState.SeeAllStatistic -> {
                    // Falls back to the default dashboard page when no affiliate link is available
                    val affiliateLink = navigationState.affiliateLink
                        .takeUnless { it.isNullOrBlank() }
                        ?: "https://app.training-studio.example/affiliate-areas/dashboard"

                    // The lambda shows a "could not open web browser" toast, and only while the
                    // fragment still has a context.
                    openWebBrowser(affiliateLink) {
                        context?.let {
                            Toast.makeText(it, R.string.could_not_open_web_browser, Toast.LENGTH_LONG).show()
                        }
                    }

                    // The reset happens whether or not the browser opened.
                    viewModel.resetStateNavigation()
                }
                is StatisticNavigationState.StandBy -> Unit
            }
        }
    }

    /**
     * The return type is inferred as a nullable ComposeView. With no context the fragment gets no
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = context?.let {
        ComposeView(it).also { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                // The StateFlow is passed as a lambda and is read only inside StatisticContent.
                StatisticScreen(
                    { viewModel.screenState },
                    { viewModel.fetchStatisticData() },
                    { viewModel.closeScreen() },
                    { viewModel.openSeeAllStatisticWebPage() }
                )
            }
        }
    }
}

/**
 * The default no-op callbacks let callers pass only the state provider.
 */
@Composable
fun StatisticScreen(
    screenStateProvider: () -> StateFlow<StatisticScreenState>,
    onReloadStatisticData: () -> Unit = {},
    onBackButtonClicked: () -> Unit = {},
    onSeeAllButtonClicked: () -> Unit = {},
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
        RewardsStatisticTopBar(onBackButtonClicked)
        Spacer(Modifier.height(15.dp))
        // A 1dp-high spacer with a white background acts as a divider, inset 16dp on each side.
        Spacer(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.White, CircleShape)
        )
        Spacer(Modifier.height(15.dp))
        TagAndSeeAll(onSeeAllButtonClicked)
        Spacer(Modifier.height(16.dp))
        // weight(1f) gives the content all the column height left after the fixed-height items
        // above it.
        StatisticContent(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            screenStateProvider = screenStateProvider,
            onReloadStatisticData = onReloadStatisticData
        )
    }
}

@Composable
private fun StatisticContent(
    modifier: Modifier = Modifier,
    screenStateProvider: () -> StateFlow<StatisticScreenState>,
    onReloadStatisticData: () -> Unit = {},
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED.
    val screenState by screenStateProvider().collectAsStateWithLifecycle()
    // The error screen also slides in and out; other states only fade
    val transitionSpec: AnimatedContentTransitionScope<StatisticScreenState>.() -> ContentTransform =
        remember(screenState) {
            {
                // Loading to Error uses slide plus fade. Error to Success uses the plain fade for
                // both the incoming content and the outgoing error view.
                if (screenState is StatisticScreenState.Error)
                    errorEnterAnimSpec() togetherWith errorExitAnimSpec()
                else
                    enterAnimSpec() togetherWith exitAnimSpec()
            }
        }
    AnimatedContent(
        targetState = screenState,
        transitionSpec = transitionSpec,
        label = "transform_screen_content"
    ) { state ->
        Column(modifier) {
            // The shared modifier sits on this inner Column, so every state's layout fills the
            // same weighted area.
            when (state) {
                is StatisticScreenState.Loading -> ReferralStatisticLoading()
                is StatisticScreenState.Error -> {
                    LoadFailureAndReload(
                        errorMessage = stringResource(R.string.failed_to_load_your_referral_statistic_data_try_again),
                        onReload = onReloadStatisticData
                    )
                    // Adds a 36dp gap below the error view inside the weighted column.
                    Spacer(Modifier.height(36.dp))
                }
                is StatisticScreenState.Success -> ReferralStatisticContent(state)
            }
        }
    }
}

/**
 * A 300 ms fade from full transparency, used for every change whose target is not Error.
 */
private fun enterAnimSpec(): EnterTransition {
    return fadeIn(animationSpec = tween(300), initialAlpha = 0.0f)
}

private fun exitAnimSpec(): ExitTransition {
    return fadeOut(animationSpec = tween(300), targetAlpha = 0.0f)
}

private fun errorEnterAnimSpec(): EnterTransition {
    // The offset lambda receives the content's full height. Halving it makes a 400px-tall error
    // view start 200px below its resting place and rise while fading in.
    return fadeIn(animationSpec = tween(300), initialAlpha = 0.0f) + slideInVertically(animationSpec = tween(300)) {
        it / 2
    }
}

private fun errorExitAnimSpec(): ExitTransition {
    // The outgoing content moves down by half its height while it fades over the same 300 ms.
    return fadeOut(animationSpec = tween(300), targetAlpha = 0.0f) + slideOutVertically(animationSpec = tween(300)) {
        it / 2
    }
}

/**
 * The Box lets the pill label align to the start and the see-all button to the end on one row.
 */
@Composable
private fun TagAndSeeAll(onSeeAllButtonClicked: () -> Unit) {
    Box(Modifier.fillMaxWidth()) {
        // The 16dp start padding comes before clip and background, so it stays outside the pill.
        // The padding after the background becomes the pill's inner spacing.
        Text(
            text = stringResource(R.string.last_30_days),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.new_green_primary_view))
                .padding(horizontal = 10.dp, vertical = 5.dp),
            style = SfProTextTypography.fontSize12LineHeight15FontWeight500.copy(
                color = colorResource(R.color.light_ffffff_dark_191c1b),
                letterSpacing = 0.1.sp,
                lineHeight = 20.sp
            )
        )
        // The shape is clipped before the click modifier so the touch area is round. The 8dp/6dp
        // padding comes after the click modifier, so it is inside the clickable area.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp)
                .clip(CircleShape)
                .singleClick(onClick = onSeeAllButtonClicked)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = stringResource(R.string.see_all),
                style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                    color = colorResource(R.color.new_green_primary_view),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.5).sp
                )
            )
            Spacer(Modifier.width(4.dp))
            // The content description reuses the see-all text, so screen readers announce the same
            // words as the label.
            Icon(
                painter = painterResource(R.drawable.ic_back_arrow),
                contentDescription = stringResource(R.string.see_all),
                modifier = Modifier
                    .size(16.dp)
                    .graphicsLayer {
                        // graphicsLayer rotation changes only drawing, not layout, so the icon
                        // keeps its 16dp slot.
                        rotationZ = 135f
                    },
                tint = colorResource(R.color.new_green_primary_view)
            )
        }
    }
}
