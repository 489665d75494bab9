/*
 * Holds the create-workout form input: name, category, overview text and an optional cover image.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue

data class QSWCreateWorkoutUiModel(
    val name: TextFieldValue = TextFieldValue(),
    val category: QSWCategoryUiModel = QSWCategoryUiModel.noneSelectedCategory(),
    val overview: TextFieldValue = TextFieldValue(),
    val coverImageUri: Uri? = null,
    @Transient val isReturnedFromCache: Boolean = false) {
        fun hasCoverImage(): Boolean = coverImageUri != null
        /**
         * Relies on -1 being the id of the placeholder from noneSelectedCategory, which is also
         * the default category.
         */
        fun hasSelectedCategory(): Boolean = category.id != -1
    }
