package com.dranelia.method.ui.settings

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.ui.geometry.Size
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.upperCaseFirstChar
import com.dranelia.method.ui.faqs.FAQFragmentDirections
import com.dranelia.method.ui.settings.model.SettingsItemData
import com.dranelia.method.ui.settings.model.SettingsSectionData
import com.dranelia.method.ui.settings.model.SettingsUiData
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.utils.DataManager
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Builds the settings screen as three sections in a fixed order: account, preferences, help.
 * updateUi and isThemeTextChanged find the preferences section by that position.
 */
@HiltViewModel
internal class SettingsViewModel @Inject constructor(
    @Named("SavedStateHandle") private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val _screenState = MutableStateFlow(SettingsUiData())
    val screenState: StateFlow<SettingsUiData> = _screenState.asStateFlow()

    private var currentWeightUnitText = ""

    /**
     * Generates [SettingsUiData] and updates [_screenState].
     *
     * @param currentThemeText The current theme text, displayed in the UI.
     */
    fun generateUiData(currentThemeText: String) {
        // Reads the user from DataManager off the main thread. Each call starts its own coroutine,
        // so if calls overlap, the last one to finish sets the state.
        viewModelScope.launch(Dispatchers.IO) {
            val sections = ArrayList<SettingsSectionData>()
            // A null or blank stored unit falls back to WeightUnit.KG, then is lowercased with its
            // first letter raised, e.g. "LBS" becomes "Lbs". "Kg" is used if upperCaseFirstChar
            // yields null.
            currentWeightUnitText = DataManager.getInstance()
                .currentUser
                ?.preferences
                ?.workoutWeightUnit
                .ifNullOrBlank { WeightUnit.KG.toString() }
                .lowercase()
                .upperCaseFirstChar() ?: "Kg"

            // Keep this order. Index 1 must stay the preferences section for updateUi to replace
            // the right one.
            sections.add(SettingsSectionData(R.string.account, getAccountSectionItems()))
            sections.add(getPreferencesSectionData(currentThemeText, currentWeightUnitText))
            sections.add(SettingsSectionData(R.string.help, getHelpSectionItems()))

            // Replaces the whole state and does not merge with the previous value.
            _screenState.update { SettingsUiData(sections.toImmutableList()) }
        }
    }

    /**
     * Gets [SettingsItemData] list for account section.
     *
     * @return [ImmutableList] of [SettingsItemData]
     */
    private fun getAccountSectionItems(): ImmutableList<SettingsItemData> {
        // Only this item passes different drawables for iconRes and bgColorRes; the others pass
        // the same drawable to both.
        val lightThemeBgColor = R.drawable.ic_notification_settings_light
        val nightThemeBgColor = R.drawable.ic_notification_settings_dark
        return persistentListOf(
            // Profile
            SettingsItemData(
                iconSize = Size(12f, 12f),
                lightIconResId = R.drawable.ic_profile_fill_round,
                darkIconResId = R.drawable.ic_profile_fill_round,
                titleResId = R.string.profile,
                destinationResId = R.id.accountSettingsFragment
            ),
            // Manage subscriptions portal
            SettingsItemData(
                iconSize = Size(16f, 16f),
                lightIconResId = R.drawable.text_pro,
                darkIconResId = R.drawable.text_pro,
                titleResId = R.string.manage_subscription,
                destinationResId = R.id.manageSubscriptionFragment
            ),
            // Notification
            SettingsItemData(
                iconSize = Size(14f, 14f),
                lightIconResId = lightThemeBgColor,
                darkIconResId = nightThemeBgColor,
                titleResId = R.string.notification_settings,
                destinationResId = R.id.notificationSettingsFragment
            ),
            // Subscriptions
            SettingsItemData(
                iconSize = Size(15f, 11.2f),
                lightIconResId = R.drawable.ic_subscriptions_settings,
                darkIconResId = R.drawable.ic_subscriptions_settings,
                titleResId = R.string.subscriptions,
                destinationResId = R.id.subscriptionsFragment
            )
        )
    }

    /**
     * Gets [SettingsSectionData] for preferences section.
     *
     * @param currentThemeText The current theme text, displayed in the UI.
     * @param weightUnitText The current weight unit text, displayed in the UI.
     * @return [SettingsSectionData] of the preferences section
     */
    private fun getPreferencesSectionData(
        currentThemeText: String,
        weightUnitText: String
    ): SettingsSectionData {

        return SettingsSectionData(
            R.string.preference,
            getPreferencesSectionItems(currentThemeText, weightUnitText)
        )
    }

    /**
     * Gets [SettingsItemData] list for preferences section.
     *
     * @param currentThemeText The current theme text, displayed in the UI.
     * @param weightUnitText The current weight unit text, displayed in the UI.
     * @return [ImmutableList] of [SettingsItemData]
     */
    private fun getPreferencesSectionItems(
        currentThemeText: String,
        weightUnitText: String
    ): ImmutableList<SettingsItemData> {
        // Keep Appearance as the third item. isThemeTextChanged reads it at index 2.
        return persistentListOf(
            // Workout log
            SettingsItemData(
                iconSize = Size(16f, 9.8f),
                lightIconResId = R.drawable.ic_nav_workouts,
                darkIconResId = R.drawable.ic_nav_workouts,
                titleResId = R.string.workout_log,
                destinationResId = R.id.workoutLogSettingsFragment
            ),
            // Units
            SettingsItemData(
                iconSize = Size(14f, 14f),
                lightIconResId = R.drawable.ic_weight_unit,
                darkIconResId = R.drawable.ic_weight_unit,
                titleResId = R.string.units,
                descriptionResId = R.string.metric_with_unit,
                descriptionFormatArgs = persistentListOf(weightUnitText.upperCaseFirstChar().orEmpty()),
                destinationResId = R.id.weightUnitSettingsFragment
            ),
            // Appearance
            SettingsItemData(
                iconSize = Size(14f, 14f),
                lightIconResId = R.drawable.ic_appearance_settings,
                darkIconResId = R.drawable.ic_appearance_settings,
                titleResId = R.string.appearance,
                descriptionText = currentThemeText,
                destinationResId = R.id.appearanceSettingsFragment
            )
        )
    }

    /**
     * Gets [SettingsItemData] list for help section.
     *
     * @return [ImmutableList] of [SettingsItemData]
     */
    private fun getHelpSectionItems(): ImmutableList<SettingsItemData> {
        return persistentListOf(
            // FAQ
            SettingsItemData(
                iconSize = Size(9f, 18f),
                lightIconResId = R.drawable.ic_question,
                darkIconResId = R.drawable.ic_question,
                titleResId = R.string.faqs,
                destinationNavDirections = FAQFragmentDirections.actionGlobalFAQsFragment(
                    "FAQs",
                    true,
                    true
                )
            )
        )
    }

    /**
     * Updates [_screenState] if needed.
     *
     * @param themeText The current theme text, displayed in the UI.
     */
    fun updateUi(themeText: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A snapshot of the state taken once, so the checks below all see the same data.
            val currentData = screenState.value

            val weightUnitText = DataManager.getInstance()
                .currentUser
                ?.preferences
                ?.workoutWeightUnit
                .ifNullOrBlank { WeightUnit.KG.toString() }

            // currentWeightUnitText is set only by generateUiData, and there it is lowercased with
            // its first letter raised, while this value is the raw stored text.
            val unitChanged = weightUnitText != currentWeightUnitText

            // Check if theme text or weight unit has changed
            if (!isThemeTextChanged(themeText, currentData) && !unitChanged) return@launch

            // Mutable local list of the current sections
            val sections = currentData.sections.toMutableList()

            // Update preference section at index = 1
            if (sections.size < 2) return@launch // Safety check
            // If generateUiData has not emitted yet, sections is empty and the guard above returns
            // without updating anything.
            sections[1] = getPreferencesSectionData(themeText, weightUnitText)

            // Emit updated ScreenData
            _screenState.update { SettingsUiData(sections.toImmutableList()) }
        }
    }

    /**
     * Checks whether [themeText] differs from the description of the appearance item.
     * Returns false if the appearance item is not present.
     */
    private fun isThemeTextChanged(themeText: String, screenData: SettingsUiData): Boolean {
        // Section 1 is preferences and item 2 is Appearance, following the order built in
        // generateUiData and getPreferencesSectionItems.
        val appearanceItem = screenData.sections.getOrNull(1)
            ?.items?.getOrNull(2) ?: return false
        // A null description counts as changed, because it never equals a String.
        return appearanceItem.descriptionText != themeText
    }

    /**
     * Is called when user clicks logout button
     */
    fun onLogoutBtnClicked() {
        // Sets both keys to true on every click. Anything observing these keys sees the logout
        // event through the SavedStateHandle.
        viewModelScope.launch(Dispatchers.IO) {
            savedStateHandle["user-clicked-logout-button"] = true
            savedStateHandle["event-app-log-out"] = true
        }
    }
}
