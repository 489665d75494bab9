/*
 * Subclassing Guava's TypeToken keeps the full List<Int> generic type available at runtime.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

import com.google.common.reflect.TypeToken

class CacheJustCompleteTypeToken : TypeToken<List<Int>>()
