/*
 * Three theme choices, each matching an AppCompat night mode.
 */
package com.dranelia.method.ui.settings.appearance

enum class ThemeAppearanceMode {
    LIGHT,
    DARK,
    SYSTEM,
}
