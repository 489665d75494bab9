/*
 * Connects the login screen's views to the view model and to biometric credential storage. On
 * construction it sets up the biometric helper, the click listeners, a collector of login states
 * and a Compose host for the maintenance alert, in that order. Every view is reached through the
 * presenter built from the fragment. Password login goes through the view model, whose state flow
 * drives the loading display, the offer to enable fingerprint login, navigation and error
 * messages, and each FingerPrint, Success or Failed state is reset after it is handled.
 * Fingerprint login decrypts the stored credentials for a username through the helper and sends
 * the result down the same login path, and failures appear in an alert dialog that falls back to a
 * toast.
 */
package com.dranelia.method.ui.auth.login

import android.app.AlertDialog
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.androidHelper.auth.BiometricCallback
import com.dranelia.method.androidHelper.auth.BiometricHelper
import com.dranelia.method.androidHelper.auth.CryptoFailType
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.auth.login.model.LoginStateModel
import com.dranelia.method.ui.auth.login.model.LoginUiState
import com.dranelia.method.ui.components.maintenanceAlert.MaintenanceAlertDialog
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import kotlinx.coroutines.flow.StateFlow
import unnamed.contactSupport

/**
 * Holds the fragment that owns the screen and its view model, and builds the presenter eagerly so
 * every setup step in init can reach the views.
 */
class LoginProvider constructor(
    val controller: LoginFragment,
    private val viewModel: LoginViewModel,
) {
    /**
     * Stays null when the controller has no context or FragmentActivity at construction, or when
     * the helper's constructor throws. Fingerprint login then shows the "log in with password"
     * error, and the enable-fingerprint offer's yes button makes no call.
     */
    private var biometricHelper: BiometricHelper? = null
    /**
     * Every view access and navigation goes through safe calls on this presenter.
     */
    private var presenter: LoginPresenter? = LoginPresenter(controller)

    /**
     * All setup runs once, here, so the controller's context and activity must already be attached
     * when this object is created, or biometric support is skipped for its whole lifetime.
     */
    init {
        initBiometricHelper()
        initTargets()
        collectStates()
        collectMaintenanceAlertState()
    }

    private fun initBiometricHelper() {
        val context = controller.context ?: return
        // The helper needs a FragmentActivity, and any other activity type silently skips
        // biometric setup.
        val activity = controller.activity as? FragmentActivity ?: return

        // A failure while building the helper is only logged, leaving biometricHelper null instead
        // of crashing the screen.
        try {
            biometricHelper = BiometricHelper(
                context,
                activity,
                context.getString(R.string.biometric_login_prompt_title),
                context.getString(R.string.biometric_login_prompt_message),
                context.getString(R.string.cancel)
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * The fingerprint and login buttons route through methods here, and the other buttons hand
     * straight to presenter navigation.
     */
    private fun initTargets() {
        presenter?.resetPasswordButton?.setOnClickListener {
            presenter?.moveToForgotPassword()
        }

        presenter?.fingerprintButton?.setOnClickListener {
            fingerprintAuth()
        }

        presenter?.termsButton?.setOnClickListener {
            presenter?.showTerms()
        }

        presenter?.loginButton?.setOnClickListener {
            loginPressed()
        }

        presenter?.registerButton?.setOnClickListener {
            presenter?.moveToSignUp()
        }
    }

    /**
     * Collection is tied to the controller's lifecycle through collectFlowWithinLifeCycleSafe, and
     * Idle is the neutral state that each handled outcome resets to.
     */
    private fun collectStates() {
        controller.collectFlowWithinLifeCycleSafe(
            viewModel.loginState
        ) { state ->
            when (state) {
                is LoginStateModel.Loading -> {
                    presenter?.showLoading()
                }
                is LoginStateModel.FingerPrint -> {
                    // A FingerPrint state carries the credentials of a successful password login.
                    // Navigation waits until the user answers the enable-fingerprint dialog.
                    presenter?.hideLoading()
                    showFingerPrintDialog(state.userName, state.password)
                    // Resetting after handling keeps the same outcome from being acted on again if
                    // the flow is collected anew.
                    viewModel.resetStateLogin()
                }
                is LoginStateModel.Success -> {
                    // Unlike FingerPrint, Success navigates at once without offering to store
                    // credentials.
                    presenter?.hideLoading()
                    presenter?.navigateToMainActivity()
                    viewModel.resetStateLogin()
                }
                is LoginStateModel.Failed -> {
                    presenter?.hideLoading()
                    // The error appears only while an activity is attached. A null or blank errMsg
                    // is replaced by the generic support message.
                    controller.activity?.let {
                        Extensions.showError(
                            it,
                            state.errMsg.ifNullOrBlank { "Unable to login. Please contact support for help" }
                        )
                    }
                    viewModel.resetStateLogin()
                }
                is LoginStateModel.Idle -> {}
            }
        }
    }

    private fun collectMaintenanceAlertState() {
        // The maintenance alert lives in its own ComposeView inside the view-based screen.
        presenter?.composeView?.apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // You can add a "get" property in the ViewModel
                // for the data you need, or pass through the
                // ViewModel itself if you prefer.
                val isDarkMode = controller.isDarkMode()

                // The flow itself is passed through a lambda and collected inside the composable,
                // so collection follows the composition's lifecycle.
                MaintenanceAlertComposable(
                    isDarkMode = isDarkMode,
                    stateProvider = { viewModel.screenState },
                    onDismiss = { viewModel.closeMaintenanceDialog() }
                )
            }
        }
    }

    @Composable
    private fun MaintenanceAlertComposable(
        isDarkMode: Boolean,
        stateProvider: () -> StateFlow<LoginUiState>,
        onDismiss: () -> Unit
    ) {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
        // recomposes on each new LoginUiState.
        val uiState by stateProvider().collectAsStateWithLifecycle()
        val maintenanceAlertData = uiState.maintenanceAlertData
        // The dialog is composed only while the state marks it visible. Its dismiss calls
        // closeMaintenanceDialog on the view model.
        if (maintenanceAlertData.visible) {
            MaintenanceAlertDialog(
                isDarkMode = isDarkMode,
                title = maintenanceAlertData.title,
                message = maintenanceAlertData.message,
                replacementData = maintenanceAlertData.replacementData,
                buttons = maintenanceAlertData.buttons,
                onDismiss = { onDismiss() }
            )
        }
    }

    private fun fingerprintAuth() {
        val usernameTxt = presenter?.emailEditText?.text

        // isNotEmpty accepts whitespace-only text, so a field holding just spaces is used as the
        // username.
        if (usernameTxt != null && usernameTxt.isNotEmpty()) {
            getUserCredentials(usernameTxt.toString())
        } else {
            val latestUserName = DataManager.getInstance().lastUsername
            if (!latestUserName.isNullOrEmpty()) {
                getUserCredentials(latestUserName)
            } else {
                controller.activity?.let {
                    Extensions.showError(it, "Please enter your email.")
                }
            }
        }
    }

    /**
     * Needs both stored credentials for the username and a working helper. If either is missing,
     * the user is told to log in with a password first.
     */
    private fun getUserCredentials(username: String) {
        val userCredentials =
            DataManager.getInstance().getCurrentUserCredentials(username)
        if (userCredentials != null && biometricHelper != null) {
            biometricHelper?.decryptCredentials(
                userCredentials,
                object : BiometricCallback {
                    override fun onSuccess(messageDecrypted: String) {
                        // The decrypted value is used as the password in the same view model login
                        // as the login button, so the result arrives through collectStates.
                        this@LoginProvider.login(username, messageDecrypted)
                    }

                    override fun onFailed(error: String, errorType: CryptoFailType) {
                        // Without a context the failure is dropped with no message.
                        val context = controller.context ?: return

                        when (errorType) {
                            // Passing false hides contact support, so the dialog shows only OK.
                            CryptoFailType.NOT_MATCH, CryptoFailType.NOT_ENROLLED -> {
                                showDialog(
                                    error,
                                    false,
                                    onCantDisplayDialog = {
                                        Toast.makeText(
                                            context,
                                            error,
                                            Toast.LENGTH_LONG
                                        )
                                            .show()
                                    },
                                    onDismissed = {}
                                )
                            }
                            // A crypto error removes the stored credentials for this username
                            // before reporting, so they are not decrypted again.
                            CryptoFailType.CRYPTO_ERROR -> {
                                DataManager.getInstance()
                                    .clearCurrentUserCredentials(username)
                                showDialog(
                                    error,
                                    onCantDisplayDialog = {
                                        Toast.makeText(
                                            context,
                                            error,
                                            Toast.LENGTH_LONG
                                        )
                                            .show()
                                    },
                                    onDismissed = {}
                                )
                            }
                            // A user cancel shows only a toast and no dialog.
                            CryptoFailType.CANCELED -> {
                                Toast.makeText(
                                    context,
                                    R.string.fingerprint_error_user_canceled,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            else -> {
                                // A blank error is replaced by the generic support message in the
                                // dialog.
                                showDialog(
                                    error.ifBlank {
                                        "Unable to login. Please contact support for help"
                                    },
                                    onCantDisplayDialog = {
                                        Toast.makeText(
                                            context,
                                            error,
                                            Toast.LENGTH_LONG
                                        )
                                            .show()
                                    },
                                    onDismissed = {}
                                )
                            }
                        }
                    }
                })
        } else {
            controller.activity?.let {
                Extensions.showError(
                    it,
                    "Please log in with password to set up fingerprint."
                )
            }
        }
    }

    /**
     * setLoginBtnWidth runs before the input is read. getInput hands the username and password to
     * login through its callback.
     */
    private fun loginPressed() {
        presenter?.apply {
            setLoginBtnWidth()
            getInput { username: String, password: String ->
                login(username, password)
            }
        }
    }

    /**
     * This is the single entry point to the view model login, shared by the login button and
     * successful fingerprint decryption.
     */
    fun login(username: String, password: String) {
        viewModel.login(
            username,
            password
        )
    }

    /**
     * Offers to store the just-used password for fingerprint login. No navigates at once, and yes
     * asks the helper to encrypt the password, saving the result under the email on success before
     * navigating.
     */
    private fun showFingerPrintDialog(email: String, password: String) {
        try {
            val context = controller.context ?: return

            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.login_dialog_title_fingerprint))
            builder.setMessage(context.getString(R.string.login_dialog_message_fingerprint))
            builder.setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                biometricHelper?.encryptAndSaveCredentials(
                    password,
                    object : BiometricCallback {
                        // The value handed back by the helper is stored under the email, and
                        // getUserCredentials later reads it back for decryption.
                        override fun onSuccess(messageDecrypted: String) {
                            DataManager.getInstance().saveCurrentUserCredentials(
                                email,
                                messageDecrypted
                            )
                            presenter?.navigateToMainActivity()
                        }

                        override fun onFailed(error: String, errorType: CryptoFailType) {
                            // Each branch passes navigation to the toast fallback or to the
                            // dialog's OK or Cancel callback, so the user still reaches the main
                            // screen after a failed setup. The password login itself has already
                            // succeeded.
                            when (errorType) {
                                CryptoFailType.NOT_ENROLLED -> {
                                    showDialog(
                                        error,
                                        false,
                                        onCantDisplayDialog = {
                                            Toast.makeText(
                                                context,
                                                error,
                                                Toast.LENGTH_LONG
                                            ).show()

                                            presenter?.navigateToMainActivity()
                                        },
                                        onDismissed = {
                                            presenter?.navigateToMainActivity()
                                        }
                                    )
                                }
                                CryptoFailType.NOT_MATCH -> {
                                    showDialog(
                                        error,
                                        false,
                                        onCantDisplayDialog = {
                                            Toast.makeText(
                                                context,
                                                error,
                                                Toast.LENGTH_LONG
                                            )
                                                .show()

                                            presenter?.navigateToMainActivity()
                                        },
                                        onDismissed = {
                                            presenter?.navigateToMainActivity()
                                        }
                                    )
                                }
                                // A missing biometric feature shows a fixed resource message
                                // instead of the helper's error text.
                                CryptoFailType.NO_SUPPORT -> {
                                    val msg = context.getString(R.string.biometric_not_supported_message)

                                    showDialog(
                                        msg,
                                        onCantDisplayDialog = {
                                            Toast.makeText(
                                                context,
                                                R.string.biometric_not_supported_message,
                                                Toast.LENGTH_LONG
                                            ).show()

                                            presenter?.navigateToMainActivity()
                                        },
                                        onDismissed = {
                                            presenter?.navigateToMainActivity()
                                        }
                                    )
                                }
                                // A cancel skips any message and goes straight on.
                                CryptoFailType.CANCELED -> {
                                    presenter?.navigateToMainActivity()
                                }
                                else -> {
                                    // A blank error falls back to a resource message, and both the
                                    // dialog and the toast use that same text.
                                    val errMsg = error.ifBlank {
                                        context.getString(R.string.biometric_authen_failed_please_check)
                                    }

                                    showDialog(
                                        errMsg,
                                        onCantDisplayDialog = {
                                            Toast.makeText(
                                                context,
                                                errMsg,
                                                Toast.LENGTH_LONG
                                            ).show()

                                            presenter?.navigateToMainActivity()
                                        },
                                        onDismissed = {
                                            presenter?.navigateToMainActivity()
                                        }
                                    )
                                }
                            }
                        }
                    })
            }
            builder.setNegativeButton(context.getString(R.string.no)) { _, _ ->
                presenter?.navigateToMainActivity()
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            presenter?.navigateToMainActivity()
        }
    }

    /**
     * Shows an alert titled with the app name. With contact support, the positive button calls
     * contactSupport and Cancel calls onDismissed. Without it, OK calls onDismissed. Closing by
     * back press or by touching outside the dialog calls neither button callback, since no cancel
     * listener is set.
     */
    private fun showDialog(
        message: String,
        isShowContactSupport: Boolean = true,
        onCantDisplayDialog: () -> Unit,
        onDismissed: () -> Unit
    ) {
        // Without an attached activity there is no dialog, and the caller's fallback runs instead.
        val activity = controller.activity ?: run {
            onCantDisplayDialog()
            return
        }

        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.dranelia_method))
            builder.setMessage(message)

            if (isShowContactSupport) {
                builder.setPositiveButton(activity.getString(R.string.contact_support)) { _, _ ->
                    contactSupport()
                }

                builder.setNeutralButton(activity.getString(R.string.cancel)) { _, _ ->
                    onDismissed.invoke()
                }
            } else {
                builder.setPositiveButton(activity.getString(R.string.ok)) { _, _ ->
                    onDismissed.invoke()
                }
            }

            builder.setCancelable(true)
            builder.create().show()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            onCantDisplayDialog.invoke()
        }
    }
}
