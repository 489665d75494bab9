/*
 * Holds one settings row as an immutable value: icon size, separate light and dark drawables, a
 * title, a description given as a resource with format arguments or as text, and a navigation
 * target.
 */
package com.dranelia.method.ui.settings.model

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.ui.geometry.Size
import androidx.navigation.NavDirections
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every field has a default, so callers set only what a row uses; unset resource ids stay 0 and
 * both destinations stay null.
 */
data class SettingsItemData(
    val iconSize: Size = Size.Zero,
    @DrawableRes val lightIconResId: Int = 0,
    @DrawableRes val darkIconResId: Int = 0,
    val isIconFullFill: Boolean = false,
    @StringRes val titleResId: Int = 0,
    @StringRes val descriptionResId: Int = 0,
    val descriptionFormatArgs: ImmutableList<String> = persistentListOf(),
    val descriptionText: String = "",
    @IdRes val destinationResId: Int? = null,
    val destinationNavDirections: NavDirections? = null
)
