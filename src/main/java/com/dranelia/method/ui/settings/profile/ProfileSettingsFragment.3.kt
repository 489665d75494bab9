package com.dranelia.method.ui.settings.profile

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.size.Size
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.settings.components.SettingsThemeData

@Composable
private fun ProfileSettingsContent(
    controller: NavController,
    data: ProfileSettingsUiData,
    onBack: () -> Unit,
    theme: SettingsThemeData,
    scrollState: ScrollState,
    context: Context,
    onReload: () -> Unit,
    mediaSizeCropScreen: Size,
    pickerVisible: MutableState<Boolean>,
    onUserNameTextUpdate: (String) -> Unit,
    onDisplayNameTextUpdate: (String) -> Unit,
    onWebSiteTextUpdate: (String) -> Unit,
    onBioContentTextUpdate: (String) -> Unit,
    onNewPassWordChanged: (String) -> Unit,
    innerPadding: PaddingValues,
) {
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar and divider sit outside the state switch, so back navigation stays available
        // while loading or after an error.
        TopBar(controller = controller, data = data, onBack = onBack)
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = theme.divider
        )
        // The form appears only in SUCCESS. REFRESHING and LOADING both show the shimmer, so a
        // refresh replaces the form instead of overlaying it.
        when(data.state) {
            ScreenStateV2.REFRESHING -> ScreenShimmer(scope = this)
            ScreenStateV2.LOADING -> ScreenShimmer(scope = this)
            ScreenStateV2.ERROR -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The reload panel is centred with 16.dp side padding. maxLines 20 lets long
                // server errors wrap instead of being cut to one line.
                LoadFailureAndReload(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    errorMessage = data.errorMessage.ifNullOrBlank {
                        context.getString(com.dranelia.method.R.string.unable_to_load_data)
                    },
                    maxLines = 20,
                    onReload = onReload
                )
            }
            ScreenStateV2.SUCCESS -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (data.isSubmittingNewProfile) 0.5f else 1F)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This thin bar is drawn inside SUCCESS, so a profile reload after the first load
                // keeps the form visible and only adds this strip.
                if (data.isLoadingProfile) {
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = theme.primary,
                        trackColor = Color.Transparent
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The avatar locks while submitting or while the profile is still loading, but the
                // text fields lock only while submitting. This keeps a new avatar pick from racing
                // a profile fetch that is still running.
                val avatarImageEnabled = data.isSubmittingNewProfile.not() && data.isLoadingProfile.not()
                AnimatedUserImage(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(120.dp),
                    userAvatar = data.userAvatar,
                    shortName = data.shortName,
                    size = mediaSizeCropScreen,
                    uploadingAvatarProgress = data.uploadingAvatarProgress,
                    enabled = avatarImageEnabled
                ) {
                    // This only raises the caller-owned picker flag. Hiding the picker again is
                    // left to whoever holds pickerVisible.
                    pickerVisible.value = true
                }
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .background(
                            color = theme.itemBg,
                            shape = RoundedCornerShape(16.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The card opens and closes with 16.dp spacers because the rounded background
                    // is applied to the column itself, not to padding inside it.
                    Spacer(modifier = Modifier.height(16.dp))
                    ProfileField(
                        showLeadingIcon = false,
                        labelText = stringResource(com.dranelia.method.R.string.name),
                        textData = data.name,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Next,
                        onValueChange = onUserNameTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    ProfileField(
                        showLeadingIcon = false,
                        labelText = stringResource(R.string.display_name),
                        textData = data.displayName,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Next,
                        onValueChange = onDisplayNameTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    SectionName(
                        title = stringResource(R.string.contact_info_uppercase),
                        theme = theme
                    )
                    ProfileField(
                        showLeadingIcon = false,
                        labelText = stringResource(R.string.website),
                        textData = data.webSite,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Next,
                        onValueChange = onWebSiteTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    SectionName(
                        title = stringResource(R.string.about_yourself_uppercase),
                        theme = theme
                    )
                    ProfileField(
                        showLeadingIcon = false,
                        labelText = stringResource(R.string.bio),
                        textData = data.bio,
                        enabled = data.isSubmittingNewProfile.not(),
                        minLinesTextField = 3,
                        imeAction = ImeAction.None,
                        scrollState = scrollState,
                        onValueChange = onBioContentTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    SectionName(
                        title = stringResource(R.string.account_management_uppercase),
                        theme = theme
                    )
                    // Username is always read-only. It has no enabled switch tied to submission
                    // and no change callback.
                    ProfileField(
                        showLeadingIcon = false,
                        labelText = stringResource(R.string.username),
                        textData = data.userName,
                        enabled = false,
                        imeAction = ImeAction.Next,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Only the password field masks its text and shows a leading icon. Its Done
                    // action closes the keyboard flow that Next started on the name field.
                    ProfileField(
                        labelText = stringResource(R.string.new_password),
                        textData = data.newPassWord,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Done,
                        onValueChange = onNewPassWordChanged,
                        isPassWord = true,
                        showLeadingIcon = true
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    TermsAndPolicyText()
                    Spacer(modifier = Modifier.height(16.dp))
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
