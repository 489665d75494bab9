/*
 * Adapts a lambda to a LiveData Observer whose equality and hash follow the wrapped function. Two
 * adapters around the same lambda therefore count as the same observer.
 */
package com.valterel.nutrition_planner.checkIn

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CheckInProviderObserverAdapter(private val function: Any?.() -> Unit) :
  Observer<Any?>,
  FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function

  override fun equals(other: Any?): Boolean {
    val thisFunctionDelegate = getFunctionDelegate()
    return when (other) {
      is Observer<*> -> other is FunctionAdapter && thisFunctionDelegate == other.getFunctionDelegate()
      else -> false
    }
  }

  override fun hashCode(): Int = getFunctionDelegate().hashCode()
  override fun onChanged(value: Any?) {
    function(value)
  }
}
