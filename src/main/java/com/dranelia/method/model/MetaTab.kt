/*
 * Immutable value pairing a string index and a name with an integer value.
 */
package com.dranelia.method.model

data class MetaTab(val index: String, val name: String, val value: Int)
