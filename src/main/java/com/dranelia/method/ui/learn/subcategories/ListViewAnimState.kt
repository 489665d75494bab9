/*
 * Lists three list animation modes: none, fade in with slide up, and fade in.
 */
package com.dranelia.method.ui.learn.subcategories

enum class ListViewAnimState {
    NONE, FADE_IN_SLIDE_UP, FADE_IN
}
