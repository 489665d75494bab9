/*
 * Warms caches for forum list items near a given position, so their media is ready before it
 * scrolls into view. Topic items preload only their first attachment. An image goes into Coil's
 * memory and disk caches at screen width, and a video is handed to PreloadVideoCaller as
 * background work. Reply and comment items share a budget of two attachments each, spent on videos
 * first and then on images. PreloadVideoCaller is created only once a video actually needs it.
 */
package com.dranelia.method.ui.forum.usecases

import android.content.Context
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.dranelia.method.common.compose.utils.ScreenUtils
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.ReplyListItem
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReplyVideoUiData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.math.roundToInt

class PreloadDataUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val lazyPreloadVideoCaller: Lazy<PreloadVideoCaller>,
) {

    fun preloadDataOfTopicItemsFrom(
        fromIndex: Int,
        nextItemsNumber: Int = 3,
        uiItems: List<ForumTabItemData>,
    ) {
        // An out-of-range start index, including any index into an empty list, makes the call do
        // nothing.
        if (!(fromIndex >= 0 && fromIndex < uiItems.size)) return

        val windowSize = ScreenUtils.getScreenSize(appContext)
        // When the screen size is unavailable the width becomes 0, so image preloads are skipped
        // below, but videos still go ahead.
        val width = windowSize?.width ?: 0
        // Derives the image height from the width; for example, a width of 1080 gives 609.23,
        // which rounds to 609.
        val height = (width * 0.5641026f).roundToInt()

        // The range is inclusive and clamped to the last index. From index 5 with the default of 3
        // in a list of 10, items 5 to 8 are visited (four items); in a list of 7, the range stops
        // at 6.
        val end = Math.min(fromIndex + nextItemsNumber, uiItems.size - 1)
        for (i in fromIndex..end) {
            when (val uiItem = uiItems[i]) {
                is TopicItemUiData -> {
                    if (uiItem.listOfAttachment.isNotEmpty()) {
                        // Only the first attachment of a topic is preloaded; any others are
                        // ignored.
                        when (val attachmentData = uiItem.listOfAttachment.first()) {
                            is TopicDetailsAttachmentData.Image -> {
                                if (width > 0 && height > 0) {
                                    val request =
                                        ImageRequest.Builder(appContext).data(attachmentData.url)
                                            .size(width, height).crossfade(100).memoryCachePolicy(
                                                CachePolicy.ENABLED
                                            ).diskCachePolicy(CachePolicy.ENABLED).build()
                                    Coil.imageLoader(appContext).enqueue(request)
                                }
                            }

                            is TopicDetailsAttachmentData.Video -> {
                                // A dagger Lazy creates its instance on the first get and returns
                                // that same instance afterwards.
                                val preloadVideoCaller =
                                    lazyPreloadVideoCaller.get() // Do not create PreloadVideoCaller if we don't need it
                                preloadVideoCaller.invoke(appContext, attachmentData.videoUrl)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    fun preloadAttachmentInReplyItemsFrom(
        fromIndex: Int,
        nextItemsNumber: Int = 3,
        replyItems: List<ReplyListItem>,
    ) {
        if (!(fromIndex >= 0 && fromIndex < replyItems.size)) return

        val dm = appContext.resources.displayMetrics
        // Converts 150 dp to pixels for a square thumbnail; at density 2.75 that is 412.5, which
        // rounds to 413.
        val replyItemSize = (150 * dm.density).roundToInt()

        val end = Math.min(fromIndex + nextItemsNumber, replyItems.size - 1)
        for (i in fromIndex..end) {
            when (val replyItem = replyItems[i]) {
                is ReplyContentItem.Comment -> {
                    // The count of video slots used is passed on, so that videos and images
                    // together stay within two per item.
                    val attemptedNumber = preloadVideos(attachVideos = replyItem.attachVideos)
                    preloadImages(
                        attachImages = replyItem.attachImages,
                        attemptedNumber = attemptedNumber,
                        replyItemSize = replyItemSize,
                        density = dm.density
                    )
                }

                is ReplyContentItem.Reply -> {
                    val attemptedNumber = preloadVideos(attachVideos = replyItem.attachVideos)
                    preloadImages(
                        attachImages = replyItem.attachImages,
                        attemptedNumber = attemptedNumber,
                        replyItemSize = replyItemSize,
                        density = dm.density
                    )
                }
                else -> {}
            }
        }
    }

    // Preloads at most two videos and returns the number of attachments attempted.
    private fun preloadVideos(attachVideos: List<TopicReplyVideoUiData>): Int {
        // Counts list entries examined, not successful preloads, so a blank URL still uses up one
        // of the two slots.
        var checkNumberAttachment = 0
        attachVideos.forEach { attachmentUiData ->
            if (checkNumberAttachment++ < 2) {
                if (attachmentUiData.videoUrl.isNotBlank()) {
                    val preloadVideoCaller =
                        lazyPreloadVideoCaller.get() // Do not create PreloadVideoCaller if we don't need it
                    preloadVideoCaller.invoke(appContext, attachmentUiData.videoUrl)
                }
            } else {
                // Any value above 2 returned here makes preloadImages stop before its first image.
                return checkNumberAttachment
            }
        }
        // With fewer than three videos this equals the list size, for example 1 for a single
        // video, which leaves one slot for images.
        return checkNumberAttachment
    }

    private fun preloadImages(
        attachImages: List<String>,
        attemptedNumber: Int,
        replyItemSize: Int,
        density: Float,
    ) {
        // Starts from the slots already spent on videos. After one video, only the first image is
        // tried; after two or more, none are.
        var checkNumberAttachment = attemptedNumber
        attachImages.forEach { urlAttachment ->
            if (checkNumberAttachment++ < 2) {
                if (urlAttachment.isNotBlank()) {
                    val request = ImageRequest.Builder(appContext).data(urlAttachment)
                        .size(replyItemSize, replyItemSize).crossfade(100).memoryCachePolicy(
                            CachePolicy.ENABLED
                        ).diskCachePolicy(CachePolicy.ENABLED).transformations(
                            RoundedCornersTransformation(8 * density)
                        ).build()
                    Coil.imageLoader(appContext).enqueue(request)
                }
            } else {
                // Returns as soon as the shared budget is spent, so no later image is visited.
                return
            }
        }
    }
}
