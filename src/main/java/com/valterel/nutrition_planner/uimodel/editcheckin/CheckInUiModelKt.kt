/*
 * These top-level extensions map enum values to display data and convert between the data layer
 * and the UI models. color and tipMessage give each VisualPortionStatus and TipInfoType its colour
 * and help text. toActionableGoalUiModel turns a nullable ActionableGoal into a non-null
 * ActionableGoalUiModel, and toPhotoItem turns a photo back into the ImageItem that
 * CheckInUiModel.listPhotoInit returns. The JvmName annotation names the generated class
 * CheckInUiModelKt for Java callers.
 */
@file:JvmName("CheckInUiModelKt")

package com.valterel.nutrition_planner.uimodel.editcheckin

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.valterel.nutrition_planner.checkIn.ImageItem
import unnamed.ActionableGoal

/**
 * Each colour is ARGB with an alpha byte of 0xAA, which is 170 of 255, so the colours are partly
 * see-through. A status without its own branch falls through to Color.Transparent and draws
 * nothing.
 */
val VisualPortionStatus.color: Color
    get() = when (this) {
        VisualPortionStatus.GREAT_JOB -> Color(0xAA1FC09E)
        VisualPortionStatus.NEARLY_THERE -> Color(0xAAFF9B58)
        VisualPortionStatus.LET_FOCUS -> Color(0xAABF1F20)

        else -> Color.Transparent
    }

/**
 * Each message starts with a heading, followed by a blank line and then the scale or explanation.
 * A tip type without its own branch gets an empty string.
 */
val TipInfoType.tipMessage: String
    get() = when (this) {
        TipInfoType.SLEEP_QUALITY -> {
            "Sleep\n\n" +
                    "5 being waking up well rested, not waking up through the night. 1 being broken sleep, trouble with onset and staying asleep."
        }

        TipInfoType.MOOD -> {
            "Energy & Mood (in and out of the gym, feelings of overall wellbeing).\n\n" +
                    "1 indicates that you struggled to get out of bed, and gym performances went down more than 20% on most exercises. 5 would indicate that you maintained or progressed gym performances by 10% on most exercises, and your mood was extremely positive and energetic."
        }

        TipInfoType.APPETITE -> {
            "Appetite\n\n" +
                    "1 being little to no appetite. 5 being extremely hungry all the time, 3 being peckish between meals, but manageable appetite."
        }

        TipInfoType.ACTIONABLE_GOAL -> {
            "Action Based Goals provide more clarity and specificity than vague, Outcome Based Goals.\n\n" +
                    "For example:\n\n" +
                    "Outcome Based Goal \n" +
                    "“I want to lose body fat”\n\n" +
                    "Action Based Goals \n" +
                    "“Today, I will eat 3 pre-planned meals for myself that are within my calorie and macronutrient goals as set by the Brightpath Plan Macro Calculator”\n\n" +
                    "The more specific you can be, the more focused you will be on exactly what tasks you need to achieve to reach your goal, instead of focusing on an abstract idea of what you’d like to achieve one day.\n\n" +
                    "Setting yourself targets like this gives you clear steps to follow.\n\n" +
                    "They also have the bonus of breaking down a much larger task into simple, small achievable steps.\n\n" +
                    "These small steps add up over time to build out a whole new lifestyle and get you closer to that long term goal.\n\n" +
                    "Here’s another example going from the broad Outcome based goal to a specific Action Based Goal\n\n" +
                    "“I will improve my sleep” (Outcome/Long Term goal)\n\n" +
                    "“I will get 7-9 hours of sleep each night” (Slightly more specific)\n\n" +
                    "“I will be in bed between 10pm-6am, with a buffer window of 1 hour each side” (Slightly more specific)\n\n" +
                    "“I will avoid caffeine after 2pm as it interrupts my sleep” (Specific action goal)\n\n" +
                    "“I will schedule out my day in advance, ensuring that I am finished with my days tasks by 7:30pm, so I have plenty of time to wind down, and do general housekeeping tasks until roughly 8:30pm, before removing my electronics/social media access and follow a structured wind down routine of reading a book and drinking a tea by 9:30pm” (Extremely specific action goal)\n\n" +
                    "We recommend starting with 3 Actions Based Goals, but you can always add more as you like."
        }

        else -> ""
    }

/**
 * Null fields get fixed fallbacks: id -1, the denied, completed and archived flags "0", and empty
 * titles. template is passed through unchanged. The editable field is seeded from goalTitle, not
 * goalTitleTemplate. It uses a collapsed selection at the end of the text, so for "Walk" the
 * selection is 4..4 and the cursor sits after the last letter.
 */
fun ActionableGoal.toActionableGoalUiModel() = ActionableGoalUiModel(
    id = this.id ?: -1,
    isTemplate = template,
    denied = isDenied ?: "0",
    completed = completed ?: "0",
    goalTitleTemplate = goalTitleTemplate ?: "",
    goalTitle = goalTitle ?: "",
    archived = archived ?: "0",
    templateTextFieldValue = (goalTitle ?: "").let { text ->
        TextFieldValue(
            text = text,
            selection = TextRange(text.length)
        )
    },
)

/**
 * Only imageUrl and date are carried over, so imageUri is lost. That is why listPhotoInit applies
 * this only to photos that have a URL.
 */
fun PhotoItemUiModel.toPhotoItem(): ImageItem {
    return ImageItem(
        url = imageUrl,
        date = date
    )
}
