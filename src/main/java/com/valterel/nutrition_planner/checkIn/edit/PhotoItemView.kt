package com.valterel.nutrition_planner.checkIn.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.valterel.nutrition_planner.uimodel.editcheckin.PhotoItemUiModel
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.utils.AppDimension

/**
 * One photo of a check-in: an uploaded one (its URL, with the server's headers) or one just picked
 * on the device (its Uri), with a delete button in its corner.
 */
@Composable
fun PhotoItemView(
    modifier: Modifier = Modifier,
    photoItem: PhotoItemUiModel,
    onDeletePhoto: (PhotoItemUiModel) -> Unit,
) {
    val context = LocalContext.current
    Box(modifier = modifier) {
        val data = photoItem.getImageData()
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(if (photoItem.imageUrl.isNotBlank()) data else photoItem.imageUri)
                .apply {
                    if (photoItem.imageUrl.isNotBlank()) addHeader("Referer", NPApiClient.OLD_BASE_URL)
                }
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(AppDimension.radius6)),
        )
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Delete photo",
            tint = Color.White,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(AppDimension.padding4)
                .size(AppDimension.size25)
                .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                .singleClick(onClick = { onDeletePhoto(photoItem) })
                .padding(AppDimension.padding3),
        )
    }
}
