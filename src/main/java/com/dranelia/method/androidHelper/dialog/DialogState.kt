/*
 * Three named states a caller can use to track a dialog's visibility.
 */
package com.dranelia.method.androidHelper.dialog

enum class DialogState { STANDBY, SHOW, HIDDEN}
