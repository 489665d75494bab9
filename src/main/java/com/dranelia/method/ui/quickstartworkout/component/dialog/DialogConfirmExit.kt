/*
 * Shows a full-width Compose dialog that asks the user, on exit, whether to cancel, delete or
 * save. The caller supplies three callbacks and keeps whatever state decides if the dialog is
 * shown. Cancel, and a back press or tap outside, call only onDismiss. Delete and Save first run
 * their own callback and then onDismiss, so the caller never has to hide the dialog itself. Every
 * button goes through animateSingleClick with a debounce of 200.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.preview.ThemePreviews
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * onDismiss can run alone or right after onDelete or onSave, so it should only hide the dialog and
 * not repeat their work.
 */
@Composable
fun DialogConfirmExit(
    onDelete: () -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Used only for the ripple colour of the Delete and Save buttons.
    val scheme = LocalDraneliaColorScheme.current

    val fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY

    // The two caption styles differ only in font weight: regular for Cancel, semibold for Delete
    // and Save. Their colour comes from MaterialTheme primary, not from DraneliaTheme like the
    // title and panel.
    val captionStyleRegular = TextStyle(
        color = MaterialTheme.colorScheme.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 20.sp,
    )

    val captionStyleSemiBold = TextStyle(
        color = MaterialTheme.colorScheme.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = fontFamily,
        lineHeight = 20.sp,
    )

    // With usePlatformDefaultWidth = false the dialog is not held to the platform's narrow width,
    // so the side margin comes only from the Column's 16.dp padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Padding comes before background, so the 16.dp margin stays transparent and only the
        // inner area gets the rounded 14.dp panel.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .background(
                    color = DraneliaTheme.colorScheme.background,
                    shape = RoundedCornerShape(14.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.perform_workout_dialog_exit_title),
                modifier = Modifier.padding(16.dp),
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600
            )

            // SpaceBetween puts Cancel at the start edge and the Delete/Save pair at the end edge.
            Row(
                modifier = Modifier
                    .padding(vertical = 16.dp, horizontal = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes after the click modifier, so the 8.dp by 4.dp padding counts as
                // part of the tap target.
                Text(
                    text = stringResource(id = R.string.cancel).uppercase(),
                    modifier = Modifier
                        .animateSingleClick(
                            debounceTime = 200,
                            onClick = { onDismiss() }
                        )
                        .padding(vertical = 4.dp, horizontal = 8.dp),
                    style = captionStyleRegular,
                )

                Row {
                    // Clipping before the click modifier keeps the ripple inside the 4.dp rounded
                    // corners. onDelete runs before onDismiss, so the delete action starts while
                    // the dialog is still in the composition.
                    Text(
                        text = stringResource(id = R.string.delete).uppercase(),
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .animateSingleClick(
                                debounceTime = 200,
                                indication = ripple(color = scheme.clickEffect),
                                onClick = {
                                    onDelete()
                                    onDismiss()
                                }
                            )
                            .padding(vertical = 4.dp, horizontal = 8.dp),
                        style = captionStyleSemiBold,
                    )
                    // Keeps the Delete and Save ripples from touching each other.
                    Spacer(modifier = Modifier.width(4.dp))
                    // Same layout as Delete, but it calls onSave before onDismiss.
                    Text(
                        text = stringResource(id = R.string.save).uppercase(),
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .animateSingleClick(
                                debounceTime = 200,
                                indication = ripple(color = scheme.clickEffect),
                                onClick = {
                                    onSave()
                                    onDismiss()
                                }
                            )
                            .padding(vertical = 4.dp, horizontal = 8.dp),
                        style = captionStyleSemiBold,
                    )
                }
            }
        }
    }
}

@ThemePreviews
@Composable
private fun Preview() {
    AppTheme {
        DialogConfirmExit(
            onDelete = {},
            onSave = {},
            onDismiss = {}
        )
    }
}
