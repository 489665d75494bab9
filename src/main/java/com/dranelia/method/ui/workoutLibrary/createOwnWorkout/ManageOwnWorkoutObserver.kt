/*
 * Adapts a function that takes any value into an Observer, so LiveData can call it on each change.
 * Because equals and hashCode both use the wrapped function, two wrappers built around the same
 * function compare equal and hash alike.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a LiveData Observer; equality follows the wrapped function
internal class ManageOwnWorkoutObserver : Observer<Any?>, FunctionAdapter {
    private val function: Function1<Any?, Unit?>
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    constructor(function: Function1<Any?, Unit?>) {
        this.function = function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
