/*
 * Four stick values, with both edges given their own constant.
 */
package com.dranelia.method.ui.viewProgram.programDetails

enum class ExerciseCodeStick {
    NONE, TOP, BOTTOM, TOP_AND_BOTTOM
}
