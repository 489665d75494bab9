package com.dranelia.method.common.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.dranelia.method.common.compose.R

/**
 * Кастомная структура шрифтов.
 */
val APP_SF_PRO_TEXT_FONT_FAMILY = FontFamily(
    Font(R.font.sf_pro_text_regular, FontWeight.Normal),
    Font(R.font.sf_pro_text_medium, FontWeight.Medium),
    Font(R.font.sf_pro_text_semibold, FontWeight.SemiBold),
    Font(R.font.sf_pro_text_bold, FontWeight.Bold),
)

/**
 * Only this family maps a font to FontWeight.Black. In the text family, a Black request resolves
 * to the nearest weight it has, Bold.
 */
val APP_SF_PRO_DISPLAY_FONT_FAMILY = FontFamily(
    Font(R.font.sf_pro_display_regular, FontWeight.Normal),
    Font(R.font.sf_pro_display_medium, FontWeight.Medium),
    Font(R.font.sf_pro_display_semibold, FontWeight.SemiBold),
    Font(R.font.sf_pro_display_bold, FontWeight.Bold),
    Font(R.font.sf_pro_display_heavy, FontWeight.Black),
)

/**
 * copy changes only the family. The style's fontWeight still picks which font file is used.
 */
fun TextStyle.useFontSfProText(): TextStyle =
    copy(
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
    )
