/*
 * Holds the text shown on the view-offer screen, with every field defaulting to empty.
 */
package com.dranelia.method.ui.viewOffer.uiModel

data class ViewOfferUiData(
    val title: String = "",
    val discount: String = "",
    val discountText: String = "",
    val description: String = "",
)
