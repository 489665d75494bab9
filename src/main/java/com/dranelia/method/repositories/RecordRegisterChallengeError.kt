/*
 * Writes the ApiError into the reference, overwriting whatever it held.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import kotlin.jvm.internal.Ref

internal fun Ref.ObjectRef<ApiError?>.recordRegisterChallengeError(e: ApiError) {
    element = e
}
