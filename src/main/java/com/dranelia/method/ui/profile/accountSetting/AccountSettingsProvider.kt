/*
 * Binds the account settings screen to its view model and keeps the two in sync in both
 * directions. Edits in the input fields go to the view model on each keystroke, and each `uiState`
 * emission is written back to the views. Only values that differ from what a field already shows
 * are written back. Navigation events close the screen. Avatar selection starts from a click on
 * the profile image, checks photo permissions, and then opens a picker. The chosen image goes to
 * the view model, and its next state shows the image. Construction must happen early enough for
 * the fragment to accept activity-result registrations.
 */
package com.dranelia.method.ui.profile.accountSetting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.androidHelper.extensions.repeatOnLifecycleStartedSafe
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.auth.membership.MembershipFragment
import com.dranelia.method.utils.Extensions
import kotlinx.coroutines.launch

/**
 * Every launcher below is registered in a property initializer. AndroidX throws if
 * `registerForActivityResult` is called on a fragment that is already past its CREATED state, so
 * this class must be built no later than that. Kotlin runs property initializers and `init` in the
 * order they are written, so all three launchers exist before `initTargets` wires the click that
 * can use them.
 */
class AccountSettingsProvider(
    var controller: AccountSettingsFragment,
    private val viewModel: AccountSettingsViewModel
) {

    /**
     * Assigned only in `init`. It holds the views that every other method reaches through
     * `presenter?.apply`.
     */
    private var presenter: AccountSettingsPresenter? = null
    /**
     * Handles the `ACTION_GET_CONTENT` intent built in `openPickPhotoView`.
     */
    private var pickPhotoLauncher: ActivityResultLauncher<Intent> =
        controller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { selectFileResult ->
            if (selectFileResult.resultCode == Activity.RESULT_OK) {
                // A cancelled picker gives a result other than RESULT_OK, and those results never
                // get here. An OK result with no data is also dropped, so the avatar stays as it
                // was.
                val data = selectFileResult.data
                data?.let {
                    // Passes the whole result Intent, not a Uri, unlike the fallback picker below.
                    viewModel.onNewAvatarSelected(it)
                }
            }
        }
    /**
     * The fallback picker, used only when launching the content intent throws. It gives a single
     * Uri, or null if the user backs out.
     */
    private val pickDocumentLauncher = controller.registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        uri?.let {
            viewModel.onNewAvatarSelected(it)
        }
    }

    /**
     * The permission result map is ignored. Permission is checked again through
     * `hasPhotosPermissions`, so a partial grant is judged the same way as the first check.
     */
    private val requestPhotoPermissionLauncher = controller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
        if (!controller.isAdded) {
            return@registerForActivityResult
        }

        if (Extensions.hasPhotosPermissions(controller.activity as ComponentActivity?)) {
            // Calls the same entry point as the avatar click, so the permission check runs again
            // and should now pass straight through to the picker.
            openPickPhotoView()
        } else {
            controller.context?.let {
                PermissionHelper.showRationaleDialog(
                    it,
                    it.getString(R.string.photo_permission_rationale_setting_message),
                    true
                )
            }
        }
    }


    /**
     * The presenter must exist before `initTargets` and `collectStates`, because both reach every
     * view through it.
     */
    init {
        presenter = AccountSettingsPresenter(controller)

        initTargets()
        collectStates()
    }

    private fun collectStates() {
        controller.collectFlowWithinLifeCycleSafe(viewModel.uiState) { state ->
            presenter?.apply {
                loadingProfileBar?.visibility = if (state.isLoadingProfile) View.VISIBLE else View.GONE
                showProfileImage(state.avatarUri)
                // Writes a field only when the text differs from what it already shows. `setText`
                // fires that field's TextWatcher, which reports the text back to the view model.
                // For example, the user types "Ann", the watcher sends "Ann", and the state
                // returns "Ann". The values match, so nothing is set, the cursor stays put, and no
                // echo loop starts.
                state.name.text.takeUnless { it == name?.text?.toString() }?.let {
                    name?.setText(state.name.text)
                }
                state.displayName.takeUnless { it == displayName?.text?.toString() }?.let {
                    displayName?.setText(state.displayName)
                }
                state.email.takeUnless { it == email?.text?.toString() }?.let {
                    email?.setText(state.email)
                }
                state.website.takeUnless { it == website?.text?.toString() }?.let {
                    website?.setText(state.website)
                }
                state.bio.takeUnless { it == bio?.text?.toString() }?.let {
                    bio?.setText(state.bio)
                }
                state.userName.takeUnless { it == userName?.text?.toString() }?.let {
                    userName?.setText(state.userName)
                }
                // The password is synced with the same compare-before-set rule as the profile
                // fields.
                state.newPassword.takeUnless { it == newPassword?.text?.toString() }?.let {
                    newPassword?.setText(state.newPassword)
                }
                // Runs on every emission, so whether the inputs are enabled always follows the
                // latest `isSubmittingNewProfile`.
                setLoadingOnSubmittingProfile(state.isSubmittingNewProfile)
            }
        }

        controller.lifecycleScope.launch {
            controller.repeatOnLifecycleStartedSafe(Lifecycle.State.STARTED) {
                // `CloseScreen` is the only case handled. It pops the nav back stack, and if no
                // NavController can be found nothing happens.
                viewModel.navigationState.collect {
                    when(it) {
                        is AccountSettingsNavigationState.CloseScreen -> {
                            val navController = controller.findNavControllerOrNull()
                            navController?.popBackStackSafe()
                        }
                    }
                }
            }
        }
    }

    private fun initTargets() {
        presenter?.apply {
            // Only starts the submit. Progress and the result come back through `uiState` and
            // `navigationState`.
            saveProfile?.setOnClickListener {
                viewModel.submitNewProfile()
            }

            profileImageView?.setOnClickListener {
                openPickPhotoView()
            }

            upgradeButton?.setOnClickListener {
                showMembershipFragment()
            }

            name?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // `onTextChanged` gives the field's full current text, not the change, so the
                    // view model always receives the whole value. A null sequence is sent as an
                    // empty string.
                    viewModel.onNameChanged(s?.toString() ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            displayName?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    viewModel.onDisplayNameChanged(s?.toString() ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            email?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    viewModel.onEmailChanged(s?.toString() ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            website?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    viewModel.onWebsiteChanged(s?.toString() ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            bio?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    viewModel.onBioChanged(s?.toString() ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            userName?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    viewModel.onUserNameChanged(s?.toString() ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            newPassword?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    viewModel.onNewPasswordChanged(s?.toString() ?: "")
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        }
    }

    /**
     * Stops early if the fragment has no activity. The cast assumes the host is a
     * ComponentActivity.
     */
    private fun openPickPhotoView() {
        val activity = controller.activity ?: return
        // On a false result nothing opens yet. The permission launcher is passed in, and its
        // callback above calls this method again after the user answers.
        if (!Extensions.checkAndRequestPhotosPermission(activity as ComponentActivity, requestPhotoPermissionLauncher))
            return
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/*")
                )
                // Single file selection only
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            }
            pickPhotoLauncher.launch(intent)
        } catch (e: Exception) {
            // Launching can throw, for example when no activity handles the intent. The document
            // picker is then tried with the same image filter.
            e.printDebugStackTrace()
            // Fall back to the document picker
            try {
                pickDocumentLauncher.launch(arrayOf("image/*"))
            } catch (e: Exception) {
                e.printDebugStackTrace()
                // Both pickers failed to launch. The user is told, and the avatar is left
                // unchanged.
                Toast.makeText(activity, R.string.failed_to_pick_media_file, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showProfileImage(uri: Uri?) {
        // A null avatar leaves whatever the image view already shows.
        if (uri == null) return
        val profileImageView = presenter?.profileImageView ?: return
        // A null context means the fragment is detached, so no load is started.
        controller.context?.let {
            // The same circle placeholder is shown while loading and on failure. `centerCrop`
            // fills the square first, and `circleCropTransform` then clips it to a circle.
            Glide.with(it)
                .load(uri)
                .placeholder(R.drawable.placeholder_photo_circle)
                .error(R.drawable.placeholder_photo_circle)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(profileImageView)
        }
    }

    /**
     * Locks every input and button while a submit is in progress, so the user cannot edit the
     * fields or submit again. It also shows the submit spinner. Passing false reverses all of it.
     */
    private fun setLoadingOnSubmittingProfile(isSubmittingProfile: Boolean) {
        presenter?.apply {
            name?.isEnabled = !isSubmittingProfile
            displayName?.isEnabled = !isSubmittingProfile
            email?.isEnabled = !isSubmittingProfile
            website?.isEnabled = !isSubmittingProfile
            bio?.isEnabled = !isSubmittingProfile
            this.userName?.isEnabled = !isSubmittingProfile
            newPassword?.isEnabled = !isSubmittingProfile
            saveProfile?.isEnabled = !isSubmittingProfile
            upgradeButton?.isEnabled = !isSubmittingProfile
            profileImageView?.isEnabled = !isSubmittingProfile
            // The spinner is looked up on each call. If the fragment has no view yet, the lookup
            // is skipped.
            controller.view?.findViewById<View>(R.id.loading_submit_profile)?.isVisible = isSubmittingProfile
        }
    }

    /**
     * A new MembershipFragment is built on each click. If the host is not a MainActivity, the cast
     * gives null and nothing is shown.
     */
    private fun showMembershipFragment() {
        val membershipFragment = MembershipFragment()
        (controller.activity as? MainActivity)?.pushFragment(membershipFragment, "MembershipFragment")
    }
}
