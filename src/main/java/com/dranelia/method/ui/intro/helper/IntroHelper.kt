/*
 * Builds the fixed resource data for each intro step: an ordered background image sequence for
 * step 1, icon and text rows for step 2, image and category cards for step 3, and three page
 * models for step 4. The object holds no state. Every function returns a newly built list or model
 * of R resource ids, so callers never share one instance. The three step 4 builders fill the same
 * model type and differ only in their ids, image counts and button label.
 */
package com.dranelia.method.ui.intro.helper

import com.dranelia.method.R
import com.dranelia.method.ui.intro.uimodel.IntroStep2ItemUiModel
import com.dranelia.method.ui.intro.uimodel.IntroStep3ItemUiModel
import com.dranelia.method.ui.intro.uimodel.IntroStep4UiModel

object IntroHelper {
    /**
     * Returns 15 drawable ids in numeric order, so a list index equals the number in its resource
     * name: index 0 is number_00, and index 14, the last, is number_14.
     */
    fun createIntroBackgroundImageResourceStep1(): List<Int> {
        return listOf(
            R.drawable.img_intro_step_1_number_00,
            R.drawable.img_intro_step_1_number_01,
            R.drawable.img_intro_step_1_number_02,
            R.drawable.img_intro_step_1_number_03,
            R.drawable.img_intro_step_1_number_04,
            R.drawable.img_intro_step_1_number_05,
            R.drawable.img_intro_step_1_number_06,
            R.drawable.img_intro_step_1_number_07,
            R.drawable.img_intro_step_1_number_08,
            R.drawable.img_intro_step_1_number_09,
            R.drawable.img_intro_step_1_number_10,
            R.drawable.img_intro_step_1_number_11,
            R.drawable.img_intro_step_1_number_12,
            R.drawable.img_intro_step_1_number_13,
            R.drawable.img_intro_step_1_number_14,
        )
    }

    /**
     * Returns four rows whose list order is their only ordering. Icon ic_intro_step2_1 is paired
     * with description_2, and each following icon takes the next description id.
     */
    fun createIntroStep2UiData(): List<IntroStep2ItemUiModel> {
        return listOf(
            IntroStep2ItemUiModel(
                iconRes = R.drawable.ic_intro_step2_1,
                descriptionRes = R.string.intro_step_2_description_2
            ),
            IntroStep2ItemUiModel(
                iconRes = R.drawable.ic_intro_step2_2,
                descriptionRes = R.string.intro_step_2_description_3
            ),
            IntroStep2ItemUiModel(
                iconRes = R.drawable.ic_intro_step2_3,
                descriptionRes = R.string.intro_step_2_description_4
            ),
            IntroStep2ItemUiModel(
                iconRes = R.drawable.ic_intro_step2_4,
                descriptionRes = R.string.intro_step_2_description_5
            )
        )
    }

    /**
     * Returns ten cards with category ids item_1 to item_10 in order. Six of the images are step 1
     * background drawables (05, 08, 07, 13, 11 and 03), so editing one of those drawables changes
     * both steps.
     */
    fun createIntroStep3UiData(): List<IntroStep3ItemUiModel> {
        return listOf(
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_3_number_01, categoryRes = R.string.intro_step_3_item_1),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_1_number_05, categoryRes = R.string.intro_step_3_item_2),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_1_number_08, categoryRes = R.string.intro_step_3_item_3),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_3_number_04, categoryRes = R.string.intro_step_3_item_4),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_3_number_05, categoryRes = R.string.intro_step_3_item_5),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_1_number_07, categoryRes = R.string.intro_step_3_item_6),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_3_number_07, categoryRes = R.string.intro_step_3_item_7),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_1_number_13, categoryRes = R.string.intro_step_3_item_8),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_1_number_11, categoryRes = R.string.intro_step_3_item_9),
            IntroStep3ItemUiModel(imageRes = R.drawable.img_intro_step_1_number_03, categoryRes = R.string.intro_step_3_item_10),
        )
    }

    /**
     * First step 4 page, labelled with the next string and carrying four images.
     */
    fun createIntroStep41UiData(): IntroStep4UiModel {
        return IntroStep4UiModel(
            titleRes = R.string.intro_step_41_title,
            descriptionRes = R.string.intro_step_41_description,
            labelButtonRes = R.string.next,
            images = listOf(
                R.drawable.img_intro_step_41_number_01,
                R.drawable.img_intro_step_41_number_02,
                R.drawable.img_intro_step_41_number_03,
                R.drawable.img_intro_step_41_number_04
            )
        )
    }

    /**
     * Second step 4 page, also labelled with next, carrying five images.
     */
    fun createIntroStep42UiData(): IntroStep4UiModel {
        return IntroStep4UiModel(
            titleRes = R.string.intro_step_42_title,
            descriptionRes = R.string.intro_step_42_description,
            labelButtonRes = R.string.next,
            images = listOf(
                R.drawable.img_intro_step_42_number_01,
                R.drawable.img_intro_step_42_number_02,
                R.drawable.img_intro_step_42_number_03,
                R.drawable.img_intro_step_42_number_04,
                R.drawable.img_intro_step_42_number_05
            )
        )
    }

    /**
     * Final step 4 page and the only one labelled with get_started, carrying two images.
     */
    fun createIntroStep43UiData(): IntroStep4UiModel {
        return IntroStep4UiModel(
            titleRes = R.string.intro_step_43_title,
            descriptionRes = R.string.intro_step_43_description,
            labelButtonRes = R.string.get_started,
            images = listOf(
                R.drawable.img_intro_step_43_number_01,
                R.drawable.img_intro_step_43_number_02
            )
        )
    }
}
