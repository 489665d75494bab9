/*
 * Holds one sample exercise row: code stick, name, styled description and media URLs, plus flags
 * recording whether its divider and stick animations have finished.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import android.text.SpannableString

data class SampleExerciseUiData(
    val code: String = "",
    val stick: ExerciseCodeStick = ExerciseCodeStick.NONE,
    val delayRunAnimStick: Long = 0L,
    val name: String = "",
    val description: SpannableString = SpannableString(""),
    val thumbnailUrl: String = "",
    val videoUrl: String = "",
    val hasBottomDivider: Boolean = false,
    val isDividerAnimCompleted: Boolean = false,
    val isStickAnimCompleted: Boolean = false,
)
