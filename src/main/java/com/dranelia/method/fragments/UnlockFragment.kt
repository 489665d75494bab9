/*
 * Shows an unlock screen for either a post or a category, passed in as Gson JSON through the
 * fragment arguments, and offers two ways to unlock it: spending points, or replacing the user's
 * current subscription through Google Play Billing. onCreateView fills in the title, message and
 * preview image, wires the buttons, and starts the BillingClient connection that upgradeToYearly
 * later uses. Purchase results come back through onPurchasesUpdated, which acknowledges each
 * completed purchase if needed and then reports it to the backend in upgradeMembership. Success on
 * either path posts the "refreshAfterUpgrade" and "refreshUser" notifications and then calls back
 * press. Failure fades the hidden button back in and shows a message.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import unnamed.Post

/**
 * The fragment registers itself as the billing listener in onCreateView, so every purchase result
 * from this client is delivered to onPurchasesUpdated below.
 */
class UnlockFragment : Fragment(), PurchasesUpdatedListener {

    /**
     * At most one of currentPost and currentCategory is filled from the arguments. When both could
     * apply, unlockWithPoints prefers the category.
     */
    private var currentPost: Post? = null
    private var currentCategory: Category? = null
    /**
     * Built in onCreateView before the view is returned, so button handlers and billing callbacks
     * can use it.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Kept so asynchronous callbacks can reach the buttons after onCreateView has returned.
     */
    private lateinit var fragmentView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentView = inflater.inflate(R.layout.fragment_unlock, container, false)

        fragmentView.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            activity?.onBackPressed()
        }

        // With null arguments only the cancel button gets a listener, but the billing client is
        // still built and connected below.
        arguments?.let { args ->

            // Lets set up our data
            if (args.getString(ARG_POST) != null) {
                currentPost = Gson().fromJson(args.getString(ARG_POST), Post::class.java)

                // Live-stream posts get fixed text and no points button, which leaves the yearly
                // upgrade as the only unlock option.
                if (currentPost?.post_type == "live_streaming") {
                    activity?.let {
                        FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(
                            it,
                            currentPost?.title ?: "",
                            "Unlock Live Streams"
                        )
                    }
                    fragmentView.findViewById<TextView>(R.id.unlock_title).text =
                        "UNLOCK ALL LIVE STREAMS"
                    fragmentView.findViewById<TextView>(R.id.unlock_message).text =
                        "This live stream is restricted, as a monthly member you get 1 week access to any live stream replay.\nUpgrade to yearly for unlimited access to all live streams"

                    fragmentView.findViewById<Button>(R.id.points_button).visibility = View.GONE
                } else {
                    activity?.let {
                        FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(
                            it,
                            currentPost?.title ?: "",
                            "Unlock post"
                        )
                    }
                    fragmentView.findViewById<TextView>(R.id.unlock_title).text =
                        getString(R.string.unlock_title, currentPost?.title)
                    // The message is formatted from the post's available_on value and the point
                    // cost reported by DataManager.
                    fragmentView.findViewById<TextView>(R.id.unlock_message).text = getString(
                        R.string.unlock_message,
                        currentPost?.available_on,
                        DataManager.getUnlockPoints()
                    )
                }

                // The cover URL goes through ApiClient.getUrlWithHeaders before Glide loads it.
                // Without a cover, the local background drawable is shown instead.
                if (currentPost?.postCover != null) {
                    fragmentView.findViewById<ImageView>(R.id.preview_image_view)?.let {
                        Glide.with(requireContext())
                            .load(ApiClient.getUrlWithHeaders(currentPost?.postCover))
                            .into(fragmentView.findViewById(R.id.preview_image_view))
                    }
                } else {
                    fragmentView.findViewById<ImageView>(R.id.preview_image_view)?.let {
                        it.setImageDrawable(context?.getDrawable(R.drawable.background))
                    }
                }
            } else if (args.getString(ARG_CATEGORY) != null) {
                // Same layout as the post branch, but the text and image come from the category's
                // name, available_on and image.
                currentCategory =
                    Gson().fromJson(args.getString(ARG_CATEGORY), Category::class.java)

                fragmentView.findViewById<TextView>(R.id.unlock_title).text =
                    getString(R.string.unlock_title, currentCategory?.name)

                fragmentView.findViewById<TextView>(R.id.unlock_message).text = getString(
                    R.string.unlock_message,
                    currentCategory?.available_on,
                    DataManager.getUnlockPoints()
                )

                if (currentCategory?.image != null) {
                    fragmentView.findViewById<ImageView>(R.id.preview_image_view)?.let {
                        Glide.with(requireContext())
                            .load(ApiClient.getUrlWithHeaders(currentCategory?.image))
                            .into(fragmentView.findViewById(R.id.preview_image_view))
                    }
                } else {
                    fragmentView.findViewById<ImageView>(R.id.preview_image_view)?.let {
                        it.setImageDrawable(context?.getDrawable(R.drawable.background))
                    }
                }
            } else {
                // Back press does not stop this method. The button listeners, the billing setup
                // and the return of the view still run afterwards.
                activity?.onBackPressed()
            }

            // Both button listeners are attached whichever branch filled the screen, including the
            // live-stream case where the points button is hidden.
            fragmentView.findViewById<Button>(R.id.to_yearly_button).setOnClickListener {
                upgradeToYearly()
            }

            fragmentView.findViewById<Button>(R.id.points_button).setOnClickListener {
                unlockWithPoints()
            }
        }

        // Establish connection to billing client

        //initialize Billing Client
        billingClient = BillingClient.newBuilder(requireActivity())
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // startConnection is asynchronous. Its setup result and any disconnect are only logged,
        // and nothing here waits for them.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d("BillingClient", "onBillingSetupFinished")
            }

            override fun onBillingServiceDisconnected() {
                Log.e("BillingClient", "onBillingServiceDisconnected")
            }

        })

        return fragmentView
    }

    /**
     * In-app upgrade is offered only when the current user's is_website equals 2. A missing user
     * gives null, which is not 2, so that user gets the website message too.
     */
    private fun upgradeToYearly() {
        if (DataManager.getInstance()
                .getCurrentUser(context)?.is_website != 2
        ) {
            activity?.let {
                Extension.showFailureMessage(
                    it,
                    "Unable to upgrade through your mobile device please visit your profile in the website to upgrade or contact support for help"
                )
            }
        } else {
            // The token of the last active subscription returned by queryPurchases is what the new
            // subscription will replace. With no subscription the token stays null and the method
            // returns without any message.
            var oldPurchaseToken: String? = null

            // Getting active subscription SKUs
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            if (!result.purchasesList.isNullOrEmpty()) {
                //Subscription SKU found...saving subscription purchase token
                oldPurchaseToken = result.purchasesList?.last()?.purchaseToken
            }

            // The points button is faded out while the purchase runs. onPurchasesUpdated's error
            // branch or a backend failure fades it back in.
            if (oldPurchaseToken != null) {
                fragmentView.findViewById<Button>(R.id.points_button)
                    .animate().alpha(0f)

                // Querying availables SKUs
                val skuList: MutableList<String> = ArrayList()
                // Only one SKU is queried: the all-programs subscription named by DataManager.
                skuList.add(DataManager.getInstance().getAllProgramsSku())
                val params = SkuDetailsParams.newBuilder()
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

                // Copying the smart-cast value into a val gives the callback a non-null String,
                // because a captured var cannot be smart-cast inside the lambda.
                val currentOldPurchaseToken = oldPurchaseToken
                billingClient.querySkuDetailsAsync(
                    params.build()
                ) { billingResult, skuDetailsList ->
                    Log.d("BillingClient", billingResult.responseCode.toString())
                    //process the result
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                        // Replace the current subscription using its purchase token
                        val billingFlowParams =
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldSkuPurchaseToken(currentOldPurchaseToken).build()

                        // The first returned SKU detail is bought, together with the update
                        // parameters that name the old purchase token, so Play treats it as a
                        // replacement of the existing subscription.
                        val flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.first())
                            .setSubscriptionUpdateParams(billingFlowParams)
                            .build()

                        // Launching the billing flow
                        billingClient.launchBillingFlow(requireActivity(), flowParams)

                    } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                        // A cancel by the user ends silently. Any other non-OK code, or an empty
                        // SKU list, shows the failure message.
                        activity?.let {
                            Extension.showFailureMessage(
                                it, "Purchase failed. Please contact support for help"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * ITEM_ALREADY_OWNED is handled the same as OK. Purchases that are not in the PURCHASED state,
     * such as pending ones, are skipped. For example, a list with one PENDING purchase and one
     * unacknowledged PURCHASED purchase acknowledges and reports only the second.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
                    billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && purchases != null
        ) {
            for (purchase in purchases) {
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    continue
                }
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // The acknowledgement callback ignores its BillingResult, so the backend is
                    // told about the purchase whatever the acknowledgement returned.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                        // Upgrade membership on our backend
                        upgradeMembership(purchase)
                    }
                } else {
                    // Upgrade membership on our backend
                    upgradeMembership(purchase)
                }
            }
        } else {
            // Any other result, or a null purchase list, brings the points button back that
            // upgradeToYearly faded out.
            fragmentView.findViewById<Button>(R.id.points_button)
                .animate().alpha(1f)

            if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                activity?.let {
                    Extension.showFailureMessage(
                        it, "Purchase failed. Please contact support for help"
                    )
                }
            }
        }
    }

    /**
     * Reports a Play purchase to the backend using its token, order id, first product id and the
     * app package name, with the price sent as "0". When no user is stored, the email falls back
     * to an empty string.
     */
    private fun upgradeMembership(purchase: Purchase) {

        ApiClient.upgrade(
            email = DataManager.getInstance().getCurrentUser(context)?.email
                ?: (DataManager.getInstance().getCurrentUser(context)?.email ?: ""),
            purchaseToken = purchase.purchaseToken,
            orderId = purchase.orderId,
            skuCode = purchase.products.first(),
            packageName = activity?.packageName ?: "com.dranelia.method",
            paidPrice = "0",
            callback = object : ApiClient.ApiRequestCallback {
                // Success triggers both refresh notifications so other screens reload the user and
                // unlocked content, then this screen is closed.
                override fun onResponse(response: ApiResponse?) {
                    NotificationCenter.defaultCenter()?.postNotification("refreshAfterUpgrade")
                    NotificationCenter.defaultCenter()?.postNotification("refreshUser")
                    activity?.onBackPressed()

                }

                // On failure the screen stays open and shows the server's message when one is
                // given, or a generic text otherwise.
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.findViewById<Button>(R.id.points_button)
                        .animate().alpha(1f)

                    activity?.let {
                        Extension.showFailureMessage(
                            it,
                            message ?: "Something went wrong. Please contact support for help"
                        )
                    }
                }
            })

    }

    /**
     * Unlocks by category id. The id comes from currentCategory when set, or else from the "id"
     * field of the first element of the post's category_id array. For example, category_id [{"id":
     * 7}] unlocks category 7.
     */
    private fun unlockWithPoints() {
        val categoryId =
            if (currentCategory != null) currentCategory?.id?.asInt
            else currentPost?.category_id?.firstOrNull()
                ?.let { it.asJsonObject.get("id").asInt }

        // With no category id the method returns without feedback, and the buttons and dialog are
        // left untouched.
        if (categoryId == null) return

        // The yearly button is faded out while the points request runs, and onFailure restores it.
        fragmentView.findViewById<Button>(R.id.to_yearly_button)
            .animate().alpha(0f)

        // The dialog is dismissed through the static CircleLoadingDialog.hide() in both callbacks,
        // not through this instance.
        context?.let { CircleLoadingDialog(it) }?.show()
        ApiClient.unlockPost(
            categoryId,
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    NotificationCenter.defaultCenter()?.postNotification("refreshAfterUpgrade")
                    NotificationCenter.defaultCenter()?.postNotification("refreshUser")

                    activity?.onBackPressed()
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.findViewById<Button>(R.id.to_yearly_button)
                        .animate().alpha(1f)

                    CircleLoadingDialog.hide()
                    activity?.let {
                        Extension.showFailureMessage(
                            it, message ?: "Something went wrong. Please contact support for help"
                        )
                    }
                }
            }
        )
    }

    companion object {
        /**
         * The argument keys under which newInstance stores the Gson JSON that onCreateView parses
         * back. Only one key is set per instance.
         */
        private const val ARG_POST = "PostFragment_current_post"
        private const val ARG_CATEGORY = "PostFragment_current_category"

        fun newInstance(post: Post): UnlockFragment {
            val fragment = UnlockFragment()
            val args = Bundle()
            args.putString(ARG_POST, Gson().toJson(post, Post::class.java))
            fragment.arguments = args
            return fragment
        }

        fun newInstance(category: Category): UnlockFragment {
            val fragment = UnlockFragment()
            val args = Bundle()
            args.putString(ARG_CATEGORY, Gson().toJson(category, Category::class.java))
            fragment.arguments = args
            return fragment
        }
    }
}
