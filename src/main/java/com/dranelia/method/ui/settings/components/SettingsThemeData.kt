/*
 * Gathers the colors, text styles and sizes for the settings screen, its dialogs, profile section
 * and forum entries into one immutable value. Every field has an unset default (Color.Unspecified,
 * TextStyle.Default, 0.dp or Size.Unspecified), so a full theme must be built by passing values or
 * by calling copy on an existing instance.
 */
package com.dranelia.method.ui.settings.components

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Because this is a data class, equals compares all fields, and copy(itemHeight = 56.dp) changes
 * only that field. A default instance gives 0.dp for item height, icon size, corner radius and
 * icon padding, so sizes must be set explicitly; versionIconSize is a Size rather than a Dp.
 */
data class SettingsThemeData(
    val primary: Color = Color.Unspecified,
    val background: Color = Color.Unspecified,
    val dialogBackground: Color = Color.Unspecified,

    val screenTitleStyle: TextStyle = TextStyle.Default,

    val sectionHeaderTextStyle: TextStyle = TextStyle.Default,

    val clickEffect: Color = Color.Unspecified,

    val itemHeight: Dp = 0.dp,
    val itemBg: Color = Color.Unspecified,
    val itemCornerRadius: Dp = 0.dp,
    val itemTextStyle: TextStyle = TextStyle.Default,
    val itemDescriptionStyle: TextStyle = TextStyle.Default,
    val divider: Color = Color.Unspecified,
    val chevronIconTint: Color = Color.Unspecified,
    val itemIconSize: Dp = 0.dp,
    val itemIconPadding: Dp = 0.dp,
    val itemIconTint: Color = Color.Unspecified,
    val itemIconTextStyle: TextStyle = TextStyle.Default,

    val cautionTextStyle: TextStyle  = TextStyle.Default,

    val versionIconBg: Color = Color.Unspecified,
    val versionIconSize: Size = Size.Unspecified,
    val versionIconTint: Color = Color.Unspecified,
    val versionTextStyle: TextStyle = TextStyle.Default,
    val termsAndPolicyTextStyle: TextStyle = TextStyle.Default,

    val uncheckedSwitchTrackBg: Color = Color.Unspecified,
    val dialogTitleStyle: TextStyle = TextStyle.Default,
    val dialogMessageStyle: TextStyle = TextStyle.Default,

    val profileSectionNameStyle: TextStyle = TextStyle.Default,
    val profileSectionUnderline: Color = Color.Unspecified,
    val profileFieldNameStyle: TextStyle = TextStyle.Default,
    val profileFieldValueStyle: TextStyle = TextStyle.Default,
    val profileCursorColor: Color = Color.Unspecified,

    val primaryTextColor: Color = Color.Unspecified,
    val forumNameStyle: TextStyle = TextStyle.Default,
    val forumDescriptionStyle: TextStyle = TextStyle.Default,
    val forumLastUpdateStyle: TextStyle = TextStyle.Default,
    val deselected: Color = Color.Unspecified
)
