/*
 * Runs contactSupport in a new coroutine on the view model scope and returns that coroutine's Job.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.contactSupport

fun DashboardViewModel.contactSupportFromDialog() = viewModelScope.launch {
    contactSupport()
}
