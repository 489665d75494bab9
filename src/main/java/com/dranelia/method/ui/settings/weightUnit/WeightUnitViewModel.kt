/*
 * ViewModel for a two-row weight unit setting, where index 0 means kilograms and any other index
 * means pounds. On creation it reads the current user's stored unit from DataManager and checks
 * the matching row. A press sends the new unit through the preferences update use case and the API
 * handler. Loading moves the check mark and blocks further presses. Error restores the previous
 * row and opens a dialog. Success saves the user locally with the new unit and unblocks presses.
 * All screen state lives in one MutableStateFlow that is exposed read-only.
 */
package com.dranelia.method.ui.settings.weightUnit

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase
import com.dranelia.method.ui.settings.model.WeightUnitSettingsScreenData
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WeightUnitViewModel @Inject constructor(
    private val lazyUpdatePreferencesUseCase: Lazy<UpdatePreferencesUseCase>,
    private val lazyApiHandler: Lazy<ApiHandlerUseCaseV2>,
    private val lazyDialogUseCase: Lazy<AppToastAndDialogUseCase>
) : ViewModel() {
    /**
     * Single source of UI state; this class only changes checkedIndex and isPressable, always
     * through update.
     */
    private val _screenState = MutableStateFlow(WeightUnitSettingsScreenData())
    val screenState = _screenState.asStateFlow()

    init {
        loadWeightUnitSetting()
    }

    /**
     * Runs once from init on the IO dispatcher, so the check mark may appear after the first frame
     * shows the default state.
     */
    private fun loadWeightUnitSetting() {
        viewModelScope.launch(Dispatchers.IO) {
            val currentUser = DataManager.getInstance().currentUser
            val workoutUnit = currentUser
                ?.preferences
                ?.workoutWeightUnit
                .ifNullOrBlank { WeightUnit.KG.toString() }
                .lowercase()
            // The lowercased unit is compared with "kg", so stored "KG" gives 0, "LBS" gives 1,
            // and null or blank falls back to "kg" and gives 0. Any other text also gives 1.
            val checkMarkIndex = if (workoutUnit == WeightUnit.KG.toString().lowercase()) 0
            else 1
            _screenState.update { currentState -> currentState.copy(checkedIndex = checkMarkIndex) }
        }
    }

    fun onItemPressed(pressedIndex: Int) {
        val currentScreen = _screenState.value
        // The state is read on the caller's thread before launching. Tapping the checked row, or
        // tapping while a request is in flight, is ignored, so only one request runs at a time.
        if (pressedIndex == currentScreen.checkedIndex || !currentScreen.isPressable) return

        viewModelScope.launch(Dispatchers.IO) {
            // Taken from the pre-request snapshot, so an Error can put the mark back even after
            // Loading has moved it.
            val defaultCheckedIndex = currentScreen.checkedIndex
            val updatedWeightUnit = getWeightUnitText(pressedIndex)

            val updateFlow = lazyUpdatePreferencesUseCase.get().invoke(workoutWeightUnit = updatedWeightUnit)
            // Each ApiState emitted by the handler drives the state below in arrival order:
            // Loading, then either Error or Success.
            lazyApiHandler.get().handleRequest(updateFlow)
                .catchSimply()
                .collect { state ->
                    when (state) {
                        // Marks the pressed row before the server answers and keeps further
                        // presses disabled until Error or Success arrives.
                        ApiState.Loading -> _screenState.update { currentState ->
                            currentState.copy(
                                checkedIndex = pressedIndex,
                                isPressable = false
                            )
                        }

                        is ApiState.Error -> onUpdateFailed(
                            defaultCheckedIndex = defaultCheckedIndex,
                            errorMessage = state.message,
                            errorMessageResId = R.string.unable_to_update_weight_unit_please_try_again_or_contact
                        )

                        is ApiState.Success -> {
                            val currentUser = DataManager.getInstance().currentUser
                            // If there is no current user, nothing is saved. If preferences is
                            // null, the copy keeps it null, so the read-back check below cannot
                            // match.
                            val updatedUser = currentUser?.let { user ->
                                user.copy(
                                    preferences = user.preferences?.copy(workoutWeightUnit = updatedWeightUnit)
                                )
                            }
                            if (updatedUser != null) {
                                // Save locally and retry until the stored unit matches the new one
                                withRetry {
                                    // The block's last expression is the read-back comparison,
                                    // which tells withRetry whether the save took effect.
                                    DataManager.getInstance().saveCurrentUserSynchronously(updatedUser)
                                    DataManager.getInstance()
                                        .currentUser?.preferences?.workoutWeightUnit == updatedWeightUnit
                                }
                            }
                            // Presses are re-enabled even when no local user existed to save.
                            _screenState.update { currentState -> currentState.copy(isPressable = true) }
                        }
                    }
                }
        }
    }

    /**
     * Reverts the optimistic check mark and unblocks presses before showing the dialog.
     */
    private fun onUpdateFailed(
        defaultCheckedIndex: Int,
        errorMessage: String,
        errorMessageResId: Int,
    ) {
        _screenState.update { currentState ->
            currentState.copy(
                checkedIndex = defaultCheckedIndex,
                isPressable = true
            )
        }
        showErrorDialog(
            errorMessage = errorMessage,
            errorMessageResId = errorMessageResId
        )
    }

    /**
     * Maps 0 to "kg" and every other index, negatives included, to "lbs". This lowercased form is
     * what loadWeightUnitSetting compares against.
     */
    private fun getWeightUnitText(pressedIndex: Int): String {
        return when (pressedIndex) {
            0 -> WeightUnit.KG
            else -> WeightUnit.LBS
        }.toString().lowercase()
    }

    private fun showErrorDialog(
        errorMessage: String,
        @StringRes errorMessageResId: Int,
    ) {
        // Passes both the server message and a fallback resource id. Which one is displayed is
        // decided inside showCommonDialog.
        lazyDialogUseCase.get().showCommonDialog(
            titleResId = R.string.title_update_failed,
            titleColorResId = R.color.primary_title_text_color,
            messageResId = errorMessageResId,
            message = errorMessage,
            messageColorRes = R.color.primary_title_text_color,
            positiveTextResId = R.string.contact_support,
            positiveBtnTextColorRes = R.color.white,
            positiveBtnBgColorRes = R.color.new_green_primary_view,
            negativeTextResId = R.string.cancel,
            negativeBtnTextColorRes = R.color.primary_title_text_color,
            bgColorRes = R.color.colorBackground
        )
    }
}
