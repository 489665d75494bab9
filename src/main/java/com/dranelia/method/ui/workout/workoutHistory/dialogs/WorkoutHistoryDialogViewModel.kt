/*
 * Shares the dialog's chosen menu action as LiveData. Reset posts -1 from a coroutine, so
 * observers receive it later on the main thread.
 */
package com.dranelia.method.ui.workout.workoutHistory.dialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class WorkoutHistoryDialogViewModel : ViewModel() {

    val chooseActionType: MutableLiveData<Int> = MutableLiveData()

    fun resetMenuActionType() {
        viewModelScope.launch {
            chooseActionType.postValue(-1)
        }
    }
}
