/*
 * A named group of rows; the screen sends this name back with each toggle.
 */
package com.dranelia.method.ui.settings.notification

import kotlinx.collections.immutable.ImmutableList

data class NotificationSettingsSectionData(
    val sectionName: String,
    val items: ImmutableList<NotificationSettingsItemData>,
)
