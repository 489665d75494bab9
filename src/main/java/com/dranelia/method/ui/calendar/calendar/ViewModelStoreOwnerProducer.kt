/*
 * Passes each call to the wrapped producer and returns whatever ViewModelStoreOwner it yields,
 * without caching it.
 */
package com.dranelia.method.ui.calendar.calendar

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
