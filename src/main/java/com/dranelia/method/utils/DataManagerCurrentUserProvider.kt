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
     * Reads the DataManager singleton on every call, so nothing is cached here; with no signed-in
     * user it supplies an empty one (no id, no key), as the interface always wants a user.
     */
    override val currentUser: User
        get() = DataManager.getInstance().getCurrentUser() ?: User()
}
