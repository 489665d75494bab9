/*
 * Holds the state for the account settings UI as an immutable data class: loading and submitting
 * flags, an optional avatar URI, an editable name as a TextFieldValue, and string profile fields
 * that default to empty.
 */
package com.dranelia.method.ui.profile.accountSetting

import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue

data class AccountSettingsUiData(
    val isLoadingProfile: Boolean = false,
    val isSubmittingNewProfile: Boolean = false,
    val avatarUri: Uri? = null,
    val name: TextFieldValue = TextFieldValue(),
    val displayName: String = "",
    val email: String = "",
    val website: String = "",
    val bio: String = "",
    val userName: String = "",
    val newPassword: String = "",
    val upgradeBtnVisible: Boolean = false
)
