/*
 * Backs an account settings screen: it loads the signed-in user's profile, exposes it as an
 * editable form state, and submits the edits along with an optional new avatar. ApiSwitcher picks
 * one of two backends for both loading and saving, and each reply is turned into a flow of
 * ApiState (Loading, Success, Error) that apiHandler drives and the collectors map onto uiState.
 * The avatar path runs from onNewAvatarSelected, which stores the picked Uri and a local copy,
 * through submitNewProfile, which may swap that copy for a compressed PNG, to editUserProfileFlow,
 * which uploads whatever selectedImagePath holds at that moment. A successful load or save stores
 * the user through DataManager, keeping the local auth key, and clearTempFiles deletes the copied
 * avatars before asking the screen to close.
 */
package com.dranelia.method.ui.profile.accountSetting

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.net.toUri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.androidHelper.image.AppImageUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isImageMimeType
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.user.FetchUserProfileUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AccountSettingsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val gson: Gson,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val fileHandler: FileHandler,
    private val fetchUserProfileUseCase: FetchUserProfileUseCase
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Avatar picked in this session, or null when none is pending; submitNewProfile compresses it
     * again on every submit until a successful save clears it.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Local file sent as the upload source: first the copy made when the avatar is picked, then
     * replaced by the compressed PNG at submit; setUser prefers it over the server avatar, so a
     * reload keeps showing the pending pick.
     */
    private var selectedImagePath: String? = null

    /**
     * Set on the first successful fetch; after that, loadProfile returns at once, so calling it
     * again does not refetch.
     */
    private val loaded = AtomicBoolean(false)

    private val _uiState = MutableStateFlow(AccountSettingsUiData())
    val uiState: StateFlow<AccountSettingsUiData> = _uiState.asStateFlow()

    /**
     * Created without replay or buffer, so an emit with no active collector is dropped rather than
     * kept for a later one.
     */
    private val _navigationState = MutableSharedFlow<AccountSettingsNavigationState>()
    val navigationState: SharedFlow<AccountSettingsNavigationState> = _navigationState.asSharedFlow()

    fun loadProfile() {
        if (loaded.get()) return
        // Only one backend is used per call; both paths feed the same uiState updates and both set
        // loaded on success.
        ApiSwitcher.selectApi(newApi = { loadProfileDotNetApi() }, oldApi = { loadProfilePhpApi() })
    }

    /**
     * Wraps the callback-based getProfile in a callbackFlow; each callback sends exactly one
     * ApiState and then closes the channel, which ends the flow.
     */
    private fun loadProfilePhpApi() {
        viewModelScope.launch(Dispatchers.IO) {
            val apiFlow = callbackFlow<ApiState<JsonElement>> {
                ApiClient.getProfile(callback = object : ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        // A response without data is sent as an error, so the loading state ends.
                        if (response?.data != null) {
                            try {
                                trySend(ApiState.Success(data = response.data))
                            } catch (e: Exception) {
                                printDebugStackTrace(e)
                                trySend(ApiState.Error(apiCode = -1, message = e.message.orEmpty()))
                            }
                        } else trySend(ApiState.Error(apiCode = -1, message = response?.message.orEmpty()))
                        // Closing here ends awaitClose below; without it the flow would never
                        // complete and the collector would stay suspended.
                        close()
                    }

                    override fun onFailure(
                        statusCode: Int?,
                        errCode: Int?,
                        errMessage: String?,
                        errResponse: ApiResponse?
                    ) {
                        trySend(
                            ApiState.Error(
                                apiCode = statusCode ?: -1,
                                apiErrorCode = errCode ?: -1,
                                message = errMessage.orEmpty()
                            )
                        )
                        close()
                    }
                })
                // callbackFlow requires this suspension; the block would otherwise end right after
                // registering the callback and fail before any reply arrives.
                awaitClose()
            }
            apiHandler.handleRequest(apiFlow, false).catchExceptionV2(onError = {
                _uiState.update { it.copy(isLoadingProfile = false) }
            }).collect { apiState ->
                when (apiState) {
                    is ApiState.Loading -> {
                        // While the request runs, a cached user fills the form at once with
                        // isLoadingProfile still true, so the screen is not blank; with no cached
                        // user, only the loading flag is shown.
                        val cachedUser = DataManager.instance.currentUser
                        if (null != cachedUser) {
                            setUser(cachedUser, true)
                        } else _uiState.update { it.copy(isLoadingProfile = true) }
                    }

                    is ApiState.Success -> {
                        // Set before parsing, so even a reply that fails to parse stops later
                        // loadProfile calls from fetching again.
                        loaded.set(true)
                        val userProfile = gson.fromJsonOrNull(apiState.data, User::class.java)
                        if (null == userProfile) {
                            _uiState.update { it.copy(isLoadingProfile = false) }
                            return@collect
                        }
                        val localUser = DataManager.instance.currentUser
                        // Keeps the locally stored auth key on the saved user; with no local user
                        // the key becomes null.
                        userProfile.authKey = localUser?.authKey
                        DataManager.instance.saveCurrentUserSynchronously(userProfile)
                        setUser(userProfile, false)
                    }

                    is ApiState.Error -> _uiState.update { it.copy(isLoadingProfile = false) }
                }
            }
        }
    }

    /**
     * Same state handling as the other path, but the use case already yields a typed User, so no
     * Gson parsing is needed.
     */
    private fun loadProfileDotNetApi() {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(fetchUserProfileUseCase.fetchUserProfileDotNet())
                .catchExceptionV2(onError = {
                    _uiState.update { it.copy(isLoadingProfile = false) }
                })
                .collect { apiState ->
                    when (apiState) {
                        is ApiState.Loading -> {
                            val cachedUser = DataManager.instance.currentUser
                            if (null != cachedUser) {
                                setUser(cachedUser, true)
                            } else _uiState.update { it.copy(isLoadingProfile = true) }
                        }

                        is ApiState.Success -> {
                            loaded.set(true)
                            val userProfile = apiState.data
                            val localUser = DataManager.instance.currentUser
                            userProfile.authKey = localUser?.authKey
                            DataManager.instance.saveCurrentUserSynchronously(userProfile)
                            setUser(userProfile, false)
                        }

                        is ApiState.Error -> _uiState.update { it.copy(isLoadingProfile = false) }
                    }
                }
        }
    }

    /**
     * isBlogger example: userMembership 0 and is_website 2 show the upgrade button; membership 1
     * or is_website 1 hide it. The name field is rebuilt with the cursor at the end of the text,
     * and isSubmittingNewProfile is always reset to false.
     */
    private fun setUser(userProfile: User, isLoadingProfile: Boolean) {
        val isBlogger = (0 == userProfile.userMembership && userProfile.is_website == 2)
        val avatarUri = selectedImagePath?.toUri() ?: userProfile.avatar?.toUri()
        _uiState.update {
            it.copy(
                isLoadingProfile = isLoadingProfile,
                isSubmittingNewProfile = false,
                avatarUri = avatarUri,
                name = TextFieldValue(text = userProfile.name.orEmpty(), selection = TextRange(userProfile.name.orEmpty().length)),
                displayName = userProfile.displayName.orEmpty(),
                email = userProfile.userEmail.orEmpty(),
                website = userProfile.personalWebSiteUrl.orEmpty(),
                bio = userProfile.description.orEmpty(),
                userName = userProfile.userNameLogin.orEmpty(),
                upgradeBtnVisible = isBlogger
            )
        }
    }

    /**
     * Order: validate, compress any pending avatar into a temp PNG, snapshot the form fields, send
     * the request, then store the returned user and clear the pending avatar.
     */
    fun submitNewProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed check shows its own toast and ends the launch before any file is written or
            // request made.
            if (!validateBeforeSubmit()) return@launch
            // If compression returns null, selectedImagePath keeps the copy made when the avatar
            // was picked; the millisecond timestamp keeps repeated submits from reusing a file
            // name.
            selectedImageUri?.let { uri ->
                AppImageUtil.compressImageFrom(uri = uri, context = appContext)?.let { imageBytes ->
                    val tempFolder = FileUtil.ensureCacheFolderExists(appContext)
                    selectedImagePath = fileHandler.writeByteArrayToFile(
                        byteArray = imageBytes,
                        folder = tempFolder,
                        fileName = "temp_avatar_${System.currentTimeMillis()}.png"
                    )
                }
            }
            // Values are read once here, so edits made while the request is running are not sent;
            // name and userName are only validated or shown, never sent.
            val displayName = _uiState.value.displayName
            val email = _uiState.value.email
            val website = _uiState.value.website
            val bio = _uiState.value.bio
            val newPassword = _uiState.value.newPassword

            // Both thrown errors and ApiState.Error reset the submitting flag and show the
            // message, falling back to a fixed text when it is blank.
            apiHandler.handleRequest(
                editUserProfileFlow(
                    displayName = displayName,
                    email = email,
                    website = website,
                    bio = bio,
                    newPassword = newPassword
                )
            ).catchExceptionV2(onError = { error ->
                _uiState.update { it.copy(isSubmittingNewProfile = false) }
                showBottomToast(
                    error.message.ifBlank {
                        "Unable to update profile!"
                    }
                )
            }).collect { apiState ->
                when (apiState) {
                    is ApiState.Loading -> _uiState.update { it.copy(isSubmittingNewProfile = true) }
                    is ApiState.Error -> {
                        _uiState.update { it.copy(isSubmittingNewProfile = false) }
                        showBottomToast(
                            apiState.message.ifBlank {
                                "Unable to update profile!"
                            }
                        )
                    }

                    is ApiState.Success -> {
                        // The Success payload is the raw ApiResponse; a null response, null data
                        // or unparsable data all end up here as null.
                        val parsed = gson.fromJsonOrNull(apiState.data?.data, User::class.java)
                        if (parsed == null) {
                            _uiState.update { it.copy(isSubmittingNewProfile = false) }
                            showBottomToast("Unable to parse the profile data!")
                            return@collect
                        } else {
                            // Clearing both fields stops the next submit from uploading the same
                            // avatar again and lets setUser show the server avatar.
                            selectedImagePath = null
                            selectedImageUri = null
                            val localUser = DataManager.instance.currentUser
                            parsed.authKey = localUser?.authKey
                            DataManager.instance.saveCurrentUserSynchronously(parsed)
                            setUser(parsed, false)
                            // Called with no subfolder name, unlike clearTempFiles, which names
                            // "compress_photo".
                            FileUtil.clearTempFolder(appContext)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both clients get the same callback; onResponse reports Success even for a null response,
     * leaving the check to the caller. selectedImagePath is read when the request starts, and null
     * means no file is sent.
     */
    private fun editUserProfileFlow(
        displayName: String,
        email: String,
        website: String,
        bio: String,
        newPassword: String?
    ): Flow<ApiState<ApiResponse?>> = callbackFlow<ApiState<ApiResponse?>> {
        val callback = object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                trySend(ApiState.Success(data = response))
                close()
            }

            override fun onFailure(
                statusCode: Int?,
                errCode: Int?,
                errMessage: String?,
                errResponse: ApiResponse?
            ) {
                trySend(
                    ApiState.Error(
                        apiCode = statusCode ?: -1,
                        apiErrorCode = errCode ?: -1,
                        message = errMessage.orEmpty()
                    )
                )
                close()
            }
        }
        // Only the new API call passes the FCM token; the other arguments match between the two
        // calls.
        ApiSwitcher.selectApi(newApi = {
            DotNetApiClient.editUserProfile(
                fcmToken = DataManager.fcmToken,
                displayName = displayName,
                userEmail = email,
                userUrl = website,
                description = bio,
                password = newPassword,
                sourceFilePath = selectedImagePath,
                callback = callback
            )
        }, oldApi = {
            ApiClient.editProfile(
                displayName = displayName,
                userEmail = email,
                userUrl = website,
                description = bio,
                password = newPassword,
                sourceFilePath = selectedImagePath,
                callback = callback
            )
        })
        awaitClose()
    }

    /**
     * Checks run in the order name, display name, email; the first blank one (whitespace-only
     * counts) shows its toast and stops. Website, bio and password are not checked.
     */
    private fun validateBeforeSubmit(): Boolean {
        val name = _uiState.value.name.text
        val displayName = _uiState.value.displayName
        val email = _uiState.value.email
        if (name.isBlank()) {
            showBottomToast("Please Enter Name")
            return false
        }
        if (displayName.isBlank()) {
            showBottomToast("Please Enter DisplayName")
            return false
        }
        if (email.isBlank()) {
            showBottomToast("Please Enter Email")
            return false
        }
        return true
    }

    /**
     * Stores the Uri and a local copy before the preview is updated, so a later submit can find
     * the image.
     */
    fun onNewAvatarSelected(imageUri: Uri) {
        viewModelScope.launch {
            updateLocalPathOfSelectedAvatar(imageUri)
            _uiState.update {
                it.copy(avatarUri = imageUri)
            }
        }
    }

    fun onNewAvatarSelected(resultIntent: Intent) {
        viewModelScope.launch {
            // An intent that yields no image leaves both the preview and the pending avatar
            // unchanged.
            val imageUri = extractSelectedImageUri(resultIntent) ?: return@launch
            updateLocalPathOfSelectedAvatar(imageUri)
            _uiState.update {
                it.copy(avatarUri = imageUri)
            }
        }
    }

    /**
     * The Uri is stored even if the copy fails; in that case selectedImagePath keeps its earlier
     * value (an older pick or null) until submit compresses the new Uri.
     */
    private fun updateLocalPathOfSelectedAvatar(newAvatarUri: Uri) {
        selectedImageUri = newAvatarUri
        // Copies into the "compress_photo" cache subfolder as temp_avatar_*.jpg; a null result
        // ends the method with the path unchanged.
        val imageLocalFile = FileUtil.copyFile(
            from = newAvatarUri,
            outputSubFolder = "compress_photo",
            outputFilePrefix = "temp_avatar_",
            outputFileSuffix = ".jpg",
            context = appContext
        ) ?: return
        selectedImagePath = imageLocalFile.toString()
    }

    /**
     * Deletes the copied avatars first and only then emits CloseScreen, so the screen closes after
     * the cleanup.
     */
    fun clearTempFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            FileUtil.clearTempFolder(appContext, "compress_photo")
            _navigationState.emit(AccountSettingsNavigationState.CloseScreen)
        }
    }

    // Prefers the first image among the clip items, then falls back to the intent data.
    private fun extractSelectedImageUri(
        resultIntent: Intent
    ): Uri? {
        try {
            val mClipData = resultIntent.clipData
            if (mClipData != null) {
                val itemCount: Int = mClipData.itemCount
                var i = 0
                // Items whose type is unknown or not an image are skipped; the first image Uri
                // found is returned.
                while (i < itemCount) {
                    val uri: Uri? = mClipData.getItemAt(i).uri
                    if (uri != null) {
                        if (appContext.contentResolver.getType(uri)
                                ?.isImageMimeType == true
                        ) {
                            return uri
                        }
                    }
                    i++
                }
            }
            // Reached when there is no clip data or no clip item is an image; no data gives null.
            val result = resultIntent.data ?: return null
            if (appContext.contentResolver.getType(result)?.isImageMimeType == true) {
                return result
            }
        } catch (exception: java.lang.Exception) {
            printDebugStackTrace(exception)
            showBottomToast("Unable to parse the selected image!")
        }
        return null
    }

    fun onNameChanged(name: String) {
        viewModelScope.launch {
            // The new TextFieldValue puts the cursor at the end of the text, as setUser does, and
            // unchanged text is skipped to keep the current selection.
            if (_uiState.value.name.text == name) return@launch
            _uiState.update {
                it.copy(name = TextFieldValue(text = name, selection = TextRange(name.length)))
            }
        }
    }

    fun onDisplayNameChanged(displayName: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(displayName = displayName)
            }
        }
    }

    fun onEmailChanged(email: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(email = email)
            }
        }
    }

    fun onWebsiteChanged(website: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(website = website)
            }
        }
    }

    fun onBioChanged(bio: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(bio = bio)
            }
        }
    }

    /**
     * Stored only for display; the submit request does not include it.
     */
    fun onUserNameChanged(userName: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(userName = userName)
            }
        }
    }

    /**
     * Kept only in uiState and read at submit time, then passed as the password for either API.
     */
    fun onNewPasswordChanged(newPassword: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    newPassword = newPassword
                )
            }
        }
    }
}
