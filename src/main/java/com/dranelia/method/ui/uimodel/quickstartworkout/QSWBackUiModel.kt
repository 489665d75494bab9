/*
 * Holds two flags, isCanBack and isReloadDashboard, both false unless set.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

data class QSWBackUiModel(val isCanBack : Boolean = false , val isReloadDashboard : Boolean = false)
