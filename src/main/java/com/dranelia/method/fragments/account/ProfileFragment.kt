/*
 * Shows and edits the signed-in user's profile. onCreateView inflates the layout and wires the
 * avatar tap, the field focus listeners and the save button, and onViewCreated fills the form from
 * DataManager's current user one second later. dataChanged compares the form with the stored user
 * and shows the save button only when something differs, an image was picked or a password is
 * typed. saveUser sends every field plus the picked image path through ApiClient.editProfile; on a
 * reply holding a profile it stores it, refills the form and posts "reloadUser". Every method
 * reads views through fragmentView, so none may run before onCreateView.
 */
package com.dranelia.method.fragments.account

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.TitledTextView
import com.github.dhaval2404.imagepicker.ImagePicker

class ProfileFragment : Fragment() {

    /**
     * Assigned in onCreateView; being lateinit, reading it earlier throws instead of returning
     * null.
     */
    lateinit var fragmentView: View

    /**
     * Local path of the avatar picked in pickImage. While non-null, dataChanged treats the form as
     * changed even if no text differs, and saveUser passes it to editProfile.
     */
    private var uploadImage: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_profile, container, false)

        fragmentView.findViewById<ImageView>(R.id.avatar_image_view)?.setOnClickListener {
            pickImage()
        }

        // The listener fires both on gaining and on losing focus and ignores the flag, so edits
        // are only noticed once focus moves, not while typing.
        fragmentView.findViewById<TitledTextView>(R.id.first_name_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        fragmentView.findViewById<TitledTextView>(R.id.last_name_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        fragmentView.findViewById<TitledTextView>(R.id.nickname_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        fragmentView.findViewById<TitledTextView>(R.id.display_name_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        fragmentView.findViewById<TitledTextView>(R.id.email_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        fragmentView.findViewById<TitledTextView>(R.id.website_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        fragmentView.findViewById<TitledTextView>(R.id.bio_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        // Any non-empty password counts as a change, since there is no stored password to compare
        // against.
        fragmentView.findViewById<TitledTextView>(R.id.password_edit_text)?.setOnFocusChangeListener { view, changed ->
            dataChanged()
        }

        fragmentView.findViewById<Button>(R.id.save_button)?.setOnClickListener {
            saveUser()
        }

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A Handler built without a Looper binds to the calling thread's looper, here the main
        // thread, so setUser runs on the UI thread.
        val handler = Handler()

        handler.postDelayed({
            setUser()
        }, 1000)
    }

    private fun pickImage() {
        // The picker is asked to compress the image to at most 1024 KB before returning it.
        ImagePicker.with(this)
            .compress(1024)
            .start {resultCode, data ->
                when (resultCode) {
                    // The preview shows the chosen file with the same circle crop as the remote
                    // avatar, and its path is kept for upload; dataChanged runs even if the
                    // fragment has lost its context.
                    Activity.RESULT_OK -> {
                        if (context!= null) {
                            val fileUri = data?.data
                            Glide.with(requireContext()).load(fileUri)
                                .centerCrop()
                                .apply(RequestOptions.circleCropTransform())
                                .into(fragmentView.findViewById(R.id.avatar_image_view))

                            uploadImage = ImagePicker.getFilePath(data)
                        }
                        dataChanged()
                    }
                    // A cancelled pick matches neither branch and leaves the form unchanged.
                    ImagePicker.RESULT_ERROR -> {
                        Toast.makeText(context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
                    }
                }
            }
    }

    private fun setUser() {
        val user = DataManager.instance.getCurrentUser(context)
        if (user != null) {
            Glide.with(this).load(ApiClient.getUrlWithHeaders(user.avatar?.replace("http:", "https:")))
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(fragmentView.findViewById(R.id.avatar_image_view))

            fragmentView.findViewById<TitledTextView>(R.id.first_name_edit_text)?.setText(user.first_name)
            fragmentView.findViewById<TitledTextView>(R.id.last_name_edit_text)?.setText(user.last_name)
            fragmentView.findViewById<TitledTextView>(R.id.nickname_edit_text)?.setText(user.user_nicename)
            fragmentView.findViewById<TitledTextView>(R.id.display_name_edit_text)?.setText(user.display_name)
            fragmentView.findViewById<TitledTextView>(R.id.email_edit_text)?.setText(user.user_email)
            fragmentView.findViewById<TitledTextView>(R.id.website_edit_text)?.setText(user.user_url)
            fragmentView.findViewById<TitledTextView>(R.id.bio_edit_text)?.setText(user.description)
            // The username field is filled and compared in dataChanged, but has no focus listener
            // of its own.
            fragmentView.findViewById<TitledTextView>(R.id.username_edit_text)?.setText(user.user_login)

            // Right after filling, each field equals the stored value, so unless an image is
            // pending or a password typed, the button is hidden.
            dataChanged()
        }
    }

    private fun dataChanged() {
        val user = DataManager.instance.getCurrentUser(context)
        if (user != null) {
            // The elvis operator binds tighter than !=, so a null stored value compares as "". For
            // example, a null last_name against an empty field counts as unchanged, while "Ann"
            // against a null first_name counts as a change.
            if (uploadImage != null ||
                fragmentView.findViewById<TitledTextView>(R.id.first_name_edit_text).text != user.first_name ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.last_name_edit_text).text != user.last_name ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.nickname_edit_text).text != user.user_nicename ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.display_name_edit_text).text != user.display_name ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.email_edit_text).text != user.user_email ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.website_edit_text).text != user.user_url ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.bio_edit_text).text != user.description ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.username_edit_text).text != user.user_login ?: "" ||
                fragmentView.findViewById<TitledTextView>(R.id.password_edit_text).text.isNotEmpty()
            ) {
                fragmentView.findViewById<Button>(R.id.save_button).visibility = View.VISIBLE
            } else {
                fragmentView.findViewById<Button>(R.id.save_button).visibility = View.GONE
            }
        }
    }

    private fun saveUser() {
        // The dialog is only created while attached; it is later closed through the static
        // CircleLoadingDialog.hide rather than this instance.
        var dialog: CircleLoadingDialog? = context?.let { CircleLoadingDialog(it) }
        dialog?.show()

        // Arguments are positional and must match editProfile's order, with username fifth before
        // email. All fields are sent, changed or not.
        ApiClient.editProfile(fragmentView.findViewById<TitledTextView>(R.id.first_name_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.last_name_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.nickname_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.display_name_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.username_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.email_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.bio_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.website_edit_text).text,
            fragmentView.findViewById<TitledTextView>(R.id.password_edit_text).text,
            uploadImage,
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.hide()

                    val obj = response?.data
                    // Local state is updated only when the reply carries a "profile" object; any
                    // other successful reply just hides the button.
                    if (obj!= null && obj.asJsonObject.has("profile")) {
                        val profile = obj?.asJsonObject?.getAsJsonObject("profile")!!
                        DataManager.instance.setCurrentUserProfile(profile, context)
                        setUser()

                        val center = NotificationCenter.defaultCenter()
                        // Other screens observing "reloadUser" refresh from the profile just
                        // stored.
                        center?.postNotification("reloadUser")
                    }

                    // Hidden even when no profile came back, so the user must edit again to
                    // resave.
                    fragmentView.findViewById<Button>(R.id.save_button).visibility = View.GONE
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.hide()

                    this@ProfileFragment.activity?.let {
                        // The server message is shown when present, otherwise the fixed fallback
                        // text; nothing is shown if the fragment is detached.
                        Extension.showFailureMessage(it, message?:"Something went wrong. Please contact support for help")
                    }
                }
            })
    }
}
