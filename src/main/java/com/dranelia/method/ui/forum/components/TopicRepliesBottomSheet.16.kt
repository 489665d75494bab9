package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme

// Draws a bordered, clickable circle with a centred author name inside it.
@Composable
private fun topicAuthorLabel(
    width: Dp,
    enabled: Boolean,
    onClick: (String) -> Unit,
    userId: String,
    name: String,
    fontSize: TextUnit
) {
    // Width sets both sides, so the box is square and CircleShape draws a true circle rather than
    // an oval. The click passes userId, not the shown name, and does nothing while enabled is
    // false.
    Box(
        modifier = Modifier
            .size(width)
            .singleClick(
                enabled = enabled,
                onClick = { onClick(userId) }
            ).border(
                width = 1.dp,
                color = DraneliaTheme.colorScheme.primary,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // No line limit is set, so a name wider than the fixed-size circle wraps onto further
        // lines instead of shrinking.
        Text(
            text = name,
            style = TextStyle(
                color = DraneliaTheme.colorScheme.primary,
                fontSize = fontSize,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.2.sp,
                textAlign = TextAlign.Center,
            )
        )
    }
}
