/*
 * Extension functions for the AppCompat PopupMenu. One forces item icons to be drawn through
 * reflection; the other recolours one item's title and, optionally, its icon.
 */
package com.valterel.nutrition_planner.utils

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import androidx.appcompat.widget.PopupMenu
import androidx.core.graphics.drawable.DrawableCompat
import com.dranelia.method.log.printDebugStackTrace

fun PopupMenu.forceShowIcons() {
    try {
        // The method reads the private mPopup field by name and calls setForceShowIcon(true) on
        // the object it holds. If the field is missing, it returns quietly; any reflection failure
        // is caught, and the menu then shows without icons.
        val field = this.javaClass.declaredFields.firstOrNull { "mPopup" == it.name } ?: return
        field.isAccessible = true

        val menuPopupHelper = field.get(this)
        Class.forName(menuPopupHelper!!.javaClass.name)
            .getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
            .invoke(menuPopupHelper, true)
    } catch (ex: java.lang.Exception) {
        ex.printDebugStackTrace()
    }
}

fun PopupMenu.setTextColourForItem(
    menuItem: Int,
    @ColorInt color: Int,
    shouldSetTintForIcon: Boolean = true
) {
    val popupMenuItem = this.menu.findItem(menuItem)
    if (popupMenuItem != null) {
        val spanString = SpannableString(popupMenuItem.title)
        spanString.setSpan(
            ForegroundColorSpan(color),
            0, spanString.length, 0
        )

        popupMenuItem.title = spanString
        if (shouldSetTintForIcon) {
            val original = popupMenuItem.icon
            original?.let {
                // The icon is wrapped before tinting, and the wrapper is what gets set back on the
                // item.
                val wrapped = DrawableCompat.wrap(original)
                DrawableCompat.setTint(wrapped, color)
                popupMenuItem.icon = wrapped
            }
        }
    }
}
