/*
 * Shows a purchase prompt in one of two modes, chosen by whether currentPlan is set before the
 * view is created. With no plan it plays a promo video and offers sign-up or dismissal; with a
 * plan it shows the plan's cover and two purchase buttons. onViewCreated builds the Play Billing
 * client that every later step uses. A purchase button queries the product's details and launches
 * the billing flow, and the result returns through onPurchasesUpdated. That method acknowledges
 * all-plans purchases and hands each completed purchase to activate, which reports it to the
 * server and, for a single plan, then consumes it so it can be bought again.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide
import com.dranelia.method.LoginActivity
import com.dranelia.method.R
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface

class PurchasePromptFragment : Fragment(), PurchasesUpdatedListener {

    /**
     * Assigned only in onViewCreated; purchase, onPurchasesUpdated and activate all use it, so
     * they depend on the view having been created first.
     */
    private lateinit var billingClient : BillingClient
    lateinit var fragmentView : View
    /**
     * Must be set by the caller before onViewCreated runs, since null selects the sign-up layout;
     * activate also reads its planId.
     */
    var currentPlan : WorkoutPlan? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_purchase_prompt, container, false)
        // Kept so that onViewCreated and the click listeners can look up child views without
        // needing the view argument.
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null plan selects the sign-up mode: it shows the video, sign-up and no-thanks buttons
        // and hides the purchase buttons and cancel; the else branch shows and hides the opposite
        // set.
        if (currentPlan == null) {
            fragmentView.findViewById<TextView>(R.id.unlock_title).text = "WANT MORE FROM\nYOUR WORKOUTS?"
            val player = AndroidPlayer(requireContext(), fragmentView.findViewById<PlayerSurface>(R.id.videoView), this)
            player.play(Uri.parse("https://player.vimeo.com/external/389656971.m3u8?s=YOUR_VIMEO_SIGNATURE&oauth2_token_id=YOUR_VIMEO_TOKEN_ID".replace("http://", "https://")))

            fragmentView.findViewById<PlayerSurface>(R.id.videoView).visibility = ViewGroup.VISIBLE
            fragmentView.findViewById<Button>(R.id.purchase_workout_button).visibility = ViewGroup.GONE
            fragmentView.findViewById<LinearLayout>(R.id.purchase_all_plans_button).visibility = ViewGroup.GONE

            fragmentView.findViewById<Button>(R.id.sign_up_button).visibility = ViewGroup.VISIBLE
            fragmentView.findViewById<Button>(R.id.no_thanks_button).visibility = ViewGroup.VISIBLE
            fragmentView.findViewById<Button>(R.id.cancel_button).visibility = ViewGroup.GONE
        } else {
            fragmentView.findViewById<TextView>(R.id.unlock_title).text = "READY FOR THE\nNEXT PHASE?"

            // The context check keeps requireContext from throwing when the fragment is detached;
            // an empty cover leaves the preview image untouched.
            if (currentPlan?.cover != null && !currentPlan?.cover.isNullOrEmpty() && context != null) {
                Glide.with(requireContext())
                        .load(ApiClient.getUrlWithHeaders(currentPlan?.cover))
                        .centerCrop()
                        .into(fragmentView.findViewById<ImageView>(R.id.preview_image_view))
            }

            fragmentView.findViewById<Button>(R.id.purchase_workout_button).visibility = ViewGroup.VISIBLE
            fragmentView.findViewById<LinearLayout>(R.id.purchase_all_plans_button).visibility = ViewGroup.VISIBLE

            fragmentView.findViewById<Button>(R.id.sign_up_button).visibility = ViewGroup.GONE
            fragmentView.findViewById<Button>(R.id.no_thanks_button).visibility = ViewGroup.GONE
            fragmentView.findViewById<Button>(R.id.cancel_button).visibility = ViewGroup.VISIBLE
        }

        // With pending purchases enabled, a purchase that has not completed reaches
        // onPurchasesUpdated in the PENDING state, which the PURCHASED check there skips.
        billingClient = BillingClient.newBuilder(requireActivity())
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // The connection is asynchronous and both callbacks only log, so nothing in this class
        // waits for setup before the purchase buttons are usable.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d("BillingClient", "onBillingSetupFinished")
            }

            override fun onBillingServiceDisconnected() {
                Log.e("BillingClient", "onBillingServiceDisconnected")
            }
        })

        // The single-plan button and the all-plans button differ only in the product id they pass
        // to purchase.
        fragmentView.findViewById<Button>(R.id.purchase_workout_button).setOnClickListener {
            purchase("com.dranelia.method.single.workout.plan")
        }

        fragmentView.findViewById<LinearLayout>(R.id.purchase_all_plans_button).setOnClickListener {
            purchase("com.dranelia.method.all.workout.plans")
        }

        // Opens the login screen with the goSignUp flag, then finishes the host activity; the cast
        // assumes the fragment is attached to an Activity.
        fragmentView.findViewById<Button>(R.id.sign_up_button).setOnClickListener {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("goSignUp", true)
            context?.startActivity(intent)
            (context as Activity).finish()
        }

        fragmentView.findViewById<Button>(R.id.terms_button).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://app-terms.example/terms-conditions/")
            startActivity(intent)
        }

        // No-thanks (sign-up mode) and cancel (plan mode) both just hand control back to the
        // activity's back handling.
        fragmentView.findViewById<Button>(R.id.no_thanks_button).setOnClickListener {
            activity?.onBackPressed()
        }

        fragmentView.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Looks up one in-app product by id and, if found, starts the purchase screen; the outcome
     * arrives later in onPurchasesUpdated, not here.
     */
    private fun purchase(sku: String) {
        val skuList = ArrayList<String>()
        skuList.add(sku)
        val subsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(subsParams.build()) { billingResult, skuDetailsList ->
            Log.d("BillingClient", billingResult.responseCode.toString())
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only one id was queried, so an empty list means the store returned no product
                // for it; that case shows the same failure message as a non-OK response.
                if (!skuDetailsList.isNullOrEmpty()) {
                    val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.first()).build()
                    billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
                } else {
                    activity?.let { Extension.showFailureMessage(it,"Purchase failed. Please contact support for help") }
                }
            } else {
                activity?.let { Extension.showFailureMessage(it,"Purchase failed. Please contact support for help") }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d("API", billingResult.responseCode.toString())
        // ITEM_ALREADY_OWNED is handled like OK, so owned purchases passed in are processed again;
        // USER_CANCELED is the only non-success result that shows no message.
        if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK || billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Both the all-plans id and its sale variant count as all plans and lead to
                    // activate(0); any other product leads to activate(1). For example, a purchase
                    // of the single-plan id gives activate(1), which consumes it after the server
                    // responds.
                    if (purchase.skus.contains("com.dranelia.method.all.workout.plans") || purchase.skus.contains("com.dranelia.method.all.workout.plans.sale")) {
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                            // The acknowledge result is not checked; activate runs in its callback
                            // whatever the outcome.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                                activate(0, purchase)
                            }
                        } else {
                            activate(0, purchase)
                        }
                    } else {
                        activate(1, purchase)
                    }
                }
            }
        } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            activity?.let { Extension.showFailureMessage(it,"Purchase failed. Please contact support for help") }
        }
    }

    /**
     * singlePlan is 0 for all plans and 1 for one plan; the purchase token, order id and first
     * product id go to the server with it. currentPlan must be non-null here because planId is
     * read with a non-null assertion.
     */
    private fun activate(singlePlan: Int, purchase: Purchase) {
        ApiClient.unlockWorkoutPlan(currentPlan?.planId!!, singlePlan, purchase.purchaseToken, purchase.orderId, purchase.products.first(), requireContext(), object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                Log.d("API", response?.data.toString())
                // Only a single-plan purchase is consumed, and only after the server reports
                // success, so an all-plans purchase stays owned and a failed unlock leaves the
                // single plan unconsumed.
                when (singlePlan) {
                    1 -> {
                        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                        billingClient.consumeAsync(consumeParams) { billingResult2, purchaseToken ->
                            Log.d("API", purchaseToken)
                        }
                    }
                }
            }

            // Shows the server's message, or a generic fallback when it is null; the purchase is
            // neither consumed nor retried here.
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                activity?.let { Extension.showFailureMessage(it,message ?: "Something went wrong. Please contact support for help") }
            }
        })
    }
}
