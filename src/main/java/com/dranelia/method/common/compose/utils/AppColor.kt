/*
 * Holds fixed Compose colors named after their own hex values and turns color strings into Compose
 * colors. Strings go to the Android parser first, then to a raw hex fallback, and any remaining
 * failure yields the caller's default.
 */
package com.dranelia.method.common.compose.utils

import androidx.compose.ui.graphics.Color
import com.dranelia.method.log.printDebugStackTrace

object AppColor {

    val color_D3D3D3 = Color(0xFFD3D3D3)
    val color_AAAAAA = Color(0xFFAAAAAA)
    val color_002019 = Color(0xFF002019)
    val color_C7C7CC = Color(0xFFC7C7CC)

    val color_1C1C1E = Color(0xFF1C1C1E)
    val color_2CE0BA = Color(0xFF2CE0BA)

    val color_191C1B = Color(0xFF191C1B)
    val color_3A3A3C = Color(0xFF3A3A3C)
    val color_E5E5EA = Color(0xFFE5E5EA)
    val color_99DBCF = Color(0xFF99DBCF)

    val color_007AFF = Color(0xFF007AFF)


    /**
     * Parses a color string, falling back to raw RRGGBB / AARRGGBB hex when
     * the platform parser rejects it.
     */
    fun parseComposeColor(color: String?, defaultColor: Color = Color.Black): Color {
        // A null, empty or whitespace-only string returns the default without logging anything.
        if (color.isNullOrBlank()) return defaultColor

        return try {
            val cleanColor = color.trim()
            // The platform parser only accepts a leading '#' or a color name, and throws on
            // anything else, which sends control to the fallback below.
            val colorInt = android.graphics.Color.parseColor(cleanColor)
            Color(colorInt)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            try {
                // Every '#' is removed, so for example "2CE0BA" (rejected above for lacking '#')
                // becomes "FF2CE0BA" and then 0xFF2CE0BA.
                val cleanHex = color.replace("#", "")
                // Six hex digits get a fully opaque alpha channel
                val parsedColor = when (cleanHex.length) {
                    6 -> "FF$cleanHex".toLong(16)
                    8 -> cleanHex.toLong(16)
                    else -> return defaultColor
                }
                // toInt keeps the low 32 bits, so 0xFF2CE0BA becomes a negative Int that still
                // carries the ARGB bits Color expects.
                Color(parsedColor.toInt())
            } catch (ex: Exception) {
                // Reached when the text has the right length but holds non-hex characters, e.g.
                // "GG0000".
                printDebugStackTrace(ex)
                defaultColor
            }
        }
    }
}
