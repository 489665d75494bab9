/*
 * Recomputes the four program screen buttons from the user profile, purchase state, custom flag
 * and program tags, then publishes them and calls updateStateReadyCapture.
 */
package com.dranelia.method.ui.viewProgram

import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewUiData
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonsState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun ViewProgramViewModel.updateButtonStates(userData: User? = null) {
    viewModelScope.launch {
        // With no user passed in, the locally stored profile is read, and it may still be null.
        val nonNullUser = userData ?: userProfileRepository.retrieveLocalUserProfile()
        val uiData = _uiDataState.value as ProgramOverviewUiData
        val programPurchased = isPurchasedThisProgram(nonNullUser?.purchasedSingleProgramIds)
        val isCustomProgram = uiData.customProgram
        val isFree = programTags.contains(ProgramTag.FREE)
        // Example: a non-member who has not bought a non-custom program without the FREE tag gets
        // true, so the last two buttons become MustPaid; if any one of those conditions fails,
        // they are Available.
        val showPayment = !nonNullUser.isMember() && !programPurchased && !isCustomProgram && !isFree
        // The first two buttons are Available only for custom programs and Gone otherwise.
        val buttonsState = ViewProgramButtonsState(
            if (uiData.customProgram) ViewProgramButtonState.Available else ViewProgramButtonState.Gone,
            if (uiData.customProgram) ViewProgramButtonState.Available else ViewProgramButtonState.Gone,
            if (showPayment) ViewProgramButtonState.MustPaid else ViewProgramButtonState.Available,
            if (showPayment) ViewProgramButtonState.MustPaid else ViewProgramButtonState.Available,
        )
        _buttonsState.update {
            buttonsState
        }
        updateStateReadyCapture()
    }
}
