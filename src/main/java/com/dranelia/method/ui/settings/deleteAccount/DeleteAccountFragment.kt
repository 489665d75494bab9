/*
 * Runs the account-deletion flow. A tap on the delete button puts the screen into a loading state
 * and asks the server for the subscription status, and the reply picks one of three dialogs. Web
 * users, and app users whose auto_renew_status is 0, get a confirmation that calls the delete
 * endpoint. Other app users are told to cancel their subscription first, and a missing is_app_user
 * leads to an error dialog. A successful delete logs the user out and opens LoginActivity. The
 * back button's enabled flag doubles as the loading flag that the back-press callback checks.
 */
package com.dranelia.method.ui.settings.deleteAccount

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import com.google.android.material.button.MaterialButton
import unnamed.contactSupport

class DeleteAccountFragment : Fragment() {

    /**
     * Holds the delete button's width, captured on click before showLoading shrinks the button, so
     * hideLoading can grow it back. For example, a 320 px button becomes a circle and later
     * expands to 320 px again. The value stays 0 until the first click.
     */
    private var deleteBtnWidth: Int = 0


    /**
     * Enabled from creation and registered against viewLifecycleOwner, so it is removed with the
     * view. While showLoading has disabled the back button, system back is swallowed; otherwise it
     * pops like the on-screen back button.
     */
    private val onBackPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val btnBack = view?.findViewById<ImageButton>(R.id.btn_back)

            if (btnBack != null && !btnBack.isEnabled) {
                return
            }

            findNavControllerOrNull()?.popBackStackSafe()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cancel_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Register back press callback with lifecycle awareness
        safeActivityV2
            ?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, onBackPressCallback)

        initUI()
    }

    private fun initUI() {
        val textView = view?.findViewById<TextView>(R.id.content_text)
        // The two HTML variants differ only in the link colour for dark and light mode;
        // LinkMovementMethod below makes that link tappable.
        val htmlText = if (isDarkMode()) {
            "We are sorry you are thinking of cancelling your account, if there is anything we can do to change your mind please <font color=\"#42DEB9\"><a href=\"mailto:support@app.example\">contact us</a></font><br/><br/>If you continue with account deletion you will lose:<br/>• Saved videos<br/>• Diet plan<br/>• Workout plan<br/>• Access to all content<br/>"
        } else {
            "We are sorry you are thinking of cancelling your account, if there is anything we can do to change your mind please <font color=\"#00A687\"><a href=\"mailto:support@app.example\">contact us</a></font><br/><br/>If you continue with account deletion you will lose:<br/>• Saved videos<br/>• Diet plan<br/>• Workout plan<br/>• Access to all content<br/>"
        }

        textView?.text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView?.movementMethod = LinkMovementMethod.getInstance() // Make link clickable

        // back button
        val btnBack = view?.findViewById<ImageButton>(R.id.btn_back)
        btnBack?.setOnClickListener {
            findNavControllerOrNull()?.popBackStackSafe()
        }

        val btnDeleteAccount = view?.findViewById<MaterialButton>(R.id.btn_delete_account)
        btnDeleteAccount?.setOnClickListener {
            // The width is read here, before confirmClick starts the shrink animation.
            deleteBtnWidth = it.width
            confirmClick()
        }
    }


    private fun confirmClick() {
        showLoading()
        // Both lambdas pass the same callback, so the handling below applies whichever one
        // ApiSwitcher.selectApi runs.
        ApiSwitcher.selectApi({
            // .Net
            DotNetApiClient.checkUserSubscriptionStatus(subscriptionStatusCallback)
        }, {
            ApiClient.subscriptionStatus(subscriptionStatusCallback)
        })
    }


    /**
     * Declared as a getter, so each access builds a new callback object, and nothing is kept
     * between requests.
     */
    private val subscriptionStatusCallback get() = object : ApiClient.ApiRequestCallback {
        override fun onResponse(response: ApiResponse?) {

            // If the fragment is no longer available, this returns before hideLoading and leaves
            // the views as they are.
            if (!isAvailable()) return

            // Gson accessors throw when data is not a JSON object or a field has an unexpected
            // type. The catch shows the error, and control still falls through to hideLoading.
            try {
                val msg: String? =
                    response?.data?.asJsonObject?.get("subscription_msg")?.asString

                val isAppUser: Boolean? =
                    response?.data?.asJsonObject?.get("is_app_user")?.asBoolean

                // Web Subscription
                when (isAppUser) {
                    false -> {
                        showDeleteMessage(msg)
                    }

                    true -> {
                        // iOS & Android
                        // Check Custom Subs
                        val autoRenewStatus: Int? =
                            response?.data?.asJsonObject?.get("auto_renew_status")?.asInt

                        // Only an explicit 0 counts. A missing field is null rather than 0, so it
                        // goes to the cancel-subscription branch, just as a value of 1 does.
                        if (autoRenewStatus == 0) {
                            // custom sub
                            showDeleteMessage(msg)
                        } else {
                            // manage_subscription_link is used first and support_subscription_link
                            // is the fallback; if both are absent, link is null.
                            val link: String? = response?.data?.asJsonObject?.get("manage_subscription_link")?.asString
                                ?: response?.data?.asJsonObject?.get("support_subscription_link")?.asString

                            showCancelSubscriptionMessage(msg, link)
                        }
                    }

                    else -> {
                        showErrorMessage()
                    }
                }

            } catch (e: Exception) {
                Extensions.showError(this@DeleteAccountFragment, e.message)
            }


            hideLoading()
        }


        override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
            if (!isAvailable()) return

            showErrorMessage()

            hideLoading()
        }
    }

    /**
     * Falls back to a built-in message when the server sent none. Choosing Yes starts
     * deleteAccount directly, without showing the loading state.
     */
    private fun showDeleteMessage(message: String?) {

        val activity = this@DeleteAccountFragment.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        activity.runOnUiThread {
            val builder = AlertDialog.Builder(this@DeleteAccountFragment.activity)
            builder.setTitle("Delete Account?")
            builder.setMessage(
                message
                    ?: "Important: This will cancel any further payments and your account will be deleted. Your data will not be saved. Do you want to continue?"
            )

            builder.setPositiveButton("Yes") { dialog, _ ->
                deleteAccount()
            }

            builder.setNeutralButton("No") { dialog, _ ->
                dialog.dismiss()
            }

            val dialog = builder.create()
            dialog.show()
        }
    }


    private fun showCancelSubscriptionMessage(message: String?, link: String?) {

        val activity = this@DeleteAccountFragment.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Delete Account?")
        builder.setMessage(
            message
                ?: "Important: You need to cancel your app subscription with (Google/Apple) to delete your account. Once you have cancelled your subscription you can return here to delete your account."
        )

        // With a link, the positive button opens it through ACTION_VIEW. With a null or empty
        // link, the dialog offers Contact support instead.
        if (!link.isNullOrEmpty()) {
            builder.setPositiveButton("Cancel subscription") { dialog, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                startActivity(intent)
            }


            builder.setNeutralButton("Cancel") { dialog, _ ->

            }
        } else {
            builder.setPositiveButton("Contact support") { dialog, _ ->
                contactSupport()
            }
        }

        builder.setCancelable(true)
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * The dialog cannot be cancelled, so the user can only leave through Ok, which always
     * continues to endDeleteProcess.
     */
    private fun showSuccessMessage() {

        val activity = this@DeleteAccountFragment.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        activity.runOnUiThread {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Your account was deleted")

            builder.setNeutralButton("Ok") { dialog, _ ->
                dialog.dismiss()
                endDeleteProcess()
            }

            builder.setCancelable(false)
            val dialog = builder.create()
            dialog.show()
        }
    }


    /**
     * Logs out before opening LoginActivity, then finishes the host activity so that back does not
     * return here.
     */
    private fun endDeleteProcess() {
        DataManager.getInstance().logoutUser()

        val activity = activity ?: return
        startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }

    /**
     * Uses the same two-lambda choice as confirmClick, with both lambdas sharing
     * deleteAccountCallback.
     */
    private fun deleteAccount() {
        ApiSwitcher.selectApi({
            DotNetApiClient.deleteAndCancelAccount(deleteAccountCallback)
        }, {
            ApiClient.cancelAccount(deleteAccountCallback)
        })
    }

    private val deleteAccountCallback get() = object : ApiClient.ApiRequestCallback {
        override fun onResponse(response: ApiResponse?) {
            if (!isAvailable()) return

            // Any response counts as success here; the response body is not inspected.
            showSuccessMessage()
        }

        override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
            if (!isAvailable()) return

            val activity = activity ?: return
            // Passes the failure message to Extensions.showError, using the activity as the host.
            Extensions.showError(activity, message)
        }
    }


    /**
     * Shown for a null is_app_user or a failed status request. Both buttons close the dialog, and
     * Contact support also calls contactSupport.
     */
    private fun showErrorMessage() {
        val activity = activity ?: return
        activity.runOnUiThread {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Delete account failed")
            builder.setMessage("Something went wrong. Please contact support for help")

            builder.setPositiveButton("Contact support") { dialog, _ ->
                contactSupport()
            }

            builder.setNeutralButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }

            val dialog = builder.create()
            dialog.show()
        }
    }



    // Loading
    private fun showLoading() {
        // Disabling the back button is also what makes onBackPressCallback ignore system back
        // while the request runs.
        view?.findViewById<ImageButton>(R.id.btn_back)?.let { btn ->
            btn.isEnabled = false

            btn.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(btn.context, R.color.deselected)
            )
        }

        view?.findViewById<TextView>(R.id.content_text)?.let { tv ->
            tv.isEnabled = false
        }

        view?.findViewById<MaterialButton>(R.id.btn_delete_account)?.let { btn ->
            btn.isEnabled = false
            // Shrinks the button to a circle over 400 ms; deleteBtnWidth must already be set so
            // hideLoading can restore the width.
            AppAnimationUtil.shrinkWidthToCircle(button = btn, durationInMil = 400)
        }


        view?.findViewById<View>(R.id.loading_view)?.let { loadingView ->
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Undoes showLoading. The back button change is posted to the view's queue and is skipped if
     * the button has left the window by then.
     */
    private fun hideLoading() {
        view?.findViewById<ImageButton>(R.id.btn_back)?.let { btn ->
            btn.post {
                if (!btn.isAttachedToWindow) return@post

                btn.isEnabled = true

                btn.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(btn.context, R.color.new_green_primary_view)
                )
            }
        }

        view?.findViewById<TextView>(R.id.content_text)?.let { tv ->
            tv.isEnabled = true
        }

        view?.findViewById<MaterialButton>(R.id.btn_delete_account)?.let { btn ->
            btn.isEnabled = true
            // Expands the button back to the width saved at click time over 400 ms. The label is
            // restored after 200 ms, halfway through, and only if the button is still attached.
            AppAnimationUtil.expandWidthFromCircle(button = btn, toWidth = deleteBtnWidth, durationInMil = 400)

            btn.postDelayed({
                if (!btn.isAttachedToWindow) return@postDelayed

                btn.text = btn.resources.getString(R.string.delete_account)
            }, 200)
        }

        view?.findViewById<View>(R.id.loading_view)?.let { loadingView ->
            loadingView.visibility = View.GONE
        }
    }


}
