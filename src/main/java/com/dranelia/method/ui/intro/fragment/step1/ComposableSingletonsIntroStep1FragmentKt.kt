/*
 * Holds composable lambdas in a singleton object so that screens in this package can pass them as
 * content slots without building new lambdas. The login button styling here is the content that
 * LoginButton in the screen file hands to ClickableScaleBox. The preview lambda calls
 * ScreenContent with a fixed step-one background, the logo at full size and empty click handlers.
 */
package com.dranelia.method.ui.intro.fragment.step1

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.image.AppImage
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.intro.helper.IntroConstant

internal object ComposableSingletonsIntroStep1FragmentKt {

    /**
     * Takes a drawable resource id and fills the whole available area with it; Crop scales the
     * image to cover the bounds and cuts off whatever overflows instead of leaving empty bands.
     */
    val imageContent: @Composable (Int) -> Unit = { imageId: Int ->

        val modifier = Modifier.fillMaxSize()
        AppImage(
            imageId = imageId,
            modifier = modifier,
            contentDescription = "Dranelia Method Image",
            contentScale = ContentScale.Crop
        )
    }

    /**
     * Typed as a BoxScope extension so it matches the content slot that LoginButton passes it to.
     */
    val loginButtonContent: @Composable BoxScope.() -> Unit = {

        val modifier = Modifier
            .fillMaxWidth()
            .clip(
                shape = RoundedCornerShape(AppDimension.radius30)
            )
            .background(
                color = AppColor.color_3A3A3C,
                shape = RoundedCornerShape(AppDimension.radius30)
            )
            .border(
                width = 1.dp,
                color = DraneliaTheme.colorScheme.primary,
                shape = RoundedCornerShape(AppDimension.radius30)
            )
            .padding(vertical = IntroConstant.buttonPaddingDefault)
        val text = stringResource(id = R.string.login)
        val style = SfProTextTypography.fontSize17LineHeight22FontWeight600
        Text(
            text = text,
            modifier = modifier,
            color = DraneliaTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = style,
        )
    }

    /**
     * Uses a fixed background drawable and logoScale 1f, so the logo is drawn at its laid-out size
     * with no animation.
     */
    val screenContentPreview: @Composable () -> Unit = {

        ScreenContent(
            backgroundImage = R.drawable.img_intro_step_1_number_01,
            logoScale = 1f,
            onGetStartedClick = {

            },
            onLoginClick = {

            }
        )
    }
}
