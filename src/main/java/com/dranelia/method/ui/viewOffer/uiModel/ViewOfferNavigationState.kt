/*
 * Defines the navigation targets that the view-offer screen can request.
 */
package com.dranelia.method.ui.viewOffer.uiModel

sealed class ViewOfferNavigationState {
    data object StandBy : ViewOfferNavigationState()
    data object BackScreen : ViewOfferNavigationState()
    data object PayWallScreen : ViewOfferNavigationState()
}
