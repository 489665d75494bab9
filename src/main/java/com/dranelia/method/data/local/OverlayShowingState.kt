/*
 * Holds the three overlay button states, and NONE is the value AppCache starts from and resets to.
 */
package com.dranelia.method.data.local

enum class OverlayShowingState { NONE, SHOW, HIDE }
