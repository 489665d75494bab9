/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.valterel.nutrition_planner.base

interface OnLoadingListener {
    fun showLoading()
    fun hideLoading()
}
