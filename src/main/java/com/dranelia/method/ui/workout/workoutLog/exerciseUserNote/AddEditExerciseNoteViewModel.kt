/*
 * Holds the text state for editing a note on one exercise. readArguments parses the input data
 * once from a JSON string in the bundle and seeds the text field with its note. onNoteTextChanged
 * replaces that value with each edit. The screen observes userNoteValueState and reads the indexes
 * back through getData.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote

import dagger.hilt.android.lifecycle.HiltViewModel

import android.os.Bundle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model.ExerciseUserNoteInputData
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddEditExerciseNoteViewModel @Inject constructor(
    private val gson: Gson
) : ViewModel() {

    private var _inputData: ExerciseUserNoteInputData? = null

    private val _userNoteValueState: MutableStateFlow<TextFieldValue> =
        MutableStateFlow(TextFieldValue())
    val userNoteValueState: StateFlow<TextFieldValue> = _userNoteValueState.asStateFlow()

    fun getData(): ExerciseUserNoteInputData? {
        return _inputData
    }

    fun readArguments(arguments: Bundle?) {
        if (arguments == null) {
            return
        }
        // Once input data is set, later calls return early, so they cannot reset the typed text to
        // the original note.
        if (_inputData != null) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            // On a null parse result the coroutine ends with _inputData still null, so a later
            // readArguments call parses again.
            val rawExerciseUserNoteData =
                gson.fromJsonOrNull(
                    arguments.getString("BUNDLE_EXERCISE_USER_NOTE"),
                    ExerciseUserNoteInputData::class.java
                ) ?: return@launch
            _inputData = rawExerciseUserNoteData
            // The note goes through replaceLineBreak before display, and a missing note becomes
            // empty text.
            _userNoteValueState.update { _ ->
                TextFieldValue(
                    text = _inputData?.userNote?.replaceLineBreak() ?: ""
                )
            }
        }
    }

    fun onNoteTextChanged(newValue: TextFieldValue) {
        _userNoteValueState.update {
            newValue
        }
    }
}
