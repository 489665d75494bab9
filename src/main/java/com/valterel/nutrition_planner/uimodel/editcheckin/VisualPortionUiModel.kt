/*
 * Holds one portion's image, description and VisualPortionStatus, and supplies preview data. Both
 * list builders start from mock(), which sets an image and a description but leaves the status at
 * NONE. mockVisualTarget repeats it four times unchanged.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

data class VisualPortionUiModel(
    var imageUrl: String = "",
    var description: String = "",
    var status: VisualPortionStatus = VisualPortionStatus.NONE
) {
    companion object {
        fun mockVisualTarget(): List<VisualPortionUiModel> {
            return mutableListOf<VisualPortionUiModel>().apply {
                repeat(4) {
                    add(mock())
                }
            }
        }

        /**
         * Copies mock() four times with GREAT_JOB, NEARLY_THERE, LET_FOCUS and LET_FOCUS, so every
         * legend status appears at least once.
         */
        fun mockActualTarget(): List<VisualPortionUiModel> {
            return mutableListOf<VisualPortionUiModel>().apply {
                add(mock().copy(status = VisualPortionStatus.GREAT_JOB))
                add(mock().copy(status = VisualPortionStatus.NEARLY_THERE))
                add(mock().copy(status = VisualPortionStatus.LET_FOCUS))
                add(mock().copy(status = VisualPortionStatus.LET_FOCUS))
            }
        }

        fun mock(): VisualPortionUiModel {
            return VisualPortionUiModel(
                imageUrl =  "https://letsenhance.io/static/8f5e523ee6b2479e26ecc91b9c25261e/1015f/MainAfter.jpg",
                description = "1 Fist Sized Portion of Vegetables"
            )
        }
    }
}
