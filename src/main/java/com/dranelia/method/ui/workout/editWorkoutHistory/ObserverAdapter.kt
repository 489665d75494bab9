/*
 * Adapts a plain function to a LiveData Observer, passing each changed value straight through.
 * hashCode follows the wrapped function so that it stays consistent with equals.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.lifecycle.Observer

private class ObserverAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return other is ObserverAdapter && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
