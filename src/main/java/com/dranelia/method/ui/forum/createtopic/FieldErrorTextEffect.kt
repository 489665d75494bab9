package com.dranelia.method.ui.forum.createtopic

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun fieldErrorTextEffect(
    fieldError: String,
    errorVisible: MutableState<Boolean>,
    errorText: MutableState<String>,
) {
    // Acts only when visibility disagrees with the error: a blank error hides it and any non-blank
    // error shows it.
    if (errorVisible.value != fieldError.isNotBlank()) {
        errorVisible.value = !errorVisible.value

        if (errorVisible.value) {
            errorText.value = fieldError
        } else {
            // Keep the old text until the hide animation has had time to run
            delay(400L)
            errorText.value = ""
        }
    }
}
