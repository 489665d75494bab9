/*
 * Describes one exercise row for display: its code, name, notes parsed from HTML, video link, and
 * flags that draw connector lines above and below the row. The companion supplies six fixed sample
 * rows, all parsed with compact HTML mode. They are grouped by code letter so that the line flags
 * differ between a group's first, middle and last rows and a row that stands alone.
 */
package com.dranelia.method.ui.uimodel

import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.dranelia.method.model.ExerciseType

/**
 * hasVideo is stored beside videoUrl rather than derived from it, so callers must set both; the
 * mapper in this package sets hasVideo only when the URL is not blank.
 */
data class MyExerciseUiModel(
  val code: String,
  val name: String,
  val notes: Spanned,
  val hasVideo: Boolean,
  val videoUrl: String,
  val isShowLineTop: Boolean,
  val isShowLineBottom: Boolean,
  val exerciseType: ExerciseType = ExerciseType.STRENGTH,
  // The exercise's image (icn) with its width and height (wd, hd), which set its aspect ratio in
  // the row. The workout data names no image size, so it is drawn square.
  val icn: String = "",
  val wd: Int = 1,
  val hd: Int = 1,
) {
  companion object {
    /**
     * Builds a new list on each call. A1 to A3 form a three-row group: no top line, then both
     * lines, then no bottom line. B1 stands alone with neither line, and C1 to C2 form a two-row
     * group.
     */
    fun mocks(): List<MyExerciseUiModel> {
      val list = mutableListOf<MyExerciseUiModel>()
      list.add(
        element = MyExerciseUiModel(
          code = "A1",
          name = "This is exericse A1",
          notes = HtmlCompat.fromHtml("This is notes A1", HtmlCompat.FROM_HTML_MODE_COMPACT),
          hasVideo = true,
          videoUrl = "https://cdn.example//sample-video//playlist.m3u8",
          isShowLineTop = false,
          isShowLineBottom = true
        )
      )
      list.add(
        element = MyExerciseUiModel(
          code = "A2",
          name = "This is exericse A2",
          notes = HtmlCompat.fromHtml("This is notes A2", HtmlCompat.FROM_HTML_MODE_COMPACT),
          hasVideo = false,
          videoUrl = "",
          isShowLineTop = true,
          isShowLineBottom = true
        )
      )
      list.add(
        element = MyExerciseUiModel(
          code = "A3",
          name = "This is exericse A3",
          notes = HtmlCompat.fromHtml("This is notes A3", HtmlCompat.FROM_HTML_MODE_COMPACT),
          hasVideo = false,
          videoUrl = "",
          isShowLineTop = true,
          isShowLineBottom = false
        )
      )
      list.add(
        element = MyExerciseUiModel(
          code = "B1",
          name = "This is exericse B1",
          notes = HtmlCompat.fromHtml("This is notes B1", HtmlCompat.FROM_HTML_MODE_COMPACT),
          hasVideo = false,
          videoUrl = "",
          isShowLineTop = false,
          isShowLineBottom = false
        )
      )
      list.add(
        element = MyExerciseUiModel(
          code = "C1",
          name = "This is exericse C1",
          notes = HtmlCompat.fromHtml("This is notes C1", HtmlCompat.FROM_HTML_MODE_COMPACT),
          hasVideo = true,
          videoUrl = "https://cdn.example//sample-video//playlist.m3u8",
          isShowLineTop = false,
          isShowLineBottom = true
        )
      )
      // The repeated long name gives a row whose name runs over several lines.
      list.add(
        element = MyExerciseUiModel(
          code = "C2",
          name = "This is exericse C2 This is exericse C2 This is exericse C2 This is exericse C2  This is exericse C2  This is exericse C2  This is exericse C2",
          notes = HtmlCompat.fromHtml("This is notes C2", HtmlCompat.FROM_HTML_MODE_COMPACT),
          hasVideo = false,
          videoUrl = "",
          isShowLineTop = true,
          isShowLineBottom = false
        )
      )
      return list
    }
  }
}
