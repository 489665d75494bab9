/*
 * Immutable state for the profile settings screen: loading and submit flags, a Long upload
 * progress value and editable text fields, defaulting to a loading screen with empty fields.
 */
package com.dranelia.method.ui.settings.profile

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.common.compose.utils.ScreenStateV2

/**
 * As a data class, changes go through copy and equality compares every field.
 */
data class ProfileSettingsUiData(
    val state: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMessage: String? = null,
    val isLoadingProfile: Boolean = false,
    val isSubmittingNewProfile: Boolean = false,
    val uploadingAvatarProgress: Long = 0,
    val userAvatar: String = "",
    val shortName: String = "",
    val name: TextFieldValue = TextFieldValue(),
    val displayName: TextFieldValue = TextFieldValue(),
    val webSite: TextFieldValue = TextFieldValue(),
    val bio: TextFieldValue = TextFieldValue(),
    val userName: TextFieldValue = TextFieldValue(),
    val newPassWord: TextFieldValue = TextFieldValue(),
)
