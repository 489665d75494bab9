/*
 * The three kinds of event an event ribbon can represent.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

enum class DraneliaEvent {
    OFFER,
    CHALLENGE_REGISTER,
    CHALLENGE,
}
