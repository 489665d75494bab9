/*
 * Adapts a ComponentActivity into a Function0, so callers needing a factory supplier get the
 * activity's default ViewModel factory on each call.
 */
package com.dranelia.method

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplies the activity's default ViewModel factory
class ActivityViewModelFactorySecond(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
