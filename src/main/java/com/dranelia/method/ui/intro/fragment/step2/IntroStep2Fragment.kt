/*
 * Shows the second intro step: a logo, a description and a two-column grid of icon-and-text cards
 * that pop in one after another, above a continue button. The fragment hosts a Compose view whose
 * content collects the view model's item list in a lifecycle-aware way. It passes that list down
 * through ScreenContent, IntroBody and IntroList to one IntroItem per entry. Pressing continue
 * navigates to the third intro step through the nav controller, and does nothing when no
 * controller is given, as in the preview.
 */
package com.dranelia.method.ui.intro.fragment.step2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.common.compose.theme.DraneliaTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.intro.component.IntroButton
import com.dranelia.method.ui.intro.helper.IntroConstant
import com.dranelia.method.ui.intro.uimodel.IntroStep2ItemUiModel
import com.dranelia.method.utils.appSafeNavigate
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

@AndroidEntryPoint(Fragment::class)
class IntroStep2Fragment : Hilt_IntroStep2Fragment() {

    /**
     * The viewModels delegate scopes this to the fragment, so the same instance and its item list
     * survive configuration changes while the fragment lives.
     */
    private val viewModel by viewModels<IntroStep2ViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null, and so no view, when the fragment is not attached to a context.
        return context?.let {

            ComposeView(requireContext()).apply {
                // Disposes the composition when the view tree's lifecycle owner is destroyed,
                // tying it to the fragment's view lifecycle rather than to window attachment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    DraneliaTheme {

                        IntroStep2Screen(viewModel, findNavControllerSafe())

                    }
                }
            }

        }
    }

}

@Composable
fun IntroStep2Screen(
    model: IntroStep2ViewModel,
    controller: NavController?
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, and
    // recomposes the screen whenever the flow emits a new list.
    val list by model
        .introItemsState
        .collectAsStateWithLifecycle()

    // The safe call makes the continue action a no-op when controller is null.
    ScreenContent(
        list = list,
        onContinue = {
            controller?.appSafeNavigate(R.id.introStep3)
        }
    )
}

@Composable
fun ScreenContent(
    list: List<IntroStep2ItemUiModel>,
    onContinue: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DraneliaTheme.colorScheme.background)
            .padding(horizontal = AppDimension.padding16)
            .padding(bottom = IntroConstant.buttonBottomPaddingDefault),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The two equal-weight spacers split the leftover height evenly, so the body sits midway
        // between the top and the button.
        Spacer(Modifier.weight(1f))
        IntroBody(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppDimension.padding2),
            list = list
        )
        Spacer(Modifier.weight(1f))
        IntroButton(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = DraneliaTheme.colorScheme.primary,
            textColor = colorResource(R.color.light_ffffff_dark_191c1b),
            labelRes = R.string.continue_text,
            onClick = onContinue
        )
    }
}

@Composable
private fun IntroBody(
    modifier: Modifier,
    list: List<IntroStep2ItemUiModel>
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The logo has a fixed size50 and is centred on its own, while the rest of the column
        // stays start-aligned.
        Image(
            painter = painterResource(id = R.drawable.ic_dranelia_logo),
            contentDescription = "Dranelia Logo",
            modifier = Modifier
                .size(AppDimension.size50)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.FillHeight
        )

        Text(
            text = stringResource(R.string.intro_step_2_description_1),
            modifier = Modifier.fillMaxWidth()
                .padding(top = AppDimension.padding32),
            color = colorResource(R.color.light_191c1b_dark_ffffff),
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize22LineHeight26FontWeight500
        )

        IntroList(list = list)
    }
}

@Composable
private fun IntroList(
    list: List<IntroStep2ItemUiModel>
) {
    // Uses two fixed columns. The 250 dp minimum height keeps room for the cards while the list is
    // still empty or its items are still hidden.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.heightIn(min = 250.dp),
        contentPadding = PaddingValues(
            start = AppDimension.padding8,
            top = AppDimension.padding32,
            end = AppDimension.padding8
        ),
        verticalArrangement = Arrangement.spacedBy(space = AppDimension.padding32),
        horizontalArrangement = Arrangement.spacedBy(space = AppDimension.padding8)
    ) {
        // Indexes into the list by position, so the index passed to IntroItem is the item's place
        // in the list, and that index sets its appearance delay.
        items(
            count = list.size,
            itemContent = { index -> IntroItem(index = index, model = list[index]) }
        )
    }
}

@Composable
private fun IntroItem(
    index: Int,
    model: IntroStep2ItemUiModel
) {
    // Remembered per item, so each card starts hidden. An item that leaves composition and comes
    // back starts hidden again and waits out its delay anew.
    var isVisible by remember { mutableStateOf(false) }
    // Used both for the icon and for the text's top offset, which keeps the icon centred on the
    // card's top edge.
    val iconSize = 30.dp

    // Scales the card in over 1000 ms once isVisible becomes true; while it is false, the content
    // is not laid out.
    AnimatedVisibility(
        visible = isVisible,
        modifier = Modifier.fillMaxWidth(),
        enter = scaleIn(animationSpec = tween(durationMillis = 1000)),
        exit = scaleOut(animationSpec = tween(durationMillis = 500))
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The outer top padding of half the icon size lets the icon overlap the card's upper
            // edge, and the inner 24 dp top padding keeps the text below the icon. Setting both
            // minLines and maxLines to 3 gives every card the same height, and longer text is cut
            // off with an ellipsis.
            Text(
                text = stringResource(id = model.descriptionRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = iconSize / 2)
                    .clip(shape = RoundedCornerShape(AppDimension.radius16))
                    .background(colorResource(R.color.light_d8f8f1_dark_07947a))
                    .padding(
                        start = AppDimension.padding2,
                        top = AppDimension.padding24,
                        end = AppDimension.padding2,
                        bottom = AppDimension.padding4
                    ),
                color = colorResource(R.color.light_191c1b_dark_ffffff),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                minLines = 3,
                style = SfProTextTypography.fontSize15LineHeight22FontWeight500,
            )

            // Drawn after the text, so it paints on top; Color.Unspecified leaves the drawable's
            // own colours untinted.
            Icon(
                painter = painterResource(id = model.iconRes),
                contentDescription = "icon",
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.TopCenter),
                tint = Color.Unspecified
            )
        }
    }

    // Staggered appearance: each item waits longer than the previous one
    LaunchedEffect(model) {
        // Index 0 waits 200 ms, index 1 waits 800 ms, index 2 waits 1600 ms and index 3 waits 2400
        // ms; the lower bound only raises the first item. The effect is keyed on model, so a new
        // model restarts the delay while isVisible keeps its value.
        delay(timeMillis = (index * 800L).coerceAtLeast(200L))
        isVisible = true
    }
}

// region Preview

@Preview(
    showBackground = false,
    showSystemUi = true,
    backgroundColor = 0xFFFFFFFF,
    widthDp = 350,
    heightDp = 600
)
@Composable
private fun Preview2() {
    AppTheme {
        // The preview's view model comes from koinViewModel and its controller is null, so
        // pressing continue does nothing.
        IntroStep2Screen(
            model = koinViewModel(),
            controller = null
        )
    }
}

// endregion
