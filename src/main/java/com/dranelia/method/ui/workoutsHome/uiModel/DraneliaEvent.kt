/*
 * Declares four event kinds; their declaration order fixes the ordinals, from OFFER at 0 to
 * ANNOUNCEMENT at 3.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

enum class DraneliaEvent {
    OFFER, CHALLENGE_REGISTER, CHALLENGE, ANNOUNCEMENT
}
