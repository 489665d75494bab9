/*
 * The fragment counterpart: loading calls reach the overridable AppLoadingEvent and do nothing
 * while it is null.
 */
package com.valterel.nutrition_planner.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), OnLoadingListener {

    override fun showLoading() {
        appLoadingEvent?.showLoading()
    }

    override fun hideLoading() {
        appLoadingEvent?.hideLoading()
    }

    open val appLoadingEvent: AppLoadingEvent?
        get() = null
}
