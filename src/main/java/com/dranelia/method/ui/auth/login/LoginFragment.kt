/*
 * Hosts the login screen: it inflates the login layout with inset padding and, once the view
 * exists, builds a LoginProvider from this fragment and the activity-scoped LoginViewModel. Before
 * inflating, it reads the moveToSignUp and moveToResetPassword flags on the hosting LoginActivity
 * and redirects to the matching screen, clearing the flag before navigating. The provider
 * reference is released in both onDestroyView and onDestroy.
 */
package com.dranelia.method.ui.auth.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.androidHelper.extensions.setupInsetsPadding
import com.dranelia.method.ui.auth.LoginActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment() {

    /**
     * Scoped to the hosting activity, so other fragments in the same activity get this same
     * instance.
     */
    private val viewModel : LoginViewModel by activityViewModels()
    private var provider: LoginProvider? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from a later screen, not just the first display.
        viewModel.resetLogoutStateFlow()
    }

    override fun onResume() {
        super.onResume()
        setStatusBarColor(R.color.colorPrimary)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // If the host is not a LoginActivity, the cast yields null, neither check below is true,
        // and no redirect happens.
        val isMoveToSignUp = (safeActivityV2 as? LoginActivity)?.moveToSignUp
        val isMoveToResetPassword = (safeActivityV2 as? LoginActivity)?.moveToResetPassword
        // If both flags are set, both navigations run, sign-up first.
        if (isMoveToSignUp == true) moveToSignUp()
        if (isMoveToResetPassword == true) moveToResetPassword()
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        view.setupInsetsPadding()
        return view
    }

    private fun moveToSignUp() {
        (safeActivityV2 as? LoginActivity)?.moveToSignUp = false
        with(Extension) { navigateTo(R.id.signUpFragmentV2) }
    }

    private fun moveToResetPassword() {
        (safeActivityV2 as? LoginActivity)?.moveToResetPassword = false
        with(Extension) { navigateTo(R.id.resetPasswordFragment) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's view exists by this point.
        provider = LoginProvider(this, viewModel)
    }

    override fun onDestroyView() {
        provider = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        provider = null
        super.onDestroy()
    }
}
