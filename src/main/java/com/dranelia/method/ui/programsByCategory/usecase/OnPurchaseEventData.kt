/*
 * Carries the user tied to a purchase event, which defaults to null when none is given.
 */
package com.dranelia.method.ui.programsByCategory.usecase

import com.dranelia.method.common.dataHelper.models.data.User

data class OnPurchaseEventData(val user: User? = null)
