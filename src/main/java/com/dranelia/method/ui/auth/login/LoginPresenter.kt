/*
 * Binds the widgets of a LoginFragment's layout and drives them. It validates the input, switches
 * the form between an idle state and a loading state, and navigates to other screens. Construction
 * runs initUI at once, and initUI reads controller.view, so the presenter must be built after the
 * fragment's view exists; before that every lookup yields null and all widget calls below do
 * nothing. Call setLoginBtnWidth after layout and before hideLoading, since hideLoading expands
 * the button back to that stored width. The controller calls getInput with a callback, and the
 * callback fires only when every check passes.
 */
package com.dranelia.method.ui.auth.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView

import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AppAnimationUtil
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import com.google.android.material.button.MaterialButton

class LoginPresenter(private val controller: LoginFragment) {

    var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    var composeView: ComposeView? = null
    var fingerprintButton: ImageButton? = null
    var resetPasswordButton: TextView? = null
    var loginButton : MaterialButton? = null
    var loginLoading : ProgressBar? = null
    var registerButton : MaterialButton? = null
    /**
     * Starts at 0 and is set only by setLoginBtnWidth. If that is never called, hideLoading
     * expands the button to a width of 0.
     */
    private var loginBtnWidth : Int = 0
    private var termsCheckBox : CheckBox? = null
    var termsButton : TextView? = null


    init {
        initUI()
    }

    private fun initUI() {
        emailEditText = controller.view?.findViewById(R.id.email_edit_text)
        passwordEditText = controller.view?.findViewById(R.id.password_edit_text)
        fingerprintButton = controller.view?.findViewById(R.id.fingerprint_button)
        resetPasswordButton = controller.view?.findViewById(R.id.reset_password_button)
        loginButton = controller.view?.findViewById(R.id.login_button)
        registerButton = controller.view?.findViewById(R.id.register_button)
        termsCheckBox = controller.view?.findViewById(R.id.terms_checkbox)
        termsButton = controller.view?.findViewById(R.id.terms_button)
        loginLoading = controller.view?.findViewById(R.id.progress_view)
        composeView = controller.view?.findViewById(R.id.compose_view)

        //restore last used email
        val email = DataManager.getInstance().lastUsername
        // A stored username also pre-ticks the terms box, so a returning user passes the terms
        // check without ticking it again.
        if (email != null){
            emailEditText?.setText(email)
            termsCheckBox?.isChecked = true
        }
    }

    fun moveToForgotPassword(){
        Extensions.navigate(controller, R.id.forgotPasswordFragment)
    }

    fun showTerms() {
        Extensions.navigate(controller,R.id.termsFragment)
    }

    fun moveToSignUp(){
        with(Extension) { controller.navigateTo(R.id.signUpFragmentV2) }
    }

    fun setLoginBtnWidth(){
        // Example: a button laid out at 320 px is stored as 320. Read before layout, width is 0.
        loginBtnWidth = loginButton?.width ?: 0
    }

    /**
     * Checks run in order: email, then password, then terms. Each stops at the first failure, so
     * only one error shows at a time.
     */
    fun getInput(
        callback: (String, String) -> Unit
    ) {
        // A missing email view also counts as empty. Setting the error then does nothing and the
        // method returns, so the callback never fires.
        if (emailEditText?.text.isNullOrEmpty()) {
            emailEditText?.error = controller.getString(R.string.field_is_required)
            return
        }
        if (passwordEditText?.text.isNullOrEmpty()) {
            passwordEditText?.error = controller.getString(R.string.field_is_required)
            return
        }

        // If there is no terms checkbox in the layout, this check is skipped.
        if (termsCheckBox != null && !termsCheckBox!!.isChecked) {
            controller.activity?.let { Extensions.showError(it,"Please indicate that you have read and agree to the terms of End-User License Agreement") }
            return
        }
        callback(emailEditText?.text.toString(), passwordEditText?.text.toString())
    }

    //loading button animation
    fun showLoading(){
        // Every input is disabled so the values can't change while the login request is running.
        emailEditText?.isEnabled = false
        passwordEditText?.isEnabled = false
        termsCheckBox?.isEnabled = false
        resetPasswordButton?.isEnabled = false
        registerButton?.isEnabled = false
        loginButton?.apply {
            isEnabled = false
            AppAnimationUtil.shrinkWidthToCircle(this, durationInMil = 400)
        }
        loginLoading?.visibility = View.VISIBLE
    }

    /**
     * Mirrors showLoading, re-enabling each widget that showLoading disabled.
     */
    fun hideLoading(){
        emailEditText?.isEnabled = true
        passwordEditText?.isEnabled = true
        termsCheckBox?.isEnabled = true
        resetPasswordButton?.isEnabled = true
        registerButton?.isEnabled = true
        loginButton?.apply {
            isEnabled = true
            AppAnimationUtil.expandWidthFromCircle(this, loginBtnWidth, durationInMil = 400)
            // The label is restored at 200 ms, halfway through the 400 ms expansion.
            postDelayed({
                this.text = resources.getString(R.string.login)
            }, 200)
        }
        loginLoading?.visibility = View.GONE
    }

    fun navigateToMainActivity(){
        controller.activity?.let { Extensions.switchToActivityV2(it, MainActivity::class.java) }
    }
}
