/*
 * Holds a coach's display name and drawable avatar resource, marked stable for Compose.
 */
package com.dranelia.method.ui.subscription.components.featureList

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable

@Stable
internal data class SubscriptionCoach(
    @DrawableRes val avatarResId: Int,
    val name: String,
)
