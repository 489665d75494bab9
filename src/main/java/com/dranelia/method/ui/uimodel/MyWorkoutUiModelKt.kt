/*
 * Converts an Exercise into its display row. The caller supplies the code and line flags, the
 * notes are parsed as compact HTML, and the video link is upgraded to https.
 */
@file:JvmName("MyWorkoutUiModelKt")

package com.dranelia.method.ui.uimodel

import androidx.core.text.HtmlCompat

import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceHttpByHttps
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.splitExerciseName

/**
 * The default separator matches a leading code such as "A1." or "2.1." together with any trailing
 * dots and spaces. The row keeps the second part returned by splitExerciseName, or an empty
 * string.
 */
fun Exercise.toMyExerciseUiModel(
  isShowLineTop: Boolean,
  isShowLineBottom: Boolean,
  exerciseCode: String,
  exerciseCodeSeparator: Regex = "^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*".toRegex()
): MyExerciseUiModel {
  // Blank URLs count as no video
  val videoUrl = videoInfo?.url?.takeIf { it.isNotBlank() }?.replaceHttpByHttps() ?: ""
  return MyExerciseUiModel(
    code = exerciseCode,
    name = exerciseName.splitExerciseName(exerciseCodeSeparator).second.orEmpty(),
    notes = HtmlCompat.fromHtml(exerciseNotes ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT),
    hasVideo = videoUrl.isNotBlank(),
    videoUrl = videoUrl,
    isShowLineTop = isShowLineTop,
    isShowLineBottom = isShowLineBottom,
    exerciseType = ExerciseType.from(exerciseType),
    icn = thumbnail.orEmpty(),
  )
}
