package com.dranelia.method.common.compose.modifier.singleClick

/**
 * Слушатель событий с фильтрацией (избегает множественных срабатываний во время promptlyness).
 *
 */
public interface SingleClickEventListener {

    /**
     * This empty companion lets the factory extension be called as SingleClickEventListener.get().
     */
    public companion object {}

    /**
     * Обрабатывает событие и выполняет его, игнорируя быстро вызванные повторные события.
     *
     * @param event - действие, которое будет происходить внутри события
     * */
    public fun processEvent(event: () -> Unit)
}
