/*
 * Holds an event ribbon's type, countdown and ordered components, with defaults giving an empty
 * ribbon.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

data class EventRibbonData(
    val eventType: DraneliaEvent = DraneliaEvent.OFFER,
    val secondsUntilEnd: Long = 0,
    val components: List<EventRibbonUiComponent> = emptyList(),
) {
    fun isEmpty(): Boolean {
        // A zero countdown alone means empty, even when components exist.
        return secondsUntilEnd == 0L
    }

    companion object {
        fun empty() = EventRibbonData()
    }
}
