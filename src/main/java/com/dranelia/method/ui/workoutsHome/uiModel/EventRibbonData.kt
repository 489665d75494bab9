/*
 * Holds an event ribbon's type, the seconds left and the components it shows.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

data class EventRibbonData(
    val eventType: DraneliaEvent = DraneliaEvent.OFFER,
    val secondsUntilEnd: Long = 0,
    val components: List<EventRibbonUiComponent> = emptyList()
) {
    /**
     * Only the seconds decide this. Components are not checked, so a ribbon with components but 0
     * seconds is empty.
     */
    fun isEmpty(): Boolean {
        return secondsUntilEnd == 0L
    }

    companion object {
        /**
         * The defaults give OFFER with 0 seconds, so isEmpty() returns true.
         */
        fun empty(): EventRibbonData = EventRibbonData()
    }
}
