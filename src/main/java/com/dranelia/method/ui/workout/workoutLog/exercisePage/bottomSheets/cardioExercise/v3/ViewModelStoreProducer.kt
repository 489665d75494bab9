/*
 * Puts off access to a ViewModelStore until invoked, resolving the lazy owner on first use and
 * reading its store on every call.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A generic function to returns `ownerDelegate.value.viewModelStore`
 */
@PublishedApi
internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
