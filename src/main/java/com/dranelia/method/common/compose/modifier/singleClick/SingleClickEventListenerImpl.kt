package com.dranelia.method.common.compose.modifier.singleClick

/**
 * Реализация слушателя событий с фильтрацией.
 *
 * @param[thresholdTime] - пороговое значение временных рамок между обработкой двух последовательных
 * событий.
 */
internal class SingleClickEventListenerImpl(
    val thresholdTime: Long,
) : SingleClickEventListener {

    /**
     * Время последнего обработанного события.
     */
    private var lastEventTimeMs: Long = 0L

    private val now: Long
        get() = System.currentTimeMillis()

    override fun processEvent(event: () -> Unit) {
        // The first event always passes, because lastEventTimeMs starts at 0. With a threshold of
        // 1000, an event 999 ms after the last accepted one is dropped, and one at 1000 ms runs.
        if (now - lastEventTimeMs >= thresholdTime) {
            event.invoke()
            // The time is read after the event runs, so the window starts when the handler
            // returns.
            lastEventTimeMs = now
        }
    }
}
