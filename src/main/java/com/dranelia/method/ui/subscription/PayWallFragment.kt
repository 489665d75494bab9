/*
 * Hosts the paywall as a Compose screen inside a Hilt-injected Fragment and connects
 * PayWallViewModel to the shared BillingHelper.instance. onCreate registers the purchase listener
 * and hands the arguments to the view models. onCreateView builds the Compose tree, and
 * onViewCreated starts collectors whose events drive navigation, dialogs and billing launches.
 * After each event is handled, the fragment calls a matching view-model acknowledgement so the
 * event is not handled twice. The activity-scoped BackgroundPaymentViewModel is shared state: it
 * is blocked for the single-program bundle and re-allowed in onDestroy. Composables mostly receive
 * provider lambdas and read view-model flows only when they compose.
 */
package com.dranelia.method.ui.subscription

import androidx.fragment.app.Fragment
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.dashboard.payment.BackgroundPaymentViewModel
import com.dranelia.method.ui.subscription.components.PayWallDialog
import com.dranelia.method.ui.subscription.components.PayWallErrorItem
import com.dranelia.method.ui.subscription.components.PayWallPendingPayment
import com.dranelia.method.ui.subscription.components.PayWallRatingsAndReviews
import com.dranelia.method.ui.subscription.components.PayWallSuccessfulPayment
import com.dranelia.method.ui.subscription.components.PayWallVerifyingSingleProgram
import com.dranelia.method.ui.subscription.components.NotifyCompletePendingProgramPurchase
import com.dranelia.method.ui.subscription.components.ReInitializingBillingClient
import com.dranelia.method.ui.subscription.components.SelectProgramToCompletePendingPayment
import com.dranelia.method.ui.subscription.components.featureList.PayWallFeatureListComposable
import com.dranelia.method.ui.subscription.components.featureList.PayWallNotNowButton
import com.dranelia.method.ui.subscription.components.featureList.PayWallScreenShotsCapture
import com.dranelia.method.ui.subscription.components.purchaseItems.PayWallProductItems
import com.dranelia.method.ui.subscription.components.purchaseItems.PurchaseButton
import com.dranelia.method.ui.subscription.model.LocalPayWallConfiguration
import com.dranelia.method.ui.subscription.model.PayWallScreenConfiguration
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import com.dranelia.method.ui.subscription.model.PendingPaymentBackState
import com.dranelia.method.ui.subscription.model.SingleProgramBillingAction
import com.dranelia.method.ui.viewProgram.ViewProgramViewModel
import com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsViewModel
import com.dranelia.method.utils.BillingHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import unnamed.contactSupport
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.subscription.model.PayWallNotProductUiData
import kotlinx.coroutines.flow.StateFlow

/**
 * The annotation names Fragment as the base class and the class extends Hilt_PayWallFragment; this
 * is the Hilt form that makes the viewModels and activityViewModels delegates below resolve
 * injected instances.
 */
@AndroidEntryPoint(Fragment::class)
class PayWallFragment : Hilt_PayWallFragment() {

	/**
	 * Bundle keys and opener codes for this screen; the code here tests only whether
	 * KEY_BUNDLE_SINGLE_PROGRAM is present, and every other key is left to updateUiByArgs.
	 */
	companion object {
		const val KEY_BUNDLE_IS_OPENED_FROM = "KEY_BUNDLE_IS_OPENED_FROM"
		const val KEY_BUNDLE_SINGLE_PROGRAM = "KEY_BUNDLE_SINGLE_PROGRAM"
		const val KEY_BUNDLE_FIRST_LOGIN = "KEY_BUNDLE_FIRST_LOGIN"
		const val OPENED_FROM_ANOTHER_SCREEN = 0
		const val OPENED_FROM_BOTTOM_NAVIGATION = 1
		const val OPENED_FROM_NOTIFICATION = 2
		/**
		 * Stores the JSON string under the single-program key; onCreate tests containsKey, not the
		 * value, so any string passed here (even an empty one) switches the fragment into the
		 * single-program path.
		 */
		fun getSingleProgramBundle(passedJson: String): Bundle {
			return Bundle().apply {
				putString(KEY_BUNDLE_SINGLE_PROGRAM, passedJson)
			}
		}

		/**
		 * Returns arguments holding only the first-login flag set to true; the fragment passes the
		 * whole bundle to updateUiByArgs rather than reading the flag itself.
		 */
		fun createFirstLoginBundle(): Bundle {
			return bundleOf(KEY_BUNDLE_FIRST_LOGIN to true)
		}
	}

	private val viewModel by viewModels<PayWallViewModel>()
	/**
	 * Kept as Lazy objects rather than delegated properties, so each instance is created only when
	 * .value is first read; onCreate reads them only for the single-program bundle, while
	 * onDestroy and the composable lambdas may create them later on first access.
	 */
	private val lazyViewProgramViewModel = viewModels<ViewProgramViewModel>()
	private val lazyProgramDetailsViewModel = viewModels<ProgramDetailsViewModel>()
	
	// Background payment handling
	private val backgroundPaymentViewModel by activityViewModels<BackgroundPaymentViewModel>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		(getSafeActivityV2() as? MainActivity)?.showStatusBar()
		// Registers the view model's listener on the process-wide BillingHelper singleton, so
		// one-time purchase updates reach this screen; releaseBillingCallbacks in onDestroy undoes
		// the registration.
		BillingHelper.instance.run {
			setOneTimePurchaseListener(viewModel.singleProgramPurchaseUpdatedListener)
		}
		// Receives the raw arguments, which may be null when the screen is opened without a
		// bundle.
		viewModel.updateUiByArgs(arguments)
		// Only the single-program bundle starts the screenshot capture and hands the same bundle
		// to ProgramDetailsViewModel; without that key, neither program view model is created
		// here.
		arguments?.let { bundle ->
			if (bundle.containsKey(KEY_BUNDLE_SINGLE_PROGRAM)) {
				// Get data for payment wall to determine maybe we need to capture screenshot
				lazyViewProgramViewModel.value.retrieveUiDataAndStartCapture()
				lazyProgramDetailsViewModel.value.readPayWallArguments(
					bundle
				)
			}
		}
		
		// Setup payment viewModel to handle pending payments
		setupCheckPendingPaymentViewModel()
	}

	/**
	 * Always closes any open background payment dialog; the block applies only to the
	 * single-program bundle and lasts until onDestroy calls allowDisplayPaymentDialogFromBg, which
	 * it does whether or not the block was set.
	 */
	private fun setupCheckPendingPaymentViewModel() {
		// Close any payment dialog currently shown
		backgroundPaymentViewModel.closeDialog()
		
		// Block payment dialog from being shown from background since we're in single program flow
		arguments?.let { bundle ->
			if (bundle.containsKey(KEY_BUNDLE_SINGLE_PROGRAM)) {
				backgroundPaymentViewModel.blockDisplayPaymentDialogFromBg()
			}
		}
	}

	/**
	 * Collection starts here, after onCreateView has built the ComposeView, so the handlers can
	 * rely on the view existing when they show dialogs or navigate.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		collectStates()
	}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The dark-mode flag is read once per view creation and used for both the status bar
        // branch in PayWallScreen and the remembered screen configuration.
        val appIsDarkMode = isDarkMode()
		// If the fragment is not attached to a context, no view is created.
		val context = context ?: return null
        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, which
            // ties it to the fragment's view lifecycle rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
				// System back is routed to the view model instead of popping navigation directly;
				// the actual pop happens in moveBackScreen when uiNavState later emits moveBack.
				BackHandler {
					viewModel.onScreenBackPressed()
				}
				val density = LocalDensity.current
				val windowInfo = LocalWindowInfo.current
				// Computed once per composition, with no keys: the container pixels are converted
				// to dp and back. Example: 1080 px at density 2.625 is about 411.4 dp, and
				// toPx().toInt() truncates it back to about 1080 px; the pager size takes the full
				// width and zero height.
				val screenConfigData = remember {
					val element = windowInfo.containerSize.width
					val widthDp = with(density) { element.toDp() }
					val heightDp = with(density) { windowInfo.containerSize.height.toDp() }
					val widthPx = with(density) { widthDp.toPx().toInt() }
					val heightPx = with(density) { heightDp.toPx().toInt() }
					PayWallScreenConfiguration(
						isDarkTheme = appIsDarkMode,
						screenDpSize = DpSize(widthDp, heightDp),
						screenPxSize = IntSize(widthPx, heightPx),
						pagerDpSize = DpSize(widthDp, 0.dp)
					)
				}
				// Every composable below can read the screen configuration through
				// LocalPayWallConfiguration instead of receiving it as a parameter.
				CompositionLocalProvider(LocalPayWallConfiguration provides screenConfigData) {
					// The capture composable gets lambdas rather than instances, so a program view
					// model is created only if the capture code actually invokes its provider.
					PayWallScreenShotsCapture(
						{ viewModel.notProductUiState },
						{ lazyViewProgramViewModel.value },
						{ lazyProgramDetailsViewModel.value })
					PayWallScreen(appIsDarkMode)
				}
            }
        }
    }

    /**
     * Colours are set again on every resume; the single-program check runs here while onPause
     * calls rejectHandlingSingleProgram, so the two calls bracket the period in which the screen
     * is visible.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor()
		viewModel.checkSingleProgramPurchaseNeedToHandleOnScreenVisible()
    }

    private fun setStatusBarColor() {
        // The dark branch uses the same colour as PayWallScreen's solid dark background, and the
        // light branch uses normal_background, which is the colour at both ends of the light
        // gradient.
        if (isDarkMode()) {
            dimSystemBarColors(R.color.subscription_screen_bg_dark_mode)
        } else {
            dimSystemBarColors(R.color.normal_background)
        }
    }

    /**
     * Listeners are released before anything else; screenshot resources are freed only when the
     * capture flag is set, and reading the lazies there creates them if they did not yet exist.
     */
    override fun onDestroy() {
        releaseBillingCallbacks()
		with(viewModel) {
			if (notProductUiState.value.mustCaptureScreenShots) {
				lazyProgramDetailsViewModel.value.releaseScreenshot()
				lazyViewProgramViewModel.value.releaseScreenshot()
			}
		}
		// Background payment dialogs are re-enabled before super.onDestroy, even when
		// setupCheckPendingPaymentViewModel never blocked them.
		backgroundPaymentViewModel.allowDisplayPaymentDialogFromBg()
		super.onDestroy()
	}

	override fun onPause() {
		// Single-program handling is stopped before the fragment leaves the resumed state;
		// onResume starts the check again.
		viewModel.rejectHandlingSingleProgram()
		super.onPause()
	}

    private fun releaseBillingCallbacks() {
        // Both calls target the shared BillingHelper singleton; the retry listener is removed by
        // passing the view model's own reference.
        BillingHelper.instance.releaseAllListeners()
        BillingHelper.instance.releaseClientStateListener(viewModel.retryConnectBillingListener)
    }

    /**
     * Starts three independent collectors that share one view model, one for each flow.
     */
    private fun collectStates() {
		collectStateUi()
		collectStateSingleProgram()
		collectStatePendingSingleProgramPurchase()
    }

	/**
	 * Pending and consumed states are forwarded to the activity-scoped view model, which outlives
	 * this fragment, so pending single-program information is kept after the paywall closes;
	 * NoPending is ignored.
	 */
	private fun collectStatePendingSingleProgramPurchase() {
        collectFlowWithinLifeCycleSafe(viewModel.singleProgramPendingState) { state ->
			when(state) {
				is PendingPaymentBackState.Pending -> {
					backgroundPaymentViewModel.onSingleProgramPending(state.data)
				}
				is PendingPaymentBackState.Consumed -> {
					backgroundPaymentViewModel.onSingleProgramConsumed()
				}
				PendingPaymentBackState.NoPending -> {}
			}
		}
	}

	private fun collectStateUi() {
		// A single event can carry several actions, which are handled in this fixed order.
		// Example: an event with moveBack true and a non-empty failureMessage both navigates up
		// and shows the error dialog. Each handler calls its own acknowledgement on the view
		// model.
		collectFlowWithinLifeCycleSafe(viewModel.uiNavState) { event ->
			if (event.moveBack) {
                moveBackScreen()
            }
			if (event.failureMessage.isNotEmpty()) {
                onFailureMessage(event.failureMessage)
            }
			if (event.purchasePlan.isNotEmpty()) {
				onPurchase(event.purchasePlan)
			}
			if (event.moveToTermsAndConditions) {
				onMoveToTermsAndConditions()
			}
		}
	}

	private fun collectStateSingleProgram() {
		// Reacts to billing commands from the view model: SetCallback re-registers the purchase
		// listener, StandBy does nothing, and OpenPaySheet launches the purchase UI.
		collectFlowWithinLifeCycleSafe(viewModel.singleProgramBillingActionState) { action ->
			when(action) {
				is SingleProgramBillingAction.SetCallback -> {
					BillingHelper.instance.setSingleProgramCallback(
						viewModel.singleProgramPurchaseUpdatedListener
					)
				}
				SingleProgramBillingAction.StandBy -> {}
				is SingleProgramBillingAction.OpenPaySheet -> {
					// Without an activity, this emission is skipped without calling
					// resetStateSingleProgramPaySheet.
					val activity = getSafeActivityV2() ?: return@collectFlowWithinLifeCycleSafe
					// Launch failures are not thrown; they come back as a message shown through
					// the view model's bottom toast.
					BillingHelper.instance.launchOneTimeProductPaySheet(
						activity = activity,
						billingFlowParams = action.flowParams,
						productId = "com.dranelia.method.singleprogram",
						callback = viewModel.singleProgramPurchaseUpdatedListener,
						onFailed = { errorMsg ->
							viewModel.showBottomToast(errorMsg)
						}
					)
					// The state is reset right after the launch call, not after the purchase
					// result, so the same OpenPaySheet action is not acted on a second time.
					viewModel.resetStateSingleProgramPaySheet()
				}
			}
		}
	}

    /**
     * Any navigation exception is logged and a generic toast is shown; onMovedBack runs in every
     * case, including when no NavController is found.
     */
    private fun moveBackScreen() {
        try {
            findNavControllerOrNull()?.run {
                navigateUpSafe()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            context?.run {
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.onMovedBack()
    }

    private fun onFailureMessage(message: String) {
        // The dialog is shown first, then the view model is told so it clears the failure message.
        showDialog(message)
        viewModel.onFailureMessageShown()
    }

    /**
     * Builds a platform AlertDialog on the activity; it does nothing if no activity is available,
     * and any exception while building or showing it is only logged.
     */
    private fun showDialog(message: String?) {
        try {
            getSafeActivityV2()?.run {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.dranelia_method))
                // A message that is blank but not empty, such as "   ", passes the isNotEmpty
                // check in collectStateUi and is replaced here by the generic support text.
                val errorMessage = message?.ifNullOrBlank {
                    getString(R.string.something_went_wrong_please_contact_support_for_help_2_lines)
                }
                builder.setMessage(errorMessage)
                // The positive button opens support, Cancel only dismisses, and a tap outside the
                // dialog also dismisses it because setCancelable is true.
                builder.setPositiveButton(getString(R.string.contact_support)) { _, _ ->
                    contactSupport()
                }
                builder.setNeutralButton(getString(R.string.cancel)) { _, _ -> }
                builder.setCancelable(true)
                builder.create().show()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    private fun onPurchase(selectedProduct: String) {
        // Without an activity it returns before onPlanPurchased, so the purchase event stays
        // unacknowledged.
        val safeContext = getSafeActivityV2() ?: return
        // If the view model has no subscription listener, no billing flow starts, but
        // onPlanPurchased is still called below.
        viewModel.subscriptionUpdatedListener?.let { subscriptionUpdatedListener ->
            BillingHelper.instance.loadSubscriptionDetailsAndLaunchBillingFlow(
                selectedProduct, safeContext, subscriptionUpdatedListener
            )
        }
        viewModel.onPlanPurchased()
    }

    private fun onMoveToTermsAndConditions() {
        // Navigation happens only when the host is MainActivity; otherwise nothing opens, but the
        // event is still acknowledged.
        val activity = getSafeActivityV2() ?: return
        (activity as? MainActivity)?.safeNavigateToId(R.id.termsFragment)
        viewModel.onMovedToTermsAndConditions()
    }

	@Composable
	internal fun PayWallScreen(isDarkTheme: Boolean) {
		// The same uiNavState that drives navigation events is read here as state for the loading
		// flag and the floating-workout flag.
		val uiState by viewModel.uiNavState.collectAsStateWithLifecycle()
		val scrollState = rememberScrollState()
		val coroutineScope = rememberCoroutineScope()
		// These four sizes are shared by the body spacer and the floating icon; the icon's fade
		// range and the space reserved above the content both derive from them, so they must
		// change together.
		val topBarHeight = 48.dp
		val topIconMarginTop = 8.dp
		val topIconMarginBottom = 20.dp
		val topIconHeight = 48.dp
		Box(
			modifier = Modifier
				.then(
					when (isDarkTheme) {
						// Dark mode uses a solid colour; light mode uses a five-stop vertical
						// gradient that starts and ends with normal_background and has faint green
						// tints in between.
						true -> Modifier.background(colorResource(R.color.subscription_screen_bg_dark_mode))
						false -> Modifier.background(
							Brush.verticalGradient(
								listOf(
									colorResource(R.color.normal_background),
									colorResource(R.color.new_green_primary_view).copy(alpha = 0.06f),
									colorResource(R.color.new_green_primary_view).copy(alpha = 0.1f),
									colorResource(R.color.new_green_primary_view).copy(alpha = 0.08f),
									colorResource(R.color.normal_background)
								)
							)
						)
					}
				)
				.fillMaxSize()
		) {
			// While loading, only the centred spinner is shown; the top bar, body and floating
			// icon are not composed at all.
			if (uiState.showLoading) {
				CircularProgressIndicator(
					modifier = Modifier
						.align(Alignment.Center)
						.size(32.dp),
					color = colorResource(R.color.new_green_primary_view),
					strokeWidth = 2.dp
				)
			} else {
				Column(modifier = Modifier.fillMaxSize()) {
					PayWallTopBar(
						Modifier.fillMaxWidth(),
						{ viewModel.notProductUiState },
						topBarHeight,
						isDarkTheme,
						{ viewModel.onScreenBackPressed() }
					)
					PayWallScreenBody(
						isFloatWorkoutMinimized = uiState.isMinimizedWorkoutVisible,
						topIconMarginTop = topIconMarginTop,
						topIconMarginBottom = topIconMarginBottom,
						topIconHeight = topIconHeight,
						coroutineScope = coroutineScope,
						scrollStateProvider = { scrollState }
					)
				}
				// Placed after the Column inside the same Box, so it draws on top of the scrolling
				// content; it is not part of the scroll, but it follows the shared scrollState
				// through a translation.
				PayWallTopIcon(
					Modifier.align(Alignment.TopStart),
					topIconHeight,
					topIconMarginTop,
					topBarHeight = topBarHeight,
					uiStateProvider = { viewModel.notProductUiState },
					scrollStateProvider = { scrollState }
				)
			}
		}
		// Composed outside the Box and independent of loading, so a dialog can appear while the
		// spinner is shown.
		PayWallDialog(
			{ viewModel.dialogState },
			{ viewModel.resetStateDialog() },
			{ viewModel.moveBackScreen() }
		)
	}

	/**
	 * Switches the body between purchase content and payment-status panels with a 200 ms
	 * animation. Every state is placed in the same scrolling column below a fixed spacer, and all
	 * panels share the scrollState owned by PayWallScreen.
	 */
	@Composable
	private fun PayWallScreenBody(
		modifier: Modifier = Modifier,
		isFloatWorkoutMinimized: Boolean,
		topIconMarginTop: Dp = 8.dp,
		topIconMarginBottom: Dp = 20.dp,
		topIconHeight: Dp = 48.dp,
		coroutineScope: CoroutineScope,
		scrollStateProvider: () -> ScrollState
	) {
		// Collected here rather than in PayWallScreen, so a change of content state recomposes
		// only the body.
		val contentState = viewModel.screenContentUiState.collectAsStateWithLifecycle().value
		AnimatedContent(
			targetState = contentState,
			modifier = modifier,
			// The purchase content slides in from below, every other state from the left
			transitionSpec = {
				if (contentState == PayWallUiContentState.DisplayPurchaseContent) {
					(fadeIn(tween(200)) + slideInVertically(tween(200)) { it / 2 }) togetherWith
						(fadeOut(tween(200)) + slideOutHorizontally(tween(200)) { it })
				} else {
					(fadeIn(tween(200)) + slideInHorizontally(tween(200)) { -it / 2 }) togetherWith
						(fadeOut(tween(200)) + slideOutHorizontally(tween(200)) { it })
				}
			},
			label = "transform_payment_content"
		) { state ->
			Column(
				modifier = Modifier
					.fillMaxSize()
					.verticalScroll(scrollStateProvider())
			) {
				// Reserves room for the floating icon with the default sizes: 8 + 20 + 48 = 76 dp.
				Spacer(modifier = Modifier.height(topIconMarginTop + topIconMarginBottom + topIconHeight))
				when (state) {
					PayWallUiContentState.DisplayPurchaseContent -> {
						// The full offer, with features, products, purchase button, reviews and
						// links, appears only in this state.
						PayWallScreenContent(coroutineScope)
					}
					PayWallUiContentState.VerifyingPayment -> {
						PayWallVerifyingSingleProgram(
							Modifier
								.fillMaxWidth()
								.padding(vertical = 40.dp)
						)
					}
					is PayWallUiContentState.Pending -> {
						PayWallPendingPayment(
							Modifier
								.fillMaxWidth()
								.padding(vertical = 40.dp),
							state.message
						)
					}
					is PayWallUiContentState.Success -> {
						PayWallSuccessfulPayment(
							Modifier
								.fillMaxWidth()
								.padding(vertical = 40.dp),
							state.message
						) {
							viewModel.moveBackScreen()
						}
					}
					is PayWallUiContentState.AskUserSelectPaymentProgram -> {
						// The user picks which program completes the pending payment; the choice
						// is consumed together with the purchase carried by this state.
						SelectProgramToCompletePendingPayment(
							Modifier
								.fillMaxWidth()
								.padding(vertical = 40.dp),
							state.message,
							state.pendingSingleProgram,
							state.currentSingleProgram
						) { singleProgram ->
							viewModel.consumePendingProgram(singleProgram, state.consumedPurchase)
						}
					}
					is PayWallUiContentState.NotifyCompletePendingPaymentWithProgram -> {
						NotifyCompletePendingProgramPurchase(
							Modifier
								.fillMaxWidth()
								.padding(vertical = 40.dp),
							state.message
						) {
							// Here the program is already fixed, so confirming consumes the
							// state's currentSingleProgram with its purchase.
							viewModel.consumePendingProgram(state.currentSingleProgram, state.consumedPurchase)
						}
					}
					is PayWallUiContentState.Error -> {
						// Errors offer four recovery paths: dismiss resets the content state,
						// consume finishes a pending purchase, retry re-activates a program, and
						// the last one re-initialises the billing client.
						PayWallErrorItem(
							Modifier
								.fillMaxWidth()
								.padding(16.dp, 40.dp),
							state.title,
							state.message,
							state.moreOptions,
							{ viewModel.resetStateContentUi() },
							{ singleProgram, purchaseData ->
								viewModel.consumePendingProgram(singleProgram, purchaseData)
							},
							{ singleProgram -> viewModel.retryActivateSingleProgram(singleProgram) },
							{ viewModel.reInitializeBillingClient() }
						)
					}
					is PayWallUiContentState.ReInitializingBilling -> {
						ReInitializingBillingClient(
							Modifier
								.fillMaxWidth()
								.padding(vertical = 40.dp)
						)
					}
				}
				// Adds 50 dp at the bottom while the minimised workout overlay is visible, so the
				// last items are not hidden beneath it.
				if (isFloatWorkoutMinimized) {
					Spacer(modifier = Modifier.height(50.dp))
				}
			}
		}
	}

	/**
	 * Lays out the purchase sections from top to bottom with fixed gaps; each child receives
	 * lambdas, so flows are read only inside the child, and a lazy program view model is created
	 * on the first call of its lambda.
	 */
	@Composable
	private fun PayWallScreenContent(coroutineScope: CoroutineScope) {
		PayWallFeatureListComposable(
			{ viewModel.featureListUiState },
			{ lazyProgramDetailsViewModel.value.screenshotState },
			{ lazyViewProgramViewModel.value.screenshotState },
			{ lazyProgramDetailsViewModel.value.reloadData(false) },
			{ lazyViewProgramViewModel.value.startCaptureScreenshot(true) },
			{ page -> viewModel.onFeaturePageSlideTo(page) }
		)
		Spacer(modifier = Modifier.height(20.dp))
		PayWallProductItems(
			{ viewModel.shimmerProductUiState },
			{ viewModel.oneTimeProductsUiState },
			{ viewModel.subscriptionsUiState },
			{ productItem -> viewModel.onProductItemClicked(productItem) },
			{ productItem -> viewModel.onSelectItemAnimEnd(productItem) },
			{ viewModel.onCollapsePlansClicked() },
			{ productItem -> viewModel.reloadProductDetail(productItem) }
		)
		Spacer(modifier = Modifier.height(16.dp))
		PurchaseButton(
			{ viewModel.submitBtnState },
			{ viewModel.submitPayment() }
		)
		PayWallNotNowButton(
			Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp),
			{ viewModel.notProductUiState },
			{ viewModel.moveBackScreen() }
		)
		Spacer(modifier = Modifier.height(24.dp))
		PayWallRatingsAndReviews(
			{ viewModel.ratingsAndTestimonialsState },
			{ viewModel.reloadRatingsAndReviewsData() }
		)
		Spacer(modifier = Modifier.height(24.dp))
		RestorePurchaseAndTermsButtons(viewModel, coroutineScope)
		Spacer(modifier = Modifier.height(36.dp))
	}
}

/**
 * Declared at top level, so other code can use the result key and the two purchase codes without
 * referring to PayWallFragment.
 */
const val KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS = "KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS"
const val KEY_RESULT_PURCHASE = "KEY_RESULT_PURCHASE"

const val PURCHASED_SUBSCRIPTION = 1
const val PURCHASED_SINGLE_PROGRAM = 2

/**
 * When showCloseButton is false, nothing is emitted and the bar takes no height, so the body
 * starts at the top; PayWallTopIcon accounts for this through its offset.
 */
@Composable
private fun PayWallTopBar(
    modifier: Modifier = Modifier,
    uiStateProvider : () -> StateFlow<PayWallNotProductUiData>,
    heightDp: Dp = 24.dp,
    isDarkTheme: Boolean,
    onBackScreenClicked: () -> Unit,
) {
    val uiState by uiStateProvider().collectAsStateWithLifecycle()

    if (uiState.showCloseButton) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // Modifier order sets the sizes: with heightDp 48, the 10 dp padding leaves a 48 − 20
            // = 28 dp clipped circle that is also the click target, and the inner 4 dp padding
            // leaves a 20 dp glyph tinted with the screen background colour.
            Icon(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp)
                    .size(heightDp)
                    .padding(10.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.subscription_btn_close_bg))
                    .singleClick(
                        indication = ripple(color = Color.Black),
                        onClick = { onBackScreenClicked() }
                    )
                    .padding(4.dp),
                painter = painterResource(id = R.drawable.ic_close_round_28),
                contentDescription = "",
                tint = colorResource(id = if(isDarkTheme) R.color.subscription_screen_bg_dark_mode else R.color.normal_background)
            )
        }
    }
}

/**
 * Draws the rounded brand tile above the content; it moves up with the scroll and fades out over a
 * fixed distance.
 */
@Composable
private fun PayWallTopIcon(
    modifier: Modifier = Modifier,
    sizeDp: Dp = 48.dp,
    topIconMarginTop: Dp = 8.dp,
    topIconMarginBottom: Dp = 20.dp,
    topBarHeight: Dp = 32.dp,

    uiStateProvider : () -> StateFlow<PayWallNotProductUiData>,

    scrollStateProvider : () -> ScrollState,
) {
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value

    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .composed {
                    val density = LocalDensity.current

                    // With the close button visible, the tile sits below the top bar (48 + 8 = 56
                    // dp); otherwise only the 8 dp margin applies.
                    val offset = if (uiState.showCloseButton) topBarHeight + topIconMarginTop else topIconMarginTop

                    // The fade distance is bottom margin + offset + tile size, which with the
                    // defaults is 20 + 8 + 48 = 76 dp, or 124 dp when the close button is visible.
                    val maxOffsetPx =
                        remember {
                            with(density) {
                                (
                                    topIconMarginBottom +
                                        offset +
                                        sizeDp
                                ).toPx()
                                    .toInt()
                            }
                        }

                    // Fades the icon out while the content scrolls past it
                    val scrollProgress =
                        remember {
                            // Alpha is (max − clamped scroll) / max, so 1 at the top and 0 at or
                            // beyond max. Example: at density 2, max is 152 px, and a scroll of 76
                            // px gives alpha 0.5.
                            derivedStateOf {
                                (
                                    maxOffsetPx -
                                        scrollStateProvider().value.coerceIn(
                                            0,
                                            maxOffsetPx,
                                        )
                                ) * 1f / maxOffsetPx
                            }
                        }

                    // Translating by the negative scroll value keeps the tile aligned with the
                    // scrolled content; the padding comes before size, so the 48 dp tile and its
                    // background begin below the offset.
                    graphicsLayer { translationY = -scrollStateProvider().value.toFloat() }
                        .alpha(scrollProgress.value)
                        .padding(top = offset)
                }
                .size(sizeDp)
                .background(colorResource(id = R.color.new_green_primary),
                    shape = RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                modifier = Modifier
                    .size(width = 21.dp, height = 28.dp)
                    .align(Alignment.Center),
                painter = painterResource(id = R.drawable.default_notification_icon),
                contentDescription = "",  tint = colorResource(id = R.color.add_program_lock_icon_tint)
            )
        }
    }
}

/**
 * Centres the restore and terms links in a row that scrolls horizontally, so long text is not cut
 * off; the two links use different click modifiers, and only the terms link passes an explicit
 * themed ripple.
 */
@Composable
internal fun RestorePurchaseAndTermsButtons(
    model: PayWallViewModel,
    scope: CoroutineScope) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    Row(modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .singleClick {
                    // Only notifies the view model; any restore work and its result are driven
                    // from there.
                    model.onRestorePurchaseClicked()
                }
                .padding(horizontal = 6.dp, vertical = 4.dp),
            text = stringResource(id = R.string.restore_purchases),
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(color = colorResource(
                id = R.color.new_green_primary_view
            )),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // A coloured separator glyph between the two links, spaced 4 dp on each side.
        Text(
            text = "\u2022",
            color = colorResource(id = R.color.new_green_primary_view),
        )

        Spacer(modifier = Modifier.width(4.dp))
        Text(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .animateSingleClick(
                    indication = ripple(color = draneliaColorScheme.clickEffect),
                    onClick = { model.onTermsConditionsClicked() },
                )
                .padding(horizontal = 6.dp, vertical = 4.dp),
            text = stringResource(id = R.string.terms_and_conditions),
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(color = colorResource(
                id = R.color.new_green_primary_view
            )),
        )
    }
}
