/*
 * Forwards show and hide loading calls to an AppLoadingEvent that subclasses may supply. While it
 * stays null, both calls do nothing.
 */
package com.valterel.nutrition_planner.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity(), OnLoadingListener {
    override fun showLoading() {
        appLoadingEvent?.showLoading()
    }

    override fun hideLoading() {
        appLoadingEvent?.hideLoading()
    }

    open val appLoadingEvent: AppLoadingEvent?
        get() = null
}
