/*
 * CheckInUiModel holds the whole state of the check-in editing screen as one immutable Compose
 * model: compliance, weights, measurements, three 1 to 5 ratings, photos and goals. The derived
 * properties are getters, so they are recomputed from the photos and completedGoal lists on every
 * read. default() builds the empty starting state and mock() builds sample data from each nested
 * model's own factories; the screen changes state by copying this class.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import android.net.Uri
import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.input.TextFieldValue
import com.valterel.nutrition_planner.checkIn.ImageItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Immutable
data class CheckInUiModel(
    val checkInIndex: Int = -1,
    val complianceRating: ComplianceRatingUiModel,
    val isShowVisualView: Boolean,
    val visualLegend: ImmutableList<VisualLegendUiModel>,
    val previousWeight: PreviousWeightUiModel,
    val newWeight: NewWeightUiModel,
    val measurement: MeasurementUiModel,
    val sleepQuality: Int,
    val mood: Int,
    val appetite: Int,
    val photos: ImmutableList<PhotoItemUiModel>,
    val descriptionYourGoal: TextFieldValue,
    val actionableGoal: ImmutableList<ActionableGoalUiModel>,
    val completedGoal: ImmutableList<ActionableGoalUiModel>,
) {
    val isShowCompletedGoalView: Boolean
        get() = completedGoal.isNotEmpty()

    /**
     * Keeps only photos whose imageUri is not Uri.EMPTY. A photo that has only an imageUrl is left
     * out here and appears in listPhotoInit instead.
     */
    val listPhotoSelected: List<Uri>
        get() =
            photos.filter { it.imageUri != Uri.EMPTY }.map { it.imageUri }

    /**
     * Keeps photos with a non-blank imageUrl and maps each through toPhotoItem. A photo with both
     * a URI and a URL shows up in both lists.
     */
    val listPhotoInit: List<ImageItem>
        get() = photos.filter { it.imageUrl.isNotBlank() }.map { it.toPhotoItem() }

    companion object {
        /**
         * Sleep quality, mood and appetite start at 3, the middle of the 1 to 5 scale that the tip
         * texts describe.
         */
        fun default() = CheckInUiModel(
            complianceRating = ComplianceRatingUiModel.default(),
            isShowVisualView = false,
            visualLegend = persistentListOf(),
            previousWeight = PreviousWeightUiModel.default(),
            newWeight = NewWeightUiModel.default(),
            measurement = MeasurementUiModel.default(),
            sleepQuality = 3,
            mood = 3,
            appetite = 3,
            photos = persistentListOf(),
            descriptionYourGoal = TextFieldValue(""),
            actionableGoal = persistentListOf(),
            completedGoal = persistentListOf(),
        )

        /**
         * Both actionable and completed goals take the same ActionableGoalUiModel.mocks() result.
         */
        fun mock() = CheckInUiModel(
            checkInIndex = 1,
            complianceRating = ComplianceRatingUiModel.mock(),
            isShowVisualView = true,
            visualLegend = VisualLegendUiModel.generateVisualLegend(),
            previousWeight = PreviousWeightUiModel.mock(),
            newWeight = NewWeightUiModel.mock(),
            measurement = MeasurementUiModel.mock(),
            sleepQuality = 3,
            mood = 1,
            appetite = 5,
            photos = PhotoItemUiModel.mocks(),
            descriptionYourGoal = TextFieldValue(""),
            actionableGoal = ActionableGoalUiModel.mocks(),
            completedGoal = ActionableGoalUiModel.mocks(),
        )
    }
}
