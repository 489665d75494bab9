/*
 * Declares a file-private sentinel row id of -1 for this package.
 */
package com.dranelia.method.data

private const val INVALID_ROW_ID = -1L
