/*
 * Pairs a category id with its name; id -1 marks that no category is chosen.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

data class QSWCategoryUiModel(
    val id: Int = -1,
    val name: String = ""
) {
    companion object {
        fun noneSelectedCategory() = QSWCategoryUiModel(
            id = -1,
            name = "Select Category"
        )
    }
}
