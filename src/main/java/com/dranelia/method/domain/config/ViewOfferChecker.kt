/*
 * Contract for recording, querying and resetting whether the view offer screen has opened.
 */
package com.dranelia.method.domain.config

interface ViewOfferChecker {
    fun isViewOfferScreenOpened(): Boolean
    fun resetCanOpenViewOffer()
    fun setOpenedViewOffer()
}
