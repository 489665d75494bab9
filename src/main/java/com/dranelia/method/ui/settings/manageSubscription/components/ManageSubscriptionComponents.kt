package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionUiData
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

private const val TOPBAR_HEIGHT = 48

@Composable
fun ManageSubscriptionScreen(
    uiStateProvider: () -> StateFlow<ManageSubscriptionUiData>,
    onReloadData: () -> Unit = {},
    reloadOffers: () -> Unit = {},
    onBackPressed: () -> Unit = {},
    onMoreBtnPressed: () -> Unit = {},
    onManageSubFromIOS: () -> Unit = {},
    onManageSubFromWeb: (String) -> Unit = { },
    onManageSubFromAndroid: (String) -> Unit = { },
    onSubscribe: (String) -> Unit = {},
    onUpgradeTo: (String, String, String) -> Unit = { _, _, _ -> },
    onShowMessage: (String, Boolean) -> Unit = { _, _ -> },
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    // Collection pauses while the lifecycle is below STARTED and resumes when it returns.
    val value = uiStateProvider().collectAsStateWithLifecycle().value
    val res = LocalResources.current
    val theme = LocalSettingsTheme.current

    // progress of the load animation, kept across recompositions
    val animatable = remember { Animatable(0f) }

    // animation LaunchedEffect
    LaunchedEffect(value.loadState) {
        // The effect is keyed on loadState, so each state change cancels a running animation and
        // restarts here. Any state other than SUCCESS snaps back to 0, so the next SUCCESS
        // animates up from 0 again.
        when(value.loadState){
            // launch animation if the screen content is loaded
            ScreenStateV2.SUCCESS ->{
                // The target value doubles as the duration in milliseconds. For example,
                // contactAnimIndex 0 gives 300f reached over 300 ms, and index 2 gives 500f over
                // 500 ms.
                val num = 200f + (value.data.contactAnimIndex+1) * 100f
                animatable.animateTo(
                    num,
                    tween( num.roundToInt())
                )
            }
            // if other states - set to 0
            else ->{ animatable.snapTo(0f) }
        }
    }

    // The Column applies the padding passed in here, so content stays inside the safe-drawing
    // insets.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        containerColor = theme.background,
        contentColor = theme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) {

        // screen content holder
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
        ) {

            // top bar placeholder
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reserves top-bar height so the states below start at the same offset.
                Spacer(Modifier.height(TOPBAR_HEIGHT.dp))
            }

            // show if loading
            AnimatedVisibility (visible = value.loadState == ScreenStateV2.LOADING) {
                CustomCircularLoaderView( 32 )
            }

            // animate content if present
            AnimatedVisibility (
                visible = value.loadState == ScreenStateV2.SUCCESS,
                enter = slideInHorizontally(),
                exit = slideOutHorizontally()
            ) {

                // screen content
                ManageSubscriptionContent(res, value, onSubscribe, onUpgradeTo, onManageSubFromWeb, onManageSubFromAndroid)
            }

            // show failure content
            AnimatedVisibility (visible = value.loadState == ScreenStateV2.FAILURE) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(text = value.reloadText, color = theme.textPrimary, fontSize = 16.sp)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Only the retry text is clickable. With the default callback, tapping it does
                    // nothing.
                    Text(text = value.retryText, fontSize = 16.sp, color = theme.textPrimary,
                        modifier = Modifier.clickable {

                            // callback
                            onReloadData()
                        }
                    )
                    // With Arrangement.Center, this trailing 48dp spacer lifts the two texts 24dp
                    // above the true centre.
                    Spacer(modifier = Modifier.height(48.dp))
                }
            }

        }

    }

}
