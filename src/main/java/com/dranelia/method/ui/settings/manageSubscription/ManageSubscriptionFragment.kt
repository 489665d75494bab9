/*
 * Hosts the subscription management screen as Compose content inside a fragment, and routes the
 * screen's user actions to the view model, navigation or the shared BillingHelper instance. The
 * screen pulls its state from the view model through a provider lambda. Purchases and upgrades go
 * through BillingHelper, which reports back through the view model's subscribeListener. Failures
 * to open the store management page come back as a message for the view model's bottom toast. A
 * dialog state held only in the composition shows explanations for subscriptions bought on iOS or
 * on the web, and billing listeners are released when the view and then the fragment are
 * destroyed.
 */
package com.dranelia.method.ui.settings.manageSubscription

import androidx.fragment.app.Fragment

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import com.dranelia.method.ui.settings.manageSubscription.components.ManageSubscriptionDialog
import com.dranelia.method.ui.settings.manageSubscription.components.ManageSubscriptionScreen
import com.dranelia.method.utils.BillingHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ManageSubscriptionFragment : Hilt_ManageSubscriptionFragment() {
    /**
     * viewModels() scopes the view model to this fragment, so loaded offers and screen state
     * outlive a view recreation but not the fragment itself.
     */
    private val viewModel: ManageSubscriptionViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null and creates no view when the fragment has no context.
        return context?.let { ctx ->
            ComposeView(ctx).apply {
                // Disposes the composition with the fragment's view lifecycle, so it is torn down
                // when the view is destroyed on the back stack, not only when the window detaches.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Read on each recomposition, so switching the system dark mode swaps the
                    // settings theme.
                    val settingsTheme = if (isSystemInDarkTheme()) DarkSettingsTheme else LightSettingsTheme
                    // Held with remember rather than saved state, so an open dialog returns to
                    // StandBy whenever the view and its composition are recreated.
                    var dialogState by remember { mutableStateOf<ManageSubscriptionDialogState>(ManageSubscriptionDialogState.StandBy) }

                    CompositionLocalProvider(
                        LocalSettingsTheme provides settingsTheme
                    ) {
                        // The screen receives a lambda instead of the state itself, so screenState
                        // is read inside the screen when it runs.
                        ManageSubscriptionScreen(
                            uiStateProvider = {
                                viewModel.screenState
                            },
                            onReloadData = {
                                viewModel.reloadData()
                            },
                            reloadOffers = {
                                viewModel.reloadOffers()
                            },
                            onBackPressed = {
                                findNavControllerOrNull()?.popBackStackSafe()
                            },
                            onMoreBtnPressed = {
                                (safeActivityV2 as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
                            },
                            onManageSubFromIOS = {
                                dialogState = ManageSubscriptionDialogState.CantManageSubscriptionHereState
                            },
                            onManageSubFromWeb = { uuid ->
                                dialogState = ManageSubscriptionDialogState.ManageYourSubOnOurWebsiteState(uuid)
                            },
                            onManageSubFromAndroid = { currentSubId ->
                                BillingHelper.instance.openSubscriptionManagePage(activity, currentSubId) {
                                    // The billing helper hands back a message, which is shown as a
                                    // bottom toast rather than a dialog.
                                    viewModel.showBottomToast(it)
                                }
                            },
                            onSubscribe = { productDetailsId ->
                                safeActivityV2?.let { activity ->
                                    BillingHelper.instance.loadSubscriptionDetailsAndLaunchBillingFlow(
                                        productDetailsId,
                                        activity,
                                        viewModel.subscribeListener
                                    )
                                }
                            },
                            onUpgradeTo = { currentSubId, newSubToUpgradeTo, oldSubToken ->
                                val targetProductDetails = viewModel.getProductDetails(newSubToUpgradeTo)
                                activity?.let { safeActivity ->
                                    if (!safeActivity.isDestroyed && !safeActivity.isFinishing) {
                                        // This check runs only while the activity is alive, so
                                        // with a finishing or destroyed activity the tap does
                                        // nothing at all, not even the dialog.
                                        if (targetProductDetails != null) {
                                            // The old purchase token goes along with the current
                                            // id so the billing flow can replace the existing
                                            // subscription instead of adding a second one.
                                            BillingHelper.instance.upgradeSubscription(
                                                safeActivity,
                                                currentSubId,
                                                targetProductDetails,
                                                oldSubToken,
                                                viewModel.subscribeListener
                                            )
                                        } else {
                                            // Handle the case where the target product details aren't loaded
                                            viewModel.showDialog(
                                                "Upgrade Failed!",
                                                "Unable to upgrade your subscription. Please pull to refresh, then retry or contact support for help!",
                                            )
                                        }
                                    }
                                }
                            },
                            onShowMessage = { message, error ->
                                viewModel.showDialog("Error", message, error)
                            }
                        )

                        // Dialog explaining why the user's subscription can't be managed here
                        ManageSubscriptionDialog(state = dialogState) {
                            // Dismissing the dialog puts the state back to StandBy, the same value
                            // it starts with.
                            dialogState = ManageSubscriptionDialogState.StandBy
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are released as soon as the view goes away; onDestroy repeats the call, so
        // releasing twice in a row must be harmless.
        BillingHelper.instance.releaseAllListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        BillingHelper.instance.releaseAllListeners()
    }

    /**
     * Fallback method for opening the subscription management page
     * Opens a system animated universal link. The system determines
     * what application to use to open the link
     */
    private fun openFallbackManagementPage() {
        // A detached fragment has no activity to start from, so the method stops here.
        if (!isAdded) return
        context?.let { ctx ->
            try {
                val url = "https://play.google.com/store/account/subscriptions"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The new page slides in from the right while the current one slides out to the
                // left.
                val options = ActivityOptions.makeCustomAnimation(
                    ctx,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                // With no activity nothing is started; an exception, for example when no app can
                // handle the view intent, is caught and dropped, and the user gets no feedback.
                activity?.startActivity(intent, options.toBundle())
            } catch (e: Exception) {
                // Failures to open the page are ignored
            }
        }
    }
}
