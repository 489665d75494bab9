/*
 * Works out the four button states from the user's membership, single-program purchases and the
 * current program's custom or free flags. It then replaces the whole button state at once and
 * calls updateStateReadyCapture.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonsState
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Update state of buttons based on user subscription, program is purchased and state of program
 */
fun ViewProgramViewModel.updateButtonStates(userData: User?) {
    viewModelScope.launch {
        // A null argument falls back to DataManager's current user, which may itself be null. In
        // that case isPurchasedThisProgram receives null and isMember is called on a null User.
        val user = userData ?: DataManager.instance.currentUser
        val prev =  _uiDataState.value

        val isProgramPurchased = isPurchasedThisProgram(user?.purchasedSingleProgramIds)
        // Any one condition grants access. For example, a non-member who did not buy the program
        // still gets access when prev.freeProgram is true.
        val hasAccess = user.isMember() || isProgramPurchased || prev.customProgram || prev.freeProgram
        
        // Edit and delete depend only on customProgram, not on access.
        val editButton = if (prev.customProgram) ViewProgramButtonState.Available else ViewProgramButtonState.Gone
        val deleteButton = if (prev.customProgram) ViewProgramButtonState.Available else ViewProgramButtonState.Gone
        
        val detailsButton = if (hasAccess) ViewProgramButtonState.Available else ViewProgramButtonState.MustPaid
        val startButton = if (hasAccess) ViewProgramButtonState.Available else ViewProgramButtonState.MustPaid

        // The previous button state is discarded, so any Loading or Disabled value left by
        // startProgram is overwritten here.
        _buttonsState.update {
            ViewProgramButtonsState(
                editButton,
                deleteButton,
                detailsButton,
                startButton
            )
        }
        updateStateReadyCapture()
    }
}
