/*
 * Suspends, then clears a zoom-out flag; if the flag is already false, it returns at once without
 * waiting.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun resetZoomOut(isZoomOut: MutableState<Boolean>) {
                                        if (isZoomOut.value) {
                                            // The flag stays true for 400 ms first; cancelling the
                                            // caller during this wait leaves it set.
                                            delay(400)
                                            isZoomOut.value = false
                                        }
                                    }
