/*
 * Fixes the JVM class name used for this file's top-level declarations.
 */
@file:JvmName("ViewOfferFragmentKt")

package com.dranelia.method.ui.viewOffer

/**
 * Button height constant, visible only within this file.
 */
private const val HEIGHT_BUTTON: Int = 50
