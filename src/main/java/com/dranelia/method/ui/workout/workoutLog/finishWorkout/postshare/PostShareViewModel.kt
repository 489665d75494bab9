/*
 * Backs the post-workout share screen, covering both the shareable best-set image and the user's
 * progress photos and videos. A captured bitmap is rendered into a rounded-corner PNG in the cache
 * and exposed through FileProvider URIs. Each added photo or video is recorded twice, once in
 * uploadedMediaList for uploading and once in _progressPicsUiData for display, and the two records
 * are linked by an id taken from mediaItemId. onShareTo uses the page chosen in
 * onSourceSharedSwitch to pick which URI to publish. submitNewProgressData first uploads pending
 * videos, then sends the resource update, emitting a progress state at each step.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle

import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.R
import com.dranelia.method.androidHelper.image.AppImageUtil
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.primitiveData.getFileName
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.video.IUploadVideoUseCase
import com.dranelia.method.domain.usecase.video.UploadVideoState
import com.dranelia.method.domain.usecase.video.UploadedVideoInputData
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUploadData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UploadVideoProgress
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareDialogState
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareAction
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareObject
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareDestination

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.collections.immutable.toImmutableList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * The constructor's appContext, internetChecker and savedStateHandle go to the base class, and the
 * methods below use appContext for the cache directory, resources and system services.
 */
@HiltViewModel
class PostShareViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internal val fileHandler: FileHandler,
    private val uploadVideoUseCase: IUploadVideoUseCase,
    private val workoutRepository: RemoteWorkoutRepository,
    private val apiHandler: ApiHandlerUseCaseV2
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Holds the URI of the best-set PNG that is shared when _sourceShared is 0. It is null until
     * onBestSetsImageCaptured gets through both renders, and null again if that attempt throws.
     */
    internal var _bestSetsMediaUri: Uri? = null
    /**
     * Holds a second render made with the same colour, corner radius and file name as
     * _bestSetsMediaUri. deleteBestSetImages removes it together with the first.
     */
    internal var _instagramBestSetsMediaUri: Uri? = null
    /**
     * Selects the share source: 0 shares the best-set image and 1 shares progress media. Only
     * onSourceSharedSwitch writes it, and it never sets any other value.
     */
    internal var _sourceShared = 0

    /**
     * Stores the last page index passed to onSourceSharedSwitch, unmapped, so any value can appear
     * here.
     */
    var initialPage = 0

    /**
     * Counts up to give each added photo or video an id. Because incrementAndGet runs before the
     * value is read, the first id is 1. removeMedia and setVideoIdForUploadData match items by
     * this id.
     */
    internal val mediaItemId = AtomicInteger(0)
    /**
     * Holds the upload records in the order they were added. submitNewProgressData reports failed
     * image positions as indexes into this list.
     */
    internal val uploadedMediaList = mutableListOf<CompletedWorkoutProgressUploadData>()

    /**
     * Holds the items shown on screen. Its size drives getLimitMediaSelectable and
     * isReachLimitMedia.
     */
    internal val _progressPicsUiData =
        MutableStateFlow<List<CompletedWorkoutProgressUiData>>(emptyList())
    val progressPicsData: StateFlow<List<CompletedWorkoutProgressUiData>> =
        _progressPicsUiData.asStateFlow()

    private val _workoutWebLinkState: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Becomes true once readArgs has stored a non-blank link and starts as false.
     * WhileSubscribed(5000L) keeps the mapping alive for 5 seconds after the last collector
     * leaves.
     */
    val copyLinkBtnVisibleState: StateFlow<Boolean> = _workoutWebLinkState
        .map { it.isNotBlank() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), false)

    /**
     * A StateFlow drops a value equal to the current one, so resetStateShare returns this to
     * StandBy after a request is handled.
     */
    internal val _shareState: MutableStateFlow<ShareAction> =
        MutableStateFlow(ShareAction.StandBy)
    val shareState: StateFlow<ShareAction> = _shareState.asStateFlow()

    /**
     * In the shown code nothing sets this to any state other than StandBy, which closeDialog
     * restores.
     */
    internal val _dialogState: MutableStateFlow<PostShareDialogState> =
        MutableStateFlow(PostShareDialogState.StandBy)
    val dialogState: StateFlow<PostShareDialogState> = _dialogState.asStateFlow()

    /**
     * With a null bundle the link stays empty. A missing key also gives an empty string through
     * orEmpty, which keeps the copy-link button hidden.
     */
    fun readArgs(arguments: Bundle?) {
        arguments ?: return
        viewModelScope.launchOnDefault {
            _workoutWebLinkState.update { arguments.getString(KEY_WEB_LINK).orEmpty() }
        }
    }

    /**
     * Both URIs are cleared first, so a failed capture leaves them null instead of pointing at an
     * earlier image. A null bitmap is ignored.
     */
    fun onBestSetsImageCaptured(capturedBitmap: Bitmap?) {
        capturedBitmap ?: return
        viewModelScope.launchOnIO {
            try {
                _instagramBestSetsMediaUri = null
                _bestSetsMediaUri = null

                // Converts 16 dp to pixels. For example, a display density of 3.0 gives a 48 px
                // corner radius.
                val instagramCorner = 16 * appContext.resources.displayMetrics.density
                _instagramBestSetsMediaUri =
                    createBestSetImageUri(
                        capturedBitmap,
                        Color.WHITE,
                        0,
                        instagramCorner,
                        isClip = true,
                        fileName = BEST_SET_FILE_NAME
                    )

                val shareCorner = 16 * appContext.resources.displayMetrics.density
                _bestSetsMediaUri =
                    createBestSetImageUri(
                        capturedBitmap,
                        Color.WHITE,
                        0,
                        shareCorner,
                        isClip = true,
                        fileName = BEST_SET_FILE_NAME
                    )

                // The bitmap is recycled only after both renders have read its pixels, so the
                // caller must not use the bitmap after this method.
                capturedBitmap.recycle()
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    /**
     * Builds a bitmap of the same size and config as the input, using ARGB_8888 when config is
     * null. It fills the canvas with alphaBg black, paints a rounded rectangle in backgroundColor,
     * optionally clips to the same path, then draws the capture with SRC_IN. Only the pixels over
     * the painted rectangle survive, and the result is saved as a PNG.
     */
    private suspend fun createBestSetImageUri(
        capturedBitmap: Bitmap,
        backgroundColor: Int,
        alphaBg: Int,
        cornerRadiusPx: Float,
        isClip: Boolean = false,
        fileName: String
    ): Uri {
        val bestSetBitmap = Bitmap.createBitmap(
            capturedBitmap.width,
            capturedBitmap.height,
            capturedBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val bestSetCanvas = Canvas(bestSetBitmap)

        val src = capturedBitmap.run {
            Rect(0, 0, width, height)
        }

        val desRectFloat = RectF(src)
        val paint = Paint().apply {
            isAntiAlias = true
            color = backgroundColor
            style = Paint.Style.FILL
        }
        // An alphaBg of 0, as both callers pass, leaves the area outside the rounded corners fully
        // transparent.
        bestSetCanvas.drawARGB(alphaBg, 0, 0, 0)
        // This filled shape is the destination that SRC_IN keeps, so the capture is only visible
        // inside it.
        bestSetCanvas.drawRoundRect(desRectFloat, cornerRadiusPx, cornerRadiusPx, paint)

        // With isClip set, later drawing is also limited to the rounded path.
        if (isClip) {
            val path = Path().also {
                it.addRoundRect(desRectFloat, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW)
            }
            bestSetCanvas.clipPath(path)
        }

        // Keep only the captured pixels that fall inside the rounded shape
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // src is used as both the source and the destination rectangle, so the capture is copied
        // 1:1 with no scaling.
        bestSetCanvas.drawBitmap(capturedBitmap, src, src, paint)

        return getBestSetScreenshotUriFromFile(bestSetBitmap, fileName)
    }

    /**
     * Writes the PNG to cacheDir/best_sets/<fileName>.png, so a capture with the same name
     * replaces the earlier file. The FileProvider authority passed here must match the provider
     * the app declares.
     */
    private suspend fun getBestSetScreenshotUriFromFile(bestSetBitmap: Bitmap, fileName: String): Uri {
        val bestSetDir = File(appContext.cacheDir, BEST_SET_DIR)
        fileHandler.mkdirIfNotExist(bestSetDir)
        val fileName = "${fileName}.png"
        val path = fileHandler.saveBitmapToFile(
            File(appContext.cacheDir, BEST_SET_DIR),
            fileName,
            bestSetBitmap,
            Bitmap.CompressFormat.PNG
        )
        return FileProvider.getUriForFile(
            appContext,
            "com.dranelia.method.fileprovider",
            File(path.orEmpty())
        )
    }

    /**
     * Page 1 selects progress media, and every other index, including negative ones, selects the
     * best-set image.
     */
    fun onSourceSharedSwitch(pageIndex: Int) {
        viewModelScope.launch {
            initialPage = pageIndex
            _sourceShared = when (pageIndex) {
                1 -> 1
                else -> 0
            }
        }
    }

    /**
     * Reports a failure with a toast. addPhotos handles its own failures differently.
     */
    fun addPhoto(photoUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            handleNewPhoto(photoUri) {
                showBottomToast(R.string.unable_to_add_new_image)
            }
        }
    }

    /**
     * Processes the URIs one at a time in a single coroutine, so they appear in list order. A URI
     * that fails is skipped silently.
     */
    fun addPhotos(photoUris: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            photoUris.forEach { photoUri ->
                handleNewPhoto(photoUri)
            }
        }
    }

    /**
     * Compresses the image to at most 6 * 1024 * 1024 = 6,291,456 bytes and writes it to
     * cacheDir/workout under a timestamp name. It then appends both records. onFailed runs, and
     * nothing is added, when compression returns null, the directory step throws, or the write
     * returns a blank URI.
     */
    internal suspend fun handleNewPhoto(
        photoUri: Uri,
        onFailed: () -> Unit = {}
    ) {
        val fileName = fileHandler.getFileName(appContext, photoUri)
        val compressedFile = AppImageUtil.compressImageFrom(
            photoUri,
            appContext,
            maxFileSize = 6L * 1024 * 1024
        )
        if (compressedFile == null) {
            onFailed()
            return
        }

        val uploadDirFile: File
        try {
            uploadDirFile = File(appContext.cacheDir, UPLOAD_WORKOUT_DIR)
            if (!uploadDirFile.exists()) {
                uploadDirFile.mkdirs()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            onFailed()
            return
        }
        val imageFileName = "${WORKOUT_IMAGE_PREFIX}${System.currentTimeMillis()}${WORKOUT_IMAGE_FILE_EXTENSION}"

        val fileUri = fileHandler.writeByteArrayToFile(
            compressedFile,
            uploadDirFile,
            imageFileName
        )

        if (fileUri.isNullOrBlank()) {
            onFailed()
            return
        }

        val fileUriAsItem = Uri.parse(fileUri)
        // The id taken here is shared by the upload record and the UI item, which is how
        // removeMedia later finds both.
        _progressPicsUiData.update { currentItems ->
            val itemId = mediaItemId.incrementAndGet()

            // isNotOnRemote marks the image as new, so submitNewProgressData counts it as a
            // change.
            uploadedMediaList += CompletedWorkoutProgressUploadData.Image(
                itemId = itemId,
                fileName = imageFileName,
                originFileName = fileName.orEmpty(),
                fileUri = fileUriAsItem
            ).also { it.isNotOnRemote = true }

            currentItems.toMutableList().apply {
                add(CompletedWorkoutProgressUiData.Image(itemId, fileUriAsItem, fileUri))
            }
        }
    }

    /**
     * Uses the resolved file path of the video instead of copying it into the cache. A blank path
     * shows a toast and adds nothing. The URI string also serves as the thumbnail source.
     */
    fun addVideo(context: Context, videoUri: Uri, sourceFileName: String?) {
        viewModelScope.launchOnIO {
            val filePath = fileHandler.getFilePath(videoUri)
            if (filePath.isNullOrBlank()) {
                showBottomToast(R.string.something_went_wrong_try_again)
                return@launchOnIO
            }
            val itemId = mediaItemId.incrementAndGet()
            uploadedMediaList += CompletedWorkoutProgressUploadData.Video(
                itemId = itemId,
                filePath = filePath,
                fileName = fileHandler.getFileName(context, videoUri).orEmpty(),
                sourceFileName = sourceFileName.orEmpty()
            ).also { it.isNotOnRemote = true }
            _progressPicsUiData.update { currentItems ->
                currentItems.toMutableList().apply {
                    add(
                        CompletedWorkoutProgressUiData.Video(
                            itemId = itemId,
                            thumbnail = videoUri.toString(),
                            filePath = filePath,
                            fileUri = videoUri
                        )
                    )
                }
            }
        }
    }

    /**
     * Drops the upload record entirely rather than flagging it as deleted. As a result, the
     * removed item is neither uploaded nor listed in the resource update.
     */
    fun removeMedia(data: CompletedWorkoutProgressUiData) {
        viewModelScope.launch(Dispatchers.Default) {
            flow {
                uploadedMediaList.removeAll { it.itemId == data.itemId }
                emit(_progressPicsUiData.value.filterNot { it.itemId == data.itemId })
            }
                .catch { error ->
                    if (error is Exception) error.printDebugStackTrace()
                }
                .collect { items ->
                    _progressPicsUiData.value = items
                }
        }
    }

    /**
     * Returns the remaining free slots. For example, 97 items gives 3, and more than 100 items
     * gives 0.
     */
    fun getLimitMediaSelectable(): Int {
        val currentItemSize = _progressPicsUiData.value.size
        return maxOf(MAX_IMAGES_ALLOWED - currentItemSize, 0)
    }

    /**
     * Compares by equality, so this is true only at exactly 100 items.
     */
    fun isReachLimitMedia(): Boolean {
        return MAX_IMAGES_ALLOWED == _progressPicsUiData.value.size
    }

    /**
     * When the clipboard service is unavailable, this returns without any message. A blank link
     * shows a toast, and a failure to set the clip is logged and reported with a toast.
     */
    fun onSaveLinkToClipboard() {
        viewModelScope.launchOnDefault {
            val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return@launchOnDefault
            val webLink = _workoutWebLinkState.value
            if (webLink.isBlank()) {
                showBottomToast(R.string.link_not_found)
            } else {
                val linkClip = ClipData.newPlainText("Shared Workout", webLink)
                try {
                    clipboard.clearPrimaryClip()
                    clipboard.setPrimaryClip(linkClip)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    showBottomToast(R.string.something_went_wrong_try_again)
                }
            }
        }
    }

    /**
     * Both branches read plain fields, so the result depends on the last completed
     * onSourceSharedSwitch and onBestSetsImageCaptured calls.
     */
    fun onShareTo(destination: ShareDestination) {
        viewModelScope.launch(Dispatchers.IO) {
            val mediaUris = if (_sourceShared == 0) {
                listOfNotNull(_bestSetsMediaUri)
            } else {
                _progressPicsUiData.value.mapNotNull { it.fileUri }
            }
            // The first uri is shared: the best-set image on page 0, a progress photo or video
            // otherwise.
            val shareObject = mediaUris.firstOrNull()?.let {
                if (_sourceShared == 0) ShareObject.BestSetImage(it) else ShareObject.ProgressMedia(it)
            } ?: ShareObject.Undefined
            _shareState.value = ShareAction.Data(shareObject, destination)
        }
    }

    /**
     * A cold flow that does nothing until collected. The steps run in order: a check for changes,
     * a check of image files, a submitting state with one Start entry per pending video, the video
     * uploads, and finally the resource update.
     */
    fun submitNewProgressData(workoutId: String): Flow<UpdateWorkoutResourceUiData> = flow {
        var uiData = UpdateWorkoutResourceUiData()

        // Any record flagged as deleted or as new counts as a change.
        val isAnyDeleteOrAdd = uploadedMediaList.any { it.isDeleted || it.isNotOnRemote }
        if (!isAnyDeleteOrAdd) {
            emit(uiData.copy(isNoUpdate = true))
            // Nothing was added or deleted, so the flow stops right after emitting
            // isNoUpdate. The collector receives this CancellationException instead of a
            // normal completion.
            throw CancellationException()
        }

        // Images whose cached file can no longer be resolved, with their 1-based position in the list
        val failedImageNames = mutableListOf<String>()
        // The index runs over uploadedMediaList including videos. For example, a broken image in
        // the third record is reported as "name(3)".
        uploadedMediaList.forEachIndexed { index, item ->
            if (item is CompletedWorkoutProgressUploadData.Image) {
                val fileUri = item.fileUri
                if (fileUri != null && fileHandler.getFilePath(fileUri).isNullOrBlank()) {
                    val fileName = item.originFileName.ifBlank { item.fileName }
                    failedImageNames += "$fileName(${index + 1})"
                }
            }
        }
        // Reports the names and ends the flow normally, without uploading any videos or sending
        // the update.
        if (failedImageNames.isNotEmpty()) {
            val scratchResourceErrorMessage = "Failed to upload your progress!\nUnable to upload the following images: " +
                failedImageNames.joinToString("\n") +
                "\nCaution: all items are indexed from left to right, top to bottom."
            uiData = uiData.copy(errorMessage = scratchResourceErrorMessage)
            emit(uiData)
            return@flow
        }

        // Videos that already have a videoId from setVideoIdForUploadData are skipped, so a later
        // submit does not upload them again.
        val uploadVideoList = uploadedMediaList
            .filterIsInstance<CompletedWorkoutProgressUploadData.Video>()
            .filter { it.isNotOnRemote && it.videoId.isBlank() }

        val videoInputs = uploadVideoList.map { data ->
            val fileName = "${data.sourceFileName} (trimmed)".ifBlank { data.filePath.getFileName() }
            UploadedVideoInputData(
                data.itemId,
                data.filePath,
                fileName
            )
        }

        val uploadVideoProgressList = uploadVideoList.map { data ->
            UploadVideoProgress.Start(data.filePath, data.fileName)
        }
        // A shared mutable holder, so both collectors read and replace the same latest state while
        // the uploads and the update run.
        val uploadState = Ref.ObjectRef<UpdateWorkoutResourceUiData>()
        uploadState.element = uiData.copy(
            uploadVideoStateList = uploadVideoProgressList.toImmutableList(),
            isSubmitting = true
        )
        emit(uploadState.element)

        // onCompletion sees a null cause only when every upload finished without error. Only then
        // are the workout resources sent; UploadStateCollector emits the result.
        uploadVideoUseCase.uploadVideos(videoInputs)
            .onCompletion { cause ->
                if (cause == null) {
                    updateWorkoutResources(workoutId)
                        .collect(UploadStateCollector(uploadState, this@PostShareViewModel, this@flow))
                }
            }
            .collect(
                UploadVideoStateCollector(
                    uploadVideosState = uploadState.element.uploadVideoStateList,
                    model = this@PostShareViewModel,
                    uploadAndUpdateWorkoutResourcesState = uploadState,
                    collector = this@flow,
                )
            )
    }

    /**
     * Each failed delete is logged on its own, so one failure does not stop the other URI from
     * being deleted.
     */
    internal fun deleteBestSetImages() {
        listOfNotNull(_bestSetsMediaUri, _instagramBestSetsMediaUri).forEach { uri ->
            try {
                appContext.contentResolver.delete(uri, null, null)
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    /**
     * Stores the videoId on the first video record with a matching itemId and stops there. When no
     * record matches, nothing changes.
     */
    internal fun setVideoIdForUploadData(successState: UploadVideoState.Completion.Success) {
        run breaking@ {
            uploadedMediaList.forEach { item ->
                if (item !is CompletedWorkoutProgressUploadData.Video) return@forEach
                if (item.itemId == successState.itemId) {
                    item.videoId = successState.videoId
                    return@breaking
                }
            }
        }
    }

    /**
     * Builds four lists from uploadedMediaList: the URIs of every image record, the names of all
     * items not deleted (the image fileName or the video videoId, with blanks dropped), the ids of
     * new videos, and the ids of deleted items. They are passed to the repository, and the result
     * goes through apiHandler.
     */
    internal suspend fun updateWorkoutResources(workoutId: String): Flow<ApiState<Unit>> {
        val upLoadImageIds = uploadedMediaList
            .filterIsInstance<CompletedWorkoutProgressUploadData.Image>()
            .mapNotNull { it.fileUri }
        // Videos without a videoId yet are left out of this list, which is why the update runs
        // only after the uploads have completed.
        val currentFileNames =
            uploadedMediaList
                .filter { !it.isDeleted }
                .mapNotNull {
                    when (it) {
                        is CompletedWorkoutProgressUploadData.Image -> it.fileName.takeIf(String::isNotBlank)
                        is CompletedWorkoutProgressUploadData.Video -> it.videoId.takeIf(String::isNotBlank)
                    }
                }
        val upLoadVideoIds = uploadedMediaList
            .filterIsInstance<CompletedWorkoutProgressUploadData.Video>()
            .filter { it.isNotOnRemote }
            .mapNotNull { it.videoId.takeIf(String::isNotBlank) }
        val deleteIds = uploadedMediaList
            .filter { it.isDeleted }
            .map {
                when (it) {
                    is CompletedWorkoutProgressUploadData.Image -> it.fileName
                    is CompletedWorkoutProgressUploadData.Video -> it.videoId
                }
            }

        return workoutRepository.updateWorkoutResources(
            workoutId,
            upLoadImageIds,
            upLoadVideoIds,
            currentFileNames,
            deleteIds
        ).let { apiHandler.handleRequest(it) }
    }

    /**
     * When the clicked item has no URI, or the list is empty, a toast is shown and no preview
     * opens.
     */
    fun previewMediaListStartAt(itemClicked: CompletedWorkoutProgressUiData) {
        val imageUri = itemClicked.fileUri
        val imageItems = progressPicsData.value
        if (imageUri == null || imageItems.isEmpty()) {
            showBottomToast(R.string.something_went_wrong_try_again)
            return
        }

        viewModelScope.launch {
            // If the item is no longer in the list, the preview opens at the first item.
            previewMediaListStartAt(imageItems, itemClicked, this@PostShareViewModel)
        }
    }

    /**
     * Deletes the cached image folder and the file at each video record's path. The best_sets
     * folder is not touched here.
     */
    fun clearCache() {
        viewModelScope.launch(Dispatchers.IO) {
            fileHandler.deleteCacheFolder(UPLOAD_WORKOUT_DIR)
            uploadedMediaList.forEach { item ->
                if (item is CompletedWorkoutProgressUploadData.Video) {
                    fileHandler.deleteFileBy(item.filePath)
                }
            }
        }
    }

    fun resetStateShare() {
        _shareState.value = ShareAction.StandBy
    }

    fun closeDialog() {
        _dialogState.value = PostShareDialogState.StandBy
    }

    /**
     * MAX_IMAGES_ALLOWED caps photos and videos together, since both sit in the same UI list.
     */
    private companion object {
        const val KEY_WEB_LINK = "webLink"
        const val BEST_SET_FILE_NAME = "best_set"
        const val BEST_SET_DIR = "best_sets"
        const val MAX_IMAGES_ALLOWED = 100
        const val UPLOAD_WORKOUT_DIR = "workout"
        const val WORKOUT_IMAGE_FILE_EXTENSION = ".jpg"
        const val WORKOUT_IMAGE_PREFIX = "workout_progress_"
    }
}
