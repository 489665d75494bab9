/*
 * Shows the login screen, handling password login, fingerprint login, the forgot-password link,
 * registration and the free-workout entry point. Password and fingerprint logins both end in
 * login(). The fingerprint path looks up the stored encrypted credentials for the typed or
 * last-used username, decrypts them through LoginActivity's KFingerprintManager, and passes the
 * result as the password. login() hides the form with showLoading(true) and shows it again with
 * showLoading(false) in both API callbacks. The lateinit view fields are set in onCreateView, and
 * fingerprintAuth and showLoading read them, so those must not run before the view is created.
 */
package com.dranelia.method.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.LoginActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.firebase.analytics.FirebaseAnalytics
import com.jesusm.kfingerprintmanager.KFingerprintManager

class LoginFragment : Fragment() {

    /**
     * Each of these is bound in onCreateView and faded in and out by showLoading; reading one
     * before binding throws UninitializedPropertyAccessException.
     */
    private lateinit var usernameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var fingerprintButton: ImageButton
    private lateinit var loginButton: Button
    private lateinit var forgotPasswordButton: android.widget.Button
    private lateinit var registerButton: android.widget.Button
    private lateinit var registerWorkoutsButton: android.widget.Button


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_login, container, false)

        usernameEditText = view.findViewById(R.id.login_edit_text)
        passwordEditText = view.findViewById(R.id.password_edit_text)
        fingerprintButton = view.findViewById(R.id.fingerprint_button)
        fingerprintButton.setOnClickListener { fingerprintAuth() }
        loginButton = view.findViewById(R.id.login_button)
        loginButton.setOnClickListener { loginPressed() }
        forgotPasswordButton = view.findViewById(R.id.forgot_pass_button)
        forgotPasswordButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The page opens in whatever app handles ACTION_VIEW for this URI; startActivity
            // throws ActivityNotFoundException if no app does.
            intent.data = Uri.parse("https://fitness-app.example/login/?action=forgot_password")
            startActivity(intent)
        }
        registerButton = view.findViewById(R.id.register_button)
        // Registering goes through LoginActivity.replaceFragment with
        // TutorialFragment.newInstance(false); the "Login again" path in onFailure builds the same
        // fragment with true, true and the credentials instead.
        registerButton.setOnClickListener {
            (activity as LoginActivity).replaceFragment(
                TutorialFragment.newInstance(false), "TutorialFragment")
        }

        registerWorkoutsButton = view.findViewById(R.id.register_workouts_button)
        registerWorkoutsButton.setOnClickListener {
            // The stored free-user value and name must both be non-empty to jump straight to the
            // workout log; finish() then removes this screen from the task, so back does not
            // return here.
            if (DataManager.getInstance().getCurrentFreeUser(context) != "" && DataManager.getInstance().getCurrentFreeUserName(context) != "") {
                startActivity(Intent(context, FreeWorkoutLogActivity::class.java))
                activity?.finish()
            } else {
                // The fragment is added over this one, not replaced, and put on the back stack, so
                // back pops the email screen and shows the login form again.
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                transaction?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                val freeUserEmailFragment = FreeUserEmailFragment()
                freeUserEmailFragment.setForWorkoutLog(true)
                transaction?.add(R.id.frame, freeUserEmailFragment,  "FreeUserEmailFragment")
                transaction?.addToBackStack("FreeUserEmailFragment")
                transaction?.commit()
            }
        }

        // A null result means no username has been stored yet, so the field is left empty.
        if (DataManager.getInstance().getLastUsername(context) != null) {
            usernameEditText.setText(DataManager.getInstance().getLastUsername(context))
        }



        return view
    }

    override fun onResume() {
        super.onResume()
        // activity is null while the fragment is detached, so the screen view is only logged to
        // Firebase Analytics when a host exists.
        val context = activity
        if (context != null) {
            FirebaseAnalytics.getInstance(context.applicationContext).setCurrentScreen(context, "Login", "Login")
        }
    }

    private fun fingerprintAuth() {
        // The typed username takes priority over the last-used one. For example, with the field
        // empty and "user1" stored as last username, "user1"'s credentials are decrypted. If no
        // credentials are stored for the chosen name, nothing happens and no message is shown.
        if (usernameEditText.text.isNotEmpty()) {
            DataManager.getInstance().getCurrentUserCredentials(usernameEditText.text.toString(), context)?.also {
                decryptUserCredentials(usernameEditText.text.toString(), it)
            }
        } else if (DataManager.getInstance().getLastUsername(context) != null) {
            val username = DataManager.getInstance().getLastUsername(context)
            DataManager.getInstance().getCurrentUserCredentials(username!!, context)?.also {
                decryptUserCredentials(username, it)
            }
        }

    }

    private fun loginPressed() {
        // The fields are checked in order, so when both are empty only the username field shows
        // the error.
        if (usernameEditText.text.isEmpty()) {
            usernameEditText.error = context?.getString(R.string.field_is_required)
        } else if (passwordEditText.text.isEmpty()) {
            passwordEditText.error = context?.getString(R.string.field_is_required)
        } else {
            val username = usernameEditText.text.toString()
            login(username, passwordEditText.text.toString())
        }
    }

    /**
     * Both loginPressed and a successful fingerprint decryption call this, which is why it takes
     * the password as a parameter rather than reading the field.
     */
    fun login(username: String, password: String) {
        showLoading(true)
        ApiClient.login(username, password, object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                // A response without a user is treated as a failure even though onResponse was
                // called.
                if (response?.user != null) {
                    // The credentials go to LoginActivity.askToUseFingerprint only after the user
                    // is saved, and only if the host really is a LoginActivity.
                    DataManager.getInstance().saveCurrentUser(response.user, context)
                    (activity as? LoginActivity)?.askToUseFingerprint(username, password)
                } else {
                    activity?.also {
                        Extension.showFailureMessage(it, "Unable to login. Please contact support for help")
                    }
                }
                showLoading(false)
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                // The check is case-insensitive, so "login again" anywhere in the message leads to
                // the tutorial flow with the credentials. commitAllowingStateLoss avoids the
                // IllegalStateException that commit throws when this callback arrives after the
                // activity has saved its state.
                if ((message ?: "").contains("Login again", true)) {
                    val transaction = activity?.supportFragmentManager?.beginTransaction()
                    transaction?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    transaction?.replace(R.id.frame,  TutorialFragment.newInstance(true, true, username, password))
                    transaction?.addToBackStack("TutorialFragment")
                    transaction?.commitAllowingStateLoss()
                } else {
                    activity?.also {
                        // The server message is shown when present; a null message falls back to
                        // the generic text.
                        Extension.showFailureMessage(it, message ?: "Unable to login. Please contact support for help")

                    }
                }
                showLoading(false)
            }

        })
    }

    private fun decryptUserCredentials(username: String, messageToDecrypt:String) {
        // messageToDecrypt is the stored encrypted password. The hard cast means the host must be
        // LoginActivity, which supplies the manager.
        val fingerprintManager = (activity as LoginActivity).createFingerprintManagerInstance()
        val callback = object : KFingerprintManager.DecryptionCallback{
            override fun onDecryptionSuccess(messageDecrypted: String) {
                // The qualified this is needed inside the object expression. The decrypted text
                // becomes the password for a normal login.
                this@LoginFragment.login(username, messageDecrypted)
            }

            // Cancelling the fingerprint prompt leaves the form as it is, with no message.
            override fun onCancelled() {
            }

            override fun onAuthenticationFailedWithHelp(help: String?) {
                // The help text comes from the fingerprint manager and is shown as given.
                Toast.makeText(context, help, Toast.LENGTH_SHORT).show()
            }

            override fun onFingerprintNotAvailable() {
                Toast.makeText(context, "Fingerprint not available", Toast.LENGTH_SHORT).show()
            }


            override fun onDecryptionFailed() {
                Toast.makeText(context, "Decryption failed", Toast.LENGTH_SHORT).show()
            }

            override fun onFingerprintNotRecognized() {
                Toast.makeText(context, "Fingerprint not recognized", Toast.LENGTH_SHORT).show()
            }
        }
        // requireFragmentManager throws IllegalStateException if the fragment is no longer
        // attached when decryption starts.
        fingerprintManager.decrypt(
            messageToDecrypt,
            callback,
            requireFragmentManager()
        )
    }

    /**
     * Loading moves top_guideline from 0.12 to 0.55 of the layout and fades every control to alpha
     * 0. Finishing reverses both, so the two branches must stay in step.
     */
    private fun showLoading(loading: Boolean) {

        // These two labels are not fields, so each call looks them up, and a null view just skips
        // their fade.
        val dontHaveText = view?.findViewById<TextView>(R.id.dont_have_text_view)
        val goWorkoutsView = view?.findViewById<TextView>(R.id.go_workouts_view)

        try {

            val constraintLayout = view?.findViewById<ConstraintLayout>(R.id.container)!!
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)

            if (loading) {
                constraintSet.setGuidelinePercent(R.id.top_guideline, 0.55f)
                usernameEditText.animate().alpha(0.0f)
                passwordEditText.animate().alpha(0.0f)
                fingerprintButton.animate().alpha(0.0f)
                loginButton.animate().alpha(0.0f)
                forgotPasswordButton.animate().alpha(0.0f)
                dontHaveText?.animate()?.alpha(0.0f)
                goWorkoutsView?.animate()?.alpha(0.0f)
                registerButton.animate().alpha(0.0f)
                registerWorkoutsButton.animate().alpha(0.0f)
                registerWorkoutsButton.animate().alpha(0.0f)


            } else {
                constraintSet.setGuidelinePercent(R.id.top_guideline, 0.12f)
                usernameEditText.animate().alpha(1.0f)
                passwordEditText.animate().alpha(1.0f)
                fingerprintButton.animate().alpha(1.0f)
                loginButton.animate().alpha(1.0f)
                forgotPasswordButton.animate().alpha(1.0f)
                dontHaveText?.animate()?.alpha(1.0f)
                goWorkoutsView?.animate()?.alpha(1.0f)
                registerButton.animate().alpha(1.0f)
                registerWorkoutsButton.animate().alpha(1.0f)

            }
            // The delayed transition must start before applyTo so the guideline move is animated
            // rather than applied in one jump.
            TransitionManager.beginDelayedTransition(constraintLayout)
            constraintSet.applyTo(constraintLayout)

        } catch (exception: java.lang.Exception) {
            // The view may already be gone; skip the animation then
        }
    }
}
