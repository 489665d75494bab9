/*
 * Gives sample PayWallHeadingData values to Compose previews, one preview for each item in the
 * sequence.
 */
package com.dranelia.method.ui.subscription.components.featureList

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.dranelia.method.ui.subscription.model.PayWallHeadingData

internal class HeadingParameterProvider : PreviewParameterProvider<PayWallHeadingData> {
    /**
     * The first item sets a description and the second leaves it out. The second uses the
     * constructor's default, so the previews show both cases.
     */
    override val values: Sequence<PayWallHeadingData> = sequenceOf(
            PayWallHeadingData(
                heading = "Enhanced Workout Tools",
                subHeading = "Speed up your workouts, build your own library & explore unlimited customization options",
                description = "Current free limit: 10 exercise swaps & 10 custom exercises",
            ),
            PayWallHeadingData(
                heading = "Purchase Program",
                subHeading = "Get lifetime access to the complete XYZ Program"
            )
        )
}
