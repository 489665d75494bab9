/*
 * Represents a photo that may come from a local Uri or a remote URL and exposes one string source
 * for display, plus sample data of four identical remote items.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import android.net.Uri
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class PhotoItemUiModel(
    val imageUri: Uri = Uri.EMPTY,
    val imageUrl: String = "",
    val date: String = ""
) {
    /**
     * A non-blank URL wins over the Uri, and the default Uri.EMPTY gives a blank string, so with
     * neither set the result is empty.
     */
    fun getImageData(): String {
        return when {
            imageUrl.isNotBlank() -> imageUrl
            imageUri.toString().isNotBlank() -> imageUri.toString()
            else -> ""
        }
    }

    companion object {
        fun mocks(): ImmutableList<PhotoItemUiModel> {
            return listOf(
                mock(),
                mock(),
                mock(),
                mock()
            ).toImmutableList()
        }
        fun mock(): PhotoItemUiModel {
            return PhotoItemUiModel(
                imageUrl = "https://letsenhance.io/static/8f5e523ee6b2479e26ecc91b9c25261e/1015f/MainAfter.jpg"
            )
        }
    }
}
