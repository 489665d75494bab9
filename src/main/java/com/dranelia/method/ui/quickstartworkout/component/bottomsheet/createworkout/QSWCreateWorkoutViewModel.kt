/*
 * Holds the create-workout bottom sheet's state in two flows: the form fields the user edits, and
 * the category list with its loading state. Construction starts a category fetch, and the same
 * fetch can be run again later. Its result callbacks set loading, success or fail on the category
 * flow and show a toast on failure. Each edit replaces one form field, while initData swaps in a
 * whole form model, and screens see only read-only views of both flows.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.R
import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.common.compose.utils.ScreenState
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCategoryUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCreateWorkoutUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWLoadCategoryUiModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class QSWCreateWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val qswUseCase: QuickStartWorkoutUseCase,
    private val resourceHelper: ResourceHelper
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Form state; each update builds a new copy, so collectors of uiState see every change.
     */
    private val _uiState = MutableStateFlow(QSWCreateWorkoutUiModel())
    val uiState = _uiState.asStateFlow()

    /**
     * Category dropdown data plus a ScreenState of LOADING, SUCCESS or FAIL, as set by
     * fetchCategories.
     */
    private val _categoriesState = MutableStateFlow(QSWLoadCategoryUiModel())
    val categoriesState = _categoriesState.asStateFlow()

    /**
     * Categories start loading as soon as the view model exists, before any screen asks for them.
     */
    init {
        fetchCategories()
    }

    /**
     * Replaces the whole form, so any earlier field edits are discarded; call it before the edits
     * that should be kept.
     */
    fun initData(initialData: QSWCreateWorkoutUiModel) {
        _uiState.update { initialData }
    }

    /**
     * On success a none-selected entry is put at index 0, so three fetched categories give four
     * dropdown items. Fail and no-internet both set FAIL and show a toast, and the fail toast
     * prefers the error's own message.
     */
    fun fetchCategories() {
        callFlowApi(
            onRequest = {
                qswUseCase.fetchWorkoutCategories()
            },
            onSuccess = { data ->
                val categories = data.toMutableList()
                categories.add(0, QSWCategoryUiModel.noneSelectedCategory())
                _categoriesState.update {
                    // Positional arguments fill the first two properties of the category model:
                    // the dropdown data, then the state.
                    it.copy(
                        DropDownData(items = categories),
                        ScreenState.SUCCESS
                    )
                }
            },
            onFail = { error ->
                _categoriesState.update { it.copy(state = ScreenState.FAIL) }
                showBottomToast(
                    error.message ?: resourceHelper.getString(R.string.something_went_wrong)
                )
            },
            onShowLoading = {
                _categoriesState.update { it.copy(state = ScreenState.LOADING) }
            },
            onNoInternetConnection = {
                _categoriesState.update { it.copy(state = ScreenState.FAIL) }
                showBottomToast(
                    resourceHelper.getString(R.string.no_internet_connection)
                )
            }
        )
    }

    fun updateWorkoutName(newValue: TextFieldValue) {
        _uiState.update { it.copy(name = newValue) }
    }

    fun updateOverview(newValue: TextFieldValue) {
        _uiState.update { it.copy(overview = newValue) }
    }

    fun updateCategory(category: QSWCategoryUiModel) {
        _uiState.update { it.copy(category = category) }
    }

    fun updatePhotoSelected(imageUri: Uri) {
        _uiState.update { it.copy(coverImageUri = imageUri) }
    }

    fun removeCoverImage(isLoadImageFailed: Boolean = false) {
        _uiState.update { it.copy(coverImageUri = null) }
        // Reads the state after it is cleared, so only the image changes and the other fields keep
        // their values. The toast appears only when the form came from cache and the image failed
        // to load, so the default false never shows it.
        if (_uiState.value.isReturnedFromCache && isLoadImageFailed) {
            showBottomToast(
                resourceHelper.getString(R.string.qsw_load_image_failed)
            )
        }
    }

}
