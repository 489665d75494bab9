/*
 * A two-segment pounds/kilograms toggle for one exercise, with pounds on the left and kilograms on
 * the right. QSWWeightUnitView reads the exercise's current unit, passes each segment a selection
 * check and a tap handler, and reports a new unit upward only when the tapped segment is not
 * already selected. Each segment animates its text toward the accent color when selected. The
 * row's modifier draws grey borders around both halves and an accent border that slides from one
 * half to the other. No unit is stored here, so the view only switches once the caller supplies an
 * exercise with the new weightUnit.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.dranelia.method.R
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

@Composable
internal fun QSWWeightUnitView(
	modifier: Modifier = Modifier,
	exercise: QSWExerciseUiData,
	onChangeWeightUnit: (WeightUnit) -> Unit,
) {
	// Computed on each recomposition, so both segments' lambdas see the unit from the latest
	// exercise passed in.
	val isKg = exercise.weightUnit == WeightUnit.KG
	Row(
		modifier = modifier.drawWeightUnitSwitchBackground(
			weightUnitProvider = { exercise.weightUnit }
		),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		// Tapping the segment that is already selected calls nothing, because each handler fires
		// only when the unit would actually change.
		LbsUnit(
			isSelected = { !isKg },
			onSelect = { if (isKg) onChangeWeightUnit(WeightUnit.LBS) }
		)
		KgUnit(
			isSelected = { isKg },
			onSelect = { if (!isKg) onChangeWeightUnit(WeightUnit.KG) }
		)
	}
}

@Composable
private fun LbsUnit(
	isSelected: () -> Boolean,
	onSelect: () -> Unit,
) {
	// Both colors are re-read from resources on every recomposition, and the animation runs from
	// the shown color to the new target.
	val mContext = LocalContext.current
	val textColor = animateColorAsState(
		targetValue = if (isSelected()) mContext.getColorResource(R.color.color_00a687)
		else mContext.getColorResource(R.color.light_191c1b_dark_ffffff),
		animationSpec = tween(durationMillis = 300),
		label = "animation_change_weight_unit_kg_text_color"
	)
	// Clipping comes before the click modifier so the touch feedback follows the rounded left
	// corners. Padding comes after it, so the padded area also responds to taps.
	Text(
		text = stringResource(R.string.lbs),
		modifier = Modifier.clip(
			shape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
		).singleClick(debounceTime = 300L, onClick = { onSelect() }).padding(horizontal = 8.dp, vertical = 4.dp),
		style = AppTypography.fontSize11LineHeight20FontWeight400.copy(
			color = textColor.value,
			textAlign = TextAlign.Center
		)
	)
}

@Composable
private fun KgUnit(
	isSelected: () -> Boolean,
	onSelect: () -> Unit,
) {
	// Mirrors LbsUnit, but its color change uses the default animation spec rather than a 300 ms
	// tween.
	val mContext = LocalContext.current
	val textColor = animateColorAsState(
		targetValue = if (isSelected()) mContext.getColorResource(R.color.color_00a687)
		else mContext.getColorResource(R.color.light_191c1b_dark_ffffff),
		label = "animation_change_weight_unit_kg_text_color"
	)
	// The right corners are rounded here, matching the right half of the border drawn behind the
	// row.
	Text(
		text = stringResource(R.string.kg),
		modifier = Modifier.clip(
			shape = RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
		).singleClick(debounceTime = 300L, onClick = { onSelect() }).padding(horizontal = 8.dp, vertical = 4.dp),
		style = AppTypography.fontSize11LineHeight20FontWeight400.copy(
			color = textColor.value,
			textAlign = TextAlign.Center
		)
	)
}



// Draws the two unit segments' borders and the animated border of the selected segment.
private fun Modifier.drawWeightUnitSwitchBackground(
	weightUnitProvider: () -> WeightUnit,
): Modifier = composed {
	val context = LocalContext.current
	val density = LocalDensity.current

	// Converted to pixels once, with the density from the first composition, and reused on every
	// draw.
	val weightUnitBorderData = remember {
		WeightUnitBorderData(
			radius = CornerRadius(with(density) { 8.dp.toPx() }),
			stroke = Stroke(width = with(density) { 1.dp.toPx() })
		)
	}
	// Keyed on the unit's ordinal, so both colors are re-read from resources whenever the unit
	// changes, even though neither color depends on it.
	val weightUnitColorsData = remember(weightUnitProvider().ordinal) {
		WeightUnitColorsData(
			unselected = context.getColorResource(R.color.light_e5e5ea_dark_ffffff),
			selected = context.getColorResource(R.color.color_00a687)
		)
	}
	// The value 0 puts the highlight over the left (LBS) half and 1 puts it over the right (KG)
	// half, and it moves between them over 300 ms.
	val unitOffset = animateFloatAsState(
		targetValue = if (weightUnitProvider() == WeightUnit.LBS) 0f else 1f,
		animationSpec = tween(durationMillis = 300),
		label = "state_switch_weight_unit_value_offset_x"
	)
	// The animated offset is read inside this block, so the paths are rebuilt on every animation
	// frame as well as on size changes.
	drawWithCache {
		// Each segment's border takes exactly half the row width, regardless of how wide each
		// label is.
		val widthHalf = size.width / 2
		val pathLeft = Path()
		val pathLeftRectResult = Rect(
			offset = Offset(0f, 0f),
			size = Size(
				width = widthHalf, height = this.size.height
			)
		)
		pathLeft.addRoundRect(
			roundRect = RoundRect(
				rect = pathLeftRectResult,
				topLeft = weightUnitBorderData.radius,
				bottomLeft = weightUnitBorderData.radius
			)
		)
		val pathRight = Path()
		pathRight.addRoundRect(
			roundRect = RoundRect(
				rect = Rect(
					offset = Offset(
						x = widthHalf,
						y = 0f
					),
					size = Size(
						width = widthHalf, height = this.size.height
					)
				),
				topRight = weightUnitBorderData.radius,
				bottomRight = weightUnitBorderData.radius
			)
		)
		val pathRightShape = Path()
		// Corner radii cross-fade as the highlight moves. At offset 0 the left corners are 8 dp
		// and the right are 0, matching pathLeft. At 1 this reverses, matching pathRight. At 0.5
		// all four corners are 4 dp and the rectangle starts at a quarter of the row width.
		val interpolatedRadiusLeft = lerp(8.dp.toPx(), 0f, unitOffset.value / 1f)
		val interpolatedRadiusRight = lerp(0f, 8.dp.toPx(), unitOffset.value / 1f)
		val pathRightShapeRectResult = Rect(
			offset = Offset(
				unitOffset.value * widthHalf,
				0f
			),
			size = Size(
				width = widthHalf, height = this.size.height
			)
		)
		pathRightShape.addRoundRect(
			roundRect = RoundRect(
				rect = pathRightShapeRectResult,
				topLeft = CornerRadius(interpolatedRadiusLeft),
				topRight = CornerRadius(interpolatedRadiusRight),
				bottomRight = CornerRadius(interpolatedRadiusRight),
				bottomLeft = CornerRadius(interpolatedRadiusLeft)
			)
		)
		// The selected border is drawn last so it covers the grey border of whichever half it
		// overlaps.
		onDrawBehind {
			drawPath(
				path = pathLeft,
				color = weightUnitColorsData.unselected,
				style = weightUnitBorderData.stroke
			)
			drawPath(
				path = pathRight,
				color = weightUnitColorsData.unselected,
				style = weightUnitBorderData.stroke
			)
			drawPath(
				path = pathRightShape,
				color = weightUnitColorsData.selected,
				style = weightUnitBorderData.stroke
			)
		}
	}
}

@PreviewLightDark
@Composable
private fun Preview() {
	// The fixed 100 dp box centres the toggle, and KG is passed in, so the preview shows the
	// highlight on the right half.
	Box(
		modifier = Modifier.size(100.dp),
		contentAlignment = Alignment.Center
	) {
		QSWWeightUnitView(
			exercise = QSWExerciseUiData(weightUnit = WeightUnit.KG),
			onChangeWeightUnit = {}
		)
	}
}
