package com.dranelia.method.domain.usecase.exercise

import androidx.compose.ui.graphics.Color
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.workout.GetSetTypeItemResponse
import com.dranelia.method.model.NORMAL_SET_CODE

/**
 * SetTypeItemData is a simplified representation of GetSetTypeItemResponse used for UI display.
 * This structure provides all necessary information for rendering a set type option in the UI.
 *
 */
data class SetTypeItemData private constructor(
    val id: String,
    val code: String,
    val lightColor: Color,
    val darkColor: Color,
    val name: String,
    val description: String
) {
    companion object {
        /**
         * Creates a SetTypeItemData from server response.
         *
         * @param itemResponse Server response containing set type item information
         * @return SetTypeItemData for UI use, null if the item has no id
         */
        fun from(itemResponse: GetSetTypeItemResponse): SetTypeItemData? {
            // Return null if the id is missing
            if (itemResponse.id.isNullOrBlank()) return null

            val lightColor = AppColor.parseComposeColor(itemResponse.colorTheme?.light, defaultColor = Color.Black)
            // Dark falls back to the parsed light color, which itself defaults to black, so a
            // theme with only a light value shows the same color in both modes.
            val darkColor = AppColor.parseComposeColor(itemResponse.colorTheme?.dark, defaultColor = lightColor)
            // Trimmed and uppercased so codes compare exactly; a missing or blank code becomes
            // "1", the normal set.
            val sanitizedCode = itemResponse.code?.trim()?.uppercase().ifNullOrBlank {
                NORMAL_SET_CODE
            }

            // id is non-blank here; orEmpty only turns the nullable type into String.
            return SetTypeItemData(
                id = itemResponse.id.orEmpty(),
                code = sanitizedCode,
                lightColor = lightColor,
                darkColor = darkColor,
                name = itemResponse.name.orEmpty(),
                description = itemResponse.description.orEmpty()
            )
        }
    }

    /**
     * Determines if this set type represents a standard working set.
     *
     * @return true if the code is "1" or blank, false otherwise
     */
    fun isNormalSet(): Boolean {
        return code == NORMAL_SET_CODE || code.isBlank()
    }
}
