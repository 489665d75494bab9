/*
 * Holds the progress screen's check-in list in LiveData, so ProgressProvider can store parsed
 * results and read them again for redraws.
 */
package com.valterel.nutrition_planner.progress

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valterel.nutrition_planner.model.DietCheckIn

import javax.inject.Inject

@HiltViewModel
class ProgressViewModel @Inject constructor(
) : ViewModel() {

  var checkInsArray: MutableLiveData<ArrayList<DietCheckIn>> = MutableLiveData()

}
