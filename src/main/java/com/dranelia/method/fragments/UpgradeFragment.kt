/*
 * Shows the upgrade plans and sells the chosen one through Google Play Billing, then reports the
 * purchase to the backend and refreshes the app. onViewCreated builds the BillingClient with this
 * fragment as its purchase listener, picks which plan tiles to show from the stored user's
 * membership and workout-log access, and routes every tile click to selectedProduct.
 * selectedProduct either sends a free user to LoginActivity to sign up or calls purchase, which
 * looks up the product details and launches the Play purchase screen. Play reports the outcome to
 * onPurchasesUpdated, which acknowledges the purchase and passes it to upgradeMembership for the
 * server call. Every purchase call relies on billingClient having been built in onViewCreated
 * first.
 */
package com.dranelia.method.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.dranelia.method.DataManager
import com.dranelia.method.LoginActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension.getActivity
import com.dranelia.method.retrofit.Extension.showFailureMessage
import com.dranelia.method.retrofit.NotificationCenter

import kotlinx.android.synthetic.main.fragment_upgrade.view.*

class UpgradeFragment : Fragment(), PurchasesUpdatedListener {

    // Built in onViewCreated; because it is lateinit, any purchase or purchase callback that
    // reaches it before the view exists throws UninitializedPropertyAccessException.
    private lateinit var billingClient: BillingClient

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_upgrade, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setListener(this) makes Play deliver purchase results to onPurchasesUpdated; the library
        // requires enablePendingPurchases before build().
        billingClient = BillingClient.newBuilder(requireActivity())
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The connection is made asynchronously and its outcome is only logged, so purchase does
        // not itself check whether setup has finished.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d("BillingClient", "onBillingSetupFinished")
            }

            override fun onBillingServiceDisconnected() {
                Log.e("BillingClient", "onBillingServiceDisconnected")
            }

        })

        val user = DataManager.getInstance().getCurrentUser(context)
        // A null user makes this test false. Example: membership 0 with access 1 shows the
        // single-plan and all-programs tiles. The final else below is reached only when access is
        // 0 and the membership is neither 0 nor 1 or the user is null, and that case shows just
        // the upgrade tile.
        if (user?.user_membership == 0 && DataManager.getInstance()
                .getWorkoutLogAccess(context) != 3
        ) {
            view.single_plan_view.visibility = View.VISIBLE
            view.all_programs_upgrade_view.visibility = View.GONE
            view.all_programs_view.visibility = View.VISIBLE
        } else {
            // Here membership is not 1 and access is not 0. A missing user still gets the
            // single-plan tile, while a signed-in user sees only all programs.
            if (user?.user_membership != 1 && DataManager.getInstance().getWorkoutLogAccess(context) != 0) {
                if (user == null) {
                    view.single_plan_view.visibility = View.VISIBLE
                    view.all_programs_upgrade_view.visibility = View.GONE
                    view.all_programs_view.visibility = View.VISIBLE
                } else {
                    view.single_plan_view.visibility = View.GONE
                    view.all_programs_upgrade_view.visibility = View.GONE
                    view.all_programs_view.visibility = View.VISIBLE
                }
            } else if (user?.user_membership == 1) {
                view.single_plan_view.visibility = View.GONE
                view.all_programs_upgrade_view.visibility = View.GONE
                view.all_programs_view.visibility = View.VISIBLE
            } else {
                view.single_plan_view.visibility = View.GONE
                view.all_programs_upgrade_view.visibility = View.VISIBLE
                view.all_programs_view.visibility = View.GONE
            }
        }

        view.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            activity?.onBackPressed()
        }

        // These two tiles take their product IDs from DataManager; the other two tiles use fixed
        // IDs.
        view.unlimited_view.setOnClickListener {
            selectedProduct(DataManager.getInstance().unlimitedSku)
        }

        view.all_programs_view.setOnClickListener {
            selectedProduct(DataManager.getInstance().allProgramsSku)
        }

        view.all_programs_upgrade_view.setOnClickListener {
            selectedProduct("com.dranelia.method.subscription.upgrade.all.programs")
        }

        view.single_plan_view.setOnClickListener {
            selectedProduct("com.dranelia.method.subscription.single.plan")
        }

        // Only the displayed text changes here. The price actually charged comes from the Play
        // product details in purchase.
        if (DataManager.getInstance().isSaleNow) {
            view.full_access_old_price.visibility = View.VISIBLE
            view.yearly_access_old_price.visibility = View.VISIBLE
            view.full_access_price_text.text = "$199.99"
            view.yearly_price_text.text = "$119.99"
            view.full_access_save_text.text = "ON SALE"
            view.all_programs_trial_text.text = "ON SALE"
            view.yearly_access_term.text = "$10/month\nbilled annually"
        } else {
            view.full_access_old_price.visibility = View.GONE
            view.yearly_access_old_price.visibility = View.GONE
            view.full_access_price_text.text = "$249.99"
            view.yearly_price_text.text = "$149.99"
            view.full_access_save_text.text = "SAVE"
            view.all_programs_trial_text.text = "FREE TRIAL"
            view.yearly_access_term.text = "$12.50/month\nbilled annually"
        }
    }

    // A signed-in user goes straight to purchase. Otherwise a stored free-user email is needed,
    // and if it is empty the click does nothing. The server check sends the user to sign-up when
    // the reply is null, when it flags is_free_user as 1, or when the call fails. Any other reply
    // goes on to purchase.
    private fun selectedProduct(productId: String) {
        if (DataManager.getInstance().getCurrentUser(context) != null) {
            purchase(productId)
        } else {
            if (DataManager.getInstance().getCurrentFreeUser(context).isNotEmpty()) {
                ApiClient.freeUserMembership(
                    DataManager.getInstance().getCurrentFreeUser(context),
                    object : ApiClient.ApiRequestCallback {
                        override fun onResponse(apiResponse: ApiResponse?) {
                            if (apiResponse == null || apiResponse.is_free_user == 1) {
                                createUser(productId)
                            } else {
                                purchase(productId)
                            }
                        }

                        override fun onFailure(
                            statusCode: Int?,
                            message: String?,
                            apiResponse: ApiResponse?
                        ) {
                            createUser(productId)
                        }
                    })
            }
        }
    }

    // Passes the email and the chosen product to LoginActivity so that sign-up can carry the
    // purchase forward. It then finishes the hosting activity, which ends this fragment. Any
    // exception is printed and swallowed.
    private fun createUser(productId: String) {
        try {
            val email = DataManager.getInstance().getCurrentFreeUser(context)
            val intent = Intent(context?.getActivity(), LoginActivity::class.java)
            intent.putExtra("freeUserSignUp", true)
            intent.putExtra("freeUserEmail", email)
            intent.putExtra("freeUserProduct", productId)

            context?.getActivity()?.startActivity(intent)
            context?.getActivity()?.finish()
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    // Only a signed-in user whose is_website is 2 may buy here. Other signed-in users get a
    // message and stop. A free user with no current user skips this check.
    private fun purchase(productId: String) {
        if (DataManager.getInstance().getCurrentUser(context) != null && DataManager.getInstance()
                .getCurrentUser(context)?.is_website != 2
        ) {
            activity?.showFailureMessage("Unable to upgrade through your mobile device please visit your profile in the website to upgrade or contact support for help") ?: return
            return
        }
        // The last owned subscription's token is reused as the old purchase. Example: a user who
        // holds one subscription and taps all programs starts a subscription replacement instead
        // of a second purchase.
        val current = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val oldSkuToken = if (current.purchasesList.isNullOrEmpty()) null else current.purchasesList?.last()?.purchaseToken

        val skuList = ArrayList<String>()
        skuList.add(productId)

        val params = SkuDetailsParams.newBuilder()
        var skuType = BillingClient.SkuType.SUBS
        // These three IDs are looked up as one-time products and all others as subscriptions. If
        // the type does not match the product, the details list comes back empty and the failure
        // message below is shown.
        if (productId == "com.dranelia.method.full.access" || productId == "com.dranelia.method.full.access.sale" || productId == "com.dranelia.method.unlimited") {
            skuType = BillingClient.SkuType.INAPP
        }
        params.setSkusList(skuList).setType(skuType)

        // Only one ID was requested, so the first details entry is the product being bought.
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            var billingFlowParams: BillingFlowParams?
            Log.d("BillingClient", "${billingResult.responseCode}")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList.first())
                    .build()

                // When an old token exists, the flow is rebuilt with update params so that Play
                // replaces that subscription.
                if (oldSkuToken != null) {
                    val subscriptionUpdateParams =
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(oldSkuToken)
                            .build()

                    billingFlowParams = BillingFlowParams.newBuilder()
                        .setSubscriptionUpdateParams(subscriptionUpdateParams)
                        .setSkuDetails(skuDetailsList.first())
                        .build()
                }

                billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
            } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                activity?.showFailureMessage("Purchase failed. Please contact support for help")
            }
        }
    }

    // Play calls this after the purchase screen. Only PURCHASED items are handled, so pending
    // purchases are skipped until they complete. Play refunds purchases that are not acknowledged
    // within three days, so each new one is acknowledged first. upgradeMembership runs in the
    // acknowledge callback whatever that result is, and runs directly for items already
    // acknowledged.
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK || billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged) {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient.acknowledgePurchase(params) {
                            upgradeMembership(purchase)
                        }
                    } else {
                        upgradeMembership(purchase)
                    }
                }
            }
        } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            activity?.showFailureMessage("Purchase failed. Please contact support for help") ?: return
        }
    }

    // Sends membership "0" for the all-programs subscriptions and "1" for full access or
    // unlimited. The second check runs last, so it wins if both match. Any other product, such as
    // the single plan, sends an empty string.
    private fun upgradeMembership(purchase: Purchase) {
        var membership = ""
        if (purchase.skus.contains("com.dranelia.method.subscription.all.programs") || purchase.skus.contains(
                "com.dranelia.method.subscription.all.programs.sale") || purchase.skus.contains("com.dranelia.method.subscription.upgrade.all.programs") || purchase.skus.contains(
                "com.dranelia.method.subscription.upgrade.all.programs.sale")
        ) {
            membership = "0"
        }
        if (purchase.skus.contains("com.dranelia.method.full.access") || purchase.skus.contains(
                "com.dranelia.method.full.access.sale") || purchase.skus.contains("com.dranelia.method.unlimited")
        ) {
            membership = "1"
        }

        // For a signed-in user the email falls back from email to user_email to user_nicename, and
        // finally to an empty string. A free user sends the stored free-user email.
        var email = ""
        if (DataManager.getInstance().getCurrentUser(context) != null) {
            email = DataManager.getInstance().getCurrentUser(context)?.email
                ?: DataManager.getInstance().getCurrentUser(context)?.user_email
                        ?: DataManager.getInstance().getCurrentUser(context)?.user_nicename.orEmpty()
        } else {
            email = DataManager.getInstance().getCurrentFreeUser(context)
        }

        // Only the first SKU of the purchase is reported. The package name falls back to the fixed
        // ID when the fragment has no activity.
        ApiClient.upgrade(
            email,
            purchase.purchaseToken,
            purchase.orderId,
            purchase.skus.first(),
            activity?.packageName ?: "com.dranelia.method",
            membership,
            object : ApiClient.ApiRequestCallback {
                // A returned user with no local signed-in user completes the free-user path. The
                // code saves that user, clears the free-user record and the cached workout plans,
                // and restarts MainActivity, returning before the notifications are posted. A
                // signed-in user is only re-saved.
                override fun onResponse(apiResponse: ApiResponse?) {
                    if (apiResponse?.user != null) {
                        if (DataManager.getInstance().getCurrentUser(context) == null) {
                            DataManager.getInstance().saveCurrentUser(apiResponse.user, context)
                            DataManager.getInstance().saveCurrentFreeUser("", "", context)
                            DataManager.getInstance().deleteJson("allWorkoutPlans", context)
                            val intent = Intent(requireActivity(), MainActivity::class.java)
                            requireActivity().startActivity(intent)
                            requireActivity().finish()
                            return
                        } else {
                            DataManager.getInstance().saveCurrentUser(apiResponse.user, context)
                        }
                    }
                    // Listeners elsewhere refresh on these names, and then the upgrade screen is
                    // closed.
                    NotificationCenter.defaultCenter()?.postNotification("refreshAfterUpgrade")
                    NotificationCenter.defaultCenter()?.postNotification("refreshUser")
                    NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutPlans")
                    activity?.onBackPressed()
                }

                // Shows the server's message when there is one, otherwise a generic message. The
                // local user is left unchanged.
                override fun onFailure(statusCode: Int?, message: String?, apiResponse: ApiResponse?) {
                    activity?.showFailureMessage(
                        message ?: "Something went wrong. Please contact support for help"
                    ) ?: return
                }
            }
        )
    }
}
