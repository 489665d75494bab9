/*
 * Keeps the notification settings screen state in a flow that the screen reads through uiData. On
 * creation it fills the state with one "General" section holding two items and marks it SUCCESS. A
 * toggle calls updateSettings, which rebuilds only the matching item through copies and writes the
 * new state in one atomic update.
 */
package com.dranelia.method.ui.settings.notification

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.compose.utils.ScreenStateV2
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationSettingsViewModelV2
    @Inject
    constructor() :
    ViewModel() {
        // Only this class writes this flow; uiData exposes a read-only view of it.
        private val _uiState =
            MutableStateFlow(NotificationSettingsUiData())
        val uiData = _uiState.asStateFlow()

        init {
            // Until this coroutine runs, collectors of uiData see a default-constructed
            // NotificationSettingsUiData.
            viewModelScope.launch(Dispatchers.IO) {
                // Replaces the whole state; only the screen state and the sections are set.
                _uiState.update {
                    NotificationSettingsUiData(
                        state = ScreenStateV2.SUCCESS,
                        sections = persistentListOf(oldSection),
                    )
                }
            }
        }

        // Always passes isLoading false and enabled true, so the changed item ends up not loading
        // and enabled, whatever those flags were before.
        fun updateSettings(sectionName: String, settingName: String, newChecked: Boolean) {
            viewModelScope.launch(Dispatchers.IO) {
                updateUiState(
                    sectionName = sectionName,
                    settingName = settingName,
                    newChecked = newChecked,
                    isLoading = false,
                    enabled = true,
                )
            }
        }

        private fun updateUiState(
            sectionName: String,
            settingName: String,
            newChecked: Boolean,
            isLoading: Boolean,
            enabled: Boolean,
        ) {
            // MutableStateFlow.update reruns the lambda if another write lands first, so two
            // toggles made at the same time do not overwrite each other.
            _uiState.update {
                it.copy(
                    sections = it.sections.map { section ->
                        if (sectionName == section.sectionName) {
                            section.copy(
                                items = section.items.map { setting ->
                                    if (setting.name == settingName) {
                                        setting.copy(isChecked = newChecked, isLoading = isLoading, enabled = enabled)
                                    } else {
                                        setting
                                    }
                                }.toImmutableList(),
                            )
                        } else {
                            section
                        }
                    }.toImmutableList(),
                )
            }
        }

        // A getter, so each read builds a new section; fields not set here keep their defaults.
        private val oldSection: NotificationSettingsSectionData
            get() =
                NotificationSettingsSectionData(
                    sectionName = "General",
                    items =
                        mutableListOf(
                            NotificationSettingsItemData(
                                name = "Check In",
                            ),
                            NotificationSettingsItemData(
                                name = "New videos",
                            ),
                        ).toImmutableList(),
                )
    }
