/*
 * Stores the given ApiError in the reference, replacing any earlier value.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import kotlin.jvm.internal.Ref

internal fun Ref.ObjectRef<ApiError?>.recordRegisterChallengeDotNetError(e: ApiError) {
    element = e
}
