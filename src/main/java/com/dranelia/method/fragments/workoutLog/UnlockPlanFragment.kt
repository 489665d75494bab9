/*
 * Shows an upgrade screen for the workout log and turns taps on its offer panels into Google Play
 * Billing purchases. The image, texts and visible panels depend on the `type` given to
 * newInstance. onCreateView builds a BillingClient with this fragment as its purchase listener,
 * wires the panel clicks to purchase and picks one show* layout. purchase looks up the product and
 * launches the billing flow. Play reports the outcome to onPurchasesUpdated, which maps each
 * product to activate or upgradeMembership, acknowledging first where needed. Those two report the
 * purchase to the server, post reload notifications, then close the screen or switch to
 * showCancelMessage.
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
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.dranelia.method.DataManager
import com.dranelia.method.LoginActivity
import com.dranelia.method.R
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Acts as its own PurchasesUpdatedListener, so every billing flow it launches ends in
 * onPurchasesUpdated on this instance.
 */
class UnlockPlanFragment : Fragment(), PurchasesUpdatedListener {

    /**
     * Root of the inflated layout. Every show* method and every click handler looks views up
     * through it, so it must be set in onCreateView before any of them runs.
     */
    lateinit var fragmentView: View
    /**
     * Must be assigned before onCreateView with a non-empty title, or the three purchase panels
     * get no click listeners. Its planId is sent to the server in activate, as 0 when it is null.
     */
    var currentPlan: WorkoutPlan? = null
    /**
     * Chooses the layout in onCreateView: 0 community, 1 the 12-week or cold message, 2 current
     * user, 3 three weeks. Null or any other value leaves the layout as inflated.
     */
    var type: Int? = null

    companion object {
        /**
         * Only sets type; currentPlan stays null unless the caller assigns it separately.
         */
        fun newInstance(type: Int? = null): UnlockPlanFragment {
            val fragment = UnlockPlanFragment()
            fragment.type = type
            return fragment
        }
    }

    /**
     * Created in onCreateView and used later by purchase, acknowledgement and consumption, so none
     * of those may run before the view is created.
     */
    lateinit var billingClient: BillingClient

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_unlock_plan, container, false)

        // enablePendingPurchases lets Play deliver purchases whose payment is still pending.
        // setListener(this) routes every flow result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(requireActivity()).enablePendingPurchases().setListener(this).build()
        // Both setup callbacks only log; purchase queries the client without checking whether the
        // connection has finished.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d("BillingClient", "onBillingSetupFinished")
            }
            override fun onBillingServiceDisconnected() {
                Log.e("BillingClient", "onBillingServiceDisconnected")
            }
        })

        // The plan name is the part of the title wrapped in <i>...</i>
        currentPlan?.planTitle?.takeIf { it.isNotEmpty() }?.let {
            // The name is the text between the first "<i>" and the first "</i>". For "Start
            // <i>Phase One</i>", startIndex is 6 + 3 = 9 and endIndex is 18, giving "Phase One".
            val startIndex = it.indexOf("<i>") + 3
            val endIndex = it.indexOf("</i>")
            val currentPlanName = it.substring(startIndex, endIndex)
            if(currentPlanName.isNotEmpty()) {
                activity?.let {
                    // Reports the screen to Firebase Analytics with the plan name in the screen
                    // name and "Workout Log" as the screen class.
                    FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Unlock program: $currentPlanName", "Workout Log")
                }
            }

            // A user who is not logged in is sent to LoginActivity with the lifetimeSignUp extra,
            // and the host activity is finished. A logged-in user buys the SKU that DataManager
            // supplies as a one-time (INAPP) product.
            fragmentView.findViewById<ConstraintLayout>(R.id.full_access_view).setOnClickListener {
                if(DataManager.getInstance().getCurrentUser(context) == null) {
                    val intent = Intent(context, LoginActivity::class.java)
                    intent.putExtra("lifetimeSignUp", true)
                    (context as Activity).startActivity(intent)
                    (getContext() as Activity).finish()
                } else {
                    purchase(DataManager.getInstance().getUnlimitedSku(), BillingClient.SkuType.INAPP)
                }
            }

            fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).setOnClickListener {
                // Bought as a subscription (SUBS); onPurchasesUpdated later matches this same
                // product id and calls activate with 3.
                purchase("com.dranelia.method.12.week.workout", BillingClient.SkuType.SUBS)
            }

            fragmentView.findViewById<ConstraintLayout>(R.id.all_plans_view).setOnClickListener {
                // Bought as a one-time product; onPurchasesUpdated matches this id or its ".sale"
                // variant and calls activate with 0.
                purchase("com.dranelia.method.all.workout.plans", BillingClient.SkuType.INAPP)
            }
        }

        // The cancel button closes the screen whatever the type. showCancelMessage only relabels
        // it.
        fragmentView.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            activity?.onBackPressed()
        }

        when(type) {
            0 -> {
                showCommunityMessage()
            }
            1 -> {
                // Workout log access level 3 gets the 12-week upsell; any other level gets the
                // cold message.
                if (DataManager.getInstance().getWorkoutLogAccess(context) == 3) {
                    show12WeeksMessage()
                } else {
                    showColdMessage()
                }
            }
            2 -> {
                showCurrentUserMessage()
            }
            3 -> {
                show3WeeksMessage()
            }
        }

        return fragmentView
    }

    /**
     * Hides the 12-week panel whether or not a plan is set, leaving only the all-plans and
     * full-access offers.
     */
    fun show12WeeksMessage() {
        fragmentView.findViewById<ImageView>(R.id.member_area_image)?.apply {
            this.setImageDrawable(this@UnlockPlanFragment.context?.getDrawable(R.drawable.photo_enjoy))
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_title)?.apply {
            this.text = "Enjoying the Workouts?"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_subtitle)?.apply {
            this.text = "Upgrade to gain Full Access to all Programs!"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_2_subtitle)?.apply {
            this.text = "Get the full Example Coaching Experience.\nSwitch between programs at your leisure from one program to the next, or as guided personally by Alex using the Community Forum."
        }

        // Every show* method sets all the panels it touches explicitly, so the result does not
        // depend on what an earlier call left visible.
        fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.all_plans_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.full_access_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.community_view).visibility = View.GONE
    }

    /**
     * Hides the subtitle instead of changing its text. The 12-week panel appears only when there
     * is a current plan.
     */
    fun show3WeeksMessage() {
        fragmentView.findViewById<ImageView>(R.id.member_area_image)?.apply {
            this.setImageDrawable(this@UnlockPlanFragment.context?.getDrawable(R.drawable.photo_whats_next))
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_title)?.apply {
            this.text = "WHAT’S NEXT?"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_subtitle)?.apply {
            this.visibility = View.GONE
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_2_subtitle)?.apply {
            this.text = "There's one week left on your current training phase! You can repeat this as many times as you like OR choose your upgrade below to access more training!"
        }

        // Without a current plan the 12-week panel has no click listener (see onCreateView), so it
        // is hidden here.
        if(currentPlan != null) {
            fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.VISIBLE
        } else {
            fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.GONE
        }

        fragmentView.findViewById<ConstraintLayout>(R.id.all_plans_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.full_access_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.community_view).visibility = View.GONE
    }

    /**
     * Shows the same panels as show3WeeksMessage; only the image and texts differ.
     */
    fun showColdMessage() {
        fragmentView.findViewById<ImageView>(R.id.member_area_image)?.apply {
            this.setImageDrawable(this@UnlockPlanFragment.context?.getDrawable(R.drawable.photo_members_cropped))
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_title)?.apply {
            this.text = "Train with Me!"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_subtitle)?.apply {
            this.text = "Choose your Program & Train With Me."
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_2_subtitle)?.apply {
            this.text = "Use the Community Forum for direct access to Alex to guide you through your training to reach your goals."
        }

        if(currentPlan != null) {
            fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.VISIBLE
        } else {
            fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.GONE
        }

        fragmentView.findViewById<ConstraintLayout>(R.id.all_plans_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.full_access_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.community_view).visibility = View.GONE
    }

    /**
     * Shows the same texts as show12WeeksMessage apart from the title, but keeps the 12-week panel
     * whenever a plan is set.
     */
    fun showCurrentUserMessage() {
        fragmentView.findViewById<ImageView>(R.id.member_area_image)?.apply {
            this.setImageDrawable(this@UnlockPlanFragment.context?.getDrawable(R.drawable.photo_members_cropped))
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_title)?.apply {
            this.text = "ENJOYING THE WORKOUTS?"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_subtitle)?.apply {
            this.text = "Upgrade to gain Full Access to all Programs!"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_2_subtitle)?.apply {
            this.text = "Get the full Example Coaching Experience.\nSwitch between programs at your leisure from one program to the next, or as guided personally by Alex using the Community Forum."
        }

        if(currentPlan != null) {
            fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.VISIBLE
        } else {
            fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.GONE
        }

        fragmentView.findViewById<ConstraintLayout>(R.id.all_plans_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.full_access_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.community_view).visibility = View.GONE
    }

    /**
     * Hides every purchase panel and the access heading, and shows only the community panel.
     */
    fun showCommunityMessage() {
        fragmentView.findViewById<ImageView>(R.id.member_area_image)?.apply {
            this.setImageDrawable(this@UnlockPlanFragment.context?.getDrawable(R.drawable.photo_community))
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_title)?.apply {
            this.text = "COMMUNITY"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_subtitle)?.apply {
            this.visibility = View.GONE
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_2_subtitle)?.apply {
            this.text = "Join our Private Facebook Group to interact with Alex & other Example Method members. \n\nPost up your workouts and videos, ask your questions, share your journey and get access to exclusive content!"
        }

        fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.all_plans_view).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.full_access_view).visibility = View.GONE

        fragmentView.findViewById<TextView>(R.id.select_access_title).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.community_view).visibility = View.VISIBLE

        // Opens the group link with ACTION_VIEW, leaving the choice of app or browser to the
        // system.
        fragmentView.findViewById<ConstraintLayout>(R.id.community_view).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.facebook.com/groups/000000000000000")
            startActivity(intent)
        }
    }

    /**
     * Not reachable through type; upgradeMembership calls it after a lifetime upgrade succeeds. It
     * hides every offer, shows the cancel-subscription panel and relabels the cancel button
     * "CLOSE".
     */
    fun showCancelMessage() {
        fragmentView.findViewById<ImageView>(R.id.member_area_image)?.apply {
            this.setImageDrawable(this@UnlockPlanFragment.context?.getDrawable(R.drawable.photo_members_area))
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_title)?.apply {
            this.text = "IMPORTANT"
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_subtitle)?.apply {
            this.visibility = View.GONE
        }

        fragmentView.findViewById<TextView>(R.id.upgrade_2_subtitle)?.apply {
            this.text = "YOUR UPGRADE IS NOW COMPLETE\n\nPLEASE CANCEL YOUR PREVIOUS MEMBERSHIP\nTO AVOID ANY DUPLICATE CHARGES."
        }

        fragmentView.findViewById<ConstraintLayout>(R.id.full_plan_view).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.all_plans_view).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.full_access_view).visibility = View.GONE

        fragmentView.findViewById<TextView>(R.id.select_access_title).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.community_view).visibility = View.GONE

        fragmentView.findViewById<ConstraintLayout>(R.id.cancel_sub_view).visibility = View.VISIBLE

        fragmentView.findViewById<ConstraintLayout>(R.id.cancel_sub_view).setOnClickListener {
            // The branches are tried in order: access level 3 opens the 12-week subscription,
            // membership 0 the monthly one and membership 1 the yearly one. Anything else,
            // including no logged-in user, opens the general subscriptions page. For example,
            // access 2 with membership 1 opens the yearly link.
            var url = ""

            if(DataManager.getInstance().getWorkoutLogAccess(context) == 3) {
                Log.d("API", "cancel 12 weeks subscription")
                url = "http://play.google.com/store/account/subscriptions?package=com.dranelia.method&sku=com.dranelia.method.12.week.workout"
            } else if(DataManager.getInstance().getCurrentUser(context) != null && (DataManager.getInstance().getCurrentUser(context)?.user_membership ?: 0) == 0) {
                Log.d("API", "cancel month subscription")
                url = "http://play.google.com/store/account/subscriptions?package=com.dranelia.method&sku=com.dranelia.method.month.increased.subscription"
            } else if (DataManager.getInstance().getCurrentUser(context) != null && (DataManager.getInstance().getCurrentUser(context)?.user_membership ?: 0) == 1) {
                Log.d("API", "cancel year subscription")
                url = "http://play.google.com/store/account/subscriptions?package=com.dranelia.method&sku=com.dranelia.method.year.increased.subscription"
            } else {
                url = "http://play.google.com/store/account/subscriptions?package=com.dranelia.method"
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        fragmentView.findViewById<Button>(R.id.cancel_button)?.apply {
            this.text = "CLOSE"
        }
    }

    /**
     * Queries the details of the single SKU and launches the purchase flow for it. The outcome of
     * the flow arrives in onPurchasesUpdated, not here.
     */
    private fun purchase(sku: String, type: String) {
        val skuList = ArrayList<String>()
        skuList.add(sku)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(type)
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            Log.d("BillingClient", billingResult.responseCode.toString())
            // ITEM_ALREADY_OWNED is handled like OK, so the flow is still launched when details
            // come back.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK || billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                if (!skuDetailsList.isNullOrEmpty()) {
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.first())
                        .build()
                    // Returning here skips the failure message below; every other path reaches it.
                    billingClient.launchBillingFlow(requireActivity(), flowParams)
                    return@querySkuDetailsAsync
                }
            }
            // Any outcome other than a user cancel shows the failure message, including OK with an
            // empty details list.
            if(billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                activity?.let { Extension.showFailureMessage(it, "Purchase failed. Please contact support for help") }
            }
        }
    }

    /**
     * Runs for every flow launched by purchase, on the client's listener thread.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d("API", billingResult.responseCode.toString())
        // A null purchases list counts as failure even when the code is OK.
        if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK
            || billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && purchases != null) {
            purchases.let {
                for(purchase in it) {
                    // Pending purchases are skipped. Products matching none of the ids below are
                    // ignored.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // Single-plan and full-program purchases go straight to activate
                        // unacknowledged; activate consumes them after the server call.
                        if(purchase.skus.contains("com.dranelia.method.single.workout.plan")) {
                            activate(1, purchase)
                        } else if(purchase.skus.contains("com.dranelia.method.full.workout.program")) {
                            activate(2, purchase)
                        } else if(purchase.skus.contains("com.dranelia.method.all.workout.plans") || purchase.skus.contains("com.dranelia.method.all.workout.plans.sale")) {
                            // Non-consumed purchases are acknowledged before activation, since
                            // Play refunds purchases left unacknowledged for three days.
                            if(!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)

                                // activate runs from the acknowledgement callback whatever its
                                // result code.
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                                    activate(0, purchase)
                                }
                            } else {
                                activate(0, purchase)
                            }
                        } else if(purchase.skus.contains("com.dranelia.method.12.week.workout")) {
                            // Same acknowledge-then-activate order as the all-plans case, with
                            // server code 3.
                            if(!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)

                                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                                    activate(3, purchase)
                                }
                            } else {
                                activate(3, purchase)
                            }
                        } else if(purchase.skus.contains("com.dranelia.method.full.access") || purchase.skus.contains("com.dranelia.method.full.access.sale") || purchase.skus.contains("com.dranelia.method.unlimited")) {
                            // Full-access, its sale variant and unlimited all end in
                            // upgradeMembership, acknowledged first when needed.
                            if(!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)

                                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                                    upgradeMembership(purchase)
                                }
                            } else {
                                upgradeMembership(purchase)
                            }
                        }
                    }
                }
            }
        } else if(billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            activity?.let { Extension.showFailureMessage(it, "Purchase failed. Please contact support for help") }
        }
    }

    /**
     * singlePlan is the code the server receives (0 all plans, 1 single plan, 2 full program, 3
     * twelve weeks). The plan id, token, order id and first product of the purchase are sent with
     * it.
     */
    private fun activate(singlePlan: Int, purchase: Purchase) {
        // The dialog is created per call but closed through the static CircleLoadingDialog.hide in
        // both callbacks.
        val circleLoadingDialog = context?.let { CircleLoadingDialog(it) }
        circleLoadingDialog?.show()

        ApiClient.unlockWorkoutPlan(currentPlan?.planId ?: 0, singlePlan, purchase.purchaseToken, purchase.orderId, purchase.products.first(), requireContext(), object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                Log.d("API", response?.data.toString())
                CircleLoadingDialog.hide()

                // Consumption happens only after the server confirms, so when the server call
                // fails the purchase stays unconsumed.
                if(purchase.skus.contains("com.dranelia.method.single.workout.plan") || purchase.skus.contains("com.dranelia.method.full.workout.program")) {
                    // Single plans are consumables, so they can be bought again
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // Once consumed, the saved current plan is cleared and both notifications fire
                    // before the screen closes; this runs whatever the consume result.
                    billingClient.consumeAsync(consumeParams) { billingResult, outToken ->
                        Log.d("API", outToken)
                        DataManager.getInstance().saveCurrentWorkoutPlan(null, context)
                        NotificationCenter.defaultCenter()?.postNotification("checkCurrentPlan")
                        NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutPlans")
                        activity?.onBackPressed()
                    }
                } else {
                    // Other products are not consumed; listeners only reload the plans before the
                    // screen closes.
                    NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutPlans")
                    activity?.onBackPressed()
                }
            }

            // Shows the server's message, or a generic one when it is null; the screen stays open.
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()
                activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
            }

        })
    }

    /**
     * Reports a lifetime upgrade to the server under the action name given as the first argument.
     * The package name falls back to the fixed id when the fragment is detached.
     */
    private fun upgradeMembership(purchase: Purchase) {
        val circleLoadingDialog = context?.let { CircleLoadingDialog(it) }
        circleLoadingDialog?.show()

        ApiClient.upgradeToLifetime("upgrade_lifetime_membership", purchase.purchaseToken, purchase.orderId,purchase.products.first(), activity?.packageName ?: "com.dranelia.method", object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                Log.d("API", response?.data.toString())
                CircleLoadingDialog.hide()

                NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutPlans")

                // Users left with an active subscription (access level 3, or membership 0 or 1)
                // see showCancelMessage with a link to cancel it. For example, membership 1 leads
                // to the yearly-subscription link. Without a logged-in user or with membership 2
                // or more, the screen just closes.
                if(DataManager.getInstance().getWorkoutLogAccess(context) == 3) {
                    showCancelMessage()
                    Log.d("API", "cancel 12 weeks subscription")
                } else if(DataManager.getInstance().getCurrentUser(context) != null && (DataManager.getInstance().getCurrentUser(context)?.user_membership ?: 0) < 2) {
                    showCancelMessage()
                    Log.d("API", "cancel 12 weeks subscription")
                } else {
                    activity?.onBackPressed()
                }
            }

            // A failed server call keeps the screen open with the message; the purchase is already
            // acknowledged by then.
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()
                activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
            }

        })
    }
}
