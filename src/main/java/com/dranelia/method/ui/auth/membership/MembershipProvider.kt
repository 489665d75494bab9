/*
 * Wires the membership screen's buttons to actions. It builds a MembershipPresenter for the
 * fragment, then attaches click listeners to the views that presenter found, sending the login
 * button to presenter.moveToLogin.
 */
package com.dranelia.method.ui.auth.membership

import com.dranelia.method.utils.BaseProvider

public class MembershipProvider(
    var controller: MembershipFragment
) : BaseProvider() {

    var presenter: MembershipPresenter? = null

    /**
     * The presenter must exist before initTargets, which reads its public buttons; the ?. chain
     * skips any button the presenter failed to find.
     */
    init {
        presenter = MembershipPresenter(controller)
        presenter?.reloadSelection()
        initTargets()
    }

    private fun initTargets() {
        presenter?.unlimitedButton?.setOnClickListener {
        }
        presenter?.allPlansButton?.setOnClickListener {
        }
        presenter?.singlePlanButton?.setOnClickListener {
        }
        presenter?.nextButton?.setOnClickListener {
            subscribePressed()
        }
        presenter?.restoreButton?.setOnClickListener {
            restorePressed()
        }
        presenter?.loginButton?.setOnClickListener {
            presenter?.moveToLogin()
        }
    }

    private fun restorePressed() {
    }

    private fun subscribePressed() {
    }
}
