/*
 * Bottom sheet base whose showLoading and hideLoading forward to the AppLoadingEvent a subclass
 * supplies; getAppLoadingEvent returns null by default, so both calls do nothing until it is
 * overridden.
 */
package com.valterel.nutrition_planner.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), OnLoadingListener {

    override fun showLoading() {
        val appLoadingEvent: AppLoadingEvent? = getAppLoadingEvent()
        appLoadingEvent?.showLoading()
    }

    override fun hideLoading() {
        val appLoadingEvent: AppLoadingEvent? = getAppLoadingEvent()
        appLoadingEvent?.hideLoading()
    }

    open fun getAppLoadingEvent(): AppLoadingEvent? = null
}
