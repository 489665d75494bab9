/*
 * Reads the key from DietDataManager on every access, so callers always see its current value.
 */
package com.valterel.nutrition_planner.domain.session

import com.valterel.nutrition_planner.utils.DietDataManager
import javax.inject.Inject

class SessionManagerImpl @Inject constructor() : SessionManager {
    override val authKey: String
        get() = DietDataManager.authKey
}
