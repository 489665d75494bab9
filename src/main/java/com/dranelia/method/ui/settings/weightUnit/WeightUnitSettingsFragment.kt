/*
 * Shows the weight-unit settings screen inside a fragment by hosting Compose content. The fragment
 * builds a ComposeView, chooses the dark or light settings theme from the system setting, and
 * provides it through LocalSettingsTheme. It hands the screen a lambda that returns the view
 * model's state flow, plus a callback that forwards item presses to the view model. The screen
 * collects that state and draws a header with a back icon and title, a divider, and a two-item
 * unit list. A pressed index goes to the view model, and each state it emits sets the checked item
 * and whether items can be pressed.
 */
package com.dranelia.method.ui.settings.weightUnit

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.settings.components.SettingColumnWithSingleCheckIcon
import com.dranelia.method.ui.settings.model.WeightUnitSettingsScreenData
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.StateFlow

@AndroidEntryPoint(Fragment::class)
class WeightUnitSettingsFragment : Hilt_WeightUnitSettingsFragment() {
    /**
     * Obtained with viewModels(), so it is scoped to this fragment and outlives configuration
     * changes.
     */
    private val viewModel: WeightUnitViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the fragment has no context, this returns null and no view is created.
        return context?.let { context ->
            ComposeView(context).apply {
                // Ties disposal of the composition to the fragment's view lifecycle rather than to
                // window detachment.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // Read inside composition, so a change in system dark mode that triggers
                    // recomposition also swaps the theme.
                    val settingsTheme = if (isSystemInDarkTheme()) {
                        DarkSettingsTheme
                    } else {
                        LightSettingsTheme
                    }
                    CompositionLocalProvider(
                        LocalSettingsTheme provides settingsTheme,
                    ) {
                        // The state flow is passed as a lambda and fetched during composition; the
                        // pressed index reaches onItemPressed unchanged.
                        WeightUnitSettingsScreen(
                            controller = findNavControllerOrNull(),
                            uiStateProvider = { viewModel.screenState },
                            onWeightUnitPressed = { viewModel.onItemPressed(it) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun WeightUnitSettingsScreen(
    controller: NavController? = null,
    uiStateProvider: () -> StateFlow<WeightUnitSettingsScreenData>,
    onWeightUnitPressed: (Int) -> Unit,
) {
    // Collection follows the lifecycle and pauses while it is below STARTED, so updates are not
    // gathered in the background.
    val uiState = uiStateProvider().collectAsStateWithLifecycle()
    val data = LocalSettingsTheme.current

    // safeDrawing insets become paddingValues, which keeps the column clear of system bars and
    // cutouts.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = data.background,
        contentColor = data.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // The header is 48 dp tall, written as 24 + 24.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((24 + 24).dp)
            ) {
                // Size is set before the click modifier and padding after it. The touch area is
                // the full 43.42 by 48 dp box, and the icon is drawn in what remains: 43.42 - 32 =
                // 11.42 dp wide and 48 - 28 = 20 dp tall.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left_round),
                    contentDescription = stringResource(R.string.back_button),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(43.42f.dp, 48.dp)
                        .animateSingleClick(
                            indication = ripple(
                                color = DraneliaTheme.draneliaColorScheme.clickEffect,
                            )
                        ) {
                            // With a null controller the tap does nothing.
                            controller?.popBackStackSafe()
                        }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    tint = data.primary,
                )
                // Centred in the full-width box, so the title's position does not depend on the
                // back icon.
                Text(
                    text = stringResource(R.string.unit),
                    modifier = Modifier.align(Alignment.Center),
                    style = data.screenTitleStyle,
                )
            }

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = data.divider,
            )

            // Positions in this list give the indexes: 0 is "Kg" and 1 is "Lbs". Both checkedIndex
            // and the index sent to the view model refer to this order, so reordering the list
            // changes which unit each index means.
            SettingColumnWithSingleCheckIcon(
                modifier = Modifier.padding(vertical = 16.dp),
                items = persistentListOf("Kg", "Lbs"),
                checkedIndex = uiState.value.checkedIndex,
                isPressable = uiState.value.isPressable,
                onItemPressed = { onWeightUnitPressed(it) }
            )
        }
    }
}
