/*
 * Hosts the login, sign-up and tutorial fragments, runs in-app purchases and restores through the
 * billing library, activates the bought product on the server, and then opens the main screen.
 * purchaseSubscription and restoreSubscription first store the email, password and sign-up flag in
 * fields. Billing results arrive later, through onPurchasesUpdated or acknowledgement callbacks,
 * and those callbacks call activate, which reads the stored fields. When the server returns a
 * user, askToUseFingerprint either goes straight to MainActivity or offers to encrypt the password
 * with the fingerprint manager first. The billing connection started in onCreate is used by every
 * later purchase or restore call.
 */
package com.dranelia.method

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.dranelia.method.fragments.LoginFragment
import com.dranelia.method.fragments.SignUpFragment
import com.dranelia.method.fragments.TutorialFragment
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.jesusm.kfingerprintmanager.KFingerprintManager

/**
 * Registered as the billing client's listener at construction, so every purchase flow result is
 * delivered to onPurchasesUpdated.
 */
class LoginActivity : AppCompatActivity(), PurchasesUpdatedListener {

    private lateinit var billingClient: BillingClient
    private var activateNewUser = false
    /**
     * The purchase and restore entry points set these fields before any billing call, and
     * asynchronous billing callbacks read them afterwards; activate does nothing while
     * activateEmail is null, and the email and password are always assigned together.
     */
    private var activateEmail: String? = null
    private var activatePassword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Runs only on first creation; after a configuration change the fragment manager restores
        // the shown fragments and their back stack itself.
        if (savedInstanceState == null) replaceFragment(LoginFragment())

        // The intent flags are checked in order and only the first true one applies; each of these
        // fragments is added to the back stack by name, so Back returns to the LoginFragment
        // placed just above.
        if (savedInstanceState == null) when {
            intent.getBooleanExtra("goSignUp", false) -> {
                val tutorialFragment = TutorialFragment.newInstance(false)
                replaceFragment(tutorialFragment, "TutorialFragment")
            }
            intent.getBooleanExtra("lifetimeSignUp", false) -> {
                val signUpFragment = SignUpFragment.newInstance(DataManager.getInstance().unlimitedSku)
                replaceFragment(signUpFragment, "SignUpFragment")
            }
            intent.getBooleanExtra("freeUserSignUp", false) -> {
                val signUpFragment = SignUpFragment()
                // getStringExtra returns null when an extra is absent, so these fields can be null
                // on the fragment.
                signUpFragment.freeUserEmail = intent.getStringExtra("freeUserEmail")
                signUpFragment.freeUserProduct = intent.getStringExtra("freeUserProduct")
                replaceFragment(signUpFragment, "SignUpFragment")
            }
        }

        // setListener ties purchase results to this activity's onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()
        // The setup and disconnect outcomes are only logged here.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d("BillingClient", "onBillingSetupFinished")
            }

            override fun onBillingServiceDisconnected() {
                Log.e("BillingClient", "onBillingServiceDisconnected")
            }
        })

        // Any exception from Firebase setup is printed and does not stop onCreate; on success the
        // messaging token is stored in DataManager.fcmToken, or an empty string if the result is
        // null.
        try {
            FirebaseApp.initializeApp(this)
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("FCM", "getInstanceId failed", task.exception)
                } else {
                    Log.d("fcmToken", task.result ?: "")
                    DataManager.fcmToken = task.result ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces whatever sits in R.id.frame, using the first animation pair going forward and the
     * second pair on pop. A non-null name puts the transaction on the back stack so Back undoes
     * it; without a name the replacement cannot be popped.
     */
    fun replaceFragment(fragment: Fragment, name: String? = null) {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.frame, fragment)
                .also {
                    if (name != null) {
                        it.addToBackStack(name)
                    }
                }
                .commit()
    }

    /**
     * Stores the credentials for activate, asks for details of the single given product and
     * launches the purchase sheet; the outcome arrives in onPurchasesUpdated, not here.
     */
    fun purchaseSubscription(signUp: Boolean, sku: String, email: String, password: String) {
        activateNewUser = signUp
        activateEmail = email
        activatePassword = password

        val skuList: ArrayList<String> = ArrayList()
        skuList.add(sku)

        val params = SkuDetailsParams.newBuilder()
        // The three listed ids are queried as one-time products and any other id as a
        // subscription; for example "com.dranelia.method.unlimited" gives INAPP.
        val type = if (sku == "com.dranelia.method.full.access"
            || sku == "com.dranelia.method.full.access.sale"
            || sku == "com.dranelia.method.unlimited"
        ) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS
        params.setSkusList(skuList).setType(type)
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, productDetails ->

            Log.d("BillingClient", billingResult.responseCode.toString())
            // An OK result with an empty detail list also falls to the failure message; user
            // cancellation is the only non-OK case that stays silent.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                !productDetails.isNullOrEmpty()){
                val params = BillingFlowParams.newBuilder()
                val skuDetails = productDetails.first()
                params.setSkuDetails(skuDetails)
                // Inside this lambda "this" is still the activity, which launchBillingFlow needs
                // to show the purchase sheet.
                billingClient.launchBillingFlow(this, params.build())
            }
            else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                Extension.showFailureMessage(this, "Purchase failed. Please contact support for help")
            }
        }
    }

    /**
     * Looks at cached subscription purchases first and checks one-time purchases only when there
     * are none. The failure message appears only when both lists are empty, so a non-empty list
     * with nothing matching ends without any message.
     */
    fun restoreSubscription(email: String, password: String) {
        activateNewUser = false
        activateEmail = email
        activatePassword = password
        var purchasesReport = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        if (!purchasesReport.purchasesList.isNullOrEmpty()) {
            for (purchase in purchasesReport.purchasesList ?: emptyList()) {
                // Purchased and pending purchases are both activated, one server call for each.
                // Unacknowledged purchases are acknowledged first, and activate runs in the
                // acknowledgement callback without looking at that callback's result.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED || purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken).build()
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                            activate(purchase)
                        }
                    } else {
                        activate(purchase)
                    }
                }
            }
        } else {
            purchasesReport = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            if (!purchasesReport.purchasesList.isNullOrEmpty()) {
                for (purchase in purchasesReport.purchasesList ?: emptyList()) {
                    // Among one-time purchases, only the three product ids that
                    // purchaseSubscription treats as INAPP are restored.
                    if ((purchase.purchaseState == Purchase.PurchaseState.PURCHASED || purchase.purchaseState == Purchase.PurchaseState.PENDING) && (purchase.skus.contains(
                            "com.dranelia.method.full.access"
                        ) || purchase.skus.contains(
                            "com.dranelia.method.full.access.sale"
                        ) || purchase.skus.contains(
                            "com.dranelia.method.unlimited"
                        ))
                    ) {
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken).build()
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                                activate(purchase)
                            }
                        } else {
                            activate(purchase)
                        }
                    }
                }
            } else {
                Extension.showFailureMessage(this, "Restore failed. Please contact support for help")
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // ITEM_ALREADY_OWNED is accepted alongside OK, so buying an owned item still activates it
        // whenever the purchase list is supplied.
        if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
                    billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) &&
            purchases != null
        ) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED || purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken).build()
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                            activate(purchase)
                        }
                    } else {
                        activate(purchase)
                    }
                }
            }
        } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            Extension.showFailureMessage(this, "Purchase failed. Please contact support for help")
        }
    }

    /**
     * Sends the stored email, the purchase token, the order id, the first sku and the package name
     * to the server. A returned user is saved and the flow moves on to the fingerprint prompt; any
     * other outcome shows a failure message.
     */
    private fun activate(purchase: Purchase) {
        if (activateEmail != null) {
            ApiClient.activate(activateEmail!!, purchase.purchaseToken, purchase.orderId, purchase.skus.first(), packageName, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    if (response?.user != null) {
                        DataManager.getInstance().saveCurrentUser(response.user, this@LoginActivity)
                        askToUseFingerprint(activateEmail!!, activatePassword!!)
                    } else {
                        Extension.showFailureMessage(this@LoginActivity, "Unable to login. Please contact support for help")
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    Extension.showFailureMessage(this@LoginActivity, message ?: "Unable to login. Please contact support for help")
                }
            })
        }
    }

    /**
     * Clears the stored free user when it matches this username. When the username equals the last
     * one used, the prompt is skipped. If the dialog cannot be built or shown, the flow falls back
     * to opening the main screen directly.
     */
    fun askToUseFingerprint(username: String, password: String) {
        if (DataManager.getInstance().getCurrentFreeUser(this) == username) {
            DataManager.getInstance().saveCurrentFreeUser("", "", this)
        }
        if (DataManager.getInstance().getLastUsername(this) == username) {
            goMainActivity()
        } else {
            try {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Enable fingerprint?")
                builder.setMessage("Use your fingerprint instead of entering password")
                builder.setPositiveButton("Yes") { dialog, which ->
                    saveCredentials(username, password)
                }
                builder.setNegativeButton("No") { dialog, which ->
                    goMainActivity()
                }
                val alertDialog = builder.create()
                alertDialog.show()
            } catch (e: Exception) {
                goMainActivity()
            }
        }
    }

    /**
     * Deletes the stored allWorkoutPlans JSON before leaving. finish() removes this activity, so
     * Back from MainActivity does not return to login.
     */
    private fun goMainActivity() {
        DataManager.getInstance().deleteJson("allWorkoutPlans", this)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Only a successful encryption stores the username and encrypted password. Encryption failure,
     * an unrecognised fingerprint and help messages show a toast and keep the user here.
     * Unavailable hardware and cancellation continue to the main screen without saving anything.
     */
    private fun saveCredentials(username: String, password: String) {
        val kFingerPrintManager = createFingerprintManagerInstance()
        kFingerPrintManager.encrypt(password, object : KFingerprintManager.EncryptionCallback {
            override fun onEncryptionSuccess(messageEncrypted: String) {
                DataManager.getInstance().saveCurrentUserCredentials(username, messageEncrypted, this@LoginActivity)
                goMainActivity()
            }

            override fun onEncryptionFailed() {
                Toast.makeText(this@LoginActivity, "Encryption failed", Toast.LENGTH_SHORT).show()
            }

            override fun onFingerprintNotAvailable() {
                Toast.makeText(this@LoginActivity, "Fingerprint not available", Toast.LENGTH_SHORT).show()
                goMainActivity()
            }

            override fun onAuthenticationFailedWithHelp(help: String) {
                Toast.makeText(this@LoginActivity, help, Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled() {
                goMainActivity()
            }

            override fun onFingerprintNotRecognized() {
                Toast.makeText(this@LoginActivity, "Fingerprint not recognized", Toast.LENGTH_SHORT).show()
            }
        }, supportFragmentManager)
    }

    /**
     * Each call builds a new manager on the same fixed key name, so encryption always goes through
     * that one key name.
     */
    fun createFingerprintManagerInstance(): KFingerprintManager {
        return KFingerprintManager(
             this@LoginActivity,
             "my_key"
        )
    }
}
