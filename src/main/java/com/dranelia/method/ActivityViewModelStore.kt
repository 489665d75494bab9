/*
 * Adapts a ComponentActivity into a Function0 that returns the activity's ViewModel store on every
 * invocation.
 */
package com.dranelia.method

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModel store
class ActivityViewModelStore(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
