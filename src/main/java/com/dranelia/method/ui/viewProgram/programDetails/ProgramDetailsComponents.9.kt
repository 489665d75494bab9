package com.dranelia.method.ui.viewProgram.programDetails

import android.content.res.Resources
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.utils.textStyleTitleSmall

/**
 * indicatorOffsets is indexed like tabs and must already hold an entry per tab, because widths for
 * indices past its size are dropped.
 */
@Composable
private fun ColumnScope.PhaseTabRow(
    tabs: List<PhaseTabType>,
    selectedIndex: Int,
    indicatorOffsets: SnapshotStateList<Dp>,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    ScrollableTabRow(
        modifier = modifier,
        selectedTabIndex = selectedIndex,
        edgePadding = 0.dp,
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        tabs.forEachIndexed { index, type ->
            Tab(
                selected = selectedIndex == index,
                onClick = { onTabSelected(index) },
                selectedContentColor = MaterialTheme.colorScheme.onSurface,
                unselectedContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            ) {
                // Stores the measured label width of this tab, if the index is in range.
                PhaseTabItemContent(type) { width ->
                    if (index in indicatorOffsets.indices) {
                        // Only the label text is measured, so the stored width leaves out the
                        // 16.dp side padding and, for the live tab, the 14.dp icon and 4.dp
                        // spacer.
                        indicatorOffsets[index] = width
                    }
                }
            }
        }
    }
}

@Composable
private fun PhaseTabItemContent(type: PhaseTabType, onWidth: (Dp) -> Unit) {
    val density = LocalDensity.current
    val resources = LocalResources.current
    when(type) {
        is PhaseTabType.Live -> {
            // Padding wraps the icon and text together here, while the plain branch pads the text
            // alone.
            Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.ic_radio_button),
                    contentDescription = stringResource(R.string.live_phase),
                    modifier = Modifier.size(14.dp)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = type.toLabel(resources),
                    onTextLayout = { st -> onWidth(with(density) { st.size.width.toDp() }) },
                    style = textStyleTitleSmall
                )
            }
        }
        else -> {
            val text = type.toLabel(resources)
            Text(
                text = text,
                onTextLayout = { st -> onWidth(with(density) { st.size.width.toDp() }) },
                style = textStyleTitleSmall,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    }
}
