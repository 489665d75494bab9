/*
 * Holds the note being edited: decodes the input payload from the fragment arguments once, on a
 * background coroutine, seeds the observable text field state with its note, and then replaces
 * that state on each edit. The data property stays null until that decode finishes, or for good if
 * decoding yields nothing.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes

import android.os.Bundle

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.ui.workout.workoutLog.workoutNotes.model.UserNoteInputData
import com.google.gson.Gson

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ExerciseUserNoteViewModel @Inject constructor(
    private val gson: Gson,
) : ViewModel() {
    private var _inputData: UserNoteInputData? = null
    val data: UserNoteInputData?
        get() = _inputData

    private val _userNoteValueState = MutableStateFlow(TextFieldValue())
    val userNoteValueState = _userNoteValueState.asStateFlow()

    fun readArguments(arguments: Bundle?) {
        // Skips when input was already decoded, so a later call on the same ViewModel does not
        // reset edited text back to the stored note.
        if (arguments == null || _inputData != null) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val jsonData =
                arguments.getString("BUNDLE_EXERCISE_USER_NOTE")
            // When decoding yields null the coroutine ends here, leaving data null and the text
            // field at its empty initial value.
            val data = gson.fromJsonOrNull(jsonData, UserNoteInputData::class.java) ?: return@launch
            _inputData = data
            _userNoteValueState.update {
                val note = _inputData?.userNote?.replaceLineBreak().orEmpty()
                TextFieldValue(note)
            }
        }
    }

    fun onNoteTextChanged(newValue: TextFieldValue) {
        _userNoteValueState.update { newValue }
    }
}
