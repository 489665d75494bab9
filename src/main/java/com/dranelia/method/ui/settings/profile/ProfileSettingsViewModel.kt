/*
 * Backs the profile settings form by loading the user profile, holding edits the user makes, and
 * submitting changes along with an optional new avatar. The form lives in uiState, and dialogState
 * carries only the submit-failure dialog. Loading shows a cached profile first and then replaces
 * it with the server copy. The two image paths link avatar picking to submitting:
 * onNewAvatarSelected fills the copied path, submitProfile compresses it into the second path, and
 * both are cleared only after a successful submit.
 */
package com.dranelia.method.ui.settings.profile

import dagger.hilt.android.lifecycle.HiltViewModel
import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.image.ImageHandler
import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.catchProgressStateException
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileSettingsViewModel @Inject constructor(
    private val repository: UserProfileRepository,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyFileHandler: Lazy<FileHandler>,
    private val lazyImageHandler: Lazy<ImageHandler>,
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {
    /**
     * Every change goes through update with copy, so fields that are not named keep their values.
     */
    private val _uiState = MutableStateFlow(ProfileSettingsUiData())
    val uiState: StateFlow<ProfileSettingsUiData> = _uiState.asStateFlow()

    /**
     * Written only by onSubmitError and dismissDialog.
     */
    private val _dialogState = MutableStateFlow(ProfileSettingsDialogData())
    val dialogState: StateFlow<ProfileSettingsDialogData> = _dialogState.asStateFlow()

    /**
     * When this is non-blank the user has picked a new avatar, and setUser shows it instead of the
     * server avatar, so a reload does not undo the preview.
     */
    private var selectedCopiedImagePath = ""
    /**
     * Passed to editProfile as-is. It stays blank when no avatar was picked, and it keeps its
     * earlier value if a later compression returns null.
     */
    private var selectedCompressedImagePath = ""

    /**
     * Loading begins as soon as the ViewModel is created, with no call needed from the screen.
     */
    init {
        loadProfile()
    }

    /**
     * Runs on IO. A Loading emission fills the form from the cache and a Success emission
     * overwrites it with server data. Thrown exceptions and Error emissions both go to
     * onLoadError.
     */
    fun loadProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(repository.fetchUserProfileV2())
                .catchExceptionV2 { e -> onLoadError(e) }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            // While the request runs, a cached profile fills the form with
                            // isLoadingProfile set; the full loading screen shows only when nothing is
                            // cached.
                            val localUser = userProfileRepository.retrieveLocalUserProfile()
                            if (localUser != null) {
                                setUser(localUser, true)
                            } else {
                                _uiState.update { it.copy(state = ScreenStateV2.LOADING) }
                            }
                        }

                        is ApiState.Success -> setUser(state.data)
                        is ApiState.Error -> onLoadError(state)
                    }
                }
        }
    }

    /**
     * Overwrites the text fields with the profile's values and drops any edits that were typed.
     * newPassWord is left as it is. uploadingAvatarProgress set to -1 means no upload is running.
     * For example, a displayName of "  Ann Lee " is trimmed to "Ann Lee" before it is used for
     * both shortName and the field.
     */
    private fun setUser(userProfile: User, isLoadingProfile: Boolean = false) {
        val avatarPath =
            if (selectedCopiedImagePath.isNotBlank()) selectedCopiedImagePath
            else userProfile.avatar.orEmpty()
        val rawDisplayName = userProfile.displayName.orEmpty().trim()
        _uiState.update {
            it.copy(
                state = ScreenStateV2.SUCCESS,
                isLoadingProfile = isLoadingProfile,
                isSubmittingNewProfile = false,
                uploadingAvatarProgress = -1L,
                userAvatar = avatarPath,
                shortName = TopicMediaUtils.getAuthorShortName(rawDisplayName),
                name = TextFieldValue(userProfile.name.orEmpty()),
                displayName = TextFieldValue(rawDisplayName),
                webSite = TextFieldValue(userProfile.personalWebSiteUrl.orEmpty()),
                bio = TextFieldValue(userProfile.description.orEmpty()),
                userName = TextFieldValue(userProfile.userNameLogin.orEmpty())
            )
        }
    }

    /**
     * A blank error message falls back to a fixed text, so the error screen always has something
     * to show.
     */
    private fun onLoadError(e: ApiState.Error) {
        _uiState.update {
            it.copy(
                state = ScreenStateV2.ERROR,
                errorMessage = e.message.ifBlank { "Failed to load your profile! Please try again!" }
            )
        }
    }

    /**
     * The steps run in order: validate, compress the picked avatar into a cache file, build the
     * edit request, then collect its progress flow. Each step uses the state left by the one
     * before it.
     */
    fun submitProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            // Validation reads the current field values. On failure a toast is shown and no
            // request is built.
            if (!validateBeforeSubmit()) return@launch
            if (selectedCopiedImagePath.isNotBlank()) {
                val compressedImage = lazyImageHandler.get()
                    .compressImageFrom(Uri.parse(selectedCopiedImagePath))
                // A null result skips the write, so the request goes out with whatever
                // selectedCompressedImagePath already holds.
                if (compressedImage != null) {
                    val fileHandler = lazyFileHandler.get()
                    val cacheFolder = fileHandler.createOrGetCacheFolder()
                    // The timestamp keeps each attempt's file name distinct. A null return from
                    // the write becomes an empty path.
                    selectedCompressedImagePath = fileHandler.writeByteArrayToFile(
                        compressedImage,
                        cacheFolder,
                        "temp_avatar_${System.currentTimeMillis()}.png",
                    ).orEmpty()
                }
            }

            // Only displayName, webSite, bio, newPassWord and the compressed avatar path are sent,
            // taken from the form as it stands when this line runs.
            val requestAction = userProfileRepository.editProfile(
                _uiState.value.displayName.text,
                _uiState.value.webSite.text,
                _uiState.value.bio.text,
                _uiState.value.newPassWord.text,
                selectedCompressedImagePath
            )

            apiHandler.handleProgressRequest(requestAction)
                .catchProgressStateException { failure -> onSubmitError(failure) }
                .collect { state ->
                    when (state) {
                        is ApiProgressState.Failure -> onSubmitError(state)
                        is ApiProgressState.Loading -> _uiState.update {
                            // Each Loading emission marks the submit as in progress and stores the
                            // reported upload progress.
                            it.copy(isSubmittingNewProfile = true, uploadingAvatarProgress = state.progress)
                        }

                        is ApiProgressState.Success -> {
                            val updatedProfile = state.data
                            // A success that carries no profile resets the progress flags and
                            // shows a toast. Because the image paths are kept, a retry reuses the
                            // chosen avatar.
                            if (updatedProfile == null) {
                                _uiState.update { it.copy(isSubmittingNewProfile = false, uploadingAvatarProgress = -1L) }
                                lazyToastUseCase.get().showToast("Unable to parse the profile data!")
                                return@collect
                            }

                            // Cleared before setUser so the form shows the server's avatar and a
                            // later submit does not resend the old image.
                            selectedCopiedImagePath = ""
                            selectedCompressedImagePath = ""

                            // Carry over the auth key of the current session
                            val currentUser = DataManager.getInstance().currentUser
                            // The returned profile takes the session's auth key so the saved user
                            // stays signed in. If no current user exists, the key becomes null.
                            updatedProfile.authKey = currentUser?.authKey
                            // The profile is saved before the form is refreshed, so local storage
                            // matches what the screen shows.
                            DataManager.getInstance().saveCurrentUserSynchronously(updatedProfile)
                            setUser(updatedProfile)
                            lazyToastUseCase.get().showToast(
                                R.string.profile_update_successfully
                            )
                            lazyFileHandler.get().clearAppCacheFolder()
                        }
                    }
                }
        }
    }

    /**
     * Launched on viewModelScope's default dispatcher, not IO.
     */
    fun showBottomMessage(messageResId: Int) {
        viewModelScope.launch { lazyToastUseCase.get().showToast(messageResId) }
    }

    /**
     * Copies the picked image into a file named by timestamp and shows that copy as the avatar at
     * once. The copy is only compressed and uploaded when the user submits.
     */
    fun onNewAvatarSelected(imageUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            selectedCopiedImagePath = lazyFileHandler.get().copyFile(
                imageUri,
                "${System.currentTimeMillis()}.png"
            )
            _uiState.update { it.copy(userAvatar = selectedCopiedImagePath) }
        }
    }

    /**
     * Each field handler replaces one field and leaves the rest of the form unchanged.
     */
    fun onNameChanged(newValue: TextFieldValue) = _uiState.update { it.copy(name = newValue) }

    fun onDisplayNameChanged(newValue: TextFieldValue) =
        _uiState.update { it.copy(displayName = newValue) }

    fun onWebSiteChanged(newValue: TextFieldValue) =
        _uiState.update { it.copy(webSite = newValue) }

    fun onBioChanged(newValue: TextFieldValue) = _uiState.update { it.copy(bio = newValue) }

    fun onNewPasswordChanged(newValue: TextFieldValue) =
        _uiState.update { it.copy(newPassWord = newValue) }

    /**
     * Only the state changes, so the title and message stay until the next failure replaces them.
     */
    fun dismissDialog() =
        _dialogState.update { it.copy(state = ProfileSettingsDialogState.DISMISS) }

    /**
     * state stays SUCCESS so the form and its entered values remain on screen; the failure
     * is reported through the dialog.
     */
    private fun onSubmitError(failure: ApiProgressState.Failure<User>) {
        _uiState.update {
            it.copy(
                state = ScreenStateV2.SUCCESS,
                errorMessage = failure.message
                    .ifBlank { "Unable to update profile! Please try again!" },
                isSubmittingNewProfile = false,
                uploadingAvatarProgress = -1L
            )
        }
        // A fresh ProfileSettingsDialogData replaces the old one instead of copying it, so no
        // field from an earlier dialog carries over.
        _dialogState.update {
            ProfileSettingsDialogData(
                titleResId = R.string.app_name,
                message = failure.message
                    .ifBlank { "Unable to update profile! Please try again!" },
                state = ProfileSettingsDialogState.SUBMIT_FAILURE
            )
        }
    }

    /**
     * Name is checked before displayName, so when both are blank only the name toast appears.
     * isBlank also rejects values that are only whitespace.
     */
    private fun validateBeforeSubmit(): Boolean {
        val name = _uiState.value.name.text
        val displayName = _uiState.value.displayName.text

        if (name.isBlank()) {
            lazyToastUseCase.get().showToast("Please Enter Name")
            return false
        }
        if (displayName.isBlank()) {
            lazyToastUseCase.get().showToast("Please Enter DisplayName")
            return false
        }
        return true
    }
}
