/*
 * The four placements of the intro text; DrawSpikeUiData picks the spike's edge from each.
 */
package com.mivivex

internal enum class IntroTextPosition {
    TOP, BOTTOM, RIGHT, LEFT
}
