/*
 * Turns an untyped producer into one that returns a ViewModelStoreOwner, casting the result on
 * each call.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import androidx.lifecycle.ViewModelStoreOwner

/** Owner producer that returns [ViewModelStoreOwner] from [ownerProducer]. */
internal class ExerciseLibraryFragmentOwnerProducer(
    private val ownerProducer: Function0<*>,
) : Function0<ViewModelStoreOwner> {
    /**
     * A null result, or one that is not an owner, makes this cast throw.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
