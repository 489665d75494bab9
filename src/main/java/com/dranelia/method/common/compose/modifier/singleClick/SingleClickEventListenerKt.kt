@file:JvmName("SingleClickEventListenerKt")

package com.dranelia.method.common.compose.modifier.singleClick

/**
 * Вернет экземпляр [SingleClickEventListener], который будет избегать множественных срабатываний в
 * в определенный момент времени.
 *
 * @param[thresholdTime] - пороговое значение временных рамок между обработкой двух последовательных
 * событий (по умолчанию = 1000 мс).
 * */
public fun SingleClickEventListener.Companion.get(thresholdTime: Long = 1000): SingleClickEventListener {
    // Each call returns a new listener with its own timestamp, so only holders of the same
    // instance share the debounce state.
    return SingleClickEventListenerImpl(thresholdTime)
}
