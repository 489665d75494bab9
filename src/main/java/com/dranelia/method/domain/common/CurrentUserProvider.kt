/*
 * Exposes one current User to any code that needs it, without revealing where it comes from.
 */
package com.dranelia.method.domain.common

import com.dranelia.method.common.dataHelper.models.data.User

interface CurrentUserProvider {
    val currentUser: User
}
