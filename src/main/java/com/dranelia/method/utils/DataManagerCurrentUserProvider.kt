package com.dranelia.method.utils

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.common.CurrentUserProvider

import javax.inject.Inject

/**
 * Implementación de [CurrentUserProvider] que delega en [DataManager]
 * para obtener el usuario autenticado actual.
 */
class DataManagerCurrentUserProvider @Inject constructor() : CurrentUserProvider {
    /**
     * Reads the DataManager singleton on every call, so nothing is cached here; null passes
     * straight through.
     */
    override fun getCurrentUser(): User? {
        return DataManager.getInstance().getCurrentUser()
    }
}
