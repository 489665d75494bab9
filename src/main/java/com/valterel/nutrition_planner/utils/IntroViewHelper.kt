/*
 * Shows one-off coach-mark overlays from the MaterialIntroView library over a target view, and
 * chains them into multi-step tours. showTour passes an OverlayItemUiModel to show, which resolves
 * the target, texts and id and then calls the private builder factory. That factory returns null
 * when the usage id has already been displayed, so show returns null and nothing appears. In a
 * tour, each step's click listener schedules the next item on that item's own target view, so the
 * tour moves on only through user clicks, one overlay at a time. Colors are picked per call from
 * the activity's dark-mode state.
 */
package com.valterel.nutrition_planner.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.shape.Shape
import co.mobiwise.materialintro.shape.ShapeType
import co.mobiwise.materialintro.utils.Constants
import co.mobiwise.materialintro.view.MaterialIntroView
import com.valterel.nutrition_planner.uimodel.OverlayItemUiModel
import unnamed.isDarkMode

object IntroViewHelper {

    /**
     * Returns a configured builder that has not yet been shown, or null when this id was already
     * displayed. Each argument maps onto a single builder setter, except the paired light and dark
     * colors, where one value of each pair is chosen.
     */
    private fun createIntroViewBuilder(
        activity: Activity,
        targetView: View,
        title: String = "",
        description: String = "",
        introViewId: String? = null,
        shapeOfFocusArea: ShapeType = ShapeType.RECTANGLE,
        isShowTipIconInDescriptionView: Boolean = false,
        isShowDotAnimationInTargetView: Boolean = true,
        delayTimeToAppear: Int = 0,
        isEnableFadeAnimation: Boolean = true,
        focusType: Focus = Focus.ALL,
        focusGravity: FocusGravity = FocusGravity.CENTER,
        targetPadding: Int = 0,
        descriptionTextColor : Int = Constants.DEFAULT_COLOR_TEXTVIEW_INFO,
        descriptionTextColorDarkMode: Int = Constants.DEFAULT_COLOR_TEXTVIEW_INFO,
        descriptionTextSize : Int = 16,
        titleTextSize : Int = 22,
        descriptionBackgroundColor: Int = Constants.DEFAULT_MASK_COLOR,
        descriptionBackgroundColorDarkMode: Int = Constants.DEFAULT_MASK_COLOR,
        customShape: Shape? = null,
        isIdempotent: Boolean = false,
        isPerformClick: Boolean = false,
        isTitleCenterHorizontal: Boolean = true,
        isDismissOnBackPress: Boolean = true,
        isDismissOnTouch: Boolean = true,
        onClickListener: ((id: String?) -> Unit)? = null
    ): MaterialIntroView.Builder? {
        // A null or blank id skips the lookup, so earlier displays never suppress such an intro.
        if (introViewId.isNullOrBlank().not()) {
            val isShown = MaterialIntroView.isDisplayed(
                activity,
                introViewId
            )
            // Returning null here is how callers learn the intro was already seen, and show passes
            // this null on as its own result.
            if (isShown) {
                return null
            }
        }
        // Each dark-mode variant replaces its light counterpart when the activity reports dark
        // mode. For example, in dark mode the mask color becomes
        // descriptionBackgroundColorDarkMode.
        val isDarkMode = activity.isDarkMode()
        val pDescriptionTextColor = if (isDarkMode) descriptionTextColorDarkMode else descriptionTextColor
        val pDescriptionBackgroundColor = if (isDarkMode) descriptionBackgroundColorDarkMode else descriptionBackgroundColor
        return MaterialIntroView.Builder(activity)
            .setTarget(targetView)
            .setTitle(title)
            .setInfoText(description)
            .setUsageId(introViewId)
            .setShape(shapeOfFocusArea)
            .enableIcon(isShowTipIconInDescriptionView)
            .enableDotAnimation(isShowDotAnimationInTargetView)
            .setMaskColor(pDescriptionBackgroundColor)
            .setDelayMillis(delayTimeToAppear)
            .enableFadeAnimation(isEnableFadeAnimation)
            .setFocusType(focusType)
            .setFocusGravity(focusGravity)
            .setTargetPadding(targetPadding)
            .setTextColor(pDescriptionTextColor)
            .setInfoTextSize(descriptionTextSize)
            .setTitleTextSize(titleTextSize)
            .setIdempotent(isIdempotent)
            .performClick(isPerformClick)
            .setTitleCenterHorizontal(isTitleCenterHorizontal)
            .dismissOnBackPress(isDismissOnBackPress)
            .dismissOnTouch(isDismissOnTouch)
            .setListener {
                // Receives the id given to this builder, not the caller's original one, so when
                // show is called with enableShowAgain true the listener gets null.
                onClickListener?.invoke(introViewId)
            }
            .also {
                // Applied after the shape type set above; also hands back the same builder whether
                // or not a custom shape is set.
                if (customShape != null) {
                    it.setCustomShape(customShape)
                }
            }
    }

    /**
     * Shows a single overlay and returns it, or returns null when there is no target view or the
     * id was already displayed. In dark mode the text color is the library default, because the
     * dark-mode text color passed on is fixed to that constant.
     */
    fun show(
        activity: Activity,
        dialog: Dialog? = null,
        targetView: View? = null,
        title: String? = null,
        description: String? = null,
        introViewId: String? = null,
        itemOverlay: OverlayItemUiModel? = null,
        shapeOfFocusArea: ShapeType = ShapeType.RECTANGLE,
        isShowTipIconInDescriptionView: Boolean = false,
        isShowDotAnimationInTargetView: Boolean = true,
        delayTimeToAppear: Int = 0,
        isEnableFadeAnimation: Boolean = true,
        focusType: Focus = Focus.ALL,
        focusGravity: FocusGravity = FocusGravity.CENTER,
        targetPadding: Int = 0,
        descriptionTextColor : Int = Constants.DEFAULT_COLOR_TEXTVIEW_INFO,
        descriptionTextSize : Int = 16,
        titleTextSize : Int = 22,
        descriptionBackgroundColor: Int = Constants.DEFAULT_MASK_COLOR,
        descriptionBackgroundColorDarkMode: Int = Constants.DEFAULT_MASK_COLOR,
        customShape: Shape? = null,
        isIdempotent: Boolean = false,
        isPerformClick: Boolean = false,
        isTitleCenterHorizontal: Boolean = true,
        onClickListener: ((id: String?) -> Unit)? = null,
        enableShowAgain: Boolean = false,
    ): MaterialIntroView? {
        // Fields of itemOverlay take precedence over the separate arguments: with an itemOverlay
        // titled "A" and title "B", the title is "A". Missing texts become empty strings, and with
        // neither target the call ends here with null.
        val pTargetView = itemOverlay?.targetView ?: targetView ?: return null
        val pTitle = itemOverlay?.title ?: title ?: ""
        val pDescription = itemOverlay?.description ?: description ?: ""
        // Unlike the texts, the id may stay null, which turns off the displayed-check.
        val introId = itemOverlay?.id ?:introViewId
        val builder = createIntroViewBuilder(
            activity = activity,
            targetView = pTargetView,
            title = pTitle,
            description = pDescription,
            // Without a usage id the intro is not remembered as displayed
            introViewId = if (enableShowAgain) null else introId,
            shapeOfFocusArea = shapeOfFocusArea,
            isShowTipIconInDescriptionView = isShowTipIconInDescriptionView,
            isShowDotAnimationInTargetView = isShowDotAnimationInTargetView,
            delayTimeToAppear = delayTimeToAppear,
            isEnableFadeAnimation = isEnableFadeAnimation,
            focusType = focusType,
            focusGravity = focusGravity,
            targetPadding = targetPadding,
            descriptionTextColor = descriptionTextColor,
            descriptionTextColorDarkMode = Constants.DEFAULT_COLOR_TEXTVIEW_INFO,
            descriptionTextSize = descriptionTextSize,
            titleTextSize = titleTextSize,
            descriptionBackgroundColor = descriptionBackgroundColor,
            descriptionBackgroundColorDarkMode = descriptionBackgroundColorDarkMode,
            customShape = customShape,
            isIdempotent = isIdempotent,
            isPerformClick = isPerformClick,
            isTitleCenterHorizontal = isTitleCenterHorizontal,
            isDismissOnBackPress = true,
            isDismissOnTouch = true,
            onClickListener = onClickListener
        )
        // With a dialog, the overlay is first attached to it; if that yields null, execution falls
        // through and shows it on the activity instead. A null builder gives null on both paths.
        if (dialog != null) {
            val showingView = builder?.show(dialog)
            if (showingView != null) {
                return showingView
            }
        }

        return builder?.show()
    }
    /**
     * Walks a chain of OverlayItemUiModel through nextItem, showing the first item now and each
     * later one after the previous one is clicked. timeDelayShowNextOverlay is the wait before the
     * next step. For example, with 300 passed here and item B carrying 500, clicking A shows B 300
     * ms later, and clicking B shows C 500 ms later.
     */
    fun showTour(
        activity: Activity,
        dialog: Dialog? = null,
        item: OverlayItemUiModel,
        shapeOfFocusArea: ShapeType = ShapeType.RECTANGLE,
        isShowTipIconInDescriptionView: Boolean = false,
        isShowDotAnimationInTargetView: Boolean = true,
        delayTimeToAppear: Int = 0,
        isEnableFadeAnimation: Boolean = true,
        focusType: Focus = Focus.ALL,
        focusGravity: FocusGravity = FocusGravity.CENTER,
        targetPadding: Int = 0,
        descriptionTextColor : Int = Constants.DEFAULT_COLOR_TEXTVIEW_INFO,
        descriptionTextSize : Int = 16,
        descriptionBackgroundColor: Int = Constants.DEFAULT_MASK_COLOR,
        customShape: Shape? = null,
        isIdempotent: Boolean = true,
        isPerformClick: Boolean = false,
        isTitleCenterHorizontal: Boolean = true,
        timeDelayShowNextOverlay: Long? = null,
        onPreConditionClickListener: (() -> Unit)? = null,
        onLastOverlayClick: (() -> Unit)? = null
    ): MaterialIntroView? {
        // isIdempotent defaults to true for tours, unlike in show.
        return show(
            activity = activity,
            dialog = dialog,
            itemOverlay = item,
            shapeOfFocusArea = shapeOfFocusArea,
            isShowTipIconInDescriptionView = isShowTipIconInDescriptionView,
            isShowDotAnimationInTargetView = isShowDotAnimationInTargetView,
            delayTimeToAppear = delayTimeToAppear,
            isEnableFadeAnimation = isEnableFadeAnimation,
            focusType = focusType,
            focusGravity = focusGravity,
            targetPadding = targetPadding,
            descriptionTextColor = descriptionTextColor,
            descriptionTextSize = descriptionTextSize,
            descriptionBackgroundColor = descriptionBackgroundColor,
            customShape = customShape,
            isIdempotent = isIdempotent,
            isPerformClick = isPerformClick,
            isTitleCenterHorizontal = isTitleCenterHorizontal,
            onClickListener = { _ ->
                onPreConditionClickListener?.invoke()
                val nextItem = item.nextItem
                if (nextItem != null) {
                    // Posted on the next target view, so the next step runs on the main thread
                    // once the delay ends.
                    nextItem.targetView.postDelayed({
                        // If the next target has left the window when the delay ends, the tour
                        // stops silently and onLastOverlayClick is not called.
                        if (nextItem.targetView.isAttachedToWindow) {
                            // Passes the next item and takes the delay for the following step from
                            // that item, so each step's wait comes from the item shown before it.
                            showTour(
                                activity = activity,
                                dialog = dialog,
                                item = nextItem,
                                shapeOfFocusArea = shapeOfFocusArea,
                                isShowTipIconInDescriptionView = isShowTipIconInDescriptionView,
                                isShowDotAnimationInTargetView = isShowDotAnimationInTargetView,
                                delayTimeToAppear = delayTimeToAppear,
                                isEnableFadeAnimation = isEnableFadeAnimation,
                                focusType = focusType,
                                focusGravity = focusGravity,
                                targetPadding = targetPadding,
                                descriptionTextColor = descriptionTextColor,
                                descriptionTextSize = descriptionTextSize,
                                descriptionBackgroundColor = descriptionBackgroundColor,
                                customShape = customShape,
                                isIdempotent = isIdempotent,
                                isPerformClick = isPerformClick,
                                timeDelayShowNextOverlay = nextItem.timeDelayShowNextOverlay,
                                onPreConditionClickListener = onPreConditionClickListener,
                                onLastOverlayClick = onLastOverlayClick
                            )
                        }
                    }, timeDelayShowNextOverlay ?: 0L)
                } else {
                    // Reached only when the clicked item has no nextItem, the natural end of the
                    // tour; onPreConditionClickListener has already run for that click.
                    onLastOverlayClick?.invoke()
                }
            }
        )
    }
}
