/*
 * Shows the rewards screen as Compose content inside a Hilt fragment, with the view model holding
 * all state. The ComposeView draws a top bar, a body chosen from the view model's screenState
 * (loading, success or error) and a dialog driven by dialogState; every click is passed to the
 * view model. Separately, onViewCreated starts collectors on navigationState and screenState.
 * These turn navigation events into a fragment change or a share sheet and then call
 * resetStateNavigation. The system back press is caught and sent through onScreenPopFromStack.
 */
package com.dranelia.method.ui.rewards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.NavHostFragment
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.rewards.component.RewardsButton
import com.dranelia.method.ui.rewards.component.RewardsCardImageAndBenefitText
import com.dranelia.method.ui.rewards.component.RewardsDialog
import com.dranelia.method.ui.rewards.component.RewardsTopBar
import com.dranelia.method.ui.rewards.model.RewardsNavigationState
import com.dranelia.method.ui.rewards.model.RewardsScreenState
import com.dranelia.method.utils.share.ShareUtil
import dagger.hilt.android.AndroidEntryPoint

@Preview(name = "RewardsFragment", showBackground = true, backgroundColor = 0xFF081A2B, widthDp = 411, heightDp = 891)
@Composable
private fun Preview1() {
    Box(modifier = Modifier
        .fillMaxSize()) {
        RewardsFragment()
    }


}

/**
 * Fragment is named as the base type, so Hilt creates Hilt_RewardsFragment for this class to
 * extend; that is what lets viewModels below supply the Hilt-built RewardsViewModel.
 */
@AndroidEntryPoint(Fragment::class)
class RewardsFragment : Hilt_RewardsFragment() {

    /**
     * Created lazily and scoped to this fragment; the Compose content, the flow collectors and the
     * back handler all read this one instance.
     */
    private val viewModel by viewModels<RewardsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the fragment has no context, null is returned and no view is built.
        return context?.let {
            ComposeView(it).apply {
                // Ties disposal of the composition to the fragment view's lifecycle instead of
                // window detachment, so the content is not lost when the view is briefly detached
                // during fragment transitions.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // The handler is always enabled, so every back press on this screen is
                    // consumed here and goes to onScreenPopFromStack rather than the default back
                    // behaviour.
                    BackHandler(true) {
                        onScreenPopFromStack()
                    }
                    // No click navigates directly; each one only calls the view model, and the
                    // fragment reacts through the flows it collects in onViewCreated.
                    RewardsScreen(
                        onNextButtonClick = { viewModel.onOpenStatisticScreen() },
                        onSignupAffiliateClick = viewModel::onSignUpAffiliateMemberBtnClicked,
                        onShareReferralLinkClick = { viewModel.onShareReferralBtnClicked() }
                    )
                    // The dialog gets its state through a provider lambda, so
                    // viewModel.dialogState is read inside RewardsDialog rather than in this
                    // setContent block; dismissing it calls resetStateDialog.
                    val isDarkMode = isDarkMode()
                    // Retrying a failed sign-up calls the same signUpAffiliate handler as the agree
                    // button.
                    RewardsDialog(
                        dialogStateProvider = { viewModel.dialogState },
                        isDarkMode = isDarkMode,
                        onAgreeBtnClicked = viewModel::signUpAffiliate,
                        onRetrySignupBtnClicked = viewModel::signUpAffiliate,
                        onReloadTermsOfUse = viewModel::fetchTermsOfUseContent,
                        onDismiss = viewModel::resetStateDialog
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These collectors drive side effects only; rendering collects screenState separately in
        // RewardsScreen.
        collectStates()
        collectScreenState()
    }

    private fun collectStates() {
        // Each branch except StandBy performs one side effect and then calls resetStateNavigation.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) {
            when (it) {
                RewardsNavigationState.StandBy -> {
                    //Do nothing
                }
                // The cast fails and nothing navigates if the host activity is not a MainActivity,
                // but the navigation state is still reset on the next line.
                RewardsNavigationState.OpenStatisticScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        targetFragmentId = R.id.rewardsStatisticFragment
                    )
                    viewModel.resetStateNavigation()
                }
                is RewardsNavigationState.ShareReferralLink -> {
                    // Hands the fragment's nullable context and the link carried by the event to
                    // the share helper.
                    ShareUtil.openCommonShare(context, it.referralLink)
                    viewModel.resetStateNavigation()
                }
            }
        }
    }

    private fun collectScreenState() {
        collectFlowWithinLifeCycleSafe(viewModel.screenState) {
            when (it) {
                RewardsScreenState.Loading -> {
                    //Do nothing
                }

                is RewardsScreenState.Error -> {
                    //Do nothing
                }

                is RewardsScreenState.Success -> {
                    // Success also resets navigation state, in addition to the reset after each
                    // handled event; Loading and Error need no side effect because RewardsScreen
                    // renders them.
                    viewModel.resetStateNavigation()
                }
            }
        }

    }

    /**
     * Every body branch uses weight(1f), so it fills whatever height is left below the 24 dp
     * spacer and the top bar.
     */
    @Composable
    private fun RewardsScreen(
        onNextButtonClick: () -> Unit,
        onSignupAffiliateClick: () -> Unit,
        onShareReferralLinkClick: () -> Unit
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            RewardsTopBar(
                onButtonClick = onNextButtonClick,
                onUiStateProvider = { viewModel.topBarState }
            )
            // collectAsStateWithLifecycle recomposes on each new screenState and stops collecting
            // while the lifecycle is below STARTED.
            val screenState by viewModel.screenState.collectAsStateWithLifecycle()
            // Copying the delegated state into a local val lets the Success branch smart-cast
            // uiState and pass it as offerData.
            when (val uiState = screenState) {
                is RewardsScreenState.Loading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(32.dp),
                            color = if (isSystemInDarkTheme()) darkColorScheme.primary else lightColorScheme.primary,
                            strokeWidth = 3.dp
                        )
                    }
                }
                is RewardsScreenState.Success -> {
                    RewardsContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        onSignupAffiliateClick = onSignupAffiliateClick,
                        onShareReferralLinkClick = onShareReferralLinkClick,
                        offerData = uiState
                    )
                }
                is RewardsScreenState.Error -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        // Only the Error branch shows text; it uses the delete colour matching the
                        // system theme.
                        Text(
                            text = "Load failed!",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            style = SfProTextTypography.fontSize14LineHeight20FontWeight500.copy(
                                color = if (isSystemInDarkTheme()) {
                                    darkDraneliaColors.delete
                                } else {
                                    lightDraneliaColors.delete
                                },
                                letterSpacing = (-0.41).sp,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }

        }
    }

    /**
     * Renders a Success state: the card image and benefit text, then the sign-up or share button,
     * inside a vertically scrolling column.
     */
    @Composable
    private fun RewardsContent(
        modifier: Modifier = Modifier,
        onSignupAffiliateClick: () -> Unit,
        onShareReferralLinkClick: () -> Unit,
        offerData: RewardsScreenState.Success
    ) {
        val scrollState = rememberScrollState()
        // Keep the content scrolled to the bottom whenever its height changes
        LaunchedEffect(scrollState.maxValue) {
            // Keyed on maxValue, so each height change cancels any running animation and starts a
            // new one toward the new bottom. For example, if maxValue goes from 0 to 600 after the
            // image is laid out, the column scrolls 600 px. A user's manual scroll upward is
            // undone whenever the height changes again.
            scrollState.animateScrollTo(scrollState.maxValue)
        }

        // The caller's modifier already carries weight(1f); verticalScroll is added after it, so
        // scrolling happens within the weighted area.
        Column(
            modifier = modifier
                .verticalScroll(scrollState)
        ) {
            Spacer(
                modifier = Modifier.height(16.dp)
            )

            // The first section
            RewardsCardImageAndBenefitText(
                cardImage = offerData.photoUrl,
                benefitText = offerData.content
            )

            Spacer(
                modifier = Modifier.height(40.dp)
            )
            // Button state is read directly from viewModel.submitButtonUiState; RewardsButton
            // itself decides whether sign-up or share is offered.
            RewardsButton(
                viewModel.submitButtonUiState,
                onSignupAffiliateClick = onSignupAffiliateClick,
                onShareReferralLinkClick = onShareReferralLinkClick
            )
            // This trailing space is part of the scrollable content, so it adds to maxValue and to
            // the distance the effect above scrolls.
            Spacer(
                modifier = Modifier.height(90.dp)
            )
        }
    }

    /**
     * Goes up through the parent NavHostFragment when there is one. Otherwise it asks MainActivity
     * to open DashboardFragment, with DashboardFragment also as afterActionId and inclusive set to
     * true. If the activity is not a MainActivity, the back press does nothing.
     */
    private fun onScreenPopFromStack() {
        val currentFragParent = parentFragment
        if (currentFragParent is NavHostFragment) {
            currentFragParent.navController.navigateUpSafe()
        } else {
            (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                targetFragmentId = R.id.DashboardFragment,
                afterActionId = R.id.DashboardFragment,
                inclusive = true
            )
        }
    }
}
