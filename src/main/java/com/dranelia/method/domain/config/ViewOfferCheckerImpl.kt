/*
 * Keeps one in-memory flag that setOpenedViewOffer raises, resetCanOpenViewOffer clears and
 * isViewOfferScreenOpened reads.
 */
package com.dranelia.method.domain.config

class ViewOfferCheckerImpl  : ViewOfferChecker {
    /**
     * Starts false, so a new instance reports the screen as not opened.
     */
    private var isViewOfferOpened = false

    override fun isViewOfferScreenOpened(): Boolean {
        return isViewOfferOpened
    }

    override fun resetCanOpenViewOffer() {
        isViewOfferOpened = false
    }

    override fun setOpenedViewOffer() {
        isViewOfferOpened = true
    }
}
