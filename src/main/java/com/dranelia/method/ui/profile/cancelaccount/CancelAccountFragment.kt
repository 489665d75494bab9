/*
 * Runs the account deletion flow from a screen that shows an HTML notice with a mailto link and a
 * delete button. Pressing the button shows a loading dialog and asks one of two backends, picked
 * by ApiSwitcher, for the subscription status. The callback reads the returned JSON and opens one
 * of three dialogs: confirm deletion, cancel the subscription first, or report an error.
 * Confirming calls the delete endpoint the same way, and success leads to logout and the login
 * screen. Every dialog method hides the shared CircleLoadingDialog and wraps its work in
 * runOnUiThread, so it can be called from a network callback.
 */
package com.dranelia.method.ui.profile.cancelaccount

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonElement

class CancelAccountFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cancel_account, container, false)
    }

    /**
     * initUI runs here rather than in onCreateView because it finds views through the fragment's
     * view property, which is still null until onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    private fun initUI() {
        // The ?. lookups mean that a missing view leaves the text and the listener unset instead
        // of throwing.
        val contentText = view?.findViewById<TextView>(R.id.content_text)

        val text = "We are sorry you are thinking of cancelling your account, if there is anything we can do to change your mind please " +
                "<a href=\"mailto:support@app.example\">contact us</a><br/><br/>" +
                "If you continue with account deletion you will lose:<br/>• Saved videos<br/>• Diet plan<br/>• Workout plan<br/>• Access to all content<br/>"
        // Legacy HTML mode turns each <br/> into a line break and the anchor into a clickable link
        // span.
        contentText?.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod the mailto link is drawn but does nothing when tapped.
        contentText?.movementMethod = LinkMovementMethod.getInstance()

        view?.findViewById<MaterialButton>(R.id.cancel_account)?.setOnClickListener {
            confirmClick()
        }
    }

    private fun confirmClick() {
        // Nothing happens once the fragment is detached. Otherwise the loading dialog stays open
        // until one of the dialog methods calls CircleLoadingDialog.hide().
        context?.let {
            CircleLoadingDialog(it).show()
            // Each lambda builds its own callback, so the response is handled the same way
            // whichever backend ApiSwitcher runs.
            ApiSwitcher.selectApi(
                { DotNetApiClient.checkUserSubscriptionStatus(getSubscriptionStatusCallback()) },
                { ApiClient.subscriptionStatus(getSubscriptionStatusCallback()) })
        }
    }

    private fun getSubscriptionStatusCallback() : ApiClient.ApiRequestCallback {

        return object : ApiClient.ApiRequestCallback {
            override fun onResponse(apiResponse: ApiResponse?) {
                try {
                    // When subscription_msg is present, it replaces the built-in text of whichever
                    // dialog is shown next.
                    val subMsg = apiResponse?.data?.asJsonObject?.get("subscription_msg")?.asString
                    val isAppUser = apiResponse?.data?.asJsonObject?.get("is_app_user")
                    // If is_app_user is false, the delete confirmation opens directly. If it is
                    // true, the renewal state is checked. A null response or a missing field leads
                    // to the error dialog.
                    if (apiResponse != null && isAppUser != null && !isAppUser.asBoolean) {
                        showDeleteMessage(subMsg)
                    } else if (apiResponse != null && isAppUser != null && isAppUser.asBoolean) {

                        //if auto_renew_status == 0 this must be a terminated subscription
                        val autoRenewStatus: JsonElement? =
                            if (apiResponse.data.asJsonObject != null) apiResponse.data.asJsonObject.get(
                                "auto_renew_status"
                            ) else null
                        // For example, auto_renew_status 0 offers deletion, while 1 or a missing
                        // field shows the cancel-subscription dialog instead.
                        if (autoRenewStatus != null && autoRenewStatus.asInt == 0) {
                            showDeleteMessage(subMsg)
                        } else {
                            val jsonObject = apiResponse.data.asJsonObject
                            val manageSubscriptionLinkElem =
                                jsonObject?.get("manage_subscription_link")
                            val manageSubscriptionLink: String? =
                                manageSubscriptionLinkElem?.asString
                            var link: String? = null
                            // manage_subscription_link is preferred. support_subscription_link is
                            // used only when the first is absent, and link stays null if neither
                            // exists.
                            if (jsonObject != null && manageSubscriptionLinkElem != null && manageSubscriptionLink != null) {
                                link = manageSubscriptionLink
                            } else {
                                val supportSubscriptionLinkElem =
                                    jsonObject?.get("support_subscription_link")
                                if (supportSubscriptionLinkElem != null) link =
                                    supportSubscriptionLinkElem.asString
                            }
                            // A null link leaves this dialog with only a Contact support button.
                            showCancelSubscriptionMessage(subMsg, link)
                        }
                    } else {
                        showErrorMessage()
                    }
                } catch (ex: Exception) {
                    // A field with the wrong JSON type makes asBoolean, asInt or asString throw,
                    // and that error is reported through the shared helper instead of opening a
                    // dialog.
                    Extensions.showCommonErrorMessage(this@CancelAccountFragment, ex.message)
                }
            }

            override fun onFailure(
                responseCode: Int?,
                errorCode: Int?,
                errorMessage: String?,
                apiResponse: ApiResponse?
            ) {
                // Any transport or server failure gets the same generic dialog, whatever the codes
                // are.
                showErrorMessage()
            }
        }
    }

    private fun showDeleteMessage(subMsg: String?) {
        activity?.runOnUiThread {
            CircleLoadingDialog.hide()
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Delete Account?")
            var message: String? = "Important: This will cancel any further payments and your account will be deleted. Your data will not be saved. Do you want to continue?"
            if (subMsg != null) message = subMsg
            builder.setMessage(message)
            // Only Yes starts the delete request. No just dismisses, and the account is kept.
            builder.setPositiveButton(
                "Yes"
            ) { _, _ -> deleteAccount() }
            builder.setNeutralButton(
                "No"
            ) { dialog, _ -> dialog.dismiss() }
            builder.create().show()
        }
    }

    private fun showCancelSubscriptionMessage(
        subMsg: String?,
        cancelSubLink: String?
    ) {
        activity?.runOnUiThread {
        CircleLoadingDialog.hide()
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Delete Account?")
        var message: String? =  "Important: You need to cancel your app subscription with (Google/Apple) to delete your account. Once you have cancelled your subscription you can return here to delete your account."
        if (subMsg != null) message = subMsg
        builder.setMessage(message)
        // An empty or null link falls back to a single Contact support button, so the dialog
        // always offers an action.
        if (cancelSubLink != null && cancelSubLink.isNotEmpty()) {
            builder.setPositiveButton("Cancel subscription") { _, _ ->
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(cancelSubLink))
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the link's URI.
                startActivity(i)
            }
            // The empty lambda is enough, because the dialog dismisses itself when a button is
            // pressed.
            builder.setNeutralButton("Cancel") { _, _ -> }
        } else {
            builder.setPositiveButton("Contact support") { _, _ -> contactSupport() }
        }
        builder.setCancelable(true)
        builder.create().show()
    }
    }

    private fun contactSupport() {
        activity?.let {
            Extensions.contactSupport(it)
        }
    }

    fun showSuccessMessage() {
        activity?.runOnUiThread {
        CircleLoadingDialog.hide()
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Your account was deleted")
        builder.setNeutralButton("Ok") { dialog, _ ->
            dialog.dismiss()
            endDeleteProcess()
        }
        // The dialog cannot be cancelled, so pressing Ok is the only way to reach logout and the
        // login screen.
        builder.setCancelable(false)
        builder.create().show()
    }
}

    private fun endDeleteProcess() {
        // The local session is cleared before LoginActivity starts. Finishing the host activity
        // then removes this screen from the back stack.
        DataManager.getInstance().logoutUser()
        activity?.let {
            startActivity(Intent(it, LoginActivity::class.java))
            it.finish()
        }
    }

    private fun deleteAccount(){
        // This mirrors confirmClick: both backends share one callback type, so success and failure
        // are handled the same way.
        ApiSwitcher.selectApi(
            { DotNetApiClient.deleteAndCancelAccount(getDeleteAccountCallback()) },
            { ApiClient.cancelAccount(getDeleteAccountCallback()) })
    }

    private fun getDeleteAccountCallback() : ApiClient.ApiRequestCallback {
        return object : ApiClient.ApiRequestCallback {
            override fun onResponse(apiResponse: ApiResponse?) {
                // Every onResponse is treated as a successful deletion, without looking at the
                // payload.
                showSuccessMessage()
            }

            override fun onFailure(
                responseCode: Int?,
                errorCode: Int?,
                errorMessage: String?,
                apiResponse: ApiResponse?
            ) {
                // The server's errorMessage is passed straight to the shared failure helper.
                // Nothing happens once the fragment is detached.
                activity?.let { activity ->
                    Extensions.showFailureMessage(activity, errorMessage)
                }
            }
        }
    }

    /**
     * This is the fallback for failed or unreadable status checks, and it points the user to
     * support.
     */
    fun showErrorMessage() {
        activity?.runOnUiThread {
        CircleLoadingDialog.hide()
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Delete account failed")
        builder.setMessage("Something went wrong. Please contact support for help")
        builder.setPositiveButton("Contact support") { _, _ -> contactSupport() }
        builder.setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }
}
}
