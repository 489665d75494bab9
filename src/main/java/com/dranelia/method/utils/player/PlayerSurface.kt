package com.dranelia.method.utils.player

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.PlayerView

/**
 * Class that represents some common player interface
 */
class PlayerSurface @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(context, attributeSet, defStyleAttr)
