/*
 * Shows a modal superset tip as a full-width rounded card with a message and an OK action. The OK
 * text and any dismiss request from the Dialog (back press or outside tap, by Compose defaults)
 * both call the same onDismiss. The caller controls visibility and closes the tip by no longer
 * composing it.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography

@Composable
fun QSWDialogSupersetTip(
    onDismiss: () -> Unit,
) {
    // With usePlatformDefaultWidth set to false, the system dialog width cap is dropped, so the
    // card's width comes from fillMaxWidth minus the outer padding_16.
    Dialog(
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = onDismiss
    ) {
        // Modifier order matters here: the first padding is applied before background, so it acts
        // as a transparent margin, while padding_24 sits inside the rounded background and insets
        // the content.
        Column(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.padding_16))
                .fillMaxWidth()
                .background(
                    color = DraneliaTheme.colorScheme.background,
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.radius_8))
                )
                .padding(dimensionResource(id = R.dimen.padding_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.qsw_tip_superset_message),
                style = SfProTextTypography.fontSize16LineHeight20FontWeight400.copy(
                    color = DraneliaTheme.colorScheme.onBackground
                )
            )
            // In a Column only this square spacer's height counts, adding a padding_8 gap between
            // the message and OK.
            Spacer(
                modifier = Modifier.size(dimensionResource(id = R.dimen.padding_8))
            )
            // align(End) right-aligns OK inside the Start-aligned column; because padding follows
            // singleClick, the clickable area includes the extra padding_8.
            Text(
                text = stringResource(id = R.string.ok),
                modifier = Modifier
                    .singleClick {  onDismiss() }
                    .align(Alignment.End)
                    .padding(dimensionResource(id = R.dimen.padding_8)),
                style = SfProTextTypography.fontSize16LineHeight20FontWeight400.copy(
                    color = DraneliaTheme.colorScheme.primary
                )
            )
        }
    }
}

/**
 * Renders light and dark previews with a no-op dismiss.
 */
@PreviewLightDark
@Composable
private fun Preview() {
    QSWDialogSupersetTip(onDismiss = {})
}
